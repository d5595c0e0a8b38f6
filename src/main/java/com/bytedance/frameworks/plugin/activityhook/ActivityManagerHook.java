/*
 * Intercepts calls made through the process's activity-manager binder interface by swapping the
 * instance held in the framework's Singleton for a proxy built by ProxyFactory. Per-method hooks
 * are registered under the interface method names. They rewrite arguments so that activities,
 * services, providers and pending intents aimed at plugin components go to host-declared stub
 * components, with the real target carried in extras such as "target_intent" and
 * "target_serviceinfo". Service bindings are routed through ConnectionProxy or BindingConnection
 * wrappers. The shared connectionMap maps each wrapper back to the caller's original connection,
 * so unbind calls and connected callbacks can be translated. When a plugin is not yet loaded, the
 * start and bind hooks hand the work to a background task and return a placeholder result at once.
 */
package com.bytedance.frameworks.plugin.activityhook;

import android.annotation.TargetApi;
import android.app.IServiceConnection;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.HostContextProvider;
import com.bytedance.frameworks.plugin.activitymanager.ActivityManagerProxy;
import com.bytedance.frameworks.plugin.activitymanager.PluginActivityManager;
import com.bytedance.frameworks.plugin.reflect.ReflectField;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;
import com.bytedance.frameworks.plugin.util.LogUtil;
import com.bytedance.frameworks.plugin.hook.ActivityThreadHandlerHook;
import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.frameworks.plugin.pm.PackageManagerProxy;
import com.bytedance.frameworks.plugin.stub.StubActivity;
import com.bytedance.frameworks.plugin.stub.StubService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import reflect.android.app.ActivityThread;

public class ActivityManagerHook extends HookBase {

    /**
     * Keys are the wrappers given to the system (ConnectionProxy) or to the host context
     * (BindingConnection). Values weakly reference the caller's original IServiceConnection, so
     * the map alone does not keep it alive. HashMap is not thread-safe, so every read, write and
     * iteration below synchronizes on the map itself. An entry is removed only when a connected
     * callback arrives with a null binder.
     */
    static final HashMap<Object, WeakReference<Object>> connectionMap = new HashMap<Object, WeakReference<Object>>();

	static {
		// Each key must match the interface method name exactly. Every hook class here extends
		// PackageNameArgHook and, apart from the early returns noted below, finishes by calling
		// its invoke through super.
		hookMap.put("startActivity", new StartActivityHook());
		hookMap.put("startService", new StartServiceHook());
		hookMap.put("stopService", new StopServiceHook());
		hookMap.put("stopServiceToken", new StopServiceTokenHook());
		hookMap.put("bindService", new BindServiceHook());
		hookMap.put("unbindService", new UnbindServiceHook());
		hookMap.put("setServiceForeground", new SetServiceForegroundHook());
		hookMap.put("serviceDoneExecuting", new ServiceDoneExecutingHook());
		hookMap.put("publishService", new PublishServiceHook());
		hookMap.put("unbindFinished", new UnbindFinishedHook());
		hookMap.put("broadcastIntent", new BroadcastIntentHook());
		hookMap.put("finishReceiver", new FinishReceiverHook());
		hookMap.put("registerReceiver", new RegisterReceiverHook());
		hookMap.put("overridePendingTransition", new OverridePendingTransitionHook());
		hookMap.put("getContentProvider", new GetContentProviderHook());
		hookMap.put("getIntentSender", new GetIntentSenderHook());
        // The same class that every hook above extends is also installed as the fallback hook.
        defaultHook = new PackageNameArgHook();
	}

    /**
     * Redirects pending intents. args[0] gives the kind of sender, and args[1] is a package name
     * that is switched to the host's when it belongs to a plugin. The first Intent[] found from
     * index 2 onward is checked. If its first intent resolves to a plugin activity or service, the
     * whole array is replaced by one proxy intent aimed at StubActivity or StubService, with the
     * original intent nested as "target_intent".
     */
    static final class GetIntentSenderHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            Intent intent = null;
            int type = 0; // 2: activity pending intent, 4: service pending intent
            int index = -1;
            // If args[0] is not an Integer, type stays 0. Neither redirect branch then matches, so
            // only the package rewrite applies.
            if (args != null && args.length > 0 && args[0] instanceof Integer) {
                type = (Integer) args[0];
            }

