/*
 * Text can change after creation and is package visible, so ActionMenu's bind reads it directly;
 * id and icon are fixed, and a null icon shows none.
 */
package com.ss.android.newmedia.menu;

import android.graphics.drawable.Drawable;

/**
 * One button of an ActionMenu: its id (handed to the click listener), text and icon.
 */
public class ActionMenuItem {
    public final int id;
    String text;
    final Drawable icon;

    public ActionMenuItem(int id, String text, Drawable icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    /** Changes the text; the menu shows it after refreshItems. */
    public void setText(String text) {
        this.text = text;
    }
}
