/*
 * Loads an ad adapter factory by reflection from a fixed class name and passes its config to the
 * ad manager's init. init() moves factoryState from -1 to 0 and calls loadFactory(). loadFactory()
 * acts only once factoryState has left -1 and no load has started. On success it stores the
 * factory, attaches the shared listener and sets the state to 1. init(Context) calls loadFactory()
 * again and hands the factory's config, or null, to the ad manager, so init() must run first for a
 * factory to be found.
 */
package com.ss.android.essay.module.ad;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdAdapterLoader {
    /**
     * When PatchProxy reports support through this redirect, each method forwards its arguments to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected static String adapterName = null;
    protected static String adapterVersion = null;
    protected static String adapterPlatform = null;

    /**
     * Set when a load attempt starts and cleared only when instantiation throws, so a later
     * loadFactory() call can retry after a failure.
     */
    private static boolean factoryLoading = false;
    private static AdAdapterFactory adapterFactory = null;
    /**
     * -1 means init() has not run, 0 means a load was requested, and 1 means a factory was loaded
     * and given the listener.
     */
    private static int factoryState = -1;
    private static final AdAdapterFactoryListener factoryListener = new DefaultAdAdapterFactoryListener();

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 5013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 5013, new Class[0], Void.TYPE);
        } else if (factoryState == -1) {
            factoryState = 0;
            loadFactory();
        }
    }

    private static synchronized void loadFactory() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 5014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 5014, new Class[0], Void.TYPE);
        } else if (factoryState != -1 && !factoryLoading) {
            factoryLoading = true;
            String impl = StringUtils.isEmpty("com.ss.android.newmedia.ad.impl.AdAdapterFactoryImpl") ?
                null : "com.ss.android.newmedia.ad.impl.AdAdapterFactoryImpl";
            if (!StringUtils.isEmpty(impl)) {
                try {
                    Object implement = Class.forName(impl).newInstance();
                    // An object of an unrelated type is ignored: adapterFactory stays null and
                    // factoryState stays 0, though the done log still prints.
                    if (implement instanceof AdAdapterFactory) {
                        adapterFactory = (AdAdapterFactory) implement;
                        adapterFactory.setListener(factoryListener);
                        factoryState = 1;
                    }
                    Logger.d("AdAdapterFactory", "load AdAdapterFactoryImpl done: " + factoryState);
                } catch (Throwable e) {
                    Logger.w("AdAdapterFactory", "load AdAdapterFactoryImpl exception: " + e);
                    factoryLoading = false;
                }
            }

        }
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 5015, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 5015, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        loadFactory();
        // The config is null when no factory was loaded, for example when init() never ran and
        // loadFactory() returned at once.
        AdAdapterConfig config = adapterFactory != null ? adapterFactory.createConfig() : null;
        TaobaoAdManager.getInstance().init(context.getApplicationContext(), config);
    }
}
