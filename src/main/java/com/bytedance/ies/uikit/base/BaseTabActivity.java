/*
 * Builds a tab bar over a FragmentTabHost from a list of TabInfo entries and passes tab switches
 * on to fragments that implement TabLifecycle. Subclasses call setupTabs once their layout is in
 * place. It inflates one indicator view per entry, registers tabChangeListener and caches a weak
 * reference to each indicator by tag. getCurrentFragment reads from the host and getTabView reads
 * from the cache, so neither returns a view until setupTabs has run.
 */
package com.bytedance.ies.uikit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.ies.uikit.tabhost.FragmentTabHost;
import com.bytedance.ugc.uikit.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持Tab切换的Activity，切换Tab时通知相应的Fragment
 */
public abstract class BaseTabActivity extends AbsActivity {
  protected LayoutInflater layoutInflater;
  protected FragmentTabHost tabHost;
  protected TabWidget tabWidget;

  protected String currentTabTag = null;

  /**
   * Indicator views keyed by tab tag, held weakly so the cache alone never keeps an indicator
   * alive; a later entry with the same tag replaces the earlier one.
   */
  protected Map<String, WeakReference<View>> tabViewCache = new HashMap<>();

  protected final FragmentTabHost.OnTabSwitchListener tabChangeListener = new TabSwitchListener(this);

  /**
   * Returns null until setupTabs has assigned tabHost.
   */
  protected Fragment getCurrentFragment() {
    return tabHost != null ? tabHost.getCurrentFragment() : null;
  }

  /**
   * 初始化Tab
   * @param savedInstanceState activity重生所需状态
   * @param tabInfoList 标签信息
   */
  protected void setupTabs(Bundle savedInstanceState, List<TabInfo> tabInfoList) {
    layoutInflater = LayoutInflater.from(this);

    // The layout must contain views with the framework ids tabhost and tabs; if one is missing,
    // findViewById returns null and the call after it throws.
    tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    tabHost.setHideWhenTabChanged(true);
    // The hide flag and the listener are set before setup, and setup runs before any tab is added
    // in the loop below.
    tabHost.setOnTabSwitchListener(tabChangeListener);
    tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    tabWidget = (TabWidget) findViewById(android.R.id.tabs);


    for (TabInfo tabInfo : tabInfoList) {
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tag);

      View v = createTabIndicator(tabInfo.tag, tabInfo.titleResId, tabInfo.iconResId);

      tabSpec.setIndicator(v);
      tabHost.addTab(tabSpec, tabInfo.fragmentClass, tabInfo.args);
      tabViewCache.put(tabInfo.tag, new WeakReference<>(v));
    }
    // Cleared after the tabs are built; setupTabs never stores a tag here itself.
    currentTabTag = null;
  }

  protected View getTabView(String tabTag) {
    WeakReference<View> ref = tabViewCache.get(tabTag);
    // Null both for an unknown tag and for an indicator that has already been garbage-collected.
    return (ref == null) ? null : ref.get();
  }

  /**
   * Tab切换时的回调，通知实现了TabLifecycle的Fragment
   * 必要的话在子类中重写即可
   * @param nextTabTag 下一个tab的TAG
   *@param currentTabFragent 当前的Fragment
   * @param nextTabFragent 下一个Fragment
   */
  protected void onTabChanged(String nextTabTag, Fragment currentTabFragent,
      Fragment nextTabFragent) {
    if (nextTabFragent != null && nextTabFragent instanceof TabLifecycle) {
      ((TabLifecycle) nextTabFragent).onTabUnselected();
    }

    if (currentTabFragent != null && currentTabFragent instanceof TabLifecycle) {
      ((TabLifecycle) currentTabFragent).onTabSelected();
    }
  }

  protected View createTabIndicator(String indicatorTitle, int titleResId,
      int iconResId) {
    String title = getString(titleResId);
    // attachToRoot is false, so tabWidget only supplies layout params; the view is attached later
    // through setIndicator.
    View v = layoutInflater.inflate(R.layout.tab_indicator, tabWidget, false);
    TextView textView = (TextView) v.findViewById(R.id.indicator_title);
    textView.setText(title);
    ImageView imageView = (ImageView) v.findViewById(R.id.indicator_icon);
    imageView.setImageResource(iconResId);
    return v;
  }

  /**
   * Immutable description of one tab; fragmentClass and args go to the host when the tab is added.
   */
  public static class TabInfo {
    public final String tag;
    public final Class<? extends Fragment> fragmentClass;
    public final Bundle args;
    public final int titleResId;
    public final int iconResId;

    /**
     *
     * @param tag Tab的Tag
     * @param titleResId 标题的resource ID
     * @param iconResId 图标的resource ID
     * @param fragmentClass tab对应的Fragment
     * @param args Fragment的参数
     */
    public TabInfo(String tag, int titleResId, int iconResId,
                   Class<? extends Fragment> fragmentClass, final Bundle args) {
      this.tag = tag;
      this.titleResId = titleResId;
      this.iconResId = iconResId;
      this.fragmentClass = fragmentClass;
      this.args = args;
    }
  }

}
