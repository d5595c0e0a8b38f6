/*
 * Supplies this module's services to the service manager by returning a list holding an
 * UploadServiceCreator. When PatchProxy reports a redirect for getModuleServices, the list comes
 * from PatchProxy.accessDispatch instead and the local list is left untouched.
 */
package com.ss.android.essay.module.upload;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UploadModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ICreator<?>> uploadServer = new ArrayList<>();

    @Override
    public List<ICreator<?>> getModuleServices() {
        if (PatchProxy.isSupport(new Object[0],this ,changeQuickRedirect, false, 1, new Class[0], List.class)){
            return (List) PatchProxy.accessDispatch(new Object[0],this ,changeQuickRedirect, false, 1, new Class[0],List.class);
        }else {
            uploadServer.add(new UploadServiceCreator());
            return uploadServer;
        }
    }
}
