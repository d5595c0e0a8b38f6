/*
 * Places floating follow tips in a FrameLayout over feed items and keeps them aligned with their
 * items. Sharing an item records its id. A later onItemAction for that id inflates a tip,
 * positions it with margins taken from the anchor view's ancestors, and stores the tip and its
 * anchor in tipAnchors. List changes, view clicks, retries, login changes and item destruction
 * reposition, hide, tag or remove tips. The tip's button runs a follow request through
 * requestFollow.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.base.followfans.task.PostFollowThread;
import com.ss.android.sdk.SpipeItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class FollowTipManager implements ItemActionCallback {
    public static ChangeQuickRedirect patchRedirect;
    Context context;
    FrameLayout container;
    /**
     * Vertical offset, in pixels, subtracted from every computed top margin of a tip.
     */
    private float topOffset;
    /**
     * Ids of items shared since their view was last clicked. Only these can get a tip in
     * onItemAction.
     */
    private Set<Long> itemIds = new HashSet();
    /**
     * Bound to the looper of the thread that creates the manager; used to post tip dismissals.
     */
    Handler handler = new Handler();
    /**
     * Keys are inflated tip views and values are the item views they follow. Each path that
     * removes a tip from the container also removes its entry here.
     */
    HashMap<View, View> tipAnchors = new HashMap<>(); // tip -> anchor

    // lets the tip listeners reach the private follow request
    static void requestFollow(FollowTipManager manager, Button button, View view, long userId) {
        manager.followUser(button, view, userId);
    }

    public FollowTipManager(Context context2, FrameLayout frameLayout, float f) {
        this.context = context2;
        this.container = frameLayout;
        this.topOffset = f;
    }


    @Override
    public void onItemShare(SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{spipeItem}, this, patchRedirect, false, 2161, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem}, this, patchRedirect, false, 2161, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // The set collapses duplicates, so one view click clears an item however many times it was
        // shared.
        this.itemIds.add(Long.valueOf(spipeItem.mItemId));
    }

    @Override
    public void onItemViewClick(View view, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{view, spipeItem}, this, patchRedirect, false, 2162, new Class[]{View.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, spipeItem}, this, patchRedirect, false, 2162, new Class[]{View.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        // A click on an item's view withdraws the item from tip eligibility, then handles at most
        // one tip anchored to that view.
        this.itemIds.remove(Long.valueOf(spipeItem.mItemId));
        if (this.container != null) {
            Iterator<Entry<View, View>> it = this.tipAnchors.entrySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    Entry next = it.next();
                    View view2 = (View) next.getKey();
                    if (((View) next.getValue()) == view) {
                        // A non-null tag, set by onDestroyItem, spares the tip once: the tag is
                        // cleared and the tip stays. An untagged tip is removed from the container
                        // and the map. Either way the loop stops at the first matching anchor.
                        if (view2.getTag() != null) {
                            view2.setTag(null);
                            break;
                        } else {
                            this.container.removeView(view2);
                            it.remove();
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2163, new Class[0], Void.TYPE);
        } else if (this.container != null) {
            Iterator<Entry<View, View>> it = this.tipAnchors.entrySet().iterator();
            while (it.hasNext()) {
                Entry next = it.next();
                View view = (View) next.getKey();
                View view2 = (View) next.getValue();
                int[] iArr = new int[2];
                // The on-screen x of the anchor's third ancestor decides whether the tip is kept.
                ViewGroup viewGroup = (ViewGroup) view2.getParent().getParent().getParent();
                viewGroup.getLocationOnScreen(iArr);
                if (view != null && view2 != null) {
                    // An ancestor more than one screen width off either side drops its tip; for
                    // example, x = -1200 on a 1080-pixel screen. Otherwise the tip follows the
                    // ancestor horizontally.
                    if (iArr[0] < (-UIUtils.getScreenWidth(this.context)) || iArr[0] > UIUtils.getScreenWidth(this.context)) {
                        this.container.removeView(view);
                        it.remove();
                    } else {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                        ViewGroup viewGroup2 = (ViewGroup) view2.getParent();
                        // The left margin is remind_follow_margin_left plus the ancestor's screen
                        // x. The top margin sums the tops of the anchor and its three ancestors
                        // minus topOffset; for example, anchor 40, parent 10, grandparent 5 and
                        // third ancestor 300 with topOffset 100 give 255.
                        marginLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.remind_follow_margin_left) + iArr[0], (int) (((float) ((viewGroup2.getTop() + ((viewGroup.getTop() - this.topOffset) + ((float) view2.getTop()))) + ((ViewGroup) view2.getParent().getParent()).getTop()))), 0, 0);
                        view.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        }
    }

    @Override
    public void onLoginResult(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 2164, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, 2164, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Iterator<Entry<View, View>> it = this.tipAnchors.entrySet().iterator();
        while (it.hasNext()) {
            View view = (View) it.next().getKey();
            if (view != null) {
                // 0 and 8 are View.VISIBLE and View.GONE. A login shows every tip, and a logout
                // hides every tip without removing it.
                view.setVisibility(z ? 0 : 8);
            }
        }
    }

    @Override
    public void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2165, new Class[0], Void.TYPE);
        } else if (this.container != null) {
            // Every tip is removed from the container and the map, so no tips remain after a
            // retry.
            Iterator<Entry<View, View>> it = this.tipAnchors.entrySet().iterator();
            while (it.hasNext()) {
                View view = (View) it.next().getKey();
                this.container.removeView(view);
                it.remove();
            }
        }
    }

    @Override
    public void onDestroyItem() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2166, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2166, new Class[0], Void.TYPE);
            return;
        }
        Iterator<Entry<View, View>> it = this.tipAnchors.entrySet().iterator();
        // Each tip gets a fresh non-null tag, so the next view click on its anchor clears the tag
        // instead of removing the tip.
        while (it.hasNext()) {
            ((View) it.next().getKey()).setTag(new Object());
        }
    }


    @Override
    public void onItemAction(SpipeItem spipeItem, View view, String str) {
        if (PatchProxy.isSupport(new Object[]{spipeItem, view, str}, this, patchRedirect, false, 2167, new Class[]{SpipeItem.class, View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem, view, str}, this, patchRedirect, false, 2167, new Class[]{SpipeItem.class, View.class, String.class}, Void.TYPE);
        } else if (spipeItem != null && view != null && str != null) {
            long j = ((Essay) spipeItem).mUserId;
            long j2 = spipeItem.mItemId;
            // The show event is logged before the eligibility check, so it fires even when no tip
            // is added.
            AppLogProxy.getInstance().onEvent(this.context, "follow_tips", "show", j, j2);
            // A tip is added only for an id recorded by onItemShare, and only when a container
            // exists.
            if (!this.itemIds.contains(Long.valueOf(j2)) || this.container == null) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) view.getParent().getParent().getParent();
            Rect rect = new Rect();
            viewGroup.getLocalVisibleRect(rect);
            // The anchor's third ancestor must show more than 10 pixels of height, so a row that
            // is barely on screen gets no tip.
            if (rect.height() > 10) {
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.popup_remind_follow, this.container, false);
                this.container.addView(inflate);
                ((TextView) inflate.findViewById(R.id.tv_remind_message)).setText(str);
                Button button = (Button) inflate.findViewById(R.id.bn_remind_follow);
                // The listener gets the user id, item id, button and tip view, so the follow can
                // run and the tip can be removed later.
                button.setOnClickListener(new FollowTipClickListener(this, j, j2, button, inflate));
                this.tipAnchors.put(inflate, view);
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) inflate.getLayoutParams();
                ViewGroup viewGroup2 = (ViewGroup) view.getParent();
                // Same top-margin sum as in onDataChanged, but the left margin is the plain
                // remind_follow_margin_left with no screen x added.
                marginLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.remind_follow_margin_left), (int) (((float) ((ViewGroup) view.getParent().getParent()).getTop()) + ((((float) view.getTop()) + (viewGroup.getTop() - this.topOffset)) + ((float) viewGroup2.getTop()))), 0, 0);
                inflate.setLayoutParams(marginLayoutParams);
            }
        }
    }

    private void followUser(Button button, View view, long j) {
        if (PatchProxy.isSupport(new Object[]{button, view, new Long(j)}, this, patchRedirect, false, 2168, new Class[]{Button.class, View.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, view, new Long(j)}, this, patchRedirect, false, 2168, new Class[]{Button.class, View.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The follow runs on a PostFollowThread, whose result messages reach a
        // FollowRequestCallback built for this button, tip and user through a WeakHandler.
        new PostFollowThread(this.context, j, new WeakHandler(new FollowRequestCallback(this, button, view, j)), true).start();
    }
}
