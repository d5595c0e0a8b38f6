/*
 * Installs a service manager hook for one plugin package and registers a handler for
 * queryLocalInterface. That handler's createLocalInterface answers with a proxy of the given
 * hook's target, with that hook as the proxy's handler.
 */
package com.bytedance.frameworks.plugin.activityhook;

import com.bytedance.frameworks.plugin.hook.ServiceManagerHook;

import java.lang.reflect.Method;

public class ServiceManagerHookInstaller extends HookBase {

    private String pluginPackage;

    public ServiceManagerHookInstaller(String pluginPackage, HookBase ams) {
        this.pluginPackage = pluginPackage;

        methodHandlers.put("queryLocalInterface", new LocalInterfaceHandler(ams));
    }

    @Override public void install() {
        // Each install call builds a fresh ServiceManagerHook for the stored package and passes
        // this installer in.
        new ServiceManagerHook(pluginPackage, this).onHook();
    }

    static class LocalInterfaceHandler extends HookedMethodHandler {
        private HookBase delegate;

        public LocalInterfaceHandler(HookBase delegate) {
            this.delegate = delegate;
        }

        @Override public Object beforeInvoke(Object proxy, Method method, Object[] args) {
            return super.beforeInvoke(proxy, method, args);
        }

        // Hands out a proxy of the delegate's target instead of the real local interface
        @Override public Object createLocalInterface(Object pluginAMSProxy, Method method, Object[] args, Object binder) {
            // With no delegate, or a delegate that has no target yet, null is returned and no
            // proxy is made.
            if (delegate == null || delegate.getTarget() == null) {
                return null;
            }

            return ProxyFactory.createProxy(delegate.getTarget(), delegate);
        }
    }
}
