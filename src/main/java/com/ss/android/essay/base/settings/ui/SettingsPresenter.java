/*
 * Backs a settings screen: it shows the confirmation, progress and result dialogs for clearing the
 * cache and checking for updates, and starts the background work for each. That work posts integer
 * codes to the shared handler, and handleMsg turns them into result dialogs and SettingsCallback
 * calls. Progress dialogs are held only through WeakReferences, and handleMsg dismisses whichever
 * are still alive before acting on a code. The update path needs checkUpdate to run first, since
 * CheckVersionTask and UpdateConfirmListener read the updateManager it fills in. Other entry
 * points share the app's recommendation text, open feedback and log out.
 */
package com.ss.android.essay.base.settings.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.bytedance.ies.uikit.base.ViewHost;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.common.util.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.videolog.VideoLogInfo;
import com.ss.android.essay.feedback.FeedBackModule;
import com.ss.android.essay.mi_update.UpdateService;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;

public class SettingsPresenter implements WeakHandler.IHandler {
   protected final Context context;
   protected final BaseAppData appConfig;
   protected final ViewHost host;
   protected final SettingsPresenter.SettingsCallback callback;
   /**
    * Codes posted by CheckVersionTask and ClearCacheThread2 arrive here and are routed to
    * handleMsg.
    */
   protected final WeakHandler handler = new WeakHandler(this);
   /**
    * Null until checkUpdate looks it up; handleMsg tests it for null, but CheckVersionTask and
    * UpdateConfirmListener use it directly.
    */
   UpdateService updateManager;
   /**
    * A cleared reference is treated the same as no dialog, both when deciding whether a check is
    * running and when dismissing.
    */
   protected WeakReference<AlertDialog> checkingDialog = null;
   protected WeakReference<AlertDialog> clearingDialog = null;
   public static ChangeQuickRedirect redirect;
   /**
    * Created once and reused as the positive button of every clear-cache confirmation.
    */
   DialogInterface.OnClickListener clearCacheListener = new ClearCacheListener(this);

   public SettingsPresenter(Context context, ViewHost host, SettingsPresenter.SettingsCallback callback) {
      this.context = context;
      this.appConfig = BaseAppData.inst();
      this.host = host;
      this.callback = callback;
   }

