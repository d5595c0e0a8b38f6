/*
 * Lets the user pick a gender from three rows, each of which shows a check mark when selected.
 * newInstance stores the starting value under "gender". onCreateView inflates the layout, wires
 * the rows to onClick, loads that value and calls updateChecks. onClick maps the clicked row to 1,
 * 2 or 0 and refreshes the marks, and getGender gives the current choice to whatever saves it.
 */
package com.ss.android.essay.base.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class GenderFragment extends AbsFragment implements View.OnClickListener{

  public static ChangeQuickRedirect patchRedirect;
  private View manOption ;
  private View womanOption ;
  private View noneOption ;
  private ImageView manCheck;
  private ImageView womanCheck;
  private ImageView noneCheck ;

    // 0: 未设置, 1: 男, 2: 女
    private int gender = 0;

    /**
     * Any int is stored as given. A value outside 0 to 2 leaves all three marks hidden until a row
     * is tapped.
     */
    public static GenderFragment newInstance(int initalGender){
      if (PatchProxy.isSupport(new Object[]{initalGender}, null, patchRedirect, true, 4207, new Class[]{Integer.TYPE}, GenderFragment.class)) {
        return (GenderFragment) PatchProxy.accessDispatch(new Object[]{initalGender}, null, patchRedirect, true, 4207, new Class[]{Integer.TYPE}, GenderFragment.class);
      } else {
        Bundle args = new Bundle();
        args.putInt("gender" ,initalGender);

        GenderFragment genderFragment = new GenderFragment();
        genderFragment.setArguments(args);
        return genderFragment;
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4208, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
        return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4208, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
      }
        View rootView = inflater.inflate(R.layout.change_gender_fragment, container, false);
        manOption = rootView.findViewById(R.id.gender_man);
        womanOption = rootView.findViewById(R.id.gender_woman);
        noneOption = rootView.findViewById(R.id.gender_none);
        manCheck = (ImageView)rootView.findViewById(R.id.iv_man_check);
        womanCheck = (ImageView)rootView.findViewById(R.id.iv_woman_check);
        noneCheck = (ImageView)rootView.findViewById(R.id.iv_none_check);
        manOption.setOnClickListener(this);
        womanOption.setOnClickListener(this);
        noneOption.setOnClickListener(this);
        // Arguments are read before updateChecks, so the first refresh shows the stored value.
        // Without arguments the choice stays 0 and the "none" mark shows.
        Bundle args = getArguments();

        if(args != null){
            gender = args.getInt("gender" ,0);
        }
        updateChecks();
        rootView.setOnTouchListener(new GenderTouchListener(this));
        return rootView;
    }

    @Override
    public void onClick(View v) {
      if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 4209, new Class[]{View.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 4209, new Class[]{View.class}, void.class);
        return;
      }
        // An id that matches no row leaves gender unchanged, but the marks are still refreshed.
        int id = v.getId();
        if (id == R.id.gender_man) {
          gender = 1;
        } else if (id == R.id.gender_woman) {
          gender = 2;
        } else if (id == R.id.gender_none)
        {
          gender = 0;
        }
        updateChecks();
    }

    private void updateChecks(){
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4210, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4210, new Class[0], void.class);
        return;
      }
       // For 0, 1 or 2 exactly one mark is visible. INVISIBLE rather than GONE keeps each row's
       // layout the same size.
       manCheck.setVisibility(gender == 1 ? View.VISIBLE : View.INVISIBLE);
       womanCheck.setVisibility(gender == 2 ? View.VISIBLE : View.INVISIBLE);
       noneCheck.setVisibility(gender == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Before onCreateView runs this returns 0, even when the arguments hold another value.
     */
    public int getGender(){
      return gender;
    }
}
