/*
 * Base for notification list fragments. onCreate calls onPrepareData so a subclass can set userId,
 * updateType and countType from its arguments. createDataModel then builds the list's loader from
 * those fields through the subclass's createLoader.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.ss.android.essay.base.app.AppLogProxy;

/**
 * A list of one user's notifications (userId 0: the signed-in user's): the kind of list
 * (updateType, 1 notifications and 3 comments) and its count type are set by onPrepareData before
 * the list is made; item is the entry whose menu was opened last.
 */
public abstract class AbstractSocialMessageFragment extends MessageListFragment<MessageUpdate, BaseAdapter> {
    protected long userId;
    protected int updateType;
    /**
     * Stays -1 when a subclass's onPrepareData does not set it.
     */
    protected int countType = -1;
    protected ListItem item;

    public AbstractSocialMessageFragment(boolean swipeRefreshEnabled) {
        super(swipeRefreshEnabled);
    }

    /** The loader of a user's list of one type. */
    public abstract UserListManager createLoader(Context context, long userId, int type);

    /** Reads what the list shows, from the arguments. */
    public void onPrepareData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The subclass must set userId and updateType here, or
        // createDataModel gets 0 for both.
        onPrepareData();
    }

    @Override
    public UserListManager<MessageUpdate> createDataModel(Context context) {
        // The loader is built from the fields as they stand when this is called.
        return createLoader(context, userId, updateType);
    }

    public void logEvent(String label) {
        // Reports an event in the notification category with the given label, against the hosting
        // activity.
        AppLogProxy.getInstance().onEvent(getActivity(), "notification", label);
    }
}
