/*
 * Save handler for the account activity. It finds the gender, account and text-change fragments by
 * tag, pushes any pending edits into the account fragment, and then pops the change fragments. The
 * account fragment is required: without it, nothing is saved and nothing is popped.
 */
package com.ss.android.essay.base.user;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SaveAccountClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountActivity activity;
   final FragmentManager fragmentManager;

   SaveAccountClickListener(EssayAccountActivity activity, FragmentManager fragmentManager) {
      this.activity = activity;
      this.fragmentManager = fragmentManager;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4222, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4222, new Class[]{View.class}, Void.TYPE);
      } else {
         GenderFragment genderFragment = (GenderFragment)this.fragmentManager.findFragmentByTag("change_gender");
         EssayAccountFragment accountFragment = (EssayAccountFragment)this.fragmentManager.findFragmentByTag("account_fragment");
         ChangeTextFragment changeFragment = (ChangeTextFragment)this.fragmentManager.findFragmentByTag("change_text");
         if(accountFragment != null) {
            // Gender is applied before the text is validated, so a rejected text edit still keeps
            // the new sex even though the screen stays open.
            if(genderFragment != null) {
               accountFragment.setSex(genderFragment.getGender());
            }

            if(changeFragment != null) {
               // A failed validate returns early and keeps the change fragments on screen for
               // correction. ChangeNameFragment's validate, for example, shows a toast for names
               // shorter than two characters.
               if(!changeFragment.validate()) {
                  return;
               }

               String text = changeFragment.getInputText();
               // Multi-line edits go to submitNickname. Every other change fragment goes to
               // submitName, whose flag is true only for SingleLineChangeFragment;
               // ChangeNameFragment extends ChangeTextFragment directly, so it passes false.
               if(changeFragment instanceof MultiLineChangeFragment) {
                  accountFragment.submitNickname(text);
               } else {
                  accountFragment.submitName(changeFragment instanceof SingleLineChangeFragment, text);
               }
            }

            this.activity.popChangeFragments();
         }

      }
   }
}
