package com.ss.android.sdk.app;

public interface AccountRefreshListener {
    void onAccountRefresh(boolean success, int error);
}
