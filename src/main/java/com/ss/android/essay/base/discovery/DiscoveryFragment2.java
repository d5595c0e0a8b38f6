/*
 * Hosts a two-page discovery screen: a view pager whose adapter builds a page for each entry of a
 * fixed channel list, a tab strip bound to that pager, and search and nearby buttons. onCreateView
 * inflates the layout and wires the pager, then the tab strip, then the buttons. onActivityCreated
 * then restores the selected index from the saved bundle and moves the pager there. onPageSelected
 * keeps currentTab in step with the pager and logs an event per page; onSaveInstanceState writes
 * it back, and onHiddenChanged forwards hide and show to the page at currentTab. Most methods
 * first ask PatchProxy and, when it reports a replacement, run that instead of their own body.
 */
package com.ss.android.essay.base.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.ies.uikit.viewpager.FragmentPagerAdapter;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.main.widget.CategoryExtendTabStrip;
import com.ss.android.essay.base.main.widget.EssayShowViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change, visibility and tab-click listener, so the pager, the hot page and
 * the tab strip all call back into this one instance.
 */
public class DiscoveryFragment2 extends AbsFragment implements ViewPager.OnPageChangeListener, VisibilityListener,
        CategoryExtendTabStrip.TabClickListener{

    /**
     * Passed to every PatchProxy check in this class; those checks decide per call whether a
     * replacement runs in place of the method body.
     */
    public static ChangeQuickRedirect quickRedirect;

    private SSViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Index of the page last selected. onPageSelected keeps it, onSaveInstanceState saves it under
     * "current_tag", and onHiddenChanged uses it to find the visible page. It is 0 until a page is
     * selected or state is restored.
     */
    private int currentTab;
    /** 频道列表 */
    private List<ChannelRecord> channelItems = new ArrayList<ChannelRecord>();

    private View divider;
    private CategoryExtendTabStrip tabStrip;

    /**
     * Both listeners are built when the fragment is constructed, so they exist before initViews
     * attaches them to the buttons.
     */
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private View.OnClickListener nearbyClickListener = new NearbyClickListener(this);

    private boolean loaded = false;

    /**
     * Serves as both the pager adapter and the tab strip's channel source. It reads the outer
     * channelItems for the count, the titles and which page type to build, so the list must be
     * filled before the adapter is set on the pager.
     */
    private class TabAdapter extends FragmentPagerAdapter implements CategoryExtendTabStrip.ChannelProvider {

        public ChangeQuickRedirect quickRedirect;
        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm) {
            super(fm);
            initFragments();
        }

        private void initFragments() {
            if(!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1216, new Class[0], Void.TYPE)){
                fragments = new ArrayList<Fragment>(2);
                Fragment hotTab = new DiscoveryFragment();
                ((DiscoveryFragment)hotTab).setVisibilityListener(DiscoveryFragment2.this);
                fragments.add(hotTab);
                Fragment subTab = new DiscoveryFragment3();
                ((DiscoveryFragment3)subTab).setScrollCallback(DiscoveryFragment2.this);
                fragments.add(subTab);
            } else {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1216, new Class[0], Void.TYPE);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // With a replacement present, the result comes from accessDispatch and the body below
            // is skipped; the same guard heads the other adapter methods.
            if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1217, new Class[]{Integer.TYPE}, Fragment.class)){
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1217, new Class[]{Integer.TYPE}, Fragment.class);
            }

            // Positions past the end of the channel list yield no page. With the two entries that
            // initViewPager adds, position 2 or higher returns null.
            if (position >= channelItems.size()) {
                return null;
            }
            ChannelRecord item = channelItems.get(position);
            // The page type is chosen by the record's categoryId, not by the position. Id 0 builds
            // the page that reports visibility to this fragment, id 1 the page that takes this
            // fragment as scroll callback, and any other id builds nothing.
            switch (item.categoryId) {
                case 0:
                    Fragment hotFragment = new DiscoveryFragment();
                    ((DiscoveryFragment)hotFragment).setVisibilityListener(DiscoveryFragment2.this);
                    return hotFragment;
                case 1:
                    Fragment subFragment = new DiscoveryFragment3();
                    ((DiscoveryFragment3)subFragment).setScrollCallback(DiscoveryFragment2.this);
                    return subFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1218, new Class[0], Integer.TYPE)){
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1218, new Class[0], Integer.TYPE);
            }

            // The page count follows channelItems, so the pager and the tab strip show one page
            // per channel, which is two after initViewPager.
            return channelItems.size();
        }

        @Override
        public ChannelRecord getChannel(int i) {
            // Lets the tab strip read the record behind each tab. There is no bounds check, so an
            // index outside channelItems throws.
            return  PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, 1219, new Class[]{Integer.TYPE}, ChannelRecord.class) ? (ChannelRecord) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, 1219, new Class[]{Integer.TYPE}, ChannelRecord.class) : channelItems.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab label is the record's name, which is one of the two resource strings set in
            // initViewPager.
            return  PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1220, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1220, new Class[]{Integer.TYPE}, CharSequence.class) : channelItems.get(position).name;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 1221, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 1221, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.discovery_tab_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The pager must be set up before the tab strip, because initTabStrip binds the strip to
     * viewPager. Swapping the two calls would hand the strip a null pager.
     */
    public void initViews(View rootView) {
        if(!PatchProxy.isSupport(new Object[]{rootView}, this, quickRedirect, false, 1222, new Class[]{View.class}, Void.TYPE)){
            divider = rootView.findViewById(R.id.divider);
            initViewPager(rootView);
            initTabStrip(rootView);

            ImageView nearbyBtn = (ImageView) rootView.findViewById(R.id.nearby_btn);
            ImageView searchBtn = (ImageView) rootView.findViewById(R.id.search_btn);
            searchBtn.setOnClickListener(searchClickListener);
            nearbyBtn.setOnClickListener(nearbyClickListener);

        } else {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, quickRedirect, false, 1222, new Class[]{View.class}, Void.TYPE);
        }
    }

    private void initViewPager(View rootView) {
        if(!PatchProxy.isSupport(new Object[]{rootView}, this, quickRedirect, false, 1223, new Class[]{View.class}, Void.TYPE)){
            // The view at this id must be an EssayShowViewPager, or the cast fails.
            viewPager = (EssayShowViewPager) rootView.findViewById(R.id.viewpager);
            // Replaces the list with two fixed entries, hot and subscribe, whose titles come from
            // resources. The list is rebuilt each time the view is created, so its contents never
            // carry over from earlier state.
            channelItems = new ArrayList<ChannelRecord>();
            channelItems.add(new ChannelRecord(0, getString(R.string.discovery_hot), 0, null, null));
            channelItems.add(new ChannelRecord(1, getString(R.string.discovery_subscribe), 0, null, null));
            // Uses the child fragment manager, so the pages are owned by this fragment and follow
            // its lifecycle.
            pagerAdapter = new TabAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Registers this fragment so that onPageSelected can keep currentTab up to date.
            viewPager.addOnPageChangeListener(this);
        } else {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, quickRedirect, false, 1223, new Class[]{View.class}, Void.TYPE);
        }
    }

    private void initTabStrip(View rootView) {
        if(!PatchProxy.isSupport(new Object[]{rootView}, this, quickRedirect, false, 1224, new Class[]{View.class}, Void.TYPE)){
            tabStrip = (CategoryExtendTabStrip) rootView.findViewById(R.id.category_tab);
            // The night flag is read only once, when the view is built.
            tabStrip.setNight(AppData.inst().isNightModeToggled());
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnTabClickListener(this);
        } else {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, quickRedirect, false, 1224, new Class[]{View.class}, Void.TYPE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        if(!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 1225, new Class[]{Bundle.class}, Void.TYPE)){
            super.onActivityCreated(savedInstanceState);
            // Only a non-null bundle, as after recreation, overrides currentTab; a first start
            // keeps its current value. For example, a saved value of 1 reopens the screen on the
            // second page.
            if(savedInstanceState != null){
                currentTab = savedInstanceState.getInt("current_tag");
            }
            // Runs here, after the view exists, so that the pager moves to the restored index.
            viewPager.setCurrentItem(currentTab);
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 1225, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        if(!PatchProxy.isSupport(new Object[]{outState}, this, quickRedirect, false, 1226, new Class[]{Bundle.class}, Void.TYPE)){
            // Uses the same key that onActivityCreated reads back.
            outState.putInt("current_tag", currentTab);
            super.onSaveInstanceState(outState);
        } else {
            PatchProxy.accessDispatch(new Object[]{outState}, this, quickRedirect, false, 1226, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    @Override
    public void onResume() {
        if(!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1227, new Class[0], Void.TYPE)){
            super.onResume();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1227, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onPause() {
        if(!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 1228, new Class[0], Void.TYPE)){
            super.onPause();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 1228, new Class[0], Void.TYPE);
        }
    }

    /**
     * This is the callback given to the hot page; it takes no action here.
     */
    @Override
    public void onVisibilityChanged(boolean visible){}

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageSelected(int position) {
        if(!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, quickRedirect, false, 1230, new Class[]{Integer.TYPE}, Void.TYPE)){
            currentTab = position;
            if(position == 0){
                AppLogProxy.getInstance().onEvent(getActivity(), "find_page", "click_content");
            } else if (position == 1){
                AppLogProxy.getInstance().onEvent(getActivity(), "subscription", "enter");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, quickRedirect, false, 1230, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Left empty: a plain tab click needs no handling in this fragment.
     */
    @Override
    public void onTabClick(int index) {
    }

    @Override
    public void onTabReselect(int index) {
        if(!PatchProxy.isSupport(new Object[]{new Integer(index)}, this, quickRedirect, false, 1231, new Class[]{Integer.TYPE}, Void.TYPE)){
            // Reselecting a tab jumps to its page without the smooth-scroll animation.
            viewPager.setCurrentItem(index, false);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, quickRedirect, false, 1231, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is passed to PatchProxy as a Byte, 1 for hidden and 0 for shown, inside the
        // argument array.
        if(!PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 1229, new Class[]{Boolean.TYPE}, Void.TYPE)){
            super.onHiddenChanged(hidden);
            // Asks the adapter for the page it holds at the current index and passes on the hidden
            // state. A null result, for an unknown position, is skipped.
            Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentTab);
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(hidden);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 1229, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }
}
