/*
 * Hosts the login fragment that the app supplies through BaseAppData. init reads the intent
 * extras, builds the fragment's arguments, places it in the container and logs a "pv_login" enter
 * event that carries the source when one is given. Back presses log an event and, when this
 * activity is the task root, start the package launch intent after finishing. The finishing flag,
 * cleared in onCreate and set in finish, lets superOverridePendingTransition choose a bottom
 * slide-in or slide-out when the intent asks for bottom_anim. onActivityResult forwards results to
 * each non-null fragment the manager holds.
 */
package com.ss.android.essay.base.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class EssayLoginActivity extends BaseActivity {
  public static ChangeQuickRedirect patchRedirect;

    private boolean useAnim = false;
    /**
     * Filled from the "use_swipe" extra in init and returned by useSwipeRight; it stays false when
     * there is no intent.
     */
    private boolean useSwipe = false;
    /**
     * True once finish has been called; it is reset in onCreate.
     */
    private boolean finishing = false;
    @Override
    public int getLayout(){
        return R.layout.fragment_activity;
    }

    @Override
    public boolean useSwipeRight(){
        return useSwipe;
    }

    @Override
    public void init() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4279, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4279, new Class[0], void.class);
        return;
      }
        // These defaults hold when there is no intent. A present intent without the "tip" extra
        // sets tip to null, not to an empty string.
        boolean checkFirstAuth = false;
        String tip = "";
        final Intent intent = getIntent();
        if(intent != null) {
            checkFirstAuth = intent.getBooleanExtra("check_first_auth", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            tip = intent.getStringExtra("tip");
        }
        super.init();
        Fragment f = BaseAppData.inst().getLoginFragment();
        Bundle bundle = new Bundle();
        // The flag is put only when true, so otherwise the fragment finds it absent rather than
        // false.
        if(checkFirstAuth) {
            bundle.putBoolean("check_first_auth", true);
        }
        bundle.putString("tip", tip);
        f.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, f, "login_fragment");
        transaction.commit();

        reportEnterEvent(intent);
    }

    /**
     * With a non-empty "from" extra, the event carries it as from_source and the method returns. A
     * missing source, or a JSON error while building the payload, falls through to the plain enter
     * event, so each call sends exactly one event.
     */
    private void reportEnterEvent(Intent intent) {
      if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 4280, new Class[]{Intent.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 4280, new Class[]{Intent.class}, void.class);
        return;
      }
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("from_source", from);
                    AppLogProxy.getInstance().onEvent(this, "pv_login", "enter", 1L, 1L, jsonObject);
                    return;
                } catch (JSONException e) {
                    //ignore
                }
            }
        }
        AppLogProxy.getInstance().onEvent(this, "pv_login", "enter");
    }

    @Override
    public void onBackPressed(){
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4281, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4281, new Class[0], void.class);
        return;
      }
        // The back event is logged even when the activity is already finishing.
        AppLogProxy.getInstance().onEvent(this, "login", "back");
        if(isFinishing()) {
            return;
        }
        Intent intent = null;
        // When this activity is the only one in its task, finishing would leave the app. The
        // package launch intent is therefore fetched first and started after finish; if it is
        // null, the activity only finishes.
        if (this.isTaskRoot()) {
            intent = PackageUtils.getLaunchIntent(this, getPackageName());
        }
        finish();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4282, new Class[]{Bundle.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4282, new Class[]{Bundle.class}, void.class);
        return;
      }
        // Cleared before super.onCreate so that an entering transition is chosen with the flag
        // false.
        finishing = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4283, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4283, new Class[0], void.class);
        return;
      }
        // Set before super.finish so that any transition requested while finishing picks the exit
        // animation.
        finishing = true;
        super.finish();
    }

    @Override
    public void superOverridePendingTransition(int enterAnim , int exitAnim){
          if (PatchProxy.isSupport(new Object[]{enterAnim, exitAnim}, this, patchRedirect, false, 4284, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{enterAnim, exitAnim}, this, patchRedirect, false, 4284, new Class[]{int.class, int.class}, void.class);
            return;
          }
        // With bottom_anim, the given animations are ignored. Entering slides in from the bottom
        // with no exit animation, and finishing slides out to the bottom with no enter animation.
        // Without it, the arguments pass through unchanged.
        if (getIntent() != null && getIntent().getBooleanExtra("bottom_anim", false)){
            if(!finishing) {
                super.superOverridePendingTransition(R.anim.slide_in_bottom, 0);
            }
            else{
                super.superOverridePendingTransition(0, R.anim.slide_out_bottom);
            }
        }else {
            super.superOverridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public int getRootViewId() {
        return R.id.root_view;
    }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 4285, new Class[]{int.class, int.class, Intent.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 4285, new Class[]{int.class, int.class, Intent.class}, void.class);
      return;
    }

    // Each non-null fragment the manager holds gets the result before the base handler runs.
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    List<Fragment> fs = fragmentManager.getFragments();
      for (Fragment f : fs) {
        if (f != null) {
          f.onActivityResult(requestCode, resultCode, data);
        }
      }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
