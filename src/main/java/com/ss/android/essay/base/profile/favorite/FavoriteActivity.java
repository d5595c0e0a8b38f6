/*
 * Hosts the favorites list. init sets the title and puts a FavoriteFragment, carrying the intent
 * extras as arguments, into the container under the tag my_favorite_fragment. Between onResume and
 * onStop the activity is registered on the default EventBus and has a video playback environment
 * from IVideoPlayControlService set up on the top video holder, then released. Back presses go
 * first to the video service and then to the tagged fragment's closePage, and incoming BaseEvents
 * are asked to handle themselves against this activity.
 */
package com.ss.android.essay.base.profile.favorite;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdHostContext;
import com.ss.android.essay.mi_videoplay.service.IVideoPlayControlService;
import com.ss.android.sdk.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class FavoriteActivity extends BaseActivity implements AdHostContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and cleared once the status-bar margin is added, so the offset is applied at
     * most once per activity instance even though initVideoEnv runs on every resume.
     */
    private boolean statusBarOffsetPending;

    private WeakReference<FavoriteFragment> fragmentRef;

    /**
     * Looked up in initVideoEnv and may be null when ServiceLocator has none; releaseVideoEnv and
     * onBackPressed both check for null.
     */
    private IVideoPlayControlService videoPlayService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3539, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3539, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.statusBarOffsetPending = true;
    }

    @Override
    public int getLayout() {
        return R.layout.my_favorite_activity;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        initTitle();
        // The intent extras become the fragment's arguments, so whatever started this activity
        // configures the list.
        FavoriteFragment fragment = new FavoriteFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        this.fragmentRef = new WeakReference(fragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // onBackPressed looks the fragment up by this same tag.
        ft.replace(R.id.container, fragment, "my_favorite_fragment");
        ft.commit();
    }

    private void initVideoEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE);
            return;
        }
        // Setup is skipped when no service exists or when it already reports an environment for
        // this activity, so repeated resumes do not set it up twice.
        this.videoPlayService = ((IVideoPlayControlService)ServiceLocator.getService(IVideoPlayControlService.class));
        if ((this.videoPlayService != null) && (!this.videoPlayService.isEnvSetUp(this))) {
            FrameLayout topHolder = (FrameLayout)findViewById(R.id.top_video_holder);
            // Push the video holder below the status bar once when the bar is tinted
            if ((this.statusBarOffsetPending) && (this.mTintManager != null) && ((this.mTintManager.getFlags() & 0x1) != 0)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)topHolder.getLayoutParams();
                // Example: a top margin of 0 and a 72 px status bar give 72, which moves the
                // holder just below the bar.
                params.topMargin += UIUtils.getStatusBarHeight(this);
                this.statusBarOffsetPending = false;
            }
            this.videoPlayService.setUpEnv(this, topHolder);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // onResume can run many times, so the registration check prevents registering twice on the
        // bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initVideoEnv();
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // The video environment is cleaned before the activity leaves the bus, which reverses the
        // order used in onResume.
        releaseVideoEnv();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void releaseVideoEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.TYPE);
            return;
        }
        if (this.videoPlayService != null)
            this.videoPlayService.cleanEnv(this);
    }

    private void initTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE);
            return;
        }
        this.mTitleView.setText(getResources().getString(R.string.profile_my_favorite));
        this.mTitleBarSplit.setVisibility(View.VISIBLE);
    }

    /**
     * Part of AdHostContext; this screen never shows the ad bar.
     */
    @Override
    public boolean shouldShowAdBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE);
            return;
        }
        // The video service gets the first chance, and returning true consumes the back press, so
        // nothing else runs.
        if ((this.videoPlayService == null) || (!this.videoPlayService.onBackPressed())) {
            // The cast assumes the tagged fragment is a BaseFavoriteFragment; without one, normal
            // back handling runs.
            BaseFavoriteFragment fragment = (BaseFavoriteFragment)getSupportFragmentManager().findFragmentByTag("my_favorite_fragment");
            if (fragment == null)
                super.onBackPressed();
            else
                fragment.closePage();
        }
    }

    public void onEvent(BaseEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3547, new Class[]{BaseEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3547, new Class[]{BaseEvent.class}, Void.TYPE);
            return;
        }
        // EventBus delivers events here while the activity is registered, and each event decides
        // what to do with this activity.
        event.handle(this);
    }
}
