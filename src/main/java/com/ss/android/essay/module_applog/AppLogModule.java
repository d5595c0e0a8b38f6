/*
 * Registers the app log service with the service manager through a module that lists a single
 * creator.
 */
package com.ss.android.essay.module_applog;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.InstanceCreator;

import java.util.ArrayList;
import java.util.List;

/** The app log module: provides the AppLogService that AppLogProxy looks up. */
public class AppLogModule implements IModule {

    @Override
    public List<ICreator<?>> getModuleServices() {
        List<ICreator<?>> creators = new ArrayList<ICreator<?>>();
        // An AppLogServiceImpl is built each time the module lists its services, and it is keyed
        // by the AppLogService interface.
        creators.add(new InstanceCreator<AppLogService>(new AppLogServiceImpl(), AppLogService.class));
        return creators;
    }
}
