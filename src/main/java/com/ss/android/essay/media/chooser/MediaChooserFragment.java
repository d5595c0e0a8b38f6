/*
 * Drives a media-picking grid from the shared MediaManager. onCreate reads the picker options from
 * the arguments, onCreateView builds the grid and its adapter, and onActivityCreated registers
 * this fragment and the adapter with the manager and starts loading; onDestroyView drops those
 * registrations again. The manager holds the loaded lists and the selection, and both the adapter
 * and this fragment redraw from it when it reports a change. Taps go through onMediaClicked,
 * photos from the camera come back through onActivityResult, and every path that finishes ends in
 * finishWithSelection.
 */
package com.ss.android.essay.media.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.newmedia.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The grid of the chooser: the device's media of the intent's kind ("media_chooser_type"),
 * grouped by folder. With "media_choose_select_type" 1 several may be checked, up to
 * "media_max_select_count", and "done" returns them; otherwise a tap returns the one medium.
 * The camera cell takes a new picture. The result holds the first file as its data, every path
 * in "media_select_list", and MediaManager keeps the selection.
 */
public class MediaChooserFragment extends Fragment implements MediaManager.OnMediaLoadCallback,
        MediaManager.OnSelectedMediaChangedCallback {
    /**
     * Request code of the camera intent, checked again in onActivityResult.
     */
    static final int REQUEST_CAMERA = 1;
    /** Longest video the video chooser accepts. */
    static final int MAX_VIDEO_DURATION_MS = 10 * 60 * 1000;

    GridView mMediaGridView;
    private TextView mDoneView;
    private MediaGridAdapter mAdapter;
    private MediaManager mMediaManager;
    private ISelectVideoView mSelectVideoView;
    private MediaChooserActivity.DirectorySetChangedListener mDirectoryListener;
    /**
     * Defaults to all images when the arguments name no type.
     */
    private int mType = MediaChooser.TYPE_IMAGE;
    /**
     * 1 means multi-select; any other value, including the default 0, means a single tap returns
     * at once.
     */
    private int mSelectType;
    /**
     * Never below 1, because onCreate raises smaller values to 1.
     */
    private int mMaxCount = 1;
    /**
     * Paths to select once the first load finishes; cleared after use so that a later load does
     * not select them again.
     */
    private String[] mPreselected;
    /**
     * The camera folder, and below it the name of the photo being taken; the name is set just
     * before the camera opens and read back in onActivityResult.
     */
    private String mCameraDir;
    private String mCameraName;

    private int mColumnCount = 4;
    /**
     * -1 keeps the grid's own spacing; other values are in dp.
     */
    private int mSpacing = -1;
    /**
     * In dp; 0 leaves the grid's padding as it is.
     */
    private int mPadding = 0;
    private double mAspectRatio = 1.0;
    /**
     * The shortest video accepted, in milliseconds.
     */
    private int mMinDurationMs;
    private int mDurationTextSize = -1;
    private int mDurationTextColor = -1;
    private int mDurationShadowColor = -1;

    /**
     * The layout and duration options go straight into fields rather than into the arguments, so
     * only the Bundle part comes back when the system rebuilds the fragment. The minimum duration
     * arrives in seconds, so 3 becomes 3000 ms.
     */
    public static MediaChooserFragment newInstance(Bundle args, int columnCount, int spacingDp, int paddingDp,
                                                   int minDurationSeconds, int durationTextColor, int durationShadowColor,
                                                   double aspectRatio, int durationTextSize) {
        MediaChooserFragment fragment = new MediaChooserFragment();
        fragment.setArguments(args);
        fragment.mColumnCount = columnCount;
        fragment.mSpacing = spacingDp;
        fragment.mPadding = paddingDp;
        fragment.mMinDurationMs = minDurationSeconds * 1000;
        fragment.mDurationTextColor = durationTextColor;
        fragment.mDurationShadowColor = durationShadowColor;
        fragment.mAspectRatio = aspectRatio;
        fragment.mDurationTextSize = durationTextSize;
        return fragment;
    }

    public void setISelectVideoView(ISelectVideoView view) {
        mSelectVideoView = view;
    }

    public void setOnDirectorySetChangedListener(MediaChooserActivity.DirectorySetChangedListener listener) {
        // Also kept in a field, so a listener set before the view exists still reaches the adapter
        // made in onCreateView.
        mDirectoryListener = listener;
        if (mAdapter != null) {
            mAdapter.setDirectoryListener(listener);
        }
    }

    public void setCurrentDirectory(int index) {
        // Ignored until the view and its adapter exist.
        if (mAdapter != null) {
            mAdapter.setCurrentDirectory(index);
        }
    }

    /** Back leaves the chooser. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is a single shared instance, set up with the application context before it
        // is first used.
        MediaManager.init(getActivity().getApplicationContext());
        mMediaManager = MediaManager.instance();
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("media_chooser_type", MediaChooser.TYPE_IMAGE);
            mSelectType = args.getInt("media_choose_select_type", 0);
            // A count of 0 or less becomes 1.
            mMaxCount = Math.max(1, args.getInt("media_max_select_count", 1));
            mPreselected = args.getStringArray("media_select_list");
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Photos from the camera cell go to the Camera folder under the public DCIM directory.
        mCameraDir = new File(dir, "Camera").getPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_chooser_fragment, container, false);
        mMediaGridView = (GridView) view.findViewById(R.id.media_grid);
        mDoneView = (TextView) view.findViewById(R.id.media_done);
        // The done button shows only in multi-select mode.
        mDoneView.setVisibility(mSelectType == 1 ? View.VISIBLE : View.GONE);
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        mMediaGridView.setNumColumns(mColumnCount);
        // Spacing is applied only when a value was given, with dp turned into pixels.
        if (mSpacing != -1) {
            int spacing = (int) UIUtils.dip2Px(getActivity(), mSpacing);
            mMediaGridView.setHorizontalSpacing(spacing);
            mMediaGridView.setVerticalSpacing(spacing);
        }
        if (mPadding > 0) {
            int padding = (int) UIUtils.dip2Px(getActivity(), mPadding);
            mMediaGridView.setPadding(padding, padding, padding, padding);
        }
        // The adapter gets the same layout values as the grid; padding goes to it in pixels, while
        // spacing stays in dp.
        mAdapter = new MediaGridAdapter(getActivity(), mSelectType, mMaxCount, mColumnCount, mAspectRatio, mSpacing,
                mPadding > 0 ? (int) UIUtils.dip2Px(getActivity(), mPadding) : 0, 0);
        mAdapter.setDirectoryListener(mDirectoryListener);
        mAdapter.setSelectionLimitListener(new GridInvalidateCallback(this));
        mAdapter.setDurationTextSize(mDurationTextSize);
        mAdapter.setDurationTextColor(mDurationTextColor);
        mAdapter.setDurationShadowColor(mDurationShadowColor);
        // The adapter gets the same duration bounds that onMediaClicked enforces.
        mAdapter.setDurationRange(mMinDurationMs, MAX_VIDEO_DURATION_MS);
        mMediaGridView.setAdapter(mAdapter);
        mMediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Grid positions map to media through the adapter; a null medium makes
                // onMediaClicked ignore the tap.
                onMediaClicked(itemView, mAdapter.getMediaAt(position));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here pairs with the release in onDestroyView, so each view lifetime
        // registers exactly once.
        mAdapter.registerCallbacks();
        mMediaManager.registerOnMediaLoadedCallback(this);
        mMediaManager.registerOnSelectedMediaChangedCallback(this);
        // A new chooser starts with no selection, whatever an earlier chooser left in the shared
        // manager.
        mMediaManager.clearSelected();
        List<MediaModel> medias = mMediaManager.getMediaList(mType);
        // A cached list is shown at once; an empty one starts a load that answers through
        // onMediaLoaded.
        if (medias.isEmpty()) {
            mMediaManager.loadMedia(mType, false);
        } else {
            onMediaLoaded(true, medias);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what onActivityCreated registered, so the shared manager stops calling into
        // this fragment once its views are gone.
        mAdapter.unregisterCallbacks();
        mMediaManager.unRegisterOnMediaLoadedCallback(this);
        mMediaManager.unRegisterOnSelectedMediaChangedCallback(this);
    }

    @Override
    public void onMediaLoaded(boolean success, List<MediaModel> medias) {
        // A failed load, or one that ends after the fragment has left its activity, is dropped.
        if (!success || getActivity() == null) {
            return;
        }
        // The preselected paths are applied once, on the first successful load.
        if (mPreselected != null) {
            mMediaManager.setSelected(Arrays.asList(mPreselected));
            mPreselected = null;
        }
        // Reads the list for the current type from the manager again rather than using the list
        // passed in.
        mAdapter.setMedias(mMediaManager.getMediaList(mType), mMediaManager.getSelectedMedia());
        // Refreshes the done button, since applying the preselection can change the count.
        onSelectedMediaChanged();
    }

    @Override
    public void onSelectedMediaChanged() {
        // Guards against a call that comes before the view exists.
        if (mDoneView != null) {
            int count = mMediaManager.getSelectedCount();
            // Disabled at zero, so done cannot return an empty result; with 2 of 9 selected, the
            // label is filled with 2 and 9.
            mDoneView.setEnabled(count > 0);
            mDoneView.setText(getString(R.string.media_choose_done, count, mMaxCount));
        }
    }

    void onMediaClicked(View itemView, MediaModel media) {
        if (media == null) {
            return;
        }
        // Id -1 marks the camera cell; a file name made from the current time is kept so the
        // result can find the photo.
        if (media.getId() == -1L) {
            mCameraName = System.currentTimeMillis() + ".jpg";
            AppUtil.openCamera(getActivity(), this, REQUEST_CAMERA, mCameraDir, mCameraName);
            return;
        }
        // A video tap goes straight to the video view only when one is set, and the duration must
        // lie within the accepted range: with a 3 s minimum, a 2500 ms clip shows the error toast.
        if (mSelectVideoView != null && media.getType() == MediaModel.TYPE_VIDEO) {
            long duration = media.getDuration();
            if (duration < mMinDurationMs || duration > MAX_VIDEO_DURATION_MS) {
                UIUtils.displayToast(getActivity(), R.string.media_video_duration_error);
                return;
            }
            mSelectVideoView.selectVideo(media.getFilePath(), mSelectType);
            return;
        }
        // In multi-select mode the tap toggles the cell through the adapter, using its check mark
        // and mask views.
        if (mSelectType == 1) {
            mAdapter.onItemClicked(itemView.findViewById(R.id.media_selected_indicator),
                    itemView.findViewById(R.id.selected_mask), media);
            return;
        }
        // Single-select: the tapped medium replaces any earlier selection and the chooser returns
        // at once.
        mMediaManager.clearSelected();
        mMediaManager.addSelected(media);
        finishWithSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled camera, or a missing file name from onMediaClicked.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || mCameraName == null) {
            return;
        }
        File file = new File(mCameraDir, mCameraName);
        // Goes on only if the expected file exists.
        if (!file.isFile()) {
            return;
        }
        // Asks the media scanner to index the new photo so the system's media store lists it.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        MediaModel media = new MediaModel(System.currentTimeMillis(), file.getPath(), MediaModel.TYPE_IMAGE);
        // After the camera cell.
        mMediaManager.addMedia(1, mType, media);
        // In multi-select mode the photo is selected only while the count is below the limit; at
        // the limit it is added to the grid but left unselected. In single-select mode it is
        // returned at once.
        if (mSelectType == 1 && mMediaManager.getSelectedCount() < mMaxCount) {
            mMediaManager.addSelected(media);
        } else if (mSelectType != 1) {
            mMediaManager.clearSelected();
            mMediaManager.addSelected(media);
            finishWithSelection();
        }
    }

    void finishWithSelection() {
        Activity activity = getActivity();
        // Returns without a result if the fragment is detached or nothing is selected, so the
        // activity stays open.
        if (activity == null) {
            return;
        }
        List<MediaModel> selected = mMediaManager.getSelectedMedia();
        if (selected.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Collects the file path of every selected medium.
        for (MediaModel media : selected) {
            paths.add(media.getFilePath());
        }
        Intent result = new Intent();
        // The first path also becomes the intent's data URI, for callers that read only one file.
        result.setData(Uri.fromFile(new File(paths.get(0))));
        result.putExtra("media_select_list", paths.toArray(new String[paths.size()]));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
