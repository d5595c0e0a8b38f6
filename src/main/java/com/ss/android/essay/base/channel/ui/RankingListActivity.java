/*
 * Shows a browser page for a ranking or media detail. It logs "show" in init and "quit" in
 * onDestroy, tagged with the topic id when the intent carries a ChannelItem under "topic_object".
 * It supplies a ChannelListFragment as its browser delegate and is registered with EventBus
 * between onResume and onStop. Its close button finishes the page and, when this was the task
 * root, opens the app's launch screen.
 */
package com.ss.android.essay.base.channel.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.OpenEssayEvent;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.sdk.activity.BrowserActivity;
import com.ss.android.sdk.activity.BrowserDelegate;

import de.greenrobot.event.EventBus;

public class RankingListActivity extends BrowserActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 517, new Class[0], Void.TYPE);
            return;
        }

        super.init();
        this.setBackButtonStyle(1);
        // Skips the setup when super.init has already started finishing the activity.
        if (!this.isFinishing()) {
            ImageView backView = this.backBtn;
            backView.setImageResource(R.drawable.ic_closeweb);
            Intent intent = this.getIntent();
            if (intent != null) {
                // Kept in a field so onDestroy logs a "quit" event of the same kind as this "show"
                // event.
                topicItem = (ChannelItem) intent.getSerializableExtra("topic_object");
                if (topicItem != null) {
                    AppLogProxy.getInstance().onEvent(this, "rank_detail", "show", topicItem.id, 0);
                } else {
                    AppLogProxy.getInstance().onEvent(this, "media_detail", "show");
                }
            }
        }
    }

    @Override
    public BrowserDelegate createBrowserDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 518, new Class[0], BrowserDelegate.class)) {
            return (BrowserDelegate) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 518, new Class[0], BrowserDelegate.class);
        }

        ChannelListFragment delegate = new ChannelListFragment();
        // Only the first delegate is kept in webClient. Later calls return new fragments without
        // replacing it.
        if (this.webClient == null) {
            this.webClient = delegate;
        }

        return delegate;
    }

    @Override
    public void onBackBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 519, new Class[0], Void.TYPE);
            return;
        }

        AppLogProxy.getInstance().onEvent(this, "webview", "click_close");
        Intent closeIntent = null;
        // The launch intent is read before finish and started after it, so closing the last
        // activity in the task returns to the app's entry screen instead of leaving the app.
        if (this.isTaskRoot()) {
            closeIntent = PackageUtils.getLaunchIntentForPackage(this, this.getPackageName());
        }

        this.finish();
        if (closeIntent != null) {
            this.startActivity(closeIntent);
        }

    }

    /**
     * Gives the class a public onEvent method, so EventBus registration in onResume has a
     * subscriber. OpenEssayEvent posts are received and ignored.
     */
    public void onEvent(OpenEssayEvent event) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 520, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // The check stops a second registration when onResume runs again without an onStop in
        // between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 521, new Class[0], Void.TYPE);
            return;
        }

        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 522, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // A topic id is logged only when init found a ChannelItem. Otherwise the generic media
        // quit event is logged.
        if (topicItem != null) {
            AppLogProxy.getInstance().onEvent(this, "rank_detail", "quit", topicItem.id, 0);
        } else {
            AppLogProxy.getInstance().onEvent(this, "media_detail", "quit");
        }
    }

    /**
     * Null until init reads it from the intent. It decides which event names are logged on show
     * and quit.
     */
    private ChannelItem topicItem = null;
    private ChannelListFragment webClient;
}