   /**
    * Builds a plain-text send intent carrying the recommendation string and starts it through a
    * chooser titled with title_recommend.
    */
   public void shareRecommendation() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3943, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3943, new Class[0], Void.TYPE);
      } else {
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setFlags(268435456);
         intent.setFlags(32768);
         intent.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.recommendation));
         intent.setType("text/plain");
         Intent chooser = Intent.createChooser(intent, this.context.getString(R.string.title_recommend));
         this.context.startActivity(chooser);
      }
   }

   /**
    * Only the positive button leads to clearing; the cancel button, back and outside touches just
    * close the dialog.
    */
   public void showClearCacheDialog() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3944, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3944, new Class[0], Void.TYPE);
      } else {
         AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
         builder.setTitle(R.string.tip);
         builder.setMessage(R.string.hint_confirm_clear);
         builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
         builder.setPositiveButton(R.string.label_clear, this.clearCacheListener);
         builder.setCancelable(true);
         builder.show();
      }
   }

   public void openFeedback() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3945, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3945, new Class[0], Void.TYPE);
      } else {
         // The feedback module may be absent from the service locator, in which case the call does
         // nothing.
         FeedBackModule feedback = ServiceLocator.getService(FeedBackModule.class, VideoLogInfo.INSTANCE);
         if(feedback != null) {
            feedback.openFeedbackHome(this.context);
         }

      }
   }

   /**
    * Chooses one of three outcomes: an info dialog if needsUpdate is true, a network-unavailable
    * dialog if offline, or, unless a checking dialog is already showing, a non-cancelable checking
    * dialog plus a background CheckVersionTask.
    */
   public void checkUpdate() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3948, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3948, new Class[0], Void.TYPE);
      } else {
         // Looked up again on every call and kept in the field for the task and the listeners that
         // run later.
         this.updateManager = ServiceLocator.getService(UpdateService.class);
         if(this.updateManager.needsUpdate()) {
            AlertDialog.Builder downloadingBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
            downloadingBuilder.setTitle(R.string.tip);
            downloadingBuilder.setMessage(R.string.info_downloading);
            downloadingBuilder.setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener)null);
            downloadingBuilder.show();
         } else if(!NetworkUtils.isNetworkAvailable(this.context)) {
            AlertDialog.Builder offlineBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
            offlineBuilder.setTitle(R.string.tip);
            offlineBuilder.setMessage(R.string.network_unavailable);
            offlineBuilder.setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener)null);
            offlineBuilder.show();
         } else if(this.checkingDialog == null || this.checkingDialog.get() == null || !((AlertDialog)this.checkingDialog.get()).isShowing()) {
            AlertDialog.Builder checkingBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
            checkingBuilder.setTitle(R.string.tip);
            checkingBuilder.setMessage(R.string.checking_update);
            checkingBuilder.setCancelable(false);
            AlertDialog dialog = checkingBuilder.show();
            // Stored before the task launches so handleMsg can dismiss it when the task's code
            // arrives.
            this.checkingDialog = new WeakReference(dialog);
            (new CheckVersionTask(this, "CheckVersionUpdate")).launch();
         }
      }
   }

   /** Signs the user out; without a network only a toast tells why nothing happened. */
   public void logout() {
      if(!NetworkUtils.isNetworkAvailable(this.context)) {
         UIUtils.displayToast(this.context, R.string.ss_error_no_connections);
      } else {
         AppLogProxy.getInstance().onEvent(this.context, "more_tab", "logout");
         SpipeData.getInstance().logout();
      }
   }

   /**
    * Shows a non-cancelable progress dialog, keeps it weakly for handleMsg, then starts
    * ClearCacheThread2; the dialog closes only when code 4 is handled.
    */
   public void clearCache() {
      if (PatchProxy.isSupport(new Object[0], this, redirect, false, 3949, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, redirect, false, 3949, new Class[0], Void.TYPE);
      } else {
         AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
         builder.setTitle(R.string.tip);
         builder.setMessage(R.string.clearing_cache);
         builder.setCancelable(false);
         AlertDialog dialog = builder.show();
         this.clearingDialog = new WeakReference(dialog);
         (new ClearCacheThread2(this)).start();
      }
   }

   @Override
   public void handleMsg(Message message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, redirect, false, 3950, new Class[]{Message.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{message}, this, redirect, false, 3950, new Class[]{Message.class}, Void.TYPE);
      } else if(this.host.isViewValid()) {
         AlertDialog checking = null;
         if(this.checkingDialog != null) {
            checking = (AlertDialog)this.checkingDialog.get();
         }

         AlertDialog clearing = null;
         if(this.clearingDialog != null) {
            clearing = (AlertDialog)this.clearingDialog.get();
         }

         // Both progress dialogs are dismissed for every code, so a cache-clear result also closes
         // a checking dialog that is still open, and the reverse.
         if(checking != null) {
            checking.dismiss();
         }

         if(clearing != null) {
            clearing.dismiss();
         }

         AlertDialog.Builder builder;
         // 1: network error, 2: no update, 3: update available, 4: cache cleared
         switch(message.what) {
            case 1:
               builder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
               builder.setTitle(R.string.tip);
               builder.setMessage(R.string.network_error);
               builder.setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener)null);
               builder.show();
               break;
            case 2:
               builder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
               builder.setTitle(R.string.tip);
               builder.setMessage(R.string.no_update_version);
               builder.setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener)null);
               builder.show();
               if(this.callback != null) {
                  this.callback.onComplete();
               }
               break;
            case 3:
               // The update dialog appears only when isSilentUpdate is true; otherwise the break
               // also skips the onComplete call below.
               if(this.updateManager != null && this.context != null) {
                  if(!this.updateManager.isSilentUpdate()) {
                     break;
                  }
                  UpdateConfirmListener confirmListener = new UpdateConfirmListener(this);
                  AlertDialog.Builder updateBuilder = ThemeConfig.getThemedAlertDlgBuilder(this.context);
                  updateBuilder.setTitle(R.string.update_info);
                  // The dialog body is the update service's channel string.
                  updateBuilder.setMessage(this.updateManager.getChannel());
                  updateBuilder.setPositiveButton(R.string.label_update, confirmListener);
                  updateBuilder.setNegativeButton(R.string.ssl_cancel, (DialogInterface.OnClickListener)null);
                  updateBuilder.show();
               }

               // Reached after the dialog is shown, or without a dialog when updateManager or
               // context is null.
               if(this.callback != null) {
                  this.callback.onComplete();
               }
               break;
            case 4:
               if(this.callback != null) {
                  this.callback.onCacheCleared();
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Implemented by the screen to react after an update check ends (codes 2 and 3) and after the
    * cache is cleared (code 4).
    */
   public interface SettingsCallback {
      void onComplete();

      void onCacheCleared();
   }
}
