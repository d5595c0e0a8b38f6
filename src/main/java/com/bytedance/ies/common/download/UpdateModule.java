/*
 * Registers the one shared UpdateHelper instance with the service manager as the UpdateService
 * implementation, so every lookup of that service gets the same object.
 */
package com.bytedance.ies.common.download;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.InstanceCreator;
import com.ss.android.essay.mi_update.UpdateService;

import java.util.ArrayList;
import java.util.List;

/**
 * The module that provides the UpdateService: the one UpdateHelper.
 */
public class UpdateModule implements IModule {
    @Override
    public List<ICreator<?>> getModuleServices() {
        List<ICreator<?>> services = new ArrayList<ICreator<?>>();
        // The instance is fetched here, at the moment the module's services are listed.
        services.add(new InstanceCreator<UpdateService>(UpdateHelper.getInstance(), UpdateService.class));
        return services;
    }
}
