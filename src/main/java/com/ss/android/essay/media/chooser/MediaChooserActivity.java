/*
 * Hosts a MediaChooserFragment for picking images or videos. Static helpers pack the chooser type
 * and selection limits into an Intent; onCreate reads the type back, picks the title text and
 * builds the fragment from those extras. The title and arrow views toggle a SelectDirectoryDialog,
 * whose show and dismiss events are observed by listener objects. onDestroy clears MediaManager's
 * selection and Fresco's memory caches, and closes the dialog if it is still open.
 */
package com.ss.android.essay.media.chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ss.android.sdk.activity.BaseActivity;

import java.util.List;

public class MediaChooserActivity extends BaseActivity implements ISelectVideoView {
    MediaChooserFragment mFragment;
    TextView mTitleView;
    View mExpandMoreView;
    SelectDirectoryDialog mSelectDirectoryDialog;
    List<Pair<MediaDirectory, String>> mDirectoryData;
    /**
     * String resource for the all-media label; onCreate switches it to the video title when videos
     * are being chosen.
     */
    int mAllPathText = R.string.media_image_chooser;
    int mSelectedPos = 0;
    /**
     * Cleared to false on every onResume.
     */
    private boolean mGo;
    private final View.OnClickListener mTitleClickListener = new TitleClickListener(this);
    private final AdapterView.OnItemClickListener mDirectoryChangeListener = new DirectoryItemClickListener(this);
    private final DirectorySetChangedListener mDirectorySetChangedListener = new DirectorySetChangedCallback(this);

    public static Intent getStartMediaChooserIntent(Context from, int type) {
        Intent i = new Intent(from, MediaChooserActivity.class);
        i.putExtra("media_chooser_type", type);
        return i;
    }

    /**
     * When selected is null, the media_select_list extra is simply not put, so the receiver sees
     * no list at all.
     */
    public static Intent getStartMediaChooserIntent(Context from, int type, int selectType, int selectCount, String[] selected) {
        Intent i = getStartMediaChooserIntent(from, type);
        i.putExtra("media_choose_select_type", selectType);
        i.putExtra("media_max_select_count", selectCount);
        if (selected != null) {
            i.putExtra("media_select_list", selected);
        }
        return i;
    }

    /**
     * Unlike the helper above, this variant adds choose_only, carries no preselected list, and
     * starts the activity itself.
     */
    public static void startMediaChooser(Context from, int type, int selectType, int selectCount, boolean chooseOnly) {
        Intent intent = getStartMediaChooserIntent(from, type);
        intent.putExtra("media_choose_select_type", selectType);
        intent.putExtra("media_max_select_count", selectCount);
        intent.putExtra("choose_only", chooseOnly);
        from.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.media_chooser_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.getImagePipeline().clearMemoryCaches();
        // Type 4 is the fallback when there is no intent or the intent lacks media_chooser_type;
        // it then goes through the same MediaChooser checks as any other value.
        int type = 4;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("media_chooser_type", 4);
        }

        findViewById(R.id.back_view).setOnClickListener(new BackClickListener(this));

        mTitleView = (TextView) findViewById(R.id.title_view);
        // The image, GIF and non-GIF image types all get a plain fragment with the intent extras
        // as arguments. Any type not matched by a check ends in the else branch with the same
        // setup.
        if (MediaChooser.chooseImage(type) || MediaChooser.chooseGif(type) || MediaChooser.chooseImageWithoutGif(type)) {
            mTitleView.setText(R.string.media_image_chooser);
            mFragment = new MediaChooserFragment();
            if (getIntent() != null) {
                mFragment.setArguments(getIntent().getExtras());
            }
        } else if (MediaChooser.chooseVideo(type)) {
            mTitleView.setText(R.string.media_video_chooser);
            mAllPathText = R.string.media_video_chooser;
            // Video mode builds the fragment through newInstance with fixed layout values and
            // registers this activity for selectVideo callbacks, which this class leaves empty.
            mFragment = MediaChooserFragment.newInstance(getIntent().getExtras(), 3, 3, 3, 5, -1, -1, 1.0, 12);
            mFragment.setISelectVideoView(this);
        } else {
            mTitleView.setText(R.string.media_image_chooser);
            mFragment = new MediaChooserFragment();
            if (getIntent() != null) {
                mFragment.setArguments(getIntent().getExtras());
            }
        }
        mExpandMoreView = findViewById(R.id.expand_more_view);
        mTitleBar.post(new TitleBarPostRunnable(this));
        mTitleView.setOnClickListener(mTitleClickListener);
        mExpandMoreView.setOnClickListener(mTitleClickListener);
        // The directory callback is attached before the transaction below adds the fragment to
        // media_container.
        mFragment.setOnDirectorySetChangedListener(mDirectorySetChangedListener);
        mSelectDirectoryDialog = new SelectDirectoryDialog(this, mDirectoryChangeListener);
        mSelectDirectoryDialog.setCanceledOnTouchOutside(true);
        mSelectDirectoryDialog.setOnDismissListener(new DirectoryDialogDismissListener(this));
        mSelectDirectoryDialog.setOnShowListener(new DirectoryDialogShowListener(this));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.media_container, mFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume Back; the activity handles it normally
        // only when the fragment returns false.
        if (!mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the selection held by the shared MediaManager instance when this screen is
        // destroyed.
        MediaManager.instance().clearSelected();
        Fresco.getImagePipeline().clearMemoryCaches();
        if (mSelectDirectoryDialog != null && mSelectDirectoryDialog.isShowing()) {
            mSelectDirectoryDialog.dismiss();
        }
    }

    /**
     * The rotation direction depends on the dialog state at call time. While the dialog is
     * showing, the arrow turns from 0 to -180 degrees; otherwise it turns from -180 back to 0. The
     * turn is around the arrow's centre over 300 ms, and setFillAfter keeps the final angle once
     * the animation ends.
     */
    final Animation getExpandViewAnimation() {
        int fromDegree = -180;
        int toDegree = 0;
        if (mSelectDirectoryDialog != null && mSelectDirectoryDialog.isShowing()) {
            fromDegree = 0;
            toDegree = -180;
        }
        RotateAnimation animation = new RotateAnimation(fromDegree, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);

        return animation;
    }

    @Override
    public void selectVideo(String path, int selectType) {

    }

    @Override
    protected boolean shouldSetDarkMode() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGo = false;
    }

    /**
     * Callback the fragment invokes with the list of directories, each paired with a string.
     */
    interface DirectorySetChangedListener {
        void onDirectorySetChanged(List<Pair<MediaDirectory, String>> directory);
    }
}
