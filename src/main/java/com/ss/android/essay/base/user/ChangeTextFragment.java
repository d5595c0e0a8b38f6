/*
 * Edits one text value and shows a live count of the characters left. newInstance picks a subclass
 * by type code and stores the initial text and lint in the arguments. onCreateView reads them
 * back, inflates the subclass layout, finds the shared views and calls bindViews, which fills the
 * views and attaches LengthCounterWatcher to keep the count current. Subclasses supply the layout,
 * hint, maximum length and validation, and the hosting activity reads getInputText and calls
 * hideKeyboard when it removes the fragment. Each concrete method first offers the call to
 * PatchProxy and runs its own body only when that check does not take it.
 */
package com.ss.android.essay.base.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public abstract class ChangeTextFragment extends AbsFragment {

  /**
   * Shared redirect handle passed to the PatchProxy checks in this class; the subclasses declare
   * their own handle fields.
   */
  public static ChangeQuickRedirect patchRedirect;
    /**
     * Text shown when the editor opens. It stays an empty string when there are no arguments, so
     * the length arithmetic in bindViews never sees null.
     */
    private String initalText = "";
    private String lint = "";
    protected EditText inputView;
    protected TextView leftCountView;
    protected TextView lintView;
    protected TextView additionalView;
    /**
     * Cached from getMaxLength in bindViews and read by LengthCounterWatcher on every edit; it is
     * zero until bindViews runs.
     */
    int maxLength;

    /**
     * Type 0 gives ChangeNameFragment, 1 the single-line editor and 2 the multi-line editor. Any
     * other code returns null, so callers must handle null. The keys "inital" and "lint" must
     * match the ones read in onCreateView.
     */
    public static ChangeTextFragment newInstance(int type, String inital, String lint) {
      if (PatchProxy.isSupport(new Object[]{type, inital, lint}, null, patchRedirect, true, 4215, new Class[]{int.class, String.class, String.class}, ChangeTextFragment.class)) {
        return (ChangeTextFragment) PatchProxy.accessDispatch(new Object[]{type, inital, lint}, null, patchRedirect, true, 4215, new Class[]{int.class, String.class, String.class}, ChangeTextFragment.class);
      } else {
        Bundle args = new Bundle();
        args.putString("inital", inital);
        args.putString("lint", lint);
        ChangeTextFragment f = null;
        switch (type) {
            case 0:
                f = new ChangeNameFragment();
                break;
            case 1:
                f = new SingleLineChangeFragment();
                break;
            case 2:
                f = new MultiLineChangeFragment();
                break;
            default:
                return null;
        }
        f.setArguments(args);
        return f;
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4216, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
        return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4216, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
      } else {
        // Arguments are read here rather than at creation, so they are loaded again each time the
        // view is rebuilt. getString with a default turns a missing or null value into an empty
        // string.
        Bundle args = getArguments();
        if (args != null) {
          initalText = args.getString("inital", "");
          lint = args.getString("lint", "");
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        inputView = (EditText) rootView.findViewById(R.id.et_text);
        leftCountView = (TextView) rootView.findViewById(R.id.tv_left_num);
        lintView = (TextView) rootView.findViewById(R.id.tv_lint);
        additionalView = (TextView) rootView.findViewById(R.id.tv_additional);
        // bindViews must run after all four views are found, because it writes to each of them.
        bindViews();
        rootView.setOnTouchListener(new ChangeTextTouchListener(this));
        return rootView;
      }
    }

    abstract public int getLayoutId();

    abstract public String getHint();

    abstract public int getMaxLength();

    public void bindViews() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4217, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4217, new Class[0], void.class);
        return;
      }
        // The limit is fetched before the count is set, so the first count already uses the
        // subclass limit. With limit 10 and initial text "abc" the count shows 7; an initial text
        // longer than the limit shows a negative number.
        maxLength = getMaxLength();
        if (StringUtils.isEmpty(lint)) {
            lintView.setVisibility(View.GONE);
        } else {
            lintView.setVisibility(View.VISIBLE);
        }
        inputView.setText(initalText);
        // The caret is moved to the end of the prefilled text. Any failure of setSelection is
        // swallowed so that binding still finishes.
        if (!StringUtils.isEmpty(initalText)) {
            try {
                inputView.setSelection(initalText.length());
            } catch (Throwable t) {
                // 防止selection crash
            }
        }
        leftCountView.setText(String.valueOf(maxLength - initalText.length()));
        lintView.setText(lint);
        additionalView.setText(getHint());
        // When the lint is a failure message starting with 修改失败 ("modification failed"), the extra
        // hint is hidden so that only the error shows.
        if (!TextUtils.isEmpty(lint) && lint.startsWith("修改失败")) {
            additionalView.setVisibility(View.GONE);
        }
        // The watcher is added after setText, so prefilling does not trigger it; the count set
        // above covers the starting state.
        inputView.addTextChangedListener(new LengthCounterWatcher(this));
    }

    /**
     * Returns null before the view exists, otherwise the current contents of the editor.
     */
    public String getInputText() {
      return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4218, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4218, new Class[0], String.class) : inputView == null ? null : inputView.getText().toString();
    }

    public abstract boolean validate();

    /**
     * Does nothing before the view exists. Any exception from getActivity or the input manager is
     * caught, including a null activity once the fragment is detached.
     */
    public void hideKeyboard() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4219, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4219, new Class[0], void.class);
        return;
      }
        if (inputView != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            } catch (Exception e) {
                // 至少先抓住crash
            }
        }
    }
}
