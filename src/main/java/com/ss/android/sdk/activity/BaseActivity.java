/*
 * Base screen for the other activities. onCreate registers the activity with InstalledAppRegistry,
 * optionally runs onCreateHook, inflates getLayout() and then calls init. Subclasses override init
 * and chain to it so the title bar views, back button, swipe overlay and status bar colour get set
 * up. If inflation throws, the activity finishes and init never runs. It also keeps a lazily
 * created PopupToast, drops transition animations except those passed through
 * superOverridePendingTransition, and records the first theme id given to setTheme.
 */
package com.ss.android.sdk.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.CustomToastHost;
import com.bytedance.ies.uikit.toast.PopupToast;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.ies.uikit.layout.SwipeOverlayFrameLayout;
import com.ss.android.baseapp.StatusBarUtils;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.InstalledAppRegistry;

/**
 * Activity基类，它实现了如下功能：
 * <p/>
 * 透明状态栏
 * 右滑退出
 * 设置Activity切换动画
 */
public class BaseActivity extends AbsActivity implements CustomToastHost, RightButtonHost {
    protected BaseAppData mBaseAppData;
    protected View mRootView;

    //标准样式Base
    public View mTitleBar;
    protected TextView mBackBtn;
    public TextView mRightBtn;
    protected TextView mTitleView;
    protected TextView mTitleDesc;
    protected ProgressBar mRightProgress;
    protected View mTitleBarSplit;
    protected boolean mIsStatusDark = true;

    // 开启/关闭 右划退出
    protected SwipeOverlayFrameLayout mSwipeOverlay;

    /**
     * Passed to InstalledAppRegistry both on create and on finish, so a subclass must set it
     * before onCreate reaches the registry call.
     */
    protected int mActivityAnimType = 0;
    /**
     * Stays -1, the same value getUnsetValue returns, until setTheme receives its first
     * non-negative id.
     */
    private int mOriginTheme = -1;


