/*
 * The whole write is one apply call, with no arguments and no result.
 */
package com.ss.android.pushmanager;

/**
 * One deferred settings write, run off the calling thread by SettingChangeTask.
 */
interface SettingChange {
    void apply();
}
