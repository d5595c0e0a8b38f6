/*
 * Shows one image in a full-screen dialog through a fixed order of calls: show() runs onCreate,
 * which inflates the layout and builds the Host that owns the views, then setImage binds the
 * thumbnail and loadImage asks the LargeImageLoader for the image. The loader answers through
 * onStart, onProgress and onLoaded, and each acts only when the key it gets equals the current
 * imageUri. Host wires its views' clicks to listener objects built on the dialog. startDownload
 * copies the cached file of imageUri into the public pictures folder.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.StringUtils2;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.imageview.imagezoom.ImageViewTouch;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.common.util.DownloadCallback;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.image.CachePaths;
import com.ss.android.image.ImageInfo;
import com.ss.android.newmedia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows one image full screen and zoomable while its LargeImageLoader fetches it (with the download
 * progress), and saves it to the pictures folder. A tap on the background closes it; a tap on the
 * image shows or hides the save bar.
 */
public class LargeImageDialog extends Dialog implements DownloadCallback<String>, LargeImageLoader.LoadCallback {
    /**
     * Used as the context of every toast and of the tracking events.
     */
    final Activity activity;
    final CachePaths cachePaths;
    final boolean allowSave;
    /**
     * Set through setLoader; while it is null, loadImage returns without asking for anything.
     */
    LargeImageLoader loader;
    /**
     * The image now shown: callbacks whose key differs from it are dropped, and startDownload
     * derives the cache key from it.
     */
    String imageUri;
    String urlList;
    /**
     * Optional bitmap shown before the full image arrives; null leaves the view as it is.
     */
    Bitmap thumb;
    /**
     * Null until onCreate builds it, so each method that touches the views checks it first.
     */
    Host host;

