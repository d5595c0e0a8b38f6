/*
 * Holds an alert's fixed values, set once by the constructor, next to two mutable ones, flag and
 * cached, that other code sets. handleChoice turns the index of a chosen choice into a view intent
 * aimed at the app itself.
 */
package com.ss.android.newmedia.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.baseapp.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert from the server: its id, the picture it shows (downloaded to the cache before it is
 * shown), its order among the alerts, a state flag, and the links of its choices. A chosen
 * choice opens its link.
 */
public class DownloadItem {
    private final long id;
    private final String url;
    private final int order;
    private final List<String> choiceUrls;
    private int flag;
    private boolean cached;
    /** The choice the user has picked, submitted by ShowDialogClickListener. */
    public int selectedIndex;

    public DownloadItem(long id, String url, int order, List<String> choiceUrls) {
        this.id = id;
        this.url = url;
        this.order = order;
        // A null list becomes an empty one, so handleChoice can check sizes without a null test.
        this.choiceUrls = choiceUrls != null ? choiceUrls : new ArrayList<String>();
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getOrder() {
        return order;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** Opens the link of the choice at index; an index without a link does nothing. */
    public void handleChoice(Context context, int index) {
        // Out-of-range indexes are ignored: with two links, index 2 or -1 does nothing.
        if (context == null || index < 0 || index >= choiceUrls.size()) {
            return;
        }
        String link = choiceUrls.get(index);
        if (link == null || link.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limited to the app's own package, so only the app's own screens can take the link.
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity needs the new-task flag;
            // Android refuses the start otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // a link that no screen of the app opens is dropped
        }
    }

    /** The dialog that shows an alert. */
    public static class TipDialog extends BaseDialog {
        public TipDialog(Context context) {
            super(context);
        }
    }
}
