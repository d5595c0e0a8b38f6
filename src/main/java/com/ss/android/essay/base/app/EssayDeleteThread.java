/*
 * Runs AppData.doDeleteEssay on its own thread with the list given to the constructor. The caller
 * must start() the thread. Because the list is stored as given, changes made to it before run
 * executes reach the delete.
 */
package com.ss.android.essay.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Essay删除线程
 */
public class EssayDeleteThread extends Thread {

    final AppData appData;

    final List essays;

    /**
     * 构造函数
     */
    EssayDeleteThread(AppData appData, List essays) {
        super();
        this.appData = appData;
        this.essays = essays;
    }

    @Override
    public void run() {
        // When a redirect is present it replaces the delete entirely.
        if( PatchProxy.isSupport( new Object [] {}, this, patchRedirect, false, 205, new Class [] {}, Void.TYPE ) ){
            PatchProxy.accessDispatch( new Object [] {}, this, patchRedirect, false, 205, new Class [] {}, Void.TYPE );
            return;
        }
        appData.doDeleteEssay(essays);
    }
    public static ChangeQuickRedirect patchRedirect;
}