    public LargeImageDialog(Activity activity, CachePaths cachePaths, boolean allowSave) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.cachePaths = cachePaths;
        this.allowSave = allowSave;
    }

    /** Opens the dialog on one image, loaded (and downloaded if needed) into the app's image cache. */
    public static LargeImageDialog open(Activity activity, ImageInfo image) {
        CachePaths paths = new CachePaths(activity);
        LargeImageDialog dialog = new LargeImageDialog(activity, paths, true);
        dialog.setLoader(new LargeImageLoader(activity, new DownloadErrorCallback(), paths, dialog, dialog));
        // show() runs before setImage so that onCreate has already built the host and setImage can
        // bind straight away.
        dialog.show();
        dialog.setImage(image.mUri, image.mUrlList, null);
        dialog.loadImage();
        return dialog;
    }

    public void setLoader(LargeImageLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which throws on a later
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.large_image_dialog);
        // Built after setContentView because its constructor looks the views up in the inflated
        // layout.
        host = new Host(this);
        setOnShowListener(new DialogShowListener(this));
    }

    /** The image to show: its uri (the cache key comes from it), its urls and a thumbnail to show first. */
    public void setImage(String uri, String urlList, Bitmap thumb) {
        this.imageUri = uri;
        this.urlList = urlList;
        this.thumb = thumb;
        // Called before onCreate, the host is null: the values are only stored, and onShown binds
        // the thumbnail later.
        if (host != null) {
            host.bind();
        }
    }

    /** Asks the loader for the image; the answer arrives in onLoaded. */
    public void loadImage() {
        // With no loader or an empty uri nothing is requested and the progress stays hidden.
        if (loader == null || StringUtils.isEmpty(imageUri)) {
            return;
        }
        if (host != null) {
            // Shows 0% at once, before the loader reports any progress.
            host.showProgress(0);
        }
        loader.requestLoad(imageUri, urlList);
    }

    void onShown() {
        if (host != null) {
            host.bind();
        }
    }

    @Override
    public void onLoaded(String uri, Object image) {
        // Drops answers for another image: after setImage("b"), a late result for "a" is ignored;
        // answers that come before the host exists are ignored too.
        if (host == null || uri == null || !uri.equals(imageUri)) {
            return;
        }
        host.hideProgress();
        // Any result other than a Drawable or a Bitmap, null included, counts as a failure and
        // shows the failure toast.
        if (image instanceof Drawable) {
            host.imageView.setImageDrawable((Drawable) image);
        } else if (image instanceof Bitmap) {
            host.imageView.setImageBitmap((Bitmap) image);
        } else {
            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.large_image_load_failed);
        }
    }

    @Override
    public void onStart(String key) {
        // A new download of the current image restarts the display at 0%.
        if (host != null && key != null && key.equals(imageUri)) {
            host.showProgress(0);
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        if (host != null && key != null && key.equals(imageUri)) {
            // Reports for other keys are ignored, so an earlier image's download never moves this
            // bar.
            host.showProgress(progress);
        }
    }

    /** The host's image was tapped: shows or hides the save bar. */
    void onAction(Host tapped) {
        // When saving is not allowed the host has hidden the bar, and taps leave it hidden.
        if (allowSave) {
            View bar = tapped.saveButton;
            // Each tap flips the bar between shown and gone.
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    void onEvent(String tag) {
        // Records an event under "image" with the given tag.
        MobClickCombiner.onEvent(activity, "image", tag);
    }

    /** Copies the loaded image from the cache into the pictures folder. */
    void startDownload() {
        // A null key leaves source null, so no copy is tried and the failure toast shows.
        String key = StringUtils2.toCacheKey(imageUri);
        File source = key != null ? new File(cachePaths.getPrimaryPath(key)) : null;
        // Looks at the primary cache path first and falls back to the second path when no file is
        // there.
        if (source != null && !source.isFile()) {
            source = new File(cachePaths.getFallbackPath(key));
        }
        boolean saved = false;
        if (source != null && source.isFile()) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The copy is named after the cache key plus ".jpg"; saving the same image again
            // overwrites that file.
            File target = new File(dir, key + ".jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                // The result of mkdirs is not checked: when the folder can't be made, opening the
                // output throws and the save counts as failed.
                dir.mkdirs();
                in = new FileInputStream(source);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file, which ends the loop; each pass writes
                // only the n bytes just read.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                saved = true;
            } catch (Exception e) {
                // Any failure while opening or copying becomes the failure toast instead of an
                // exception.
                saved = false;
            } finally {
                // Runs whether or not the copy worked, closing the input before the output.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
        // The user always gets exactly one toast, success or failure.
        if (saved) {
            UIUtils.displayToastWithIcon(activity, R.drawable.doneicon_popup_textpage, R.string.large_image_saved);
        } else {
            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.large_image_save_failed);
        }
    }

    /**
     * The dialog's views: the zoomable image, the download progress and the save button. outer is
     * the dialog that they belong to.
     */
    public static class Host {
        final LargeImageDialog outer;
        final ImageViewTouch imageView;
        final ProgressBar progressBar;
        final TextView progressText;
        final View saveButton;

        Host(LargeImageDialog outer) {
            this.outer = outer;
            // The layout's root view, whose clicks go to a DismissClickListener.
            ViewGroup root = (ViewGroup) outer.findViewById(R.id.large_image_root);
            imageView = (ImageViewTouch) outer.findViewById(R.id.large_image_view);
            progressBar = (ProgressBar) outer.findViewById(R.id.large_image_progress);
            progressText = (TextView) outer.findViewById(R.id.large_image_progress_text);
            saveButton = outer.findViewById(R.id.large_image_save);
            root.setOnClickListener(new DismissClickListener(outer));
            imageView.setOnClickListener(new ActionClickListener(this));
            imageView.setOnZoomInListener(new ZoomInListener(this));
            saveButton.setOnClickListener(new DownloadClickListener(outer));
            // The button's starting visibility follows allowSave; afterwards onAction toggles it
            // only when saving is allowed.
            saveButton.setVisibility(outer.allowSave ? View.VISIBLE : View.GONE);
        }

        void bind() {
            // A null thumbnail leaves the current image in place.
            if (outer.thumb != null) {
                imageView.setImageBitmap(outer.thumb);
            }
        }

        void showProgress(int progress) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // Shows the value as a percentage: 42 becomes "42%".
            progressText.setText(progress + "%");
        }

        void hideProgress() {
            // Both views are hidden together, just as showProgress shows them together.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }
}
