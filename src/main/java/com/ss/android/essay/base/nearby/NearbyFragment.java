/*
 * Shows users near the current location in one of three states: a login tip when signed out, a
 * location guide when the user's location is not public, or the nearby list. onActivityCreated,
 * onResume and onAccountRefresh pick the state, and showNearbyList calls loadNearbyUsers, which
 * starts a NearbyLoader that replies through the weak handler with 901 (results) or 902 (timeout).
 * requestId goes up with each load and each filter change, so replies to older requests are
 * dropped, and the loading flag blocks overlapping loads. clearLocation sends a
 * location_visibility update whose outcome arrives as 7004 or 7005. The separate listener classes
 * keep a reference to this fragment and work on its package-visible fields.
 */
package com.ss.android.essay.base.nearby;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.widget.LoadingDialog;
import com.ss.android.essay.base.widget.SuccessDialog;
import com.ss.android.essay.basemodel.essay.location.LocationInfo;
import com.ss.android.essay.base.settings.sync.SettingUpdateTask;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends AbsFragment implements com.bytedance.common.utility.collection.WeakHandler.IHandler,
        AccountRefreshListener {
    /**
     * Counter stamped on each request; a reply is applied only while its id still equals this
     * value.
     */
    private int requestId = 0;
    /**
     * Gender filter sent with each request, matching the dialog button tags: -1 all, 0 null, 1
     * man, 2 woman. It also indexes sexOptions as value plus one, so it must stay within -1..2.
     */
    protected int chosenSex = -1;
    /**
     * True while a loader reply is pending; loadNearbyUsers returns at once while it is set.
     */
    protected boolean loading;
    protected AppData appData;
    /**
     * Receives loader and setting-update replies in handleMsg, and also runs the delayed
     * TipDismissTask.
     */
    protected com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    protected PopupWindow sexTipPopup;
    protected SpipeData accountManager;
    protected View rootView;
    protected NearbyAdapter adapter;
    /**
     * Backing list for the adapter; the show methods and setChosenSex clear it, and each accepted
     * 901 reply appends to it.
     */
    protected List<NearbyUser> nearbyUsers = new ArrayList<>();
    protected View nearbyGuideView;
    protected View guideLoginButton;
    protected View loginTipLayout;
    protected View loginButton;
    protected ListView listView;
    protected View emptyListView;
    protected TextView tipView;
    protected View locationUnableView;
    /**
     * Sex filter dialog, created on first use by SexFilterClickListener and reused afterwards.
     */
    protected Dialog dialog;
    protected LoadingDialog clearingDialog;
    /**
     * Time of the last accepted reply; it starts the reuse window in loadNearbyUsers.
     */
    private long lastLoadTime;
    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    public View.OnClickListener sexFilterClickListener = new SexFilterClickListener(this);


    /**
     * Only finds views and attaches listeners; appData, accountManager and adapter, which those
     * listeners use, are set later in onActivityCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nearby_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new ItemClickListener(this));
        tipView = (TextView) rootView.findViewById(R.id.ugc_tip);
        emptyListView = rootView.findViewById(R.id.empty_list);
        locationUnableView = rootView.findViewById(R.id.location_unable);
        locationUnableView.setOnClickListener(new LocationSettingsClickListener(this));
        nearbyGuideView = rootView.findViewById(R.id.nearby_guide);
        guideLoginButton = rootView.findViewById(R.id.nearby_guide_btn);
        guideLoginButton.setOnClickListener(new LocationPublishClickListener(this));
        loginTipLayout = rootView.findViewById(R.id.login_tip_layout);
        loginButton = rootView.findViewById(R.id.nearby_login_btn);
        loginButton.setOnClickListener(new LoginClickListener(this));

        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appData = AppData.inst();
        accountManager = SpipeData.getInstance();
        accountManager.addAccountListener(this);
        chosenSex = appData.getLastChooseSex();
        // A stored value below -1 counts as unset. It becomes 2 when the account gender is 1 and
        // -1 otherwise, and is saved back; for example, a stored -2 with gender 1 gives chosenSex
        // 2.
        if (chosenSex < -1) {
            int sex;
            if (SpipeData.getInstance().getUserGender() == 1) {
                sex = 2;
            } else {
                sex = -1;
            }
            chosenSex = sex;
            appData.setLastChooseSex(sex);
        }
        adapter = new NearbyAdapter(getActivity());
        adapter.setUsers(nearbyUsers);
        listView.setAdapter(adapter);
        // Chooses the first state only after the adapter is attached, because each show method
        // notifies it.
        if (!accountManager.isLogin()) {
            showLoginTip();
        } else if (!appData.isLocationPublic()) {
            showLocationGuide();
        } else {
            showNearbyList();
        }
    }

    /**
     * Rechecks login and visibility when the fragment resumes, for example after returning from
     * login, but switches only when the matching view is not already visible; a signed-in user
     * with a public location is left as is.
     */
    public void onResume() {
        super.onResume();
        if (accountManager.isLogin()) {
            if (!appData.isLocationPublic() && nearbyGuideView.getVisibility() != View.VISIBLE) {
                showLocationGuide();
            }
        } else if (loginTipLayout.getVisibility() != View.VISIBLE) {
            showLoginTip();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hint popup sits in its own window, so it is closed here when the fragment is hidden.
        if (hidden && sexTipPopup != null && sexTipPopup.isShowing()) {
            sexTipPopup.dismiss();
        }
    }

    private void showSexFilterTip() {
        // The hint appears at most once, because appData records it right after showing, and only
        // while isActive holds.
        if (isActive() && !appData.isNearbySexFilterShowed()) {
            TextView tipView = new TextView(getActivity());
            tipView.setBackgroundResource(R.drawable.bg_nearby_sex_filter_tip);
            tipView .setText(R.string.nearby_sex_filter_tip);
            tipView .setTextColor(getResources().getColor(R.color.nearby_tip_normal));
            tipView.setGravity(Gravity.CENTER);
            sexTipPopup = new PopupWindow(tipView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            sexTipPopup.setOutsideTouchable(false);
            tipView.setOnClickListener(new TipDismissClickListener(this));
            int topMargin = (int) UIUtils.dip2Px(getActivity(), 65);
            // The hint is anchored at the top right of the root view, 14 pixels from the right
            // edge and 65 dp from the top.
            sexTipPopup.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 14, topMargin);
            appData.setNearbySexFilterShowed();
            // TipDismissTask closes the hint after 5000 ms unless a tap or the filter button has
            // already done so.
            handler.postDelayed(new TipDismissTask(this), 5000);
        }
    }

    public void loadNearbyUsers() {
        // Only one request runs at a time; setChosenSex resets loading first so that it can
        // restart.
        if (loading) {
            return;
        }
        // loaded results are reused for five minutes
        if (!nearbyUsers.isEmpty()) {
            // 300000 ms is five minutes. A list loaded four minutes ago is only redrawn, while one
            // loaded six minutes ago is cleared and fetched again.
            if (System.currentTimeMillis() - lastLoadTime > 300000) {
                nearbyUsers.clear();
            } else {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        locationUnableView.setVisibility(View.GONE);
        emptyListView.setVisibility(View.GONE);
        // By this point a fresh list has already returned and a stale one was cleared, so the list
        // is empty here and the retry tip shows whenever the network is down.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if (nearbyUsers.isEmpty()) {
                tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_no_connection, 0, 0);
                tipView.setText(R.string.click_to_retry);
                tipView.setOnClickListener(retryClickListener);
                tipView.setVisibility(View.VISIBLE);
            }
        } else {
            tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_loading_essay, 0, 0);
            tipView.setText(R.string.loading);
            tipView.setVisibility(View.VISIBLE);
            // A new LocationInfo is built for each load. With no location of any kind, the
            // unavailable view replaces the loading tip and no request is sent, so loading stays
            // false.
            LocationInfo location = new LocationInfo();
            if (!location.hasAnyLocation()) {
                locationUnableView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            } else {
                // The incremented id travels on the request so that handleMsg can match its reply.
                requestId ++;
                loading = true;
                NearbyLoader.NearbyRequest request = new NearbyLoader.NearbyRequest();
                request.requestId = requestId;
                request.gender = chosenSex;
                request.paramsProvider = location;
                NearbyLoader task = new NearbyLoader(getActivity(), handler, request);
                task.start();
            }
        }
    }

    /**
     * Handles loader replies (901, 902) and the clearLocation setting update (7004, 7005).
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 902:
                // On a timeout the tip stays visible but becomes a retry prompt, and loading is
                // cleared so the retry can start.
                NearbyLoader.NearbyRequest timeoutRsp = (NearbyLoader.NearbyRequest) msg.obj;
                // responses of superseded requests are ignored
                if (requestId == timeoutRsp.requestId) {
                    loading = false;
                    tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ugc_tip_timeout, 0, 0);
                    tipView.setOnClickListener(retryClickListener);
                    tipView.setText(R.string.click_to_retry);
                }
                break;
            case 901:
                NearbyLoader.NearbyRequest rsp = (NearbyLoader.NearbyRequest) msg.obj;
                if (requestId == rsp.requestId) {
                    loading = false;
                    // An empty result shows the empty view. The tip is hidden in both cases, and
                    // the users are appended to whatever the list already holds.
                    if (rsp.users.isEmpty()) {
                        tipView.setVisibility(View.GONE);
                        emptyListView.setVisibility(View.VISIBLE);
                    }
                    tipView.setVisibility(View.GONE);
                    nearbyUsers.addAll(rsp.users);
                    adapter.notifyDataSetChanged();
                    // Only accepted replies set the time, which starts the five-minute reuse
                    // window.
                    lastLoadTime = System.currentTimeMillis();
                    // Called after each accepted load; showSexFilterTip itself decides whether the
                    // hint is still due.
                    showSexFilterTip();
                }
                break;
            case 7004:
                if (clearingDialog != null) {
                    clearingDialog.dismiss();
                }
                // On success the location is marked not public before the dialog appears, and its
                // OK button then shows the guide.
                appData.setLocationPublic(false);
                SuccessDialog sDialog = new SuccessDialog(getActivity());
                sDialog.setMessage(getString(R.string.clear_location_success));
                sDialog.setOkListener(new ClearLocationClickListener(this, sDialog));
                sDialog.show();
                break;
            case 7005:
                if (clearingDialog != null) {
                    clearingDialog.dismiss();
                }
                // On failure appData is left unchanged and only a toast is shown.
                UIUtils.displayToast(getActivity(), R.string.clear_location_failed);
                break;
        }
    }

    /**
     * Guide state: hides the login tip, empties the list and hides the activity's right button.
     * The host must be a NearbyActivity, or the cast throws ClassCastException.
     */
    final void showLocationGuide() {
        nearbyGuideView.setVisibility(View.VISIBLE);
        loginTipLayout.setVisibility(View.GONE);
        nearbyUsers.clear();
        adapter.notifyDataSetChanged();
        ((NearbyActivity)getActivity()).setRightButtonVisible(false);
    }

    /**
     * List state: hides both overlays and loads, which may just reuse a list less than five
     * minutes old.
     */
    final void showNearbyList() {
        nearbyGuideView.setVisibility(View.GONE);
        loginTipLayout.setVisibility(View.GONE);
        loadNearbyUsers();
        ((NearbyActivity)getActivity()).setRightButtonVisible(true);
    }

    /**
     * Login state: the same as showLocationGuide, but with the login tip shown instead of the
     * guide.
     */
    private void showLoginTip() {
        loginTipLayout.setVisibility(View.VISIBLE);
        nearbyGuideView.setVisibility(View.GONE);
        nearbyUsers.clear();
        adapter.notifyDataSetChanged();
        ((NearbyActivity)getActivity()).setRightButtonVisible(false);
    }

    /**
     * Raising requestId makes any reply still in flight for the old filter be ignored. Resetting
     * loading lets the new load start at once, and clearing the list stops the reuse window from
     * keeping old results.
     */
    public void setChosenSex(int sex) {
        chosenSex = sex;
        appData.setLastChooseSex(sex);
        requestId++;
        loading = false;
        nearbyUsers.clear();
        adapter.notifyDataSetChanged();
        loadNearbyUsers();
    }

    /**
     * Sends each coordinate pair that exists (plain, bd_ and am_) with a request to set
     * location_visibility to false. The loading dialog stays open until handleMsg gets 7004 or
     * 7005, and with no pair the data object is passed empty.
     */
    public void clearLocation() {
        JSONObject data = new JSONObject();
        try {
            LocationInfo info = new LocationInfo();
            if (info.hasLocation()) {
                data.put("longitude", info.longitude);
                data.put("latitude", info.latitude);
            }
            if (info.hasBdLocation()) {
                data.put("bd_longitude", info.bdLongitude);
                data.put("bd_latitude", info.bdLatitude);
            }
            if (info.hasAmLocation()) {
                data.put("am_longitude", info.amLongitude);
                data.put("am_latitude", info.amLatitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SettingUpdateTask task = new SettingUpdateTask("location_visibility", "false",
                data, handler);
        task.start();
        clearingDialog = new LoadingDialog(getActivity());
        clearingDialog.setMessage(getString(R.string.clearing_location));
        clearingDialog.show();
    }

    /**
     * Bottom dialog for choosing the gender filter or clearing the location. All five buttons
     * share one click listener.
     */
    class SexChooseDialog extends BaseDialog {
        public View manButton;
        public View womanButton;
        public View nullButton;
        public View allButton;
        public View clearLocationButton;
        List<View> sexOptions;
        final NearbyFragment fragment = NearbyFragment.this;

        public SexChooseDialog(Context context) {
            super(context, R.style.more_action_dialog);
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sex_choose_dialog);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            setCanceledOnTouchOutside(true);
            allButton = findViewById(R.id.sex_all);
            manButton = findViewById(R.id.sex_man);
            womanButton = findViewById(R.id.sex_woman);
            nullButton = findViewById(R.id.sex_null);
            clearLocationButton = findViewById(R.id.location_clear);
            allButton.setOnClickListener(clickListener);
            manButton.setOnClickListener(clickListener);
            womanButton.setOnClickListener(clickListener);
            nullButton.setOnClickListener(clickListener);
            clearLocationButton.setOnClickListener(clickListener);
            // Tags hold each button's sex value; clearLocationButton has no tag.
            allButton.setTag(-1);
            manButton.setTag(1);
            womanButton.setTag(2);
            nullButton.setTag(0);
            // options are ordered so that the index is the sex value plus one
            sexOptions = new ArrayList<View>(4);
            sexOptions.add(allButton);
            sexOptions.add(nullButton);
            sexOptions.add(manButton);
            sexOptions.add(womanButton);
            // Highlights the current filter; for example, chosenSex 2 selects index 3,
            // womanButton. A value outside -1..2 throws IndexOutOfBoundsException.
            sexOptions.get(chosenSex + 1).setSelected(true);
        }

        /**
         * This field initializer runs during construction, before onCreate, so the listener
         * already exists when onCreate wires the buttons.
         */
        View.OnClickListener clickListener = new FilterClickListener(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Closes and drops the hint popup along with the view, so a TipDismissTask still posted on
        // the handler finds the field null.
        if (sexTipPopup != null) {
            if (sexTipPopup.isShowing()) {
                sexTipPopup.dismiss();
            }
            sexTipPopup = null;
        }
    }

    /**
     * Runs on account changes because onActivityCreated registered the fragment. It ignores failed
     * refreshes and calls made without a valid view; otherwise it picks the same three states as
     * onActivityCreated.
     */
    public void onAccountRefresh(boolean success, int type) {
        if (!isViewValid()) {
            return;
        }
        if (success) {
            if (!accountManager.isLogin()) {
                showLoginTip();
            } else if (appData.isLocationPublic()) {
                showNearbyList();
            } else {
                showLocationGuide();
            }
        }
    }


}
