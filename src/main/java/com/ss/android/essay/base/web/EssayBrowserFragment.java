/*
 * Web browser screen with a bottom bar for refresh, share and text size, plus a font-size panel
 * whose buttons choose small, standard or large text. Day mode and font size reach the page only
 * through notifyAppSettingChanged, which sends "app_setting_change" over jsBridge and remembers
 * the size in fontSize; applyNightMode re-sends that size with the current day mode. The bottom
 * bar's visibility depends on connectivity and on adFrom, which onCreateView reads from the
 * arguments. While resumed the fragment is registered on EventBus, and a CommentPostEvent opens
 * the share dialog. onCreateView must run before applyNightMode, hideBottomBar and
 * refreshBottomBar, because they use the views without null checks.
 */
package com.ss.android.essay.base.web;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.sheet.ShareLauncher;
import com.ss.android.essay.base.web.bridge.WebViewBridge;
import com.ss.android.sdk.data.ShareData;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EssayBrowserFragment extends WebLoadFailedFragment
{
    /**
     * One BrowserClickListener shared by all seven buttons, which it tells apart by view id.
     */
    private View.OnClickListener clickListener;
    private View bottomBar;
    private View fontSizeDivider;
    private ImageButton refreshButton;
    private ImageButton shareButton;
    private ImageButton fontButton;
    private Button smallFontButton;
    private Button middleFontButton;
    private Button largeFontButton;
    private Button doneButton;
    private TextView textSizeText;
    private ImageView iconView;
    private View fontSizeBar;
    /**
     * Last font size sent to the page: 0 small, 1 standard, 2 large. It starts at 1 to match the
     * middle button selected in onCreateView, and it changes only after a successful send.
     */
    private int fontSize = 1;
    /**
     * Value of the "bundle_app_ad_from" argument, 0 when absent. isBarHidden treats only 1 as
     * hiding the bottom bar.
     */
    private int adFrom;

    public EssayBrowserFragment()
    {
        clickListener = new BrowserClickListener(this);
    }

    public static ChangeQuickRedirect patchRedirect35;
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // When a patch is registered through patchRedirect35 for this method, PatchProxy's result
        // is returned as the view and the body is skipped.
        if (PatchProxy.isSupport(new Object[] { layoutinflater, viewgroup, bundle }, this, patchRedirect35, false, 4434, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[] { layoutinflater, viewgroup, bundle }, this, patchRedirect35, false, 4434, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        }
        else {
            // getArguments() returns null when no Bundle was set, so this fragment needs an
            // arguments Bundle before its view is created.
            adFrom = getArguments().getInt("bundle_app_ad_from", 0);
            View view = super.onCreateView(layoutinflater, viewgroup, bundle);
            // Every id looked up below has to exist in the inflated view. A missing button gives
            // null here, and the setOnClickListener calls that follow would then throw.
            refreshButton = (ImageButton)view.findViewById(R.id.ibtn_refresh);
            shareButton = (ImageButton)view.findViewById(R.id.ibtn_share);
            fontButton = (ImageButton)view.findViewById(R.id.ibtn_font);
            bottomBar = view.findViewById(R.id.ll_bottombar);
            fontSizeBar = view.findViewById(R.id.view_fontsize);
            smallFontButton = (Button)view.findViewById(R.id.btn_small);
            middleFontButton = (Button)view.findViewById(R.id.btn_middle);
            largeFontButton = (Button)view.findViewById(R.id.btn_large);
            doneButton = (Button)view.findViewById(R.id.btn_done);
            textSizeText = (TextView)view.findViewById(R.id.tv_textsize);
            iconView = (ImageView)view.findViewById(R.id.iv_icon);
            fontSizeDivider = view.findViewById(R.id.divider_fontsize);
            refreshButton.setOnClickListener(clickListener);
            shareButton.setOnClickListener(clickListener);
            fontButton.setOnClickListener(clickListener);
            smallFontButton.setOnClickListener(clickListener);
            middleFontButton.setOnClickListener(clickListener);
            largeFontButton.setOnClickListener(clickListener);
            doneButton.setOnClickListener(clickListener);
            // Standard size is selected at start, matching the initial fontSize of 1.
            smallFontButton.setSelected(false);
            middleFontButton.setSelected(true);
            largeFontButton.setSelected(false);
            // Runs last, once bottomBar has been found, so the bar starts shown or hidden
            // according to the current connection and adFrom.
            updateNetworkView(NetworkUtils.isNetworkAvailable(getActivity()));
            return view;
        }
    }

    @Override
    public void applyNightMode()
    {
        int i = 0;
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4435, new Class[0], Void.TYPE); 
        } else
        {
            super.applyNightMode();
            int dayMode;
            // Day mode is sent as 1 in day and 0 at night. It is paired with the stored fontSize
            // so that switching mode keeps the page's text size.
            if(!nightMode)
                dayMode = 1;
            else
                dayMode = i;
            notifyAppSettingChanged(dayMode, fontSize);
            Resources resources = getResources();
            int bottomBarColor = R.color.bg_browser_bottom_bar_day;
            int textColor = R.color.bg_browser_text_day;
            int iconRes = R.drawable.ic_word;
            int dividerColor = R.color.bg_row_border;
            int fontSizeTextColor = R.drawable.bg_fontsize_text_day_selector;
            bottomBar.setBackgroundColor(resources.getColor(bottomBarColor));
            fontSizeBar.setBackgroundColor(resources.getColor(bottomBarColor));
            doneButton.setTextColor(resources.getColor(textColor));
            textSizeText.setTextColor(resources.getColor(textColor));
            iconView.setImageResource(iconRes);
            fontSizeDivider.setBackgroundColor(resources.getColor(dividerColor));
            smallFontButton.setTextColor(resources.getColorStateList(fontSizeTextColor));
            middleFontButton.setTextColor(resources.getColorStateList(fontSizeTextColor));
            largeFontButton.setTextColor(resources.getColorStateList(fontSizeTextColor));
            smallFontButton.setBackgroundResource(R.drawable.bg_fontsize_left_day_selector);
            middleFontButton.setBackgroundResource(R.drawable.bg_fontsize_middle_day_selector);
            largeFontButton.setBackgroundResource(R.drawable.bg_fontsize_right_day_selector);
        }
    }

    /**
     * True only for 1: adFrom 1 hides the bar, while 0, 2 or any other value leaves the decision
     * to the network check.
     */
    private boolean isBarHidden(int i)
    {
        boolean flag;
        if(i != 1)
             flag = false;
        else
             flag = true;
        return flag;
    }

    /**
     * Logs a click_share event, then opens the share sheet only when jsBridge is a WebViewBridge.
     * With any other bridge, or none, only the log event is sent.
     */
    public void shareCurrentPage()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4436, new Class[0], Void.TYPE); 
        } else
        {
            AppLogProxy.getInstance().onEvent(getActivity(), "webview", "click_share");

            if (this.jsBridge != null && this.jsBridge instanceof WebViewBridge) {
                ShareData shareBridge = ((WebViewBridge)jsBridge).getShareData();
                if (shareBridge == null) {
                    // With no share data from the page, the share falls back to the WebView's
                    // current title and URL, passing an empty string and null for the second and
                    // third arguments.
                    shareBridge = new ShareData(webView.getTitle(), "", null, webView.getUrl(), false);
                }
                MoreActionDialog mActionDialog = new MoreActionDialog(getActivity(), R.style.more_action_dialog);
                mActionDialog.setActionListener(null);
                new ShareLauncher(getActivity(), shareBridge, "").showDialog(mActionDialog);
            }
        }
    }

    /**
     * Shows the font panel with VISIBLE (0) or removes it with GONE (8). Only opening it logs
     * change_word_size.
     */
    final void showFontSizeBar(boolean flag)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect35, false, 4437, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect35, false, 4437, new Class[] { Boolean.TYPE }, Void.TYPE); 
        } else
        {
            byte byte0;

            if(flag)
            {
                byte0 = 0;
                AppLogProxy.getInstance().onEvent(getActivity(), "webview", "change_word_size");
                fontSizeBar.setVisibility(byte0);
            } else
            {
                byte0 = 8;
                fontSizeBar.setVisibility(byte0);
            }
        }
    }

    /**
     * The three select methods differ only in the logged event, which button is selected, and the
     * size sent: 0, 1 or 2. Day mode is 1 unless nightMode is set. Button selection changes even
     * when notifyAppSettingChanged sends nothing, and in that case fontSize keeps its old value.
     */
    final void selectSmallFont()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4438, new Class[0], Void.TYPE); 
        } else
        {
            byte byte0;

            if(nightMode)
                byte0 = 0;
            else
                byte0 = 1;
            AppLogProxy.getInstance().onEvent(getActivity(), "webview", "change_word_smallsize");
            smallFontButton.setSelected(true);
            middleFontButton.setSelected(false);
            largeFontButton.setSelected(false);
            notifyAppSettingChanged(byte0, 0);
        }
    }

    final void selectStandardFont()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4439, new Class[0], Void.TYPE); 
        } else
        {
            byte byte0;

            if(nightMode)
                byte0 = 0;
            else
                byte0 = 1;
            AppLogProxy.getInstance().onEvent(getActivity(), "webview", "change_word_standard");
            smallFontButton.setSelected(false);
            middleFontButton.setSelected(true);
            largeFontButton.setSelected(false);
            notifyAppSettingChanged(byte0, 1);
        }
    }

    final void selectLargeFont()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4440, new Class[0], Void.TYPE); 
        } else
        {
            byte byte0;

            if(nightMode)
                byte0 = 0;
            else
                byte0 = 1;
            AppLogProxy.getInstance().onEvent(getActivity(), "webview", "change_word_largesize");
            smallFontButton.setSelected(false);
            middleFontButton.setSelected(false);
            largeFontButton.setSelected(true);
            notifyAppSettingChanged(byte0, 2);
        }
    }

    /**
     * Passes the flag to the parent, then shows the bottom bar only when online and adFrom is not
     * 1; being offline always hides it. For example, online with adFrom 0 gives 0 (VISIBLE), while
     * online with adFrom 1, or any offline call, gives 8 (GONE).
     */
    @Override
    public void updateNetworkView(boolean flag)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect35, false, 4441, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(flag ? (byte) 1 : (byte) 0) }, this, patchRedirect35, false, 4441, new Class[] { Boolean.TYPE }, Void.TYPE); 
        } else
        {
            int i = 0;

            super.updateNetworkView(flag);
            // bottomBar is null until onCreateView has found it, so calls that arrive earlier only
            // reach the parent.
            if(bottomBar != null)
            {
               if(flag)
                {
                    if(isBarHidden(adFrom))
                        i = 8;
                } else
                {
                    i = 8;
                }
                bottomBar.setVisibility(i);
            }
        }
    }

    /**
     * Sends {"day_mode": i, "font_size": j} as "app_setting_change" when the view is valid and
     * jsBridge is set. fontSize is stored only after sendJsEvent returns, so a skipped or failed
     * send leaves it unchanged, and applyNightMode later re-sends the old size.
     */
    public void notifyAppSettingChanged(int i, int j)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(i), new Integer(j) }, this, patchRedirect35, false, 4442, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(i), new Integer(j) }, this, patchRedirect35, false, 4442, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE); 
        } else
        {
            if(isViewValid())
            {
                if(jsBridge != null)
                {
                    JSONObject jsonobject;

                    jsonobject = new JSONObject();
                    try
                    {
                        jsonobject.put("day_mode", i);
                        jsonobject.put("font_size", j);
                        jsBridge.sendJsEvent("app_setting_change", jsonobject);
                        fontSize = j;
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.simple_browser_fragment;
    }

    @Override
    public void onResume()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4443, new Class[0], Void.TYPE); 
        } else
        {
            super.onResume();
            // The isRegistered check keeps a second onResume from registering the fragment twice.
            // onPause removes the registration, so events are delivered only while the fragment is
            // resumed.
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4444, new Class[0], Void.TYPE); 
        } else
        {
            super.onPause();
            if(EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers posted events to methods named onEvent. Only a CommentPostEvent does
     * anything here: it opens the same share flow as the share button, and every other BaseEvent
     * is ignored.
     */
    public void onEvent(BaseEvent baseevent)
    {
        if (PatchProxy.isSupport(new Object[] { baseevent }, this, patchRedirect35, false, 4445, new Class[] { BaseEvent.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { baseevent }, this, patchRedirect35, false, 4445, new Class[] { BaseEvent.class }, Void.TYPE); 
        } else
        if(baseevent instanceof CommentPostEvent)
            shareCurrentPage();
    }

    /**
     * Hides the bar unconditionally. Unlike updateNetworkView it has no null check, so it must not
     * run before onCreateView.
     */
    public void hideBottomBar()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4446, new Class[0], Void.TYPE); 
        } else
        {
            bottomBar.setVisibility(8);
        }
    }

    /**
     * Restores the bar from adFrom alone, without looking at connectivity: adFrom 1 gives GONE,
     * and anything else gives VISIBLE even when offline.
     */
    public void refreshBottomBar()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect35, false, 4447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect35, false, 4447, new Class[0], Void.TYPE); 
        } else
        {
            int i;

            if(isBarHidden(adFrom))
                i = 8;
            else
                i = 0;
            bottomBar.setVisibility(i);
        }
    }
}
