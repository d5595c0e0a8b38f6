/*
 * Receives service connection callbacks for an AppActivity but ignores both of them. Connecting or
 * disconnecting has no effect beyond holding the activity reference passed to the constructor.
 */
package com.ss.android.essay.base.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service的链接类
 */
public class AppServiceConnection implements ServiceConnection {


    /**
     * 构造函数
     */
    AppServiceConnection(AppActivity mainActivity) {
        owner = mainActivity;
    }
    final AppActivity owner;

    /* 
     * 链接服务后的回调口
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder boundService) {
    }

    /* 
     * 服务断开后的回调口
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
