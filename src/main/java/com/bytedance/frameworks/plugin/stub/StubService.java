/*
 * Runs plugin services inside one host service, holding each in a map keyed by the plugin
 * service's class name. obtain builds a plugin service on first need: it loads the plugin when no
 * class loader is registered, instantiates the class, attaches this service's base context by
 * reflection and calls onCreate; later calls reuse that instance. Each callback hands the plugin
 * the intent from target_intent, or the stub's own intent when that extra is absent.
 */
package com.bytedance.frameworks.plugin.stub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.bytedance.frameworks.plugin.core.PluginClassLoader;
import com.bytedance.frameworks.plugin.pm.PackageManagerHelper;
import com.bytedance.frameworks.plugin.reflect.ReflectMethod;
import com.bytedance.frameworks.plugin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's service that runs plugin services: the intent it gets carries the plugin service's
 * info and the intent it was started or bound with ("target_serviceinfo", "target_intent"). Each
 * plugin service is made once, on this service's context, and passed each start, bind and unbind;
 * a "stop_service" intent ends it, and this service stops with its last one.
 */
public class StubService extends Service {

    /**
     * Filled only by obtain, and emptied by stop intents and onDestroy.
     */
    private final Map<String, Service> services = new HashMap<String, Service>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no service info the intent isn't meant for a plugin. START_NOT_STICKY keeps the
        // system from restarting the stub with a null intent.
        ServiceInfo info = intent != null ? (ServiceInfo) intent.getParcelableExtra("target_serviceinfo") : null;
        if (info == null) {
            return START_NOT_STICKY;
        }
        // A stop destroys only the named plugin service. The stub stops itself once the map is
        // empty, even when the named service was never created.
        if (intent.getBooleanExtra("stop_service", false)) {
            Service service = services.remove(info.name);
            if (service != null) {
                service.onDestroy();
            }
            if (services.isEmpty()) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        Service service = obtain(info);
        // The plugin's own return value goes back to the system, so its sticky mode applies to the
        // stub.
        return service != null ? service.onStartCommand(target(intent), flags, startId) : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        ServiceInfo info = intent != null ? (ServiceInfo) intent.getParcelableExtra("target_serviceinfo") : null;
        Service service = info != null ? obtain(info) : null;
        return service != null ? service.onBind(target(intent)) : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ServiceInfo info = intent != null ? (ServiceInfo) intent.getParcelableExtra("target_serviceinfo") : null;
        // Unbinding never creates a service, and unknown services are ignored. Returning false
        // means onRebind is never asked for.
        Service service = info != null ? services.get(info.name) : null;
        if (service != null) {
            service.onUnbind(target(intent));
        }
        return false;
    }

    @Override
    public void onDestroy() {
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        super.onDestroy();
    }

    private Service obtain(ServiceInfo info) {
        Service service = services.get(info.name);
        if (service != null) {
            return service;
        }
        try {
            // The plugin is loaded only when no class loader is registered for its package. A
            // failed load returns null, which the callers answer with START_NOT_STICKY or a null
            // binder.
            if (PluginClassLoader.get(info.packageName) == null && !PackageManagerHelper.loadPlugin(info.packageName)) {
                return null;
            }
            service = (Service) PluginClassLoader.get(info.packageName).loadClass(info.name).newInstance();
            // attachBaseContext is protected, so it is called by reflection, and the upward search
            // finds it where the service's class chain declares it. The plugin service is given
            // this stub's base context.
            ReflectMethod.invokeMethod(service, "attachBaseContext", new Object[]{getBaseContext()}, new Class[]{Context.class});
            service.onCreate();
            // The service is stored only after onCreate returns. If onCreate throws, nothing is
            // cached and a later call tries again.
            services.put(info.name, service);
            return service;
        } catch (Exception e) {
            LogUtil.error("Start plugin service " + info.name + " failed", e);
            return null;
        }
    }

    private static Intent target(Intent intent) {
        // Falls back to the stub's own intent, so the plugin still gets an intent when
        // target_intent is absent.
        Intent target = intent.getParcelableExtra("target_intent");
        return target != null ? target : intent;
    }
}