    protected int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before inflation, so a finish() after a layout failure still pairs
        // with onActivityFinish using the same anim type.
        InstalledAppRegistry.onActivityCreate(this, mActivityAnimType);
        if (enableInitHook()) {
            onCreateHook();
        }
        try {
            setContentView(getLayout());
        } catch (Exception e) {
            // Returning here skips init, so subclass fields that init would set stay null.
            finish();
            return;
        }
        mBaseAppData = BaseAppData.inst();
        init();

    }

    /** Whether onCreateHook runs at creation; a screen that requests no window feature turns it off. */
    public boolean enableInitHook() {
        return true;
    }

    /**
     * 在onCreate中首先调用的钩子方法，请注意在这里不能直接调用setContentView。有需要
     * 的可以使用requestFeature
     */
    protected void onCreateHook() {
        // Window features must be requested before setContentView, which is why onCreate runs this
        // hook first.
        supportRequestWindowFeature(10);
    }


    protected void modifyStatusBar() {
        initImmersion(mRootView, false);
        // A non-negative root view id tints through mTintManager; otherwise, on Lollipop and
        // later, the window status bar colour is set directly.
        if (shouldSetDarkMode() && !StatusBarUtils.isCustomStatusBar(this)) {
            mIsStatusDark = false;
            if (getRootViewId() >= 0) {
                if (mTintManager != null) {
                    mTintManager.setStatusBarTintColor(getSecondStatusBarBgColor());
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getSecondStatusBarBgColor());
            }
        }
    }

    protected boolean shouldSetDarkMode() {
        return true;
    }


    protected int getSecondStatusBarBgColor() {
        return getResources().getColor(R.color.bg_status_bar);
    }

    @Override
    public int getStatusBarBgColor() {
        return getResources().getColor(R.color.title_bar_bg_day);
    }

    protected void init() {

        mRootView = findViewById(R.id.root_view);
        mTitleBarSplit = findViewById(R.id.title_bar_split);
        mTitleBar = findViewById(R.id.title_bar);
        // Title bar children are looked up only inside title_bar; without it, these fields stay
        // null.
        if (mTitleBar != null) {
            mBackBtn = (TextView) mTitleBar.findViewById(R.id.back);
            mRightBtn = (TextView) mTitleBar.findViewById(R.id.right_text);
            mTitleView = (TextView) mTitleBar.findViewById(R.id.title);
            mRightProgress = (ProgressBar) mTitleBar.findViewById(R.id.right_progress);
            mTitleDesc = (TextView) mTitleBar.findViewById(R.id.title_desc);
        }

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
        }
        View swipe = findViewById(R.id.swipe_overlay);
        // The swipe listener is installed only when the layout has a SwipeOverlayFrameLayout and
        // useSwipe() returns true.
        if (swipe != null && swipe instanceof SwipeOverlayFrameLayout) {
            mSwipeOverlay = (SwipeOverlayFrameLayout) swipe;
        }
        if (useSwipe() && mSwipeOverlay != null) {
            mSwipeOverlay.setOnSwipeListener(new SwipeBackListener(this));
        }

        // Runs last because it reads mRootView through initImmersion and getRootViewId.
        modifyStatusBar();

    }

    protected boolean useSwipe() {
        return true;
    }

    protected boolean useSwipeRight() {
        return true;
    }

    protected void onBackBtnClick() {
        onBackPressed();
    }

    public TextView getBackBtn() {
        return mBackBtn;
    }

    @Override
    public TextView getRightBtn() {
        return mRightBtn;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void showTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootViewId() {
        if (mRootView != null) {
            return mRootView.getId();
        }
        return 0;
    }

    @Override
    protected final boolean useImmerseMode() {
        return false;
    }

    private PopupToast mCustomToast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    public void superOverridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    // 忽略外部设置的切换动画，需要时使用superOverridePendingTransition
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    @Override
    public void finish() {
        super.finish();
        // The registry is told after the superclass finish, using the same anim type as at
        // creation.
        InstalledAppRegistry.onActivityFinish(this, mActivityAnimType);
    }

    public void showCustomToast(String message) {
        // Every show method returns early while views are invalid and creates the toast on first
        // use.
        if (!isViewValid()) return;
        ensureCustomToast();
        mCustomToast.show(message, Gravity.CENTER);
    }

    @Override
    public void showCustomLongToast(int gravity, String message) {
        if (!isViewValid()) return;
        ensureCustomToast();
        mCustomToast.show(message);
    }

    public void showCustomToast(String message, int gravity, int yOffset) {
        if (!isViewValid()) return;
        ensureCustomToast();
        mCustomToast.show(message, gravity, yOffset);
    }

    public void showCustomToast(int drawableId, String message) {
        if (!isViewValid()) return;
        ensureCustomToast();
        mCustomToast.show(drawableId, message);
    }

    @Override
    public void showCustomToast(int drawableId, String message, int gravity, int yOffset) {
        if (!isViewValid()) return;
        ensureCustomToast();
        mCustomToast.show(drawableId, message, gravity, yOffset);
    }

    private void ensureCustomToast() {
        if (mCustomToast == null) {
            // A single instance, wrap-content and centred, is shared by all show methods and
            // cancelled in onDestroy.
            mCustomToast = new PopupToast(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    public void dismissCustomToast() {
        if (mCustomToast != null) {
            mCustomToast.dismiss();
        }
    }

    public int getUnsetValue() {
        return -1;
    }

    public int getOriginTheme() {
        return mOriginTheme;
    }

    @Override
    public void setTheme(int resid) {
        // Negative ids are dropped without reaching super. Only the first non-negative id is kept,
        // so setTheme(A) followed by setTheme(B) applies B while getOriginTheme() still returns A.
        if (resid >= 0) {
            if(this.mOriginTheme == -1)
                this.mOriginTheme = resid;
            super.setTheme(resid);
        }
    }
}
