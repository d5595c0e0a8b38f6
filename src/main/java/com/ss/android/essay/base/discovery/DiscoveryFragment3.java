/*
 * Shows the channel list, a status tip and an optional game entry, and keeps them in step with a
 * shared channel-list manager. onActivityCreated wires up the manager, adapter, header and scroll
 * listener. refreshContent then either fills the list from cached channels or shows a loading or
 * retry tip, and the manager's onResult later updates the tip, reloads the list and sets loaded.
 * Visibility hints, hidden changes and pause/resume walk the row holders that are on screen. Both
 * setUserVisibleHint and ChannelScrollListener report whether the list sits at its top. Tapping
 * the game entry logs an event and opens the game URL in a browser activity, asking the user to
 * log in first when required.
 */
package com.ss.android.essay.base.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.SubscribeListManager;
import com.ss.android.essay.base.channel.list.ChannelViewHolder;
import com.ss.android.essay.base.channel.list.SubscribeAdapter;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DiscoveryFragment3 extends AbsFragment implements SubscribeAdapter.EmptyListener, SubscribeListManager.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance from SubscribeListManager.getInstance. Its channelItems map is read directly
     * here, and RetryClickListener calls refresh on it. It is null until onActivityCreated.
     */
    protected SubscribeListManager channelManager;
    protected SubscribeAdapter adapter;
    protected AppData        appData;
    private   ListView       listView;
    private TextView tipView;
    private View gameEntry;
    /**
     * Holds the last onHiddenChanged value so that onPause and onResume leave the row holders
     * alone while the fragment is hidden.
     */
    private boolean isHidden;
    /**
     * Set when a request result arrives while the view is valid. Until then, each time the
     * fragment becomes user-visible another refresh is started.
     */
    private boolean loaded = false;
    /**
     * Sorted list of visible channels handed to the adapter. The same instance is cleared and
     * refilled on every load.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    private View.OnClickListener retryListener = new RetryClickListener(this);
    private View.OnClickListener gameClickListener = new GameEntryClickListener(this);
    /**
     * Package-private so ChannelScrollListener can read it. It may be null, in which case
     * top-of-list reports are dropped.
     */
    VisibilityListener scrollCallback;
    protected SpipeData accountManager;
    /**
     * Last value passed to setUserVisibleHint. ChannelScrollListener reads it so it stays quiet
     * while the page is not shown.
     */
    boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // As in every method here, a patch installed for this method replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isVisibleToUser ? 1 : 0))},
                this,
                changeQuickRedirect, false, 1235, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isVisibleToUser ? 1 : 0))},
                    this, changeQuickRedirect, false, 1235, new Class[]{Boolean.TYPE},
                    Void.TYPE);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            userVisible = isVisibleToUser;
            // channelManager is null until onActivityCreated, so a hint that arrives earlier only
            // records visibility. The first load is then left to refreshContent.
            if (isVisibleToUser && !loaded && channelManager != null) {
                channelManager.refresh();
            }
            if (isVisibleToUser && listView != null) {
                // Same top-of-list test as ChannelScrollListener. It gives the callback a current
                // value as soon as the page becomes visible, without waiting for a scroll; with no
                // child laid out it reports false.
                boolean shouldShow = false;
                if (listView.getFirstVisiblePosition() == 0) {
                    View firstChild = listView.getChildAt(0);
                    if (firstChild != null) {
                        if (firstChild.getTop() == 0) {
                            shouldShow = true;
                        } else {
                            shouldShow = false;
                        }
                    }
                }
                if (scrollCallback != null) {
                    scrollCallback.onVisibilityChanged(shouldShow);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, 1236, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container,
                    savedInstanceState}, this, changeQuickRedirect, false, 1236, new Class[]{LayoutInflater.class,
                    ViewGroup.class, Bundle.class}, View.class);
        }
        // Only finds views and the account instance here. The adapter and data are attached later
        // in onActivityCreated, which depends on these views.
        View v = inflater.inflate(R.layout.discovery_fragment, container, false);
        listView = (ListView)v.findViewById(R.id.listview);
        tipView = (TextView)v.findViewById(R.id.ugc_tip);
        gameEntry = v.findViewById(R.id.game_entry);
        gameEntry.setOnClickListener(gameClickListener);
        accountManager = SpipeData.getInstance();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                1237, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    1237, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            appData = AppData.inst();
            String title = appData.getGameTitle();
            String url = appData.getGameUrl();
            // The entry appears only when both a game title and a URL are set. If either is empty
            // it is set to GONE, so it takes up no space.
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
                gameEntry.setVisibility(View.VISIBLE);
            } else {
                gameEntry.setVisibility(View.GONE);
            }
            FragmentActivity context = getActivity();
            // init and setListener make this fragment the receiver of the shared manager's
            // onResult calls.
            channelManager = SubscribeListManager.getInstance(context);
            channelManager.init();
            channelManager.setListener(this);
            adapter = new SubscribeAdapter(context, this);
            // The header is added before setAdapter because older platform versions reject headers
            // added afterwards. It takes list position 0, which is the position the top-of-list
            // checks test.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_header, listView, false);
            listView.addHeaderView(view);
            listView.setAdapter(adapter);
            // The adapter is also the recycler listener, so it is told when row views are
            // scrapped.
            listView.setRecyclerListener(adapter);
            listView.setOnScrollListener(new ChannelScrollListener(this));
            // Must run after channelManager and adapter are set, because it reads the first and
            // may fill the second.
            refreshContent();
        }
    }

    public void setScrollCallback(VisibilityListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1238,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1238, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Skipped while hidden, because onHiddenChanged(false) calls resumeItems when the
            // fragment is shown again.
            if (!isHidden) {
                resumeItems();
            }
        }
    }

    /**
     * Decides what to show right after setup. If the manager already holds channels they are
     * listed; otherwise a tip is shown whose look depends on whether a request is already running.
     */
    private void refreshContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0],
                    Void.TYPE);
            return;
        }
        if (!channelManager.channelItems.isEmpty()) {
            loadVisibleChannels();
        } else {
            // A request is already running, so the tip shows a loading image with no text and no
            // click action. Its onResult replaces the tip later.
            if (channelManager.isRequesting()) {
                int drawRe = R.drawable.ugc_tip_loading_essay;
                tipView.setCompoundDrawablesWithIntrinsicBounds(0, drawRe,
                        0, 0);
                tipView.setText(null);
                tipView.setOnClickListener(null);
            } else {
                int drawRe = R.drawable.ugc_tip_no_connection;
                tipView.setCompoundDrawablesWithIntrinsicBounds(0, drawRe,
                        0, 0);
                tipView.setText(R.string.click_to_retry);
                tipView.setOnClickListener(retryListener);
                channelManager.refresh();
            }
            // Reached only in the two empty branches; when channels exist, the tip's visibility is
            // left as it is.
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 1240, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Mirrors onResume: while the fragment is hidden, onHiddenChanged(true) has already
            // dealt with the holders.
            if (!isHidden) {
                pauseItems();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (hidden ? 1 : 0))}, this,
                changeQuickRedirect, false, 1241, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (hidden ? 1 : 0))}, this,
                    changeQuickRedirect, false, 1241, new Class[]{Boolean.TYPE},
                    Void.TYPE);
        } else {
            super.onHiddenChanged(hidden);
            // Stored before acting, so the guards in onPause and onResume see the current state.
            isHidden = hidden;
            // Hiding calls bindContent on each visible row and showing calls markShown, the same
            // pair used by pause and resume.
            if (hidden) {
                pauseItems();
            } else {
                resumeItems();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1242,
                    new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0],
                    Void.TYPE);
        } else {
            super.onDestroyView();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void loadVisibleChannels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 1244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1244,
                    new Class[0], Void.TYPE);
        } else {
            // Rebuilds from scratch each time: hidden channels are dropped from the manager's map
            // values, the rest are sorted, and the reused channelItems list is passed to the
            // adapter.
            channelItems.clear();
            List<ChannelItem> visibles = new ArrayList<>();
            Collection<ChannelItem> visibleItems = filterVisible(channelManager.channelItems.values());
            visibles.addAll(visibleItems);
            // Sorting needs a List, so the filtered values are copied into one first. The order
            // comes from ChannelItem's natural ordering.
            Collections.sort(visibles);
            channelItems.addAll(visibles);
            adapter.setItems(channelItems);
        }
    }

    private Collection<ChannelItem> filterVisible(Collection<ChannelItem> channelItems) {
        if (PatchProxy.isSupport(new Object[]{channelItems}, this, changeQuickRedirect, false,
                1245, new Class[]{Collection.class}, Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[]{channelItems},
                    this, changeQuickRedirect, false, 1245, new Class[]{Collection.class},
                    Collection.class);
        }
        // Keeps the items whose isVisible flag is set, in input order. An empty input gives an
        // empty list, not null.
        Collection<ChannelItem> visibles = new ArrayList<>();
        for (ChannelItem item : channelItems) {
            if (item.isVisible) {
                visibles.add(item);
            }
        }
        return visibles;
    }

    private void pauseItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    1246, new Class[0], Void.TYPE);
        } else if (listView != null) {
            // Only rows that are currently laid out are visited. Views whose tag is not a
            // ChannelViewHolder, such as an untagged header, are skipped.
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listView.getChildAt(i);
                Object holder = view.getTag();
                if (holder != null && (holder instanceof ChannelViewHolder)) {
                    ChannelViewHolder itemHolder = (ChannelViewHolder) holder;
                    itemHolder.bindContent();
                }
            }
        }
    }

    private void resumeItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                1247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0],
                    Void.TYPE);
        } else if (listView != null) {
            // Same walk as pauseItems, but calls markShown on each on-screen row holder when the
            // page comes back into view.
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listView.getChildAt(i);
                Object holder = view.getTag();
                if (holder != null && (holder instanceof ChannelViewHolder)) {
                    ChannelViewHolder itemHolder = (ChannelViewHolder) holder;
                    itemHolder.markShown();
                }
            }
        }
    }

    final void onGameEntryClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0],
                    Void.TYPE);
        } else {
            // The click is logged before the login check, so it is counted even when the user is
            // sent to log in.
            AppLogProxy.getInstance().onEvent(getActivity(), "enter_game", "find");
            // Login is asked for only when the app data requires it and the account is not logged
            // in. The user then sees a toast and the login screen, whose result returns to
            // onActivityResult under request code 1002.
            if (appData.isGameNeedLogin() && !accountManager.isLogin()) {
                FragmentActivity context = getActivity();
                UIUtils.displayToast(context, R.string.ugc_toast_setting_need_login, Gravity.CENTER);
                Intent intent = new Intent(context, EssayLoginActivity.class);
                startActivityForResult(intent, 1002);
            } else {
                openGamePage();
            }
        }
    }


    private void openGamePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1249,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1249,
                    new Class[0], Void.TYPE);
        } else {
            Activity activity = getActivity();
            TelephonyManager tm = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = tm.getDeviceId();

            // The game URL carries a placeholder for the device id
            String url = appData.getGameUrl();
            // Every occurrence of the placeholder is replaced. String.valueOf turns a null device
            // id into the text "null" instead of throwing.
            url = url.replace("${device_id}", String.valueOf(deviceId));
            Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
            // The page title comes from the fragment's own string resource, not from the
            // configured game title.
            intent.putExtra("title", activity.getString(R.string.game_entry));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode),
                data}, this, changeQuickRedirect, false, 1250, new Class[]{Integer.TYPE,
                Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode),
                    data}, this, changeQuickRedirect, false, 1250,
                    new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                    Void.TYPE);
        } else if (requestCode == 1002) {
            if (accountManager.isLogin()) {
                openGamePage();
            }
        }
    }

    @Override
    public void onResult(SubscribeListManager.SubscribeRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 1251,
                new Class[]{SubscribeListManager.SubscribeRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false,
                    1251, new Class[]{SubscribeListManager.SubscribeRequest.class}, Void.TYPE);
        } else {
            // Results that arrive after the view is gone are dropped. loaded then stays false, so
            // the next visible hint refreshes again.
            if (isViewValid()) {
                if (request.success) {
                    // Success with no channels shows the empty-list tip, which has no click
                    // action.
                    if (channelManager.channelItems.isEmpty()) {
                        int drawId0 = R.drawable.ugc_tip_empty_list;
                        tipView.setCompoundDrawablesWithIntrinsicBounds(0, drawId0, 0, 0);
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(null);
                        tipView.setOnClickListener(null);
                    } else {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                    // The list is reloaded only on success; on failure the channels already shown
                    // stay as they are.
                    loadVisibleChannels();
                } else {
                    // On failure, retry is offered only when there is nothing to show; if channels
                    // exist they stay on screen and the tip is hidden.
                    if (channelManager.channelItems.isEmpty()) {
                        int drawId0 = R.drawable.ugc_tip_no_connection;
                        tipView.setCompoundDrawablesWithIntrinsicBounds(0, drawId0, 0, 0);
                        tipView.setText(R.string.click_to_retry);
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setOnClickListener(retryListener);
                    } else {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                }
                // Also set after a failure, so a failed load is not retried automatically on the
                // next visibility change; the retry tip handles that case.
                loaded = true;
            }
        }
    }

    @Override
    public void onEmptyChanged(boolean hasItems) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (hasItems ? 1 : 0))}, this, changeQuickRedirect,
                false, 1252, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (hasItems ? 1 : 0))}, this, changeQuickRedirect,
                    false, 1252, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Called by the adapter. true hides the tip; false shows the empty-list tip with no retry
        // action, the same as the successful-but-empty case in onResult.
        if (hasItems) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            int drawRe = R.drawable.ugc_tip_empty_list;
            tipView.setCompoundDrawablesWithIntrinsicBounds(0, drawRe, 0, 0);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(null);
            tipView.setOnClickListener(null);
        }

    }
}