            if (args != null && args.length > 1 && args[1] instanceof String) {
                String packageName = (String) args[1];
                if (PackageManagerHelper.isPluginPackage(packageName)) {
                    args[1] = HostContextProvider.getHostContext().getPackageName();
                }

            }
            if (args != null) {
                // The scan starts at 2 because slots 0 and 1 hold the type and the package. Only
                // the first Intent[] is used. If none is found, index stays -1 and no redirect
                // happens. An empty array leaves intent null.
                for (int i = 2; i < args.length; i++) {
                    if (args[i] != null && args[i] instanceof Intent[]) {
                        Intent[] intents = (Intent[]) args[i];
                        intent = intents.length > 0 ? intents[0] : null;
                        index = i;
                        break;
                    }
                }
            }
            if (intent != null && index >= 0) {

                if (type == 2) {

                    // A non-empty query result means the framework knows a plugin activity for
                    // this intent. Copying the intent keeps its action, data and extras, and then
                    // only the class is overridden.
                    List<ResolveInfo> resolved = PackageManagerHelper.queryActivities(intent, 0);
                    if (resolved != null && resolved.size() > 0) {
                        // redirect to the stub activity
                        Intent proxyIntent = new Intent(intent);
                        proxyIntent
                                .setClassName(HostContextProvider.getHostContext().getPackageName(), StubActivity.class.getName());
                        proxyIntent.putExtra("target_intent", intent);
                        // Only the first intent is wrapped. For example, an array {a, b} becomes
                        // {proxy(a)}, so b is no longer part of the sender.
                        args[index] = new Intent[]{proxyIntent};

                    }
                } else if (type == 4) {
                    // redirect to the stub service
                    List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
                    if (resolved != null && resolved.size() > 0) {
                        Intent proxyIntent = new Intent(intent);
                        proxyIntent.setClassName(HostContextProvider.getHostContext().getPackageName(), StubService.class.getName());
                        proxyIntent.putExtra("target_intent", intent);
                        args[index] = new Intent[]{proxyIntent};
                    }

                }
            }

