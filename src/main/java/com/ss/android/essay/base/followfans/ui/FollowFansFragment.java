/*
 * Shows one user's following and fans lists as two pages of a ViewPager with a tab strip, for the
 * user_id and starting page given in the arguments. onCreate reads those arguments, closes the
 * activity when they are missing or the id is not positive, and builds a small thread pool the
 * pages can fetch through getExecutor. onCreateView wires the pager, tabs, back button and
 * recommend entry, and onActivityCreated then moves to the starting page. Page changes update
 * currentItem and log an entry event, and getCurrentFragment uses currentItem with the adapter's
 * weak page references to forward activity results to the visible page.
 */
package com.ss.android.essay.base.followfans.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.main.widget.CategoryExtendTabStrip;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FollowFansFragment extends AbsFragment implements ViewPager.OnPageChangeListener, WeakHandler.IHandler, CategoryExtendTabStrip.TabClickListener {
    /**
     * Read by each method here that begins with PatchProxy.isSupport; when a redirect is found in
     * it, that method's own body is skipped and the redirect's result is used.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

   // 关注和粉丝页
    class FollowPagerAdapter extends FragmentPagerAdapter implements CategoryExtendTabStrip.ChannelProvider {
        /**
         * The adapter supplies the two fixed pages and also serves as the tab strip's channel
         * source, so titles and channels come from one list; this redirect field, unlike the outer
         * static one, belongs to each adapter instance.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds exactly the two records added in the constructor: position 0 is the follow tab and
         * 1 the fans tab, and getCount, getPageTitle and getChannel all read this list.
         */
        private List<ChannelRecord> channels = new ArrayList<ChannelRecord>();
        /**
         * Weak references let getFragmentAt find a page without keeping it alive after the
         * FragmentManager lets it go.
         */
        private SparseArray<WeakReference<Fragment>> fragmentRefs;

        /**
         * getString needs the fragment attached to a context, so the adapter can only be built
         * once the fragment is attached, as it is in onCreateView.
         */
        public FollowPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // 初始化默认的频道
            channels.add(new ChannelRecord(0, getString(R.string.follow_tip), 0, null, null));
            channels.add(new ChannelRecord(1, getString(R.string.follower_tip), 0, null, null));
            fragmentRefs = new SparseArray<WeakReference<Fragment>>();
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2385,
                    new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                        changeQuickRedirect, false, 2385, new Class[]{int.class}, Fragment.class);
            }
            // 获取position对应的fragment
            Fragment fragment = null;
            // Only positions 0 and 1 occur because getCount is the size of the two-entry list; any
            // other position would store and return null.
            switch (position) {
                case 0:
                    // 关注者frag
                    fragment = new BaseFollowFanFragment();
                    break;
                case 1:
                    // 粉丝frag
                    fragment = new FansFragment();
                    break;
                default:
                    break;
            }
            // Overwrites any earlier entry for this position, so the map points at the latest page
            // created there.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the FragmentManager skip getItem, so record whatever is attached.
            Object item = super.instantiateItem(container, position);
            // Pages created by getItem and pages restored by the FragmentManager both pass through
            // here, so this put keeps the reference current either way.
            if (item instanceof Fragment) {
                fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) item));
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to tag and look up each page's fragment, so the
            // position itself serves as a stable id.
            return position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2386,
                    new Class[]{int.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                        changeQuickRedirect, false, 2386, new Class[]{int.class}, CharSequence.class);
            }
            // An index outside the two channels makes the list throw rather than give a blank
            // title.
            return channels.get(position).name;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2387, new Class[0], int.class)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2387,
                        new Class[0], int.class)).intValue();
            }
            return channels.size();
        }

        public Fragment getFragmentAt(int position)
        {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2388,
                    new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                        changeQuickRedirect, false, 2388, new Class[]{int.class}, Fragment.class);
            }
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            // Returns null both when the page was never instantiated and when its fragment has
            // been garbage collected, so callers need a null check.
            return ref != null ? ref.get() : null;
        }

        @Override
        public ChannelRecord getChannel(int pos) {
            if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 2389,
                    new Class[]{int.class}, ChannelRecord.class)) {
                return (ChannelRecord) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this,
                        changeQuickRedirect, false, 2389, new Class[]{int.class}, ChannelRecord.class);
            }
            // 获取对应position的频道
            return channels.get(pos);
        }
    }

    private ViewPager viewPager;
    private CategoryExtendTabStrip tabStrip;
    private FollowPagerAdapter pagerAdapter;
    /**
     * Stays 0 until onCreate reads user_id; onCreate closes the activity if it is still 0 or
     * below.
     */
    private long userId = 0;
    /**
     * Created once in onCreate and handed out by getExecutor; it stays null when onCreate exits
     * early.
     */
    private Executor executor = null;
    private FollowFansManager followManager;
    /**
     * Package-visible so RecommendEntryClickListener can read the login state; it is set in
     * onCreate before the argument checks, so it is present even when the activity is being
     * closed.
     */
    SpipeData accountManager;


    /**
     * Index of the page treated as visible; seeded from current_item and then updated by
     * onPageSelected, which only accepts indexes within the adapter's count.
     */
    private int currentItem = 0;

    public FollowFansFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2390,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2390,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);

        // 获取FollowFanManager
        followManager = FollowFansManager.getInstance();
        accountManager = SpipeData.getInstance();

        // 获取Bundle
        Bundle bundle = getArguments();
        // Without arguments there is no user to show, so the activity is closed and no executor is
        // created.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        // 获取user_id、current_item
        userId = bundle.getLong("user_id", 0);
        // An absent user_id defaults to 0, so a missing id and a non-positive id both close the
        // activity below.
        currentItem = bundle.getInt("current_item", 0);
        if (userId <= 0) {
            getActivity().finish();
            return;
        }
        // Only reached with a positive user id, so getExecutor returns null whenever the activity
        // is being closed.
        executor = createExecutor();
    }

    public Executor getExecutor() {
        // 获取线程池
        return executor;
    }

    /**
     * Static, so it needs no fragment; each call builds a separate pool with two core threads,
     * three at most and a 60 000 ms idle time. Because the LinkedBlockingQueue is unbounded, tasks
     * beyond the two running ones wait in the queue instead of starting a third thread.
     */
    @SuppressLint("NewApi")
    public static Executor createExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2391, new Class[0], Executor.class)) {
            return (Executor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2391,
                    new Class[0], Executor.class);
        }
        // 创建线程池
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 3, 60000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new PoolThreadFactory());
        // allowCoreThreadTimeOut exists only from Gingerbread on; with it even the two core
        // threads end after 60 seconds idle, so an unused pool holds no threads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this,
                changeQuickRedirect, false, 2392, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this,
                    changeQuickRedirect, false, 2392, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        // 处理结果
        Fragment fragment = getCurrentFragment();
        // Results go only to the visible page; if that page was never instantiated or has been
        // collected, the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2393, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2393, new Class[0], void.class);
            return;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 2394, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 2394, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    View.class);
        }
        // 加载布局
        View v = inflater.inflate(R.layout.follow_fans_frag_layout, container, false);

        // 获取
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        View back = v.findViewById(R.id.back);
        tabStrip = (CategoryExtendTabStrip) v.findViewById(R.id.category_tab);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        // The child FragmentManager makes the two pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new FollowPagerAdapter(this.getChildFragmentManager());
        final TextView recommendingEntry = (TextView) v.findViewById(R.id.recommending_entry);
        // getUserId is the id read from the arguments, so this compares the signed-in account with
        // the profile being shown.
        if(!accountManager.isLogin() || accountManager.getUserId() != getUserId()){
            recommendingEntry.setVisibility(View.GONE);//如果不是本人或没有登录，不显示
        }

        // setCurrentItem in onActivityCreated does nothing on a pager with no adapter, so the
        // adapter is attached here first; the offscreen limit of 2 covers both pages, so neither
        // is destroyed when switching and getFragmentAt keeps finding them.
        viewPager.setAdapter(pagerAdapter);
        // 设置偏移量
        viewPager.setOffscreenPageLimit(2);

        tabStrip.setViewPager(viewPager);
        // Swipes and tab selection both reach onPageSelected through this, which keeps currentItem
        // and the entry log in step.
        viewPager.addOnPageChangeListener(this);
        tabStrip.setOnTabClickListener(this);

        // 设置点击事件监听器
        recommendingEntry.setOnClickListener(new RecommendEntryClickListener(this));

        back.setOnClickListener(new BackClickListener(this));
        return v;
    }

    /**
     * The profile id from the arguments, or 0 before onCreate has read them.
     */
    public long getUserId() {
        return userId;
    }
    /**
     * Runs after onCreateView, so the pager already has its adapter. ViewPager clamps an
     * out-of-range index, so a current_item of 5 shows page 1, and the resulting onPageSelected(1)
     * brings currentItem back into range.
     */
    @Override
    public void onActivityCreated(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 2395,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 2395,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onActivityCreated(outState);
        // 设置viewpager当前页
        viewPager.setCurrentItem(currentItem);
        // setCurrentItem reports no selection when the pager already sits on the requested page,
        // and a new pager starts on 0, so page 0 is announced by hand to log its entry event.
        if(currentItem == 0) {
            onPageSelected(currentItem);
        }
    }




    /**
     * Only the selected page matters to this fragment; scroll offsets and scroll state changes are
     * ignored.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    public Fragment getCurrentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2396, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2396,
                    new Class[0], Fragment.class);
        }
        // 获取当前页的fragment
        int count = pagerAdapter.getCount();
        // The range check keeps a bad current_item such as -1, which the pager clamps without
        // calling onPageSelected, from reaching the adapter, giving null instead.
        Fragment fragment = (currentItem >= 0 && currentItem < count ? pagerAdapter.getFragmentAt(currentItem) : null);
        return fragment;
    }

    @Override
    public void onPageSelected(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2397,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2397,
                    new Class[]{int.class}, void.class);
            return;
        }
        // 对应要显示的fragment
        if (i >= 0 && i < pagerAdapter.getCount()) {
            // Reached only for 0 up to count minus 1; other indexes keep the old currentItem, and
            // the event below is still logged for it.
            currentItem = i;
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Page 1 logs enter_fans, and page 0 or any other value logs enter_follow; the
            // activity check skips logging once the fragment is detached.
            AppLogProxy.getInstance().onEvent(activity, "fans_follow", currentItem == 1 ? "enter_fans" : "enter_follow");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void handleMsg(Message message) {

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2398, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2398, new Class[0], void.class);
            return;
        }
        super.onResume();
    }

    @Override
    public void onTabClick(int i) {
    }

    /**
     * Passing false jumps straight to page i without the scrolling animation; onPageSelected still
     * fires if the page actually changes.
     */
    @Override
    public void onTabReselect(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2399,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2399,
                    new Class[]{int.class}, void.class);
            return;
        }
        // 显示对应的fragment
        viewPager.setCurrentItem(i, false);
    }
}
