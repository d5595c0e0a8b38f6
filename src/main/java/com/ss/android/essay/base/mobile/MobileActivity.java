/*
 * Host screen for the mobile account flows. It reads a "flow_type" and an optional "mobile" number
 * from the launching Intent and shows the matching account fragment in a single container. The
 * first fragment is added without a back-stack entry. Later ones are pushed through
 * showFragmentWithBack with slide animations and a back-stack entry. Back pops that stack and
 * finishes the screen once the stack is empty.
 */
package com.ss.android.essay.base.mobile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.account.BindMobileFragment;
import com.ss.android.essay.base.mobile.account.FindPasswordFragment;
import com.ss.android.essay.base.mobile.account.MobileLoginFragment;
import com.ss.android.essay.base.mobile.account.RegisterByMobileFragment;
import com.ss.android.essay.base.mobile.account.RegisterMobileFragment;
import com.ss.android.essay.base.mobile.navigation.ActivityFinisher;
import com.ss.android.essay.base.mobile.navigation.FragmentStarter;
import com.ss.android.sdk.activity.BaseActivity;

public class MobileActivity extends BaseActivity {
   public static ChangeQuickRedirect changeQuickRedirect;

   @Override
   public void init() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], void.class);
      } else {
         super.init();
         // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the soft keyboard instead
         // of being covered by it.
         this.getWindow().setSoftInputMode(16);
         String mobile = this.getIntent().getStringExtra("mobile");
         // Defaults to 2, the login flow, when the extra is missing; any value not handled below
         // finishes the activity at once.
         int flowType = this.getIntent().getIntExtra("flow_type", 2);
         switch(flowType) {
         case 1:
            AppLogProxy.getInstance().onEvent(this, "login_register", "mobile_register_enter");
            // Without a number it starts RegisterByMobileFragment; with one,
            // RegisterMobileFragment receives it as its "mobile" argument.
            if (TextUtils.isEmpty(mobile)) {
               this.showFragment(new RegisterByMobileFragment());
            } else {
               this.showFragment(FragmentStarter.forFragment(RegisterMobileFragment.class).putString("mobile", mobile).build());
            }
            break;
         case 2:
            // The login fragment receives the "mobile" argument even when the Intent carried no
            // number and it is null.
            this.showFragment(FragmentStarter.forFragment(MobileLoginFragment.class).putString("mobile", mobile).build());
            break;
         case 3:
            this.showFragment(new FindPasswordFragment());
            break;
         case 4:
            this.showFragment(new BindMobileFragment());
            break;
         default:
            this.finish();
         }
      }

   }

   @Override
   public int getLayout() {
      return R.layout.mobile_activity;
   }

   @Override
   public void onBackPressed() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3017, new Class[0], void.class);
      } else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
         ActivityFinisher.finishActivity(this, true, true);
      } else {
         this.popFragment();
      }
   }

   public void showFragment(Fragment fragment) {
      if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 3018, new Class[]{Fragment.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 3018, new Class[]{Fragment.class}, void.class);
      } else {
         this.showFragmentWithBack(fragment, false);
      }
   }

   /**
    * With popIfStacked true and at least one back-stack entry, the given fragment is not shown;
    * the previous fragment is restored instead.
    */
   public void showFragmentWithBack(Fragment fragment, boolean popIfStacked) {
      if (PatchProxy.isSupport(new Object[]{fragment, new Byte(popIfStacked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3019, new Class[]{Fragment.class, boolean.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{fragment, new Byte(popIfStacked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3019, new Class[]{Fragment.class, boolean.class}, void.class);
      } else if (this.getSupportFragmentManager().getFragments() == null) {
         // commitAllowingStateLoss lets the commit proceed even after the activity's state has
         // been saved, at the cost of losing this change if that state is restored.
         this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
      } else {
         if (popIfStacked && this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.popFragment();
         } else {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // The first pair animates the push (enter, exit); the second pair is used when this
            // entry is popped.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.fragment_container, fragment);
            // Recording the transaction is what makes onBackPressed pop back to the previous
            // fragment instead of finishing.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
         }

      }
   }

   private void popFragment() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3020, new Class[0], void.class);
      } else {
         this.getSupportFragmentManager().popBackStack();
      }
   }

   /**
    * The same container that every fragment in this activity is placed into.
    */
   @Override
   public int getRootViewId() {
      return R.id.fragment_container;
   }
}
