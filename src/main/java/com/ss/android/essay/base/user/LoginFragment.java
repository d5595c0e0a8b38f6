/*
 * Login screen that offers phone-number login and third-party platform login, both gated by an
 * agreement checkbox. onActivityCreated wires everything: the platform auth helper and its session
 * (registered as an account listener), the phone field prefilled from the SIM line number with its
 * validator, and the listeners for the next button, the weixin button, the checkbox and the
 * agreement text. Phone login asks LoginHandler for a code, and its callbacks open the verify or
 * bind screen under request code 185. Platform login starts AuthorizeActivity under request code
 * 1001. onActivityResult, onResume and onAccountRefresh close the host activity once a login is
 * detected.
 */
package com.ss.android.essay.base.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.device.TelephonyHelper;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.mobile.account.BaseMobileFragment;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.mobilelib.PhoneValidator;
import com.ss.android.mobilelib.callback.LoginCallback;
import com.ss.android.mobilelib.auth.BaseRequestHandler;
import com.ss.android.mobilelib.auth.LoginHandler;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.PlatformAuthHelper;
import com.ss.android.sdk.activity.AuthorizeActivity;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.UserInfo;

public class LoginFragment extends BaseMobileFragment implements LoginCallback, PlatformAuthHelper.AuthCallback {
   public static ChangeQuickRedirect patchRedirect;
   protected BaseAppData appSettings;
   protected Context context;
   protected Dialog protocolDialog;
   protected PlatformAuthHelper authHelper;
   protected SpipeData authSession;
   /**
    * Platform users, read once from the auth helper in onActivityCreated; later authHelper.refresh
    * calls do not update this array.
    */
   protected UserInfo[] accountUsers;
   /**
    * Package-private so that PlatformLoginClickListener can read its checked state before starting
    * a platform login.
    */
   CheckBox agreeCheckBox;
   /**
    * Taken from the "check_first_auth" argument. When true, a successful platform authorization
    * with a positive auth_ext_value opens the add-friend screen.
    */
   protected boolean checkFirstAuth = false;
   /**
    * Set to true only after onActivityResult has started the add-friend screen.
    */
   protected boolean authHandled = false;
   final View.OnClickListener agreeListener = new ToggleSelectClickListener(this);
   private EditText phoneInput;
   private View.OnClickListener platformLoginListener = new PlatformLoginClickListener(this);
   /**
    * Assigned both in onActivityCreated and in createPresenter, so onLoginClick uses whichever
    * instance was assigned last.
    */
   private LoginHandler loginHandler;
   /**
    * Built in onActivityCreated. onLoginClick calls isValid on it before any code is requested.
    */
   private PhoneValidator phoneValidator;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated with a null parent, so it is not attached here and its root layout
      // params are not resolved against container.
      return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4291, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)?(View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 4291, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class):inflater.inflate(R.layout.login_fragment, (ViewGroup)null);
   }

   @Override
   public void onAccountRefresh(boolean success, int errorCode) {
      if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(success?1:0)), Integer.valueOf(errorCode)}, this, patchRedirect, false, 4292, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(success?1:0)), Integer.valueOf(errorCode)}, this, patchRedirect, false, 4292, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
      } else if(this.isViewValid()) {
         this.authHelper.refresh();
         if(this.authSession.hasLoggedInPlatform()) {
            // Because force is false, the activity closes only if it is an AbsActivity that
            // reports itself active (see tryFinishActivity).
            this.tryFinishActivity(false);
         }

      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4296, new Class[]{Bundle.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4296, new Class[]{Bundle.class}, Void.TYPE);
      } else {
         super.onActivityCreated(savedInstanceState);
         Bundle arguments = this.getArguments();
         if(arguments != null) {
            // With no arguments, checkFirstAuth keeps its default of false.
            this.checkFirstAuth = arguments.getBoolean("check_first_auth", false);
         }

         this.context = this.getActivity();
         this.authHelper = new PlatformAuthHelper(this.context, this, this, LayoutInflater.from(this.context));
         this.authHelper.setAutoLogin(false);
         this.authHelper.initialize();
         this.authSession = this.authHelper.getSpipeData();
         // This registration is what makes onAccountRefresh fire for this fragment.
         this.authSession.addAccountListener(this);
         this.accountUsers = this.authHelper.getPlatformUsers();
         this.appSettings = BaseAppData.inst();
         // getView is non-null here because onCreateView returned the inflated layout; every
         // findViewById below relies on that.
         View rootView = this.getView();
         this.loginHandler = new LoginHandler(this.getActivity(), this);
         this.phoneInput = (EditText)rootView.findViewById(R.id.edit_phone_number);
         // The key listener limits typed characters to the ten digits.
         this.phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
         // getPhoneNumber may return null, which leaves the field empty.
         this.phoneInput.setText(this.getPhoneNumber());
         // The validator chains an empty check and a length check against the mobile_max_length
         // resource, each with its own error string.
         this.phoneValidator = PhoneValidator.forActivity(this.getActivity()).checkEmpty(this.phoneInput, R.string.error_mobile_empty).checkLength(this.phoneInput, this.getResources().getInteger(R.integer.mobile_max_length), R.string.error_mobile_length);
         rootView.findViewById(R.id.btn_login_next).setOnClickListener(new LoginButtonClickListener(this));
         // Only the weixin button is bound. Its tag "weixin" is the value
         // PlatformLoginClickListener later passes to loginWithPlatform.
         this.bindPlatformButton(rootView.findViewById(R.id.btn_login_weixin), "weixin");
         this.agreeCheckBox = (CheckBox)rootView.findViewById(R.id.agree_selected_btn);
         // The checkbox starts from the agreement flag stored in BaseAppData.
         this.agreeCheckBox.setChecked(this.appSettings.getHasAgreeProtocol());
         this.agreeCheckBox.setOnClickListener(this.agreeListener);
         rootView.findViewById(R.id.deal_text).setOnClickListener(new UserActionClickListener(this));
      }
   }

   @Override
   public void onResume() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4295, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4295, new Class[0], Void.TYPE);
      } else {
         super.onResume();
         // Unlike onAccountRefresh, resume finishes with force true, so any logged-in platform
         // closes the activity whatever its type or active state.
         this.authHelper.refresh();
         if(this.authSession.hasLoggedInPlatform()) {
            this.tryFinishActivity(true);
         }

      }
   }

   /**
    * Closes the host through finishActivity. With force false it also requires an AbsActivity
    * whose isActive returns true; for example, a plain Activity makes shouldFinish false and
    * nothing happens. A null activity (detached fragment) or one already finishing is left alone.
    */
   public void tryFinishActivity(boolean force) {
      if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(force?1:0))}, this, patchRedirect, false, 4293, new Class[]{Boolean.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(force?1:0))}, this, patchRedirect, false, 4293, new Class[]{Boolean.TYPE}, Void.TYPE);
      } else {
         Activity activity = this.getActivity();
         if(activity != null) {
            boolean shouldFinish;
            if(force) {
               shouldFinish = true;
            } else {
               shouldFinish = activity instanceof AbsActivity;
               boolean active = false;
               if(shouldFinish && ((AbsActivity)activity).isActive()) {
                  active = true;
               }

               shouldFinish = active;
            }

            if(shouldFinish && !activity.isFinishing()) {
               this.finishActivity(activity);
               return;
            }
         }

      }
   }

   @Override
   public void onLoginCancel() {
   }

   /**
    * Sets result -1, the value onActivityResult treats as success, only when the SpipeData
    * singleton (not authSession) reports a login. finish runs in either case.
    */
   public void finishActivity(Activity activity) {
      if(PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, 4294, new Class[]{Activity.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, 4294, new Class[]{Activity.class}, Void.TYPE);
      } else {
         if(SpipeData.getInstance().isLogin()) {
            activity.setResult(-1);
         }

         activity.finish();
      }
   }

   @Override
   public void onLoginEnd() {
   }

   /**
    * Reads the line-1 number through TelephonyHelper. Any exception, including one from a detached
    * activity, yields null.
    */
   private String getPhoneNumber() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4297, new Class[0], String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4297, new Class[0], String.class);
      } else {
         String phoneNumber = null;

         try {
            TelephonyManager telephonyManager = (TelephonyManager)this.getActivity().getApplicationContext().getSystemService("phone");
            phoneNumber = TelephonyHelper.getLine1Number(telephonyManager);
         } catch (Exception e) {
            // the number is only a prefill, so failures leave the field empty
            return phoneNumber;
         }

         return phoneNumber;
      }
   }

   /**
    * Stores the platform name as the view's tag. The one shared platformLoginListener reads the
    * tag back, which lets a single listener serve every bound button.
    */
   private void bindPlatformButton(View button, String platform) {
      if(PatchProxy.isSupport(new Object[]{button, platform}, this, patchRedirect, false, 4298, new Class[]{View.class, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{button, platform}, this, patchRedirect, false, 4298, new Class[]{View.class, String.class}, Void.TYPE);
      } else {
         button.setTag(platform);
         button.setOnClickListener(this.platformLoginListener);
      }
   }

   @Override
   public void onDestroyView() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4303, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4303, new Class[0], Void.TYPE);
      } else {
         super.onDestroyView();
         // The cached dialog is dismissed but the reference is kept, so a later showProtocolDialog
         // call reuses the same dialog.
         if(this.protocolDialog != null) {
            this.protocolDialog.dismiss();
         }

      }
   }

   @Override
   public BaseRequestHandler createPresenter() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4304, new Class[0], BaseRequestHandler.class)) {
         return (BaseRequestHandler)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4304, new Class[0], BaseRequestHandler.class);
      } else {
         this.loginHandler = new LoginHandler(this.getActivity(), this);
         return this.loginHandler;
      }
   }

   @Override
   public void onCodeSendSuccess(String message) {
      if(PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 4305, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 4305, new Class[]{String.class}, Void.TYPE);
      } else {
         this.dismissCaptcha();
         MobileNavigator.startMobileVerify(this.getActivity(), 185, this.phoneInput.getText().toString());
      }
   }

   @Override
   public void onCodeSendFailure(String message) {
      if(PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 4306, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 4306, new Class[]{String.class}, Void.TYPE);
      } else {
         this.dismissCaptcha();
         MobileNavigator.startMobileBind(this.getActivity(), 185, this.phoneInput.getText().toString());
      }
   }

   @Override
   public void onCodeSendRetry() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4307, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4307, new Class[0], Void.TYPE);
      } else {
         this.dismissCaptcha();
         MobileNavigator.startMobileBind(this.getActivity(), 185, this.phoneInput.getText().toString());
      }
   }

   /**
    * Builds the agreement dialog lazily on the first call: it loads the agreement page into the
    * WebView, wires the OK button to CheckedDismissListener and wires cancel to
    * ProtocolCancelListener. Later calls only show the cached dialog.
    */
   final void showProtocolDialog() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4299, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4299, new Class[0], Void.TYPE);
      } else {
         if(this.protocolDialog == null) {
            this.protocolDialog = new BaseDialog(this.getActivity(), R.style.protocol_dialog);
            this.protocolDialog.setContentView(R.layout.essay_protocol_layout);
            WebView webView = (WebView)this.protocolDialog.findViewById(R.id.webview);
            webView.loadUrl("https://agreement.example/page/userAgreement.html");
            Button okButton = (Button)this.protocolDialog.findViewById(R.id.ok_btn);
            okButton.setOnClickListener(new CheckedDismissListener(this));
            this.protocolDialog.setOnCancelListener(new ProtocolCancelListener(this));
         }

         this.protocolDialog.show();
      }
   }

   /**
    * The checks run in a fixed order. The validator goes first and shows its own error; the
    * agreement checkbox comes next. Only when both pass is "login_mobile" logged and a code
    * requested for the typed number, with null as the second argument.
    */
   final void onLoginClick() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4300, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4300, new Class[0], Void.TYPE);
      } else if(this.phoneValidator.isValid()) {
         if(!this.agreeCheckBox.isChecked()) {
            ToastManager.showSimpleResourceDefault(this.getActivity(), R.string.need_agree_protocal);
         } else {
            AppLogProxy.getInstance().onEvent(this.context, "login", "login_mobile");
            this.loginHandler.requestCode(this.phoneInput.getText().toString(), (String)null);
         }
      }
   }

   /**
    * For "weixin" without the app installed, only a toast appears. Otherwise the method logs
    * "login_" plus the platform name (for example "login_weixin") and starts AuthorizeActivity
    * with that platform under request code 1001.
    */
   final void loginWithPlatform(String platform) {
      if(PatchProxy.isSupport(new Object[]{platform}, this, patchRedirect, false, 4301, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{platform}, this, patchRedirect, false, 4301, new Class[]{String.class}, Void.TYPE);
      } else if(StringUtils.equal(platform, "weixin") && !AppUtil.isWeixinInstalled(this.context)) {
         UIUtils.displayToast(this.getActivity(), R.string.login_no_weixin_app_toast);
      } else {
         AppLogProxy.getInstance().onEvent(this.context, "login", "login_" + platform);
         Intent intent = new Intent(this.context, AuthorizeActivity.class);
         intent.putExtra("platform", platform);
         this.startActivityForResult(intent, 1001);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 4302, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 4302, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
      } else if(requestCode == 185 && resultCode == -1) {
         this.getActivity().setResult(-1);
         this.getActivity().finish();
      } else if(requestCode == 1001) {
         Activity activity = this.getActivity();
         if(this.isViewValid() && activity != null && resultCode == -1 && data != null) {
            int authExtValue = data.getIntExtra("auth_ext_value", 0);
            if(this.authSession.isLogin() && authExtValue > 0 && this.checkFirstAuth) {
               Intent friendIntent = this.authSession.getAddFriendIntent(activity, authExtValue);
               // A null add-friend intent leaves the activity open and authHandled false.
               if(friendIntent != null) {
                  this.startActivity(friendIntent);
                  if(!activity.isFinishing()) {
                     activity.finish();
                  }

                  this.authHandled = true;
               }
            }
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }
}
