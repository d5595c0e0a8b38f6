/*
 * Runnable that forwards a broadcast to plugin receivers through host stub receivers. It takes the
 * first Intent in the saved arguments, readies the plugin manager and loads the target plugin.
 * Then, for each matching receiver that has a stub, it activates that receiver's plugin and
 * broadcasts a new intent to the stub.
 */
package com.bytedance.frameworks.plugin.activityhook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.activitymanager.PluginActivityManager;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;

import java.util.List;

public class RedirectIntentTask implements Runnable {
    final ActivityManagerHook.BroadcastIntentHook handler;
    final Object[] args;

    RedirectIntentTask(ActivityManagerHook.BroadcastIntentHook handler, Object[] args) {
        this.handler = handler;
        this.args = args;
    }

    @Override public void run() {
        Intent intent = null;

        // Scans in order and keeps the first Intent, skipping nulls; a null array or one with no
        // Intent leaves intent null, so run returns at once.
        for(int i = 0; args != null && i < args.length; i++) {
            if (args[i] == null) {
                continue;
            }

            if (args[i] instanceof Intent) {
                intent = (Intent)args[i];
                break;
            }
        }

        if (intent == null) {
            return;
        }

        // Intents flagged with this extra are not redirected at all.
        if (intent.getBooleanExtra("start_only_for_android", false)) {
            return;
        }

        if (!PluginPackageManager.isReady()) {
            PluginPackageManager.init();
        }

        // The package is chosen by precedence: the explicit extra, else the component's package,
        // else the intent's package. For example, with no extra and component package A, the
        // result is A even if setPackage named B.
        String pkg = intent.getStringExtra("plugin_package_name");
        if (TextUtils.isEmpty(pkg)) {
            if (intent.getComponent() != null) {
                pkg = intent.getComponent().getPackageName();
            } else {
                pkg = intent.getPackage();
            }
        }

        if (!TextUtils.isEmpty(pkg)) {
            if (PluginPackageManager.isPluginPackage(pkg)) {
                PluginPackageManager.loadPlugin(pkg);
            }
        }

        List<ResolveInfo> receivers = PluginPackageManager.queryIntentReceivers(intent, 0);
        if(receivers == null || receivers.size() <= 0) {
            // 没有Receiver, 不用管
            return;
        }

        for(ResolveInfo info : receivers) {
            if(info.activityInfo == null) {
                continue;
            }

            // Deliver the broadcast through the stub receiver that stands in for the plugin receiver
            ActivityInfo stubInfo = PluginActivityManager.selectStubReceiver(info.activityInfo);
            if(stubInfo != null) {
                PluginPackageManager.activatePlugin(info.activityInfo.packageName);

                Intent newIntent = new Intent();
                newIntent.setClassName(stubInfo.packageName, stubInfo.name);
                newIntent.setFlags(intent.getFlags());

                // When the stub and the target share a class name, the new intent goes out bare.
                // Otherwise the original intent, tagged with both infos, is wrapped as an extra.
                if(!TextUtils.equals(info.activityInfo.name, stubInfo.name)) {
                    intent.putExtra("target_activityinfo", info.activityInfo);
                    intent.putExtra("stub_activityinfo", stubInfo);
                    newIntent.putExtra("target_intent", intent);
                    newIntent.putExtra("target_activityinfo", info.activityInfo);
                    newIntent.putExtra("stub_activityinfo", stubInfo);
                }

                // Limits delivery to the host app's own package.
                newIntent.setPackage(HostContextProvider.getAppContext().getPackageName());
                HostContextProvider.getAppContext().sendBroadcast(newIntent);
            }
        }
    }
}
