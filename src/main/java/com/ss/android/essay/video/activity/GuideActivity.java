/*
 * Three-page first-run guide shown full screen before the main tabs. The pager shows two plain
 * image pages and an inflated final page, and a dot indicator follows the selected page. The guide
 * can be left at any time through the jump view, and from the last page by tapping it or flinging
 * leftward. Pager touches pass through GuideTouchListener into this activity's GestureDetector,
 * whose onFling reads currentPage, so onPageSelected must keep that field up to date. onCreate
 * marks the guide as shown, which makes SplashActivity send later launches straight to the main
 * tabs.
 */
package com.ss.android.essay.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ies.uikit.imageview.DotIndicator;
import com.bytedance.ies.uikit.viewpager.SSViewPager;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.video.R;
import com.ss.android.sdk.EssayMonitor;
import com.ss.android.sdk.activity.BaseActivity;

import java.lang.reflect.Field;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {

    private SSViewPager viewPager;
    private TextView jumpView;
    private DotIndicator dotIndicator;
    // we should know the current page
    private int currentPage = 0;
    /**
     * Package-visible so GuideTouchListener can feed it the pager's touches; created in onCreate
     * with this activity as its listener.
     */
    GestureDetector gestureDetector;

    @Override
    protected int getLayout() {
        return R.layout.guide_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the content view is set, so the window
        // setup runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager = (SSViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(new GuideTouchListener(this));
        jumpView = (TextView) findViewById(R.id.jump);
        jumpView.setOnClickListener(new GuideJumpClickListener(this));
        gestureDetector = new GestureDetector(this, this);
        dotIndicator = (DotIndicator) findViewById(R.id.dot_layout);
        // Three dots with the first selected, matching the three pages and the starting position.
        dotIndicator.initDots(3, 0);
        // Read by SplashActivity.getMainIntent. It is set when the guide is created, not when it
        // is left, so a guide that is interrupted is not shown again.
        AppData.inst().setAppGuidShowed(true);
    }

    @Override
    protected void onResume() {
        // Reported on every resume, before the base class's onResume.
        reportGuideDuration();
        super.onResume();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current page is ignored; otherwise the dots move and the page is
        // recorded for onFling.
        if (position != currentPage && position <= 3) {
            dotIndicator.setCurrentPosition(position);
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class GuidePagerAdapter extends PagerAdapter{

        // outer activity, reached by the enter-page click listener
        final GuideActivity guideActivity = GuideActivity.this;

        /**
         * Fixed at three slots; getCount returns this length.
         */
        View[] pages = new View[3];

        public GuidePagerAdapter(){
            populatePages();
        }

        private void populatePages() {
            // The loop stops one short of the end: slots 0 and 1 become plain images, and slot 2
            // is filled below.
            for (int i = 0; i < pages.length - 1; i++) {
                ImageView image = new ImageView(GuideActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                pages[i] = image;
                loadGuideImage(image, i);
            }

            View finalPage = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_enter_main_view, null);
            ImageView image = (ImageView) finalPage.findViewById(R.id.image);
            loadGuideImage(image, 2);
            // Tapping anywhere on the last page opens the main tabs through
            // GuideEnterClickListener.
            finalPage.setOnClickListener(new GuideEnterClickListener(this));
            pages[2] = finalPage;
        }

        private void loadGuideImage(ImageView image, int i) {
            try {
                // Resources are found by name through reflection: page 0 uses drawable guide1 with
                // color bg_splash_guide0, and page 2 uses guide3 with bg_splash_guide2.
                Field field = R.drawable.class.getField("guide" + (i + 1));
                Object resId = field.get(null);
                image.setImageResource((Integer) resId);
                Field bgField = R.color.class.getField("bg_splash_guide" + i);
                Object color = bgField.get(null);
                image.setBackgroundColor(getResources().getColor((Integer) color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is its own key object, so an identity comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built once in the constructor and reused; destroyItem only detaches them.
            View view = pages[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }
    }

    private void reportGuideDuration() {
        // A duration of zero or less still goes to onLaunchMonitor but is not sent to the timer.
        long duration = EssayMonitor.getLaucnTotalTime();
        EssayMonitor.onLaunchMonitor("application_to_guide", duration);
        if (duration > 0L) {
            EssayMonitor.monitorDirectOnTimer("essay_launch", "guide_duration", duration);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        boolean consumed = false;
        // Acts only on the last page, index 2; a velocityX below zero means the finger moved
        // leftward, past the end of the guide.
        if (currentPage == 2 ) {
            if (v < 0) {
                enterMain();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Shared exit for the fling, the jump view and the last-page tap; finish removes the guide so
     * Back does not return to it.
     */
    final void enterMain() {
        Intent intent = new Intent(this, EssayTabActivity.class);
        startActivity(intent);
        finish();
    }
}
