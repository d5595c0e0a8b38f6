/*
 * Lets the topic picker's list ask its host to hide the soft keyboard.
 */
package com.ss.android.essay.base.topic.view;

/**
 * The topic picker's host, asked to put the keyboard away when the list is dragged.
 */
public interface ChannelSelectListener {
    void hideKeyboard();
}
