/*
 * Screen where the user sets a username and uploads an avatar. init attaches the small listener
 * classes of this package to the views, and they call back into package-visible members such as
 * onNameSubmit, showKeyboardDelayed, usernameInput, finishButton and eventLogger. Submitting the
 * name either opens the default-name dialog (empty input) or sends the name through SpipeData
 * under a progress dialog. onPlatformRefresh then finishes with RESULT_OK on success, or shows a
 * tip and reopens the keyboard on failure. Avatar uploads go through InstalledAppRegistry, and
 * their results come back as handler messages that handleMsg turns into tips and a new avatar
 * image.
 */
package com.ss.android.essay.base.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.mobile.navigation.EventReporter;
import com.ss.android.essay.base.tips.TipDialogHelper;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.image.CachePaths;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.InstalledAppRegistry;
import com.ss.android.sdk.app.PlatformListener;
import com.ss.android.sdk.app.SpipeData;

public class EditProfileActivity extends BaseActivity implements WeakHandler.IHandler, InstalledAppRegistry.Listener, PlatformListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Created in the constructor, before init, because authHelper is built with it there and its
    * messages end up in handleMsg.
    */
   private WeakHandler uiHandler;
   /**
    * Package-visible so that UsernameWatcher can enable it only while the name field has text;
    * init starts it disabled.
    */
   View finishButton;
   private ImageView avatarView;
   private View avatarUploadRoot;
   /**
    * Read and trimmed again by both onNameSubmit and saveUsername; UsernameWatcher and
    * ShowKeyboardTask also reach it directly.
    */
   EditText usernameInput;
   private SpipeData accountService;
   /**
    * Package-visible for AvatarClickListener; it also gets the first chance to handle every
    * onActivityResult.
    */
   InstalledAppRegistry authHelper;
   /**
    * Null until the first showProgressDialog call, then reused for both name saves and avatar
    * uploads.
    */
   private ProgressDialog progressDialog;
   /**
    * Trimmed name last sent to the server, kept so that the failure texts in onPlatformRefresh can
    * quote it.
    */
   private String username;
   private CachePaths imageFetcher;
   private DownloadErrorCallback imageTaskQueue;
   private AvatarImageLoader avatarLoader;
   private TipDialogHelper tipShower;
   /**
    * Reports under the "profile" category and is shared with the dialog button listeners.
    */
   EventReporter eventLogger;

   public EditProfileActivity() {
      this.uiHandler = new WeakHandler(this);
      this.eventLogger = new EventReporter("profile");
   }

   @Override
   public void init() {
      // Most methods here start with this check: if a Robust patch is loaded for the method,
      // PatchProxy runs the patched version and the body below is skipped.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2998, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2998, new Class[0], void.class);
      } else {
         super.init();
         this.accountService = SpipeData.getInstance();
         // Built with uiHandler and this activity as its listener; AvatarClickListener depends on
         // this field being set.
         this.authHelper = new InstalledAppRegistry(this, null, this.uiHandler, this);
         this.avatarView = (ImageView)this.findViewById(R.id.avatar);
         this.usernameInput = (EditText)this.findViewById(R.id.username_input);
         this.usernameInput.setFilters(AppData.getUserNameFilter());
         this.avatarUploadRoot = this.findViewById(R.id.upload_image_root);
         this.finishButton = this.findViewById(R.id.finish_btn);
         // Stays disabled until UsernameWatcher sees text. The right button wired below calls the
         // same onNameSubmit without this gate, which is why onNameSubmit still handles an empty
         // name.
         this.finishButton.setEnabled(false);
         this.usernameInput.addTextChangedListener(new UsernameWatcher(this));
         this.finishButton.setOnClickListener(new FinishClickListener(this));
         this.avatarUploadRoot.setOnClickListener(new AvatarClickListener(this));
         this.mRightBtn.setOnClickListener(new RightButtonClickListener(this));
         // This registration is what delivers onPlatformRefresh after a name save; onDestroy
         // undoes it.
         this.accountService.addPlatformListener(this);
         int avatarSize = this.getResources().getDimensionPixelSize(R.dimen.big_avatar_size);
         this.imageTaskQueue = new DownloadErrorCallback();
         this.imageFetcher = new CachePaths(this);
         // The loader and its queue follow the lifecycle: resume in onResume, stop in onStop, and
         // release or destroy in onDestroy.
         this.avatarLoader = new AvatarImageLoader(R.drawable.default_round_head, this.imageTaskQueue, this.imageFetcher, avatarSize, false, avatarSize / 2, true);
      }
   }

   @Override
   public int getLayout() {
      return R.layout.activity_edit_profile;
   }

   @Override
   public void onBackPressed() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], void.class);
      } else {
         // Back never leaves directly. It always opens the default-name dialog, whose buttons
         // either return to editing or finish with RESULT_OK.
         this.showDefaultNameDialog();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3000, new Class[]{int.class, int.class, Intent.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3000, new Class[]{int.class, int.class, Intent.class}, void.class);
      } else if (!this.authHelper.handleActivityResult(requestCode, resultCode, data)) {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onResume() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], void.class);
      } else {
         super.onResume();
         // avatarLoader is assigned only at the end of init, hence the null checks here and in
         // onStop and onDestroy.
         if (this.avatarLoader != null) {
            this.avatarLoader.resume();
         }
      }

   }

   @Override
   public void onStop() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3002, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3002, new Class[0], void.class);
      } else {
         super.onStop();
         if (this.avatarLoader != null) {
            this.avatarLoader.stop();
         }
      }

   }

   @Override
   public void onDestroy() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], void.class);
      } else {
         if (this.imageTaskQueue != null) {
            this.imageTaskQueue.release();
         }

         if (this.avatarLoader != null) {
            this.avatarLoader.destroy();
         }

         // Balances addPlatformListener in init so SpipeData no longer calls onPlatformRefresh on
         // this instance.
         this.accountService.removePlatformListener(this);
         super.onDestroy();
      }
   }

   /**
    * Shared entry point for the finish button and the right title button. It hides the keyboard
    * first, then chooses between the default-name dialog and a save.
    */
   final void onNameSubmit() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], void.class);
      } else {
         String name = this.usernameInput.getText().toString().trim();
         this.hideKeyboard();
         // For example, input of only spaces trims to empty and opens the dialog instead of
         // sending a request.
         if (TextUtils.isEmpty(name)) {
            this.showDefaultNameDialog();
         } else {
            this.saveUsername();
         }
      }

   }

   /**
    * Logs "finish_no_name" on each call and offers the account's current name from SpipeData,
    * filled into the default_name text. Because the dialog is not cancelable, only its two buttons
    * close it.
    */
   private void showDefaultNameDialog() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], void.class);
      } else {
         this.eventLogger.report(this, "finish_no_name");
         AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this);
         View dialogView = this.getLayoutInflater().inflate(R.layout.default_name_dialog, null);
         TextView promptText = (TextView)dialogView.findViewById(R.id.prompt_text);
         this.getResources();
         ((TextView)dialogView.findViewById(R.id.default_name)).setText(this.getString(R.string.default_name_prompt2, new Object[]{SpipeData.getInstance().getUserName()}));
         builder.setCancelable(false);
         builder.setView(dialogView);
         builder.setPositiveButton(R.string.label_continue_modify, new ContinueModifyListener(this));
         builder.setNegativeButton(R.string.label_use_this, new UseDefaultNameListener(this));
         builder.show();
      }
   }

   final void showKeyboardDelayed() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], void.class);
      } else {
         this.usernameInput.postDelayed(new ShowKeyboardTask(this), 100L);
      }
   }

   private void hideKeyboard() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3007, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3007, new Class[0], void.class);
      } else {
         InputMethodManager inputManager = (InputMethodManager)this.getSystemService("input_method");
         inputManager.hideSoftInputFromWindow(this.usernameInput.getWindowToken(), 0);
      }
   }

   /**
    * Reads the field again instead of relying on the caller's check. An empty name finishes with
    * RESULT_OK (-1) and sends no request.
    */
   private void saveUsername() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], void.class);
      } else {
         this.username = this.usernameInput.getText().toString().trim();
         if (TextUtils.isEmpty(this.username)) {
            this.setResult(-1);
            this.finish();
         } else {
            this.showProgressDialog();
            // The reply arrives in onPlatformRefresh, which dismisses this progress dialog.
            this.accountService.verifyMobile(this, this.username);
         }
      }
   }

   /**
    * Ignored once the view is no longer valid. On failure a server message is shown as given. Only
    * an empty message is replaced: 106 and 107 put the attempted name into a format string, and
    * any other code gets a generic retry text.
    */
   @Override
   public void onPlatformRefresh(boolean success, int errorCode, String message) {
      if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(errorCode), message}, this, changeQuickRedirect, false, 3009, new Class[]{boolean.class, int.class, String.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(errorCode), message}, this, changeQuickRedirect, false, 3009, new Class[]{boolean.class, int.class, String.class}, void.class);
      } else if (this.isViewValid()) {
         this.dismissProgressDialog();
         if (success) {
            this.eventLogger.report(this, "register_finish");
            this.setResult(-1);
            this.finish();
         } else {
            if (TextUtils.isEmpty(message)) {
               switch(errorCode) {
               case 106:
                  message = String.format(this.getString(R.string.ss_username_exists), new Object[]{this.username});
                  break;
               case 107:
                  message = String.format(this.getString(R.string.ss_username_invalid), new Object[]{this.username});
                  break;
               default:
                  message = this.getString(R.string.ss_modify_retry);
               }
            }

            this.showTipText(message);
            // Reopens the keyboard so the user can correct the name straight away.
            this.showKeyboardDelayed();
         }
      }

   }

   /**
    * Every valid message first dismisses the progress dialog opened by onAvatarUploadStart. 1023
    * is handled as success with the new avatar URL in obj, and 1024 as failure. Any other code
    * only dismisses the dialog.
    */
   @Override
   public void handleMsg(Message message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3010, new Class[]{Message.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3010, new Class[]{Message.class}, void.class);
      } else if (this.isViewValid()) {
         this.dismissProgressDialog();
         switch(message.what) {
         case 1023:
            this.showTipResource(R.string.account_upload_avatar_success);
            String avatarUrl = null;
            if (message.obj instanceof String) {
               avatarUrl = (String)message.obj;
            }

            // A non-String or empty obj skips saving to the account, but bindImage below still
            // receives that value.
            if (!StringUtils.isEmpty(avatarUrl)) {
               this.accountService.setAvatarUrl(avatarUrl);
            }

            this.avatarLoader.bindImage(this.avatarView, avatarUrl);
            break;
         case 1024:
            this.showTipResource(R.string.account_upload_avatar_fail);
         }
      }

   }

   /**
    * Shows the progress dialog that handleMsg dismisses when the upload result arrives.
    */
   @Override
   public void onAvatarUploadStart() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], void.class);
      } else {
         this.showProgressDialog();
      }
   }

   /**
    * Left empty: this screen shows no progress for description updates.
    */
   @Override
   public void onDescriptionUpdateStart(String path) {
   }

   /**
    * Builds the dialog once and shows it only if it is hidden, so repeated calls from a name save
    * and an avatar upload share one dialog.
    */
   private ProgressDialog showProgressDialog() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], ProgressDialog.class)) {
         return (ProgressDialog)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], ProgressDialog.class);
      }

      if (this.progressDialog == null) {
         this.progressDialog = ThemeConfig.getThemedProgressDialog(this);
         this.progressDialog.setCanceledOnTouchOutside(false);
      }

      if (!this.progressDialog.isShowing()) {
         this.progressDialog.show();
      }

      return this.progressDialog;
   }

   /**
    * Does nothing when the view is invalid, when no dialog was ever created, or when it is already
    * hidden.
    */
   private void dismissProgressDialog() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], void.class)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], void.class);
      } else if (this.isViewValid()) {
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
         }

      }
   }

   /**
    * Tips are anchored to the title view. Nothing appears while the activity is inactive or has no
    * title view. The helper is created on first use and shared with showTipText.
    */
   private void showTipResource(int resId) {
      if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 3014, new Class[]{int.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 3014, new Class[]{int.class}, void.class);
      } else if (this.isActive()) {
         if (this.tipShower == null) {
            this.tipShower = new TipDialogHelper(this);
         }

         if (this.mTitleView != null) {
            this.tipShower.showTip(this.mTitleView, 0, resId);
         }

      }
   }

   /**
    * Same as showTipResource but takes ready text, such as server messages or the formatted error
    * strings from onPlatformRefresh.
    */
   private void showTipText(String text) {
      if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3015, new Class[]{String.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 3015, new Class[]{String.class}, void.class);
      } else if (this.isActive()) {
         if (this.tipShower == null) {
            this.tipShower = new TipDialogHelper(this);
         }

         if (this.mTitleView != null) {
            this.tipShower.showTip(this.mTitleView, 0, text);
         }

      }
   }
}
