/*
 * Every hook funnels into execute, which does nothing by default. An event that overrides none of
 * them is a plain message to its subscribers, and one that overrides only execute acts the same on
 * all three screens.
 */
package com.ss.android.essay.base.preview;

import android.content.Context;

import com.ss.android.essay.base.channel.ui.ChannelActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.profile.favorite.FavoriteActivity;

/**
 * An event the screens post to each other through EventBus. A screen that receives one hands
 * itself to it (handle / dispatchTo), and the event does its work there (execute): a presenter
 * shows its dialog or preview; a plain notification does nothing there.
 */
public interface BaseEvent {
    default void execute(Context context) {
    }

    default void handle(ChannelActivity activity) {
        execute(activity);
    }

    default void handle(FavoriteActivity activity) {
        execute(activity);
    }

    default void dispatchTo(DetailActivity activity) {
        execute(activity);
    }
}