            return super.invoke(receiver, method, args);
        }
    }

    /**
     * Rewrites a provider lookup in two steps on the same thread. invoke swaps the requested
     * authority for a stub provider's authority and records the stub/target pair for the current
     * thread. afterInvoke then wraps the returned provider binder so that the stub authority maps
     * back to the target's. The map is keyed by thread so that concurrent lookups on different
     * threads keep separate pairs. Each thread holds only one pending pair, so a newer invoke
     * overwrites an unconsumed one.
     */
    static class GetContentProviderHook extends PackageNameArgHook {
        private ConcurrentHashMap<Thread, ProviderPair> threadProviders = new ConcurrentHashMap<Thread, ProviderPair>();

        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            // The first String argument is taken as the authority. Its index is kept so the stub
            // authority can be written back into the same slot.
            int targetUserIndex = 0;
            String authority = null;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof String) {
                    authority = (String) args[i];
                    targetUserIndex = i;
                    break; 
                }
            }   

            // the framework's own provider authorities are not forwarded
            if (ActivityManagerProxy.authorityUri == null || PackageManagerProxy.authorityUri == null ||
                TextUtils.equals(authority, Uri.parse(ActivityManagerProxy.authorityUri).getAuthority()) 
                || TextUtils.equals(authority, Uri.parse(PackageManagerProxy.authorityUri).getAuthority()))
            {
                // The hook returns null here instead of passing the call on. This happens when
                // either proxy authority URI is still unset, or when the request is for one of
                // those two authorities.
                return null;
            }
            
            // resolve uri, loading the plugin whose prefix matches if needed
            ProviderInfo givenInfo = PackageManagerHelper.getProviderInfo(authority, 0);
            // For an unknown authority, the first non-empty plugin prefix that the authority
            // starts with is loaded, and the lookup is retried once. For example, with prefixes
            // [p1, p2] and authority "p2.files", only p2 is loaded. If the retry still fails, the
            // call is forwarded unchanged.
            if (givenInfo == null) {
                List<String> prefixes = PackageManagerHelper.getPluginPrefixes();
                if (prefixes != null && prefixes.size() > 0) {
                    for (String prefix : prefixes) {
                        if (!TextUtils.isEmpty(prefix) && authority.startsWith(prefix)) {
                            PackageManagerHelper.loadPlugin(prefix);
                            givenInfo = PackageManagerHelper.getProviderInfo(authority, 0);
                            break;
                        }
                    }
                }
            }

            // Without a stub provider, the original authority is forwarded, and no pair is
            // recorded for afterInvoke.
            if (givenInfo != null) {
                ProviderInfo stubProviderInfo = PluginActivityManager.selectStubProvider(givenInfo);
                if (stubProviderInfo != null) {
                    PackageManagerHelper.markPluginPackage(givenInfo.packageName);
                    args[targetUserIndex] = stubProviderInfo.authority;

                    ProviderPair pair = new ProviderPair(stubProviderInfo, givenInfo);
                    this.threadProviders.put(Thread.currentThread(), pair);
                }
                
            }

            return super.invoke(receiver, method, args);
        }

        @Override
        public Object afterInvoke(Object receiver, Method method, Object[] args, Object invokeResult) {
            Object providerHolder = invokeResult;
            if (providerHolder != null) {
                try {
                    Object providerInfoObj = ReflectField.readField(providerHolder, "info");
                    if (providerInfoObj != null && providerInfoObj instanceof ProviderInfo) {
                        ProviderInfo providerInfo = (ProviderInfo)providerInfoObj;
                        ProviderPair pair = this.threadProviders.get(Thread.currentThread());

                        if (pair != null &&  TextUtils.equals(pair.stubInfo.authority, providerInfo.authority)) {
                            Object originIBinderObj = ReflectField.readField(providerHolder, "provider");

                            if (originIBinderObj != null) {
                                ProviderWrapper wrapper = new ProviderWrapper(pair.stubInfo.authority, pair.targetInfo.authority);
                                wrapper.setProvider(originIBinderObj);
                                ReflectField.writeField(providerHolder, "provider", ProxyFactory.createProxy(originIBinderObj, wrapper));
                            }

                            // The pair is cleared only on a matching result. A mismatched result
                            // leaves it in place for this thread's next lookup.
                            this.threadProviders.remove(Thread.currentThread());
                        }
                    }
                } catch (Exception e) {
                  
                }
            }
            return providerHolder;
        }

    }
    
    /**
     * The first String argument is replaced with the host package name whatever its value.
     * RegisterReceiverHook, by contrast, replaces only plugin package names.
     */
    static class OverridePendingTransitionHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] != null && args[i] instanceof String) {
                        args[i] = HostContextProvider.getHostContext().getPackageName();
                        break;
                    }
                }
            }

            return super.invoke(receiver, method, args);
        }
    }

    /**
     * Only the first String argument is examined. The loop stops there whether or not it was a
     * plugin package.
     */
    static class RegisterReceiverHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            if (args != null) {
                for (int i = 0; i < args.length; i++) {                
                    if (args[i] != null && args[i] instanceof String) {
                        String packageName = (String) args[i];
                        if (PackageManagerHelper.isPluginPackage(packageName)) {
                            args[i] = HostContextProvider.getHostContext().getPackageName();
                        }
                        break;
                    }
                }
            }    

            return super.invoke(receiver, method, args);
        }
    }

    static class FinishReceiverHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            // When args[0] is a binder token, the activity-thread handler hook is told that this
            // receiver has finished. The call is still forwarded afterwards.
            if (args != null && args.length > 0 && args[0] != null && args[0] instanceof IBinder) {
                IBinder receiverBinder = (IBinder)args[0];
                ActivityThreadHandlerHook.currentActivityThreadHandlerHook().stubReceiverFinish(receiverBinder);
            }

            return super.invoke(receiver, method, args);
        }
    }

    static class BroadcastIntentHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            // The task gets the same args array reference, not a copy. It runs on the AsyncTask
            // pool concurrently with the forwarded call.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new RedirectIntentTask(this, args));

            return super.invoke(receiver, method, args);
        }
    }

    static class UnbindFinishedHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            // Every Intent argument is replaced by its "stub_intent" extra. When that extra is
            // absent, the argument is left as it is.
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    // check stub intent
                    Intent stubIntent = ((Intent)args[i]).getParcelableExtra("stub_intent");
                    if (stubIntent != null) args[i] = stubIntent;
                }
            }
            return super.invoke(receiver, method, args);
        }
    }

    /**
     * Applies the same "stub_intent" swap as UnbindFinishedHook. There is no break, so every
     * Intent argument is checked.
     */
    static class PublishServiceHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    // check stub intent
                    Intent stubIntent = ((Intent)args[i]).getParcelableExtra("stub_intent");
                    if (stubIntent != null) args[i] = stubIntent;
                }
            }
            return super.invoke(receiver, method, args);
        }
        
    }

    /**
     * Adds nothing to PackageNameArgHook. Calls registered under this name get exactly the
     * inherited handling.
     */
    static class ServiceDoneExecutingHook extends PackageNameArgHook {

    }

    /**
     * Takes the first ComponentName argument. If it names a known service that has a stub, the
     * argument becomes the stub's component before forwarding. Otherwise the call is forwarded
     * unchanged.
     */
    static class SetServiceForegroundHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            ComponentName componentName = null;
            int targetIndex = 0;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof ComponentName) {
                    componentName = (ComponentName)args[i];
                    targetIndex = i;
                    break;
                }
            }

            if (componentName != null) {
                ServiceInfo givenInfo = PackageManagerHelper.getServiceInfo(componentName, 0);
                if (givenInfo != null && !TextUtils.isEmpty(givenInfo.name)) {

                    ServiceInfo stubServiceInfo = PluginActivityManager.selectStubService(givenInfo);
                    if (stubServiceInfo != null) {
                        args[targetIndex] = new ComponentName(stubServiceInfo.packageName, stubServiceInfo.name);
                    }
                }
            }

            return super.invoke(receiver, method, args);
        }
    }

    /**
     * The connection argument is found by its superclass name, which matches classes extending
     * IServiceConnection.Stub. connectionMap is then searched for the entry whose weakly held
     * value is this exact object. For a ConnectionProxy key, the argument becomes that proxy, so
     * the system unbinds the binder it actually holds. For a BindingConnection key, the host
     * context unbinds it instead. The loop has no break, so a later matching proxy overwrites an
     * earlier one. Entries are not removed here.
     */
    static class UnbindServiceHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            Object connection = null;
            int targetIndex = -1;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i].getClass().getSuperclass() != null
                        && args[i].getClass().getSuperclass().getName().contains("IServiceConnection")) {
                    connection = args[i];
                    targetIndex = i;
                    break;
                }
            }

            if (connection != null && targetIndex != -1) {
                synchronized (connectionMap) {
                    for (Map.Entry<Object, WeakReference<Object>> entry : connectionMap.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().get() != null && entry.getValue().get() == connection) {
                                Object key = entry.getKey();
                                if (key != null && key instanceof ConnectionProxy) {
                                args[targetIndex] = key;
                            } else if (key != null && key instanceof BindingConnection) {
                                HostContextProvider.getHostContext().unbindService((ServiceConnection) key);
                                // This path does not call super. The host context's unbind
                                // replaces the system call, and false is returned in its place.
                                return false;
                            }
                        }
                    }
                }
            }

            return super.invoke(receiver, method, args);
        }
    }

    static class BindServiceHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            Object connection = null;
            Intent intent = null;
            int targetIndex = -1;
            int connectionIndex = -1;
            // This loop has no break, so when several arguments match, the last Intent and the
            // last connection win.
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof Intent) {
                    intent = (Intent)args[i];
                    targetIndex = i;
                } else if (args[i] != null && args[i].getClass().getSuperclass() != null
                        && args[i].getClass().getSuperclass().getName().contains("IServiceConnection")) {
                    connection = args[i];
                    connectionIndex = i;
                }
            }

            // An intent carrying "start_only_for_android"=true, or no intent at all, is forwarded
            // untouched.
            if (intent != null && !intent.getBooleanExtra("start_only_for_android", false)) {
                List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
                if (resolved == null || resolved.size() <= 0 || resolved.get(0) == null || resolved.get(0).serviceInfo == null) {
                    // not resolved yet: load the plugin first if the intent targets one
                    String packageName = intent.getStringExtra("plugin_package_name");
                    if (TextUtils.isEmpty(packageName)) {
                        if (intent.getComponent() != null) {
                            packageName =  intent.getComponent().getPackageName();
                        } else {
                            packageName = intent.getPackage();
                        }
                    }
                    if (PackageManagerHelper.isPluginPackage(packageName)) {
                        return startPluginBinding(intent, connection, packageName);
                    }
                } else {
                    // Passing false rewrites args in place, so the forwarded call binds the stub
                    // service through a ConnectionProxy.
                    bindStubService(args, intent, targetIndex, connection, connectionIndex, false);
                }
            }

            return super.invoke(receiver, method, args);
        }

        /**
         * Binding is deferred to PluginStartTask on the AsyncTask pool, and the fixed value 32 is
         * returned right away as the call's result, before any binding exists.
         */
        private Object startPluginBinding(Intent intent, Object connection, String packageName) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new PluginStartTask(this, packageName, intent, connection));

            return 32;
        }

        /**
         * Resolves the plugin service and its stub, then takes one of two routes. With
         * isBindingConnection false, it writes the proxy intent and a new ConnectionProxy into
         * args; targetIndex and connectionIndex must then be valid slots. With true, args are left
         * alone, and the host context binds a BindingConnection directly. Either way, the wrapper
         * is registered in connectionMap against the original connection. Each unresolved step
         * returns silently.
         */
        final void bindStubService(Object[] args, Intent intent, int targetIndex, Object connection, int connectionIndex, boolean isBindingConnection) {
            if (intent == null) return;
            List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
            ServiceInfo serviceInfo = resolved == null || resolved.size() <= 0 ? null : resolved.get(0).serviceInfo;
            if (serviceInfo == null) return;

            ServiceInfo stubServiceInfo = PluginActivityManager.selectStubService(serviceInfo);
            if (stubServiceInfo == null) return;

            PackageManagerHelper.markPluginPackage(serviceInfo.packageName);

            Intent proxyIntent = new Intent();
            proxyIntent.setClassName(stubServiceInfo.packageName, stubServiceInfo.name);
            String targetServiceName = serviceInfo.name;
            String stubServiceName = stubServiceInfo.name;

            // When the target is itself the stub, the proxy intent carries only the class name: no
            // flags, action or extras.
            if (!TextUtils.equals(targetServiceName, stubServiceName)) {
                proxyIntent.setFlags(intent.getFlags());
                // Intent filter comparison includes the action, so a per-call action such as
                // "S-12345" (or "S--7" for a negative value) keeps each proxy intent from
                // equalling an earlier one for the same stub.
                proxyIntent.setAction(String.format("%s-%d", stubServiceName, new Random().nextInt()));
                // These extras are also put on the caller's own Intent object, which is then
                // nested as "target_intent". The nested copy therefore carries both service infos.
                intent.putExtra("target_serviceinfo", serviceInfo);
                intent.putExtra("stub_serviceinfo", stubServiceInfo);

                proxyIntent.putExtra("target_intent", intent);
                proxyIntent.putExtra("target_serviceinfo", serviceInfo);
                proxyIntent.putExtra("stub_serviceinfo", stubServiceInfo);
                // The original connection's hash code is sent along as "connection_id". This
                // branch therefore expects a non-null connection.
                proxyIntent.putExtra("connection_id", connection.hashCode());
            }

            // The wrappers report the plugin target's component, not the stub's, when they relay
            // connected callbacks.
            ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);

            if (isBindingConnection) {
                BindingConnection bindingConnection = new BindingConnection(componentName);
                synchronized (connectionMap) {
                    connectionMap.put(bindingConnection, new WeakReference<Object>(connection));
                }

                Context context = HostContextProvider.getHostContext();
                context.bindService(proxyIntent, bindingConnection, Context.BIND_AUTO_CREATE);
            } else {
                ConnectionProxy connectionProxy = new ConnectionProxy(componentName);
                args[targetIndex] = proxyIntent;
                args[connectionIndex] = connectionProxy;

                synchronized (connectionMap) {
                    connectionMap.put(connectionProxy, new WeakReference<Object>(connection));
                }
            }
        }
    }

    /**
     * If the plugin service is distinct from its stub, the stop is signalled as a start command to
     * the plugin component carrying "stop_service"=true. When that command goes through
     * StartServiceHook, resolveStubIntent turns the extra into a stop marker on the proxy. The
     * hook then returns false without forwarding, and a SecurityException from the start is
     * ignored. If the plugin service is the stub itself, the component argument is simply replaced
     * and the call is forwarded.
     */
    static class StopServiceTokenHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            ComponentName componentName = null;
            int targetIndex = -1;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof ComponentName) {
                    componentName = (ComponentName)args[i];
                    targetIndex = i;
                    break;
                }
            }

            if (componentName != null) {
                ServiceInfo givenInfo = PackageManagerHelper.getServiceInfo(componentName, 0);
                if (givenInfo != null && !TextUtils.isEmpty(givenInfo.name)) {
                    ServiceInfo stubServiceInfo = PluginActivityManager.selectStubService(givenInfo);
                    if (stubServiceInfo != null) {
                        //notify stop
                        if (!TextUtils.equals(givenInfo.name, stubServiceInfo.name) || targetIndex == -1) {
                            Intent stopIntent = new Intent();
                            stopIntent.setClassName(givenInfo.packageName, givenInfo.name);
                            stopIntent.putExtra("stop_service", true);
                            try {
                                HostContextProvider.getHostContext().startService(stopIntent);
                            } catch (SecurityException e) {
                            }
                           
                            return false;
                        }

                        args[targetIndex] = new ComponentName(stubServiceInfo.packageName, stubServiceInfo.name);
                    }
                }
            }

            return super.invoke(receiver, method, args);
        }

    }

    static class StopServiceHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            Intent intent = null;
            int targetIndex = -1;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof Intent) {
                    intent = (Intent)args[i];
                    targetIndex = i;
                    break;
                }
            }

            // Works like StopServiceTokenHook but starts from an Intent. For a plugin service
            // distinct from its stub, the caller's intent is marked "stop_service" and started,
            // and 32 is returned in place of the system result. Otherwise a fresh intent for the
            // stub, carrying the caller's flags, replaces the argument.
            if (intent != null && !intent.getBooleanExtra("start_only_for_android", false)) {
                List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
                if (resolved != null && resolved.size() > 0) {
                    ServiceInfo serviceInfo = resolved.get(0).serviceInfo;
                    if (serviceInfo != null) {

                        String targetServiceName = serviceInfo.name;                               
                        ServiceInfo stubServiceInfo = PluginActivityManager.selectStubService(serviceInfo);

                        if (stubServiceInfo != null) {

                            if (!TextUtils.equals(targetServiceName, stubServiceInfo.name) || targetIndex == -1) {
                                // This extra is written onto the caller's own Intent object, not a
                                // copy.
                                intent.putExtra("stop_service", true);
                                try {
                                    HostContextProvider.getHostContext().startService(intent);
                                } catch (SecurityException e) {
                                }
                                
                                return 32;
                            }
                            
                            Intent stopIntent = new Intent();
                            stopIntent.setClassName(stubServiceInfo.packageName, stubServiceInfo.name);
                            stopIntent.setFlags(intent.getFlags());

                            args[targetIndex] = stopIntent;
                        }
                    }
                }
            }

            return super.invoke(receiver, method, args);
        }

    }

    static class StartServiceHook extends PackageNameArgHook {
        @Override
        public Object invoke(Object receiver, Method method, Object[] args) {
            // deal with   start service 
            Intent intent = null;
            int targetIndex = -1;
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof Intent) {
                    intent = (Intent)args[i];
                    targetIndex = i;
                    break;
                }
            }

            if (intent != null && !intent.getBooleanExtra("start_only_for_android", false)) {
                List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
                //1 resolve start service

                if (resolved == null || resolved.size() <= 0 || resolved.get(0) == null || resolved.get(0).serviceInfo == null
                        || resolveStubIntent(intent) == null) {
                    String packageName = intent.getStringExtra("plugin_package_name");
                    if (TextUtils.isEmpty(packageName)) {
                        if (intent.getComponent() != null) {
                            packageName =  intent.getComponent().getPackageName();
                        } else {
                            packageName = intent.getPackage();
                        }
                    }

                    if (PackageManagerHelper.isPluginPackage(packageName)) {
                        return startPluginService(intent, packageName);
                    }
                } else {
                    // resolveStubIntent runs again here, up to twice. Each run repeats the query,
                    // the package marking and the extra writes, and builds a new proxy. The
                    // argument receives the proxy from the last run.
                    args[targetIndex] = resolveStubIntent(intent) != null ? resolveStubIntent(intent) : intent;
                }
            }

            return super.invoke(receiver, method, args);
        }

        /**
         * Builds a proxy intent addressed to the stub service, carrying the caller's flags. When
         * the target differs from the stub, it also carries a start or stop marker, the caller's
         * intent as "target_intent", and both service infos. When the target is the stub itself,
         * the caller's extras are not carried over. Returns null when the intent does not resolve
         * or no stub is available.
         */
        final Intent resolveStubIntent(Intent intent) {
            if (intent != null) {
                List<ResolveInfo> resolved = PackageManagerHelper.queryServices(intent, 0);
                if (resolved != null && resolved.size() > 0) {
                    ServiceInfo serviceInfo = resolved.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        ServiceInfo stubServiceInfo = PluginActivityManager.selectStubService(serviceInfo);
                        if (stubServiceInfo != null) {
                            PackageManagerHelper.markPluginPackage(serviceInfo.packageName);

                            Intent proxyIntent = new Intent();
                            proxyIntent.setClassName(stubServiceInfo.packageName, stubServiceInfo.name);
                            proxyIntent.setFlags(intent.getFlags());

                            String targetServiceName = serviceInfo.name;
                            String stubServiceName = stubServiceInfo.name;

                            if (!TextUtils.equals(targetServiceName, stubServiceName)) {
                                intent.putExtra("target_serviceinfo", serviceInfo);
                                intent.putExtra("stub_serviceinfo", stubServiceInfo);
                                // This is how a stop request from the stop hooks, resent as a
                                // start command, reaches the stub flagged "stop_service" instead
                                // of "start_service".
                                if (intent.getBooleanExtra("stop_service", false)) {
                                    proxyIntent.putExtra("stop_service", true);
                                } else {
                                    proxyIntent.putExtra("start_service", true);
                                }
                                proxyIntent.putExtra("target_intent", intent);
                                proxyIntent.putExtra("target_serviceinfo", serviceInfo);
                                proxyIntent.putExtra("stub_serviceinfo", stubServiceInfo);
                            }

                            return proxyIntent;
                        }
                    }
                }

            }
            return null;
        }

        private Object startPluginService(Intent intent, String packageName) {
            // The service start is deferred to ServiceStartTask on the AsyncTask pool. A fixed
            // ComponentName is returned at once, before the service has actually started.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new ServiceStartTask(this, packageName, intent));

            return new ComponentName("com.bytedance.frameworks.plugin", "com.bytedance.frameworks.plugin.Service");
        }
    }

	static class StartActivityHook extends PackageNameArgHook {
		@Override
		public Object invoke(Object receiver, Method method, Object[] args) {
            // re-install the instrumentation hook if another instrumentation replaced it
            Object currentActivityThread = ActivityThread.currentActivityThread.invoke();
            Instrumentation instrumentation = (Instrumentation) ActivityThread.mInstrumentation.get(currentActivityThread);
            if (instrumentation != null
                    && instrumentation.getClass().getName().contains("com.lbe.security.service")) {
                new InstrumentationHook().onHook();
            }

			Intent givenIntent = null;
			int targetIndex = 0;
			// Only the first Intent argument is considered. targetIndex is used only when one is
			// found.
			for (int i = 0; args != null && i < args.length; i++) {
				if (args[i] != null && args[i] instanceof Intent) {
					givenIntent = (Intent) args[i];
					targetIndex = i;
					break;
				}
			}

			if (givenIntent != null && !givenIntent.getBooleanExtra("start_only_for_android", false)) {
                List<ResolveInfo> resolved = PackageManagerHelper.queryActivities(givenIntent, 0);
                if (resolved != null && resolved.size() > 0) {
                    ActivityInfo activityInfo = resolved.get(0).activityInfo;
                    if (activityInfo != null) {
                        // Only the first resolved activity is used. If no stub is selected, the
                        // intent is forwarded unchanged.
                        ActivityInfo stubActivityInfo = PluginActivityManager.selectStubActivity(activityInfo);
                        LogUtil.debug("selectStubActivity: " + stubActivityInfo);

                        if (stubActivityInfo != null) {

                            PackageManagerHelper.markPluginPackage(activityInfo.packageName);
                            // construct the stub intent
                            givenIntent.putExtra("target_activityinfo", activityInfo);
                            givenIntent.putExtra("stub_activityinfo", stubActivityInfo);

                            Intent proxyIntent = new Intent();
                            proxyIntent.setClassName(stubActivityInfo.packageName, stubActivityInfo.name);
                            proxyIntent.setFlags(givenIntent.getFlags());

                            proxyIntent.putExtra("target_intent", givenIntent);
                            proxyIntent.putExtra("target_activityinfo", activityInfo);
                            proxyIntent.putExtra("stub_activityinfo", stubActivityInfo);
                            // "stub_flag" marks the proxy as one built by this hook.
                            proxyIntent.putExtra("stub_flag", true);

                            args[targetIndex] = proxyIntent;
                            // From SDK 18 onward, args[1] is overwritten with the stub's package,
                            // whichever index the intent itself was found at.
                            if (Build.VERSION.SDK_INT >= 18) {
                                args[1] = stubActivityInfo.packageName; //args[1] 代理包名
                            }
                        }
                    }

                }
            }

            return super.invoke(receiver, method, args);
		}
	}

    /**
     * Used when a binding is made through the host context rather than by rewriting the system
     * call. Connect and disconnect both funnel into dispatchConnected, with disconnect passing a
     * null binder. The original connection receives the stored plugin component name, not the stub
     * name the system reports.
     */
    private static class BindingConnection implements ServiceConnection {

        private ComponentName componentName;

        public BindingConnection(ComponentName componentName) {
            this.componentName = componentName;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dispatchConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            dispatchConnected(null);
        }

        /**
         * Finds the original connection through connectionMap and invokes its "connected" method
         * reflectively. A null binder removes this wrapper's entry first, so later callbacks find
         * nothing. If the weak reference has been cleared, the callback is dropped.
         */
        public void dispatchConnected(IBinder service) {
            // dispatch connected event
            Object originConnection = null;
            synchronized (connectionMap) {
                if (connectionMap.get(this) != null) {
                    originConnection = connectionMap.get(this).get();
                }
            }

            if (originConnection != null) {
                if (service == null) {
                    synchronized (connectionMap) {
                        connectionMap.remove(this);
                    }
                }

                try {
                    ReflectMethod.invokeMethod(originConnection, "connected", this.componentName, service);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Binder handed to the system in place of the caller's connection. Each callback looks up the
     * original through connectionMap and relays it with the plugin component name. A null binder
     * removes the entry. If the original has been collected, the callback is dropped.
     */
    private static class ConnectionProxy extends IServiceConnection.Stub {
        private ComponentName componentName;

        public ConnectionProxy(ComponentName componentName) {
            this.componentName = componentName;
        }

        public void connected(ComponentName name, IBinder service) throws RemoteException {
            Object originConnection = null;

            synchronized (connectionMap) {
                if (connectionMap.get(this) != null) {
                    originConnection = connectionMap.get(this).get();
                }
            }

            if (originConnection != null) {
                if (service == null) {
                    synchronized (connectionMap) {
                        connectionMap.remove(this);
                    }
                }
                reflect.android.app.IServiceConnection.connected.invoke(originConnection, this.componentName, service);              
            }
        }

        /**
         * API 26 added a "dead" flag to the callback. This overload relays it through the matching
         * three-argument method on the original connection.
         */
        @TargetApi(26)
        @Override
        public void connected(ComponentName name, IBinder service, boolean dead) throws RemoteException {
            Object originConnection = null;

            synchronized (connectionMap) {
                if (connectionMap.get(this) != null) {
                    originConnection = connectionMap.get(this).get();
                }
            }

            if (originConnection != null) {
                if (service == null) {
                    synchronized (connectionMap) {
                        connectionMap.remove(this);
                    }
                }
                reflect.android.app.IServiceConnection.connected$Oreo.invoke(originConnection, this.componentName, service, dead);
            }
        }
    }
    
	@Override
	public void install() {
        try {
            // newer releases keep the singleton in ActivityManager, older ones in ActivityManagerNative
            Object mInput = null;

            // && binds tighter than ||. For example, SDK 25 with preview 1 takes the first branch,
            // while a released SDK 25 takes the second.
            if (Build.VERSION.SDK_INT > 25 || Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT > 0) {
                Class<?> IActivityManagerSingletonClazz = Class.forName("android.app.ActivityManager");
                mInput = ReflectField.getStatic(IActivityManagerSingletonClazz, "IActivityManagerSingleton");
            } else {
                Class<?> IActivityManagerSingletonClazz = Class.forName("android.app.ActivityManagerNative");
                mInput = ReflectField.getStatic(IActivityManagerSingletonClazz, "gDefault");

            }

            Class<?> singletonClazz = Class.forName("android.util.Singleton");
            if (singletonClazz.isInstance(mInput)) {
                Object mIActivityManagerObj = ReflectField.readField(mInput, "mInstance");
                if (mIActivityManagerObj == null) {
                    //call get to init
                    ReflectMethod.invokeMethod(mInput, "get");
                    mIActivityManagerObj = ReflectField.readField(mInput, "mInstance");
                }
                // This check must come before prepareHook, because otherwise the proxy itself
                // would be prepared and wrapped a second time.
                if (hookedInstance != null && mIActivityManagerObj == hookedInstance) {
                    return;
                }
                
                prepareHook(mIActivityManagerObj);
                Object hookedIInterface = ProxyFactory.createProxy(mIActivityManagerObj, this);
                replaceHook(hookedIInterface);
                ReflectField.writeField(mInput, "mInstance", hookedIInterface);
            }

        } catch (Exception e) {
            LogUtil.error("Hook proxy InputMethodManager Failed!!!", e);
        }
	}

    /**
     * Carries the stub and target provider infos from GetContentProviderHook.invoke to afterInvoke
     * on the same thread. stubInfo's authority is matched against the result, and targetInfo's
     * authority is what the wrapper maps back to.
     */
    private static class ProviderPair {
        public ProviderInfo stubInfo;
        public ProviderInfo targetInfo;

        public ProviderPair() {

        }

        public ProviderPair(ProviderInfo stub, ProviderInfo target) {
            this.stubInfo = stub;
            this.targetInfo = target;
        }
    }
}
