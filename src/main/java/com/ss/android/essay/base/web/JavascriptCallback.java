/*
 * Callbacks that push state changes made in the app into an open web page.
 */
package com.ss.android.essay.base.web;

/**
 * A web page that the app tells about changes made elsewhere (through AppData), so the page can
 * update itself: an essay's state (digg, bury, comment count), a channel subscription and the user's
 * login.
 */
public interface JavascriptCallback {
    /**
     * type says which state changed, id names the essay and count is its new number.
     */
    void onEssayStateChanged(String type, long id, int count);

    void onSubscribeStateChanged(String type, int id);

    void onUserStateChanged(boolean login);
}
