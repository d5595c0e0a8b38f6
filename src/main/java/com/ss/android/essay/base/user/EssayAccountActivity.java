/*
 * Slides editing fragments over the account screen and removes them again on back.
 * showChangeTextFragment and showChangeGenderFragment add a fragment under the tag "change_text"
 * or "change_gender" and switch the title bar to show a save button wired to
 * SaveAccountClickListener. popChangeFragments removes whichever of those tags are present and
 * restores the account title. onBackPressed reports a nickname cancel to EssayAccountFragment when
 * the single-line editor is open, and falls back to the default back behavior only when nothing
 * was removed.
 */
package com.ss.android.essay.base.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.AccountActivity2;

public class EssayAccountActivity extends AccountActivity2 {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4223, new Class[]{Bundle.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4223, new Class[]{Bundle.class}, void.class);
    } else {
      super.onCreate(savedInstanceState);

    }
  }

  /**
   * 当昵称之类的输入框编辑时返回，我们需要通知cancel埋点
   */
  @Override
  public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4224, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4224, new Class[0], void.class);
      return;
    }
    // The tag finds the editor added by showChangeTextFragment. Only a SingleLineChangeFragment
    // counts as nickname editing; other ChangeTextFragment types skip the cancel report.
    FragmentManager fm = getSupportFragmentManager();
    ChangeTextFragment titleFragment = (ChangeTextFragment) fm.findFragmentByTag("change_text");
    if (titleFragment != null && titleFragment instanceof SingleLineChangeFragment) {//此时视图类型为单行
      Fragment accountFragment = fm.findFragmentByTag("account_fragment");
      if (accountFragment != null) {
        EssayAccountFragment fragment = (EssayAccountFragment) accountFragment;
        fragment.trackNicknameCancel();
      }
    }

    // An open editor is closed first, and the activity itself goes back only when no editor was on
    // screen.
    if (!popChangeFragments()) {
      super.onBackPressed();
    }
  }

  public void showChangeTextFragment(int type, String inital, String lint, int title) {
    if (PatchProxy.isSupport(new Object[]{type, inital, lint, title}, this, patchRedirect, false, 4225, new Class[]{int.class, String.class, String.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{type, inital, lint, title}, this, patchRedirect, false, 4225, new Class[]{int.class, String.class, String.class, int.class}, void.class);
      return;
    }
    // The fragment is added rather than replaced, so the account fragment stays underneath and
    // reappears when popChangeFragments removes the tag.
    Fragment f = ChangeTextFragment.newInstance(type, inital, lint);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    transaction.add(R.id.fragment_container, f, "change_text");
    // commitAllowingStateLoss lets the change go through even after the activity state is saved,
    // at the cost that the change may be lost on restore.
    transaction.commitAllowingStateLoss();
    updateTitleBar(title, true);
  }

  public void showChangeGenderFragment(int initalGender, int title) {
    if (PatchProxy.isSupport(new Object[]{initalGender, title}, this, patchRedirect, false, 4226, new Class[]{int.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{initalGender, title}, this, patchRedirect, false, 4226, new Class[]{int.class, int.class}, void.class);
      return;
    }
    Fragment f = GenderFragment.newInstance(initalGender);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    transaction.add(R.id.fragment_container, f, "change_gender");
    transaction.commitAllowingStateLoss();
    updateTitleBar(title, true);
  }

  /**
   * Returns true when at least one edit fragment was removed. Both tags are handled in a single
   * transaction with the reverse slide, so a text editor and a gender picker that are open
   * together leave at once. hideKeyboard is called on the text editor so that the soft keyboard
   * does not stay up after it leaves.
   */
  final boolean popChangeFragments() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4227, new Class[0], boolean.class)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4227, new Class[0], boolean.class);
    }
    FragmentManager fm = getSupportFragmentManager();
    Fragment f = fm.findFragmentByTag("change_text");
    Fragment f2= fm.findFragmentByTag("change_gender");
    if (f != null || f2 != null) {
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
      if (f != null) {
        transaction.remove(f);
        ((ChangeTextFragment)f).hideKeyboard();
      }
      if (f2 != null) {
        transaction.remove(f2);
      }
      transaction.commitAllowingStateLoss();
      updateTitleBar(R.string.ss_account_title, false);
      return true;
    } else {
      return false;
    }
  }

  /**
   * With showSaveBtn true, the right button becomes visible, gets the save label and a new
   * SaveAccountClickListener bound to this activity's fragment manager. With false it becomes
   * INVISIBLE, which keeps its space in the bar.
   */
  private void updateTitleBar(int title, boolean showSaveBtn) {
    if (PatchProxy.isSupport(new Object[]{title, new Byte(showSaveBtn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4228, new Class[]{int.class, boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{title, new Byte(showSaveBtn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4228, new Class[]{int.class, boolean.class}, void.class);
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    mTitleView.setText(title);
    if (showSaveBtn) {
      mRightBtn.setVisibility(View.VISIBLE);
      mRightBtn.setText(R.string.account_save);
      mRightBtn.setOnClickListener(new SaveAccountClickListener(this, fm));
    } else {
      mRightBtn.setVisibility(View.INVISIBLE);
    }
  }
}
