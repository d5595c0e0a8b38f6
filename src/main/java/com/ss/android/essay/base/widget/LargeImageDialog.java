/*
 * Full-screen dialog that pages through a list of images, with buttons to save or share the image
 * on screen. Callers queue images with setImages or the single-URL helpers; the list and start
 * page wait in pendingImages and pendingPosition until refreshPager copies them into the inner
 * ImagePagerAdapter. The adapter inflates or reuses one page view per image, sizes it to the
 * screen and binds the image with a load listener. Separate listener classes route pager taps,
 * page changes and button clicks back into this dialog. onStop empties both image lists, so each
 * showing needs its images queued again.
 */
package com.ss.android.essay.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.image.ImageCacheUtils;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.base.image.ImageLoadBuilder;
import com.ss.android.essay.base.image.ImageViewBinder;
import com.ss.android.essay.base.share.base.controller.ShareThumbHelper;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.panel.ContentShareLauncher;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.module.ad.AdInstallDialogManager;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.photodraweeview.PhotoDraweeView;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LargeImageDialog extends BaseDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplies the context for inflation, screen sizes, downloads, toasts and log events; its
     * application context reaches the flag manager in show and dismiss.
     */
    final Activity activity;
    FeedItem feedItem;
    private CommentItem commentItem;
    private boolean showPageNumber = true;
    TextView pageNumberView;
    ImagePagerAdapter pagerAdapter;
    MultiTouchViewPager imagePager;
    /**
     * Images queued by setImages. refreshPager hands them to the adapter, and obtainView reads
     * page data from this list by position.
     */
    final List<ImageInfo> pendingImages = new ArrayList();
    /**
     * -1 means no start page was requested. refreshPager applies a value only when it lies inside
     * the adapter's count, then resets it to -1.
     */
    int pendingPosition = -1;
    final ImageCacheManager actionHandler;
    View saveButton;
    View shareButton;
    /**
     * Created on the first share and reused for later shares.
     */
    private MoreActionDialog shareDialog;
    /**
     * When false, refreshPager hides both the save and the share button whatever the image count.
     */
    private boolean actionsVisible = true;
    /**
     * Images taller than this get a software layer. onCreate sets it from AppData, using 2000 when
     * that returns 0.
     */
    private int maxImageHeight;
    /**
     * Last page index reported through setSelectedIndex; -1 until a page is selected.
     */
    int selectedIndex = -1;

    public LargeImageDialog(Activity activity, ImageCacheManager actionHandler) {
        super(activity, R.style.AnimDialog);
        this.activity = activity;
        this.actionHandler = actionHandler;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a handler registered in patchRedirect for this method, the call
        // is dispatched there and the body is skipped. Most methods in this class start the same
        // way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4644, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4644, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_large_image);
        setCancelable(true);
        saveButton = findViewById(R.id.save_textview);
        shareButton = findViewById(R.id.share_textview);
        pageNumberView = (TextView) findViewById(R.id.page_number);
        imagePager = (MultiTouchViewPager) findViewById(R.id.image_pager);
        // The adapter is built here, so adapter-dependent methods such as refreshPager guard on
        // imagePager, which is set in the same pass.
        pagerAdapter = new ImagePagerAdapter(activity);
        int maxGlImageHeight = AppData.inst().getMaxGlImageHeight();
        // A stored value of 0 means none is known, so 2000 is used as the limit.
        if (maxGlImageHeight == 0) {
            maxGlImageHeight = 2000;
        }
        this.maxImageHeight = maxGlImageHeight;
        imagePager.setOnPageChangeListener(new PageChangeListener(this));
        imagePager.setOnClickListener(new DismissClickListener(this));
        imagePager.setAdapter(pagerAdapter);
        saveButton.setOnClickListener(new SaveClickListener(this));
        // Share shows when an unchecked feed item has an essay that may be shared, or whenever a
        // comment item is set; for example, feedItem null with commentItem set gives VISIBLE. The
        // items are read as they stand when onCreate runs, so their setters must come earlier to
        // count here.
        shareButton.setVisibility(((feedItem == null || feedItem.essay == null || feedItem.checked || !feedItem.essay.mCanShare) && commentItem == null) ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(new PictureShareClickListener(this));
        // Ties the show event to a listener that receives this dialog.
        setOnShowListener(new DialogShowListener(this));
    }

	@Override
	public void show() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4645, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4645, new Class[0], Void.TYPE);
		} else {
			// Paired with clearFlag below under the same code 8, so show and dismiss must
			// stay balanced.
			AdInstallDialogManager.getInstance(activity.getApplicationContext()).addFlag(8);
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4646, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4646, new Class[0], Void.TYPE);
		} else {
			super.dismiss();
			AdInstallDialogManager.getInstance(activity.getApplicationContext()).clearFlag(8);
		}
	}

    public void setActionsVisible(boolean visible) {
        actionsVisible = visible;
    }

    public void showImageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, 4647, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, 4647, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Wraps the URL as a one-element JSON array, for example [{"url":"u"}] for u, and passes
        // it to showImage with the URL and no bitmap.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[{\"url\":\"").append(url).append("\"}]");
        showImage(url, buffer.toString(),null);
    }

    public void showImage(String originalImageUrl, String serializedImageList, Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{originalImageUrl, serializedImageList, image}, this, patchRedirect, false, 4648, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originalImageUrl, serializedImageList, image}, this, patchRedirect, false, 4648, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        List<ImageInfo> images = new ArrayList();
        // A null URL queues an empty list, so the next refresh shows no pages and hides save and
        // share.
        if (originalImageUrl != null) {
            images.add(new ImageInfo(originalImageUrl, serializedImageList));
        }
        setImages(images, 0);
    }

    public void setImages(List<ImageInfo> images, int newPosition) {
        if (PatchProxy.isSupport(new Object[]{images, new Integer(newPosition)}, this, patchRedirect, false, 4649, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images, new Integer(newPosition)}, this, patchRedirect, false, 4649, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Copies the caller's list instead of keeping it, so later changes to that list do not
        // reach the dialog; null just empties the queue. Nothing appears until refreshPager runs.
        pendingImages.clear();
        if (images != null) {
            pendingImages.addAll(images);
        }
        pendingPosition = newPosition;
    }

    public void setFeedItem(FeedItem feed) {
        feedItem = feed;
    }

    public void setCommentItem(CommentItem item) {
        commentItem = item;
    }

    void setSelectedIndex(int newPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newPosition)}, this, patchRedirect, false, 4650, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newPosition)}, this, patchRedirect, false, 4650, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (imagePager != null) {
            // The guard makes calls before onCreate do nothing. Otherwise the page label is
            // updated before the index is stored.
            updatePageNumber(newPosition);
            selectedIndex = newPosition;
        }
    }

    void refreshPager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4651, new Class[0], Void.TYPE);
            return;
        }
        if (imagePager != null) {
            // Emptying the adapter and notifying first makes getItemPosition return POSITION_NONE,
            // so the pager drops every existing page before the new list arrives; pages bound to
            // old images are not kept.
            pagerAdapter.setImages(null);
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter.setImages(pendingImages);
            pagerAdapter.notifyDataSetChanged();
            int count = pagerAdapter.getCount();
            // Out-of-range requests, the -1 default included, leave the pager on its current page.
            // For example, pendingPosition 3 with a count of 3 is ignored.
            if (pendingPosition >= 0 && pendingPosition < count) {
                imagePager.setCurrentItem(pendingPosition, false);
            }
            // The label follows the pager's actual current item, whether or not the requested
            // position was applied.
            updatePageNumber(imagePager.getCurrentItem());
            pendingPosition = -1;
            // Save needs at least one image and actionsVisible. Share also needs an unchecked feed
            // item with an essay, or any comment item.
            saveButton.setVisibility((count <= 0 || !actionsVisible) ? View.GONE : View.VISIBLE);
            shareButton.setVisibility((count <= 0 || !actionsVisible || ((feedItem == null || feedItem.essay == null || feedItem.checked) && commentItem == null)) ? View.GONE : View.VISIBLE);
        }
    }

    void updatePageNumber(int pageIndexFromZero) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageIndexFromZero)}, this, patchRedirect, false, 4652, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageIndexFromZero)}, this, patchRedirect, false, 4652, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (pagerAdapter != null && pageNumberView != null && showPageNumber) {
            int images = pagerAdapter.getCount();
            String text = null;
            // Shows a one-based position over the count; for example, index 1 of 4 images gives
            // 2/4. An index outside 0..count-1, or an empty pager, clears the label instead.
            int pageNumberFromOne = pageIndexFromZero + 1;
            if (pageNumberFromOne > 0 && pageNumberFromOne <= images && images > 0) {
                text = pageNumberFromOne + "/" + images;
            }
            if (text == null) {
                text = "";
            }
            pageNumberView.setText(text);
        }
    }

    void saveCurrentImage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4653, new Class[0], Void.TYPE);
            return;
        }
        if (imagePager != null) {
            int currentItem = imagePager.getCurrentItem();
            ImageInfo imageInfo = pagerAdapter.getImage(currentItem);
            // getImage returns null for an out-of-range index, such as on an empty pager, and then
            // nothing is saved.
            if (imageInfo != null) {
                ImageDownloader downloader = new ImageDownloader(activity);
                // GIFs get a .gif name and other images a .jpg name, both built from the current
                // time in milliseconds. A checked feed item or a fake comment item goes through
                // saveImage; other items use downloadImage or downloadImageWithFallback.
                if (imageInfo.mIsGif) {
                    if ((feedItem != null && feedItem.checked) || (commentItem != null && commentItem.isFake)) {
                        downloader.saveImage(imageInfo, System.currentTimeMillis() + ".gif");
                    } else {
                        downloader.downloadImage(imageInfo, System.currentTimeMillis() + ".gif");
                    }
                } else if ((feedItem != null && feedItem.checked) || (commentItem != null && commentItem.isFake)) {
                    downloader.saveImage(imageInfo, System.currentTimeMillis() + ".jpg");
                } else {
                    downloader.downloadImageWithFallback(imageInfo, System.currentTimeMillis() + ".jpg");
                }
            }
        }
    }

    final void shareCurrentImage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4654, new Class[0], Void.TYPE);
        } else {
            String url = null;
            // A feed item with an essay takes precedence and takes its image from the essay
            // through getEssayImage. Otherwise a comment item shares the adapter's current image.
            // With neither item set, nothing happens.
            if (feedItem != null && feedItem.essay != null) {
                if (shareDialog == null) {
                    shareDialog = new MoreActionDialog(activity, R.style.more_action_dialog);
                }
                int index = imagePager.getCurrentItem();
                Object image = getEssayImage(feedItem.essay, index);
                if (image != null) {
                    url = ImageCacheUtils.findCachedUrl((ImageInfo) image);
                }
                // Sharing needs a cached URL for the image. When there is none, or no image, a
                // failure toast appears and the share dialog does not open.
                if (StringUtils.isEmpty(url)) {
                    ToastManager.showResource(activity,R.string.share_failed);
                    return;
                }
                // The share dialog is reused, so any action listener left from an earlier share is
                // cleared before the launcher shows it.
                shareDialog.setActionListener(null);
                new ContentShareLauncher(activity, url, feedItem.essay.mGroupId, index, getAdditionIconType((ImageInfo) image), feedItem.essay.mShareUrl, feedItem.essay.mCanShare, feedItem.essay.mContent).showShareDialog(shareDialog);
            } else if (commentItem != null) {
                if (shareDialog == null) {
                    shareDialog = new MoreActionDialog(activity, R.style.more_action_dialog);
                }
                int index = imagePager.getCurrentItem();
                ImageInfo image = pagerAdapter.getImage(index);
                if (image != null) {
                    url = ImageCacheUtils.findCachedUrl(image);
                }
                if (StringUtils.isEmpty(url)) {
                    ToastManager.showResource(activity,R.string.share_failed);
                    return;
                }
                shareDialog.setActionListener(null);
                // The comment path always passes true for the share-allowed flag, unlike the essay
                // path, which passes mCanShare.
                new ContentShareLauncher(activity, url, commentItem.mGroupId, index, getAdditionIconType(image), commentItem.mShareUrl, true, commentItem.mContent).showShareDialog(shareDialog);
            }
        }
    }

    private ShareThumbHelper.AdditionIconType getAdditionIconType(ImageInfo image) {
        // GIF wins over video when both flags are set; with neither set the result is NONE.
        return image.mIsGif ? ShareThumbHelper.AdditionIconType.GIF : (image.mIsVideo ? ShareThumbHelper.AdditionIconType.VIDEO : ShareThumbHelper.AdditionIconType.NONE);
    }

    public static ImageInfo getEssayImage(Essay essay, int index) {
        if (PatchProxy.isSupport(new Object[]{essay, new Integer(index)}, null, patchRedirect, true, 4655, new Class[]{Essay.class, Integer.TYPE}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{essay, new Integer(index)}, null, patchRedirect, true, 4655, new Class[]{Essay.class, Integer.TYPE}, ImageInfo.class);
        } else if (essay.mIsMultiImage) {
            return essay.mMultiImageLargeImageList.get(index);
        } else {
            return essay.mIsGif ? essay.mMiddleImage : essay.mLargeImage;
        }
    }

	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4656, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4656, new Class[0], Void.TYPE);
		} else {
			super.onStop();
			if (imagePager != null) {
				// Empties the queue and hands the empty list to the adapter, whose POSITION_NONE
				// path then drops all pages. A later show displays nothing until images are queued
				// again and refreshPager runs.
				pendingImages.clear();
				pagerAdapter.setImages(pendingImages);
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onEvent(String tag) {
		if (PatchProxy.isSupport(new Object[] { tag }, this, patchRedirect, false, 4657, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { tag }, this, patchRedirect, false, 4657, new Class[] { String.class }, Void.TYPE);
		} else {
			// Logs under the "image" category with the caller's tag; for example, the save button
			// sends "download".
			AppLogProxy.getInstance().onEvent(activity, "image", tag);
		}
	}

    void setViewEnabled(View v, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4658, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4658, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (v != null && v.isEnabled() != enabled) {
            // Acts only when the state differs, and ignores null, so callers may pass buttons that
            // onCreate has not yet looked up.
            v.setEnabled(enabled);
        }
    }

    /**
     * Pager adapter whose page objects are the page views themselves. Views removed by destroyItem
     * wait in recycledViews, and instantiateItem reuses them before inflating new ones.
     */
    class ImagePagerAdapter extends PagerAdapter {
        public ChangeQuickRedirect patchRedirect;
        final LargeImageDialog dialog = LargeImageDialog.this;
        LayoutInflater inflater;
        /**
         * The adapter's own copy of the image list; getCount, getImage and getItemPosition read
         * it.
         */
        final List<ImageInfo> images = new ArrayList();
        /**
         * destroyItem pushes removed views to the front and instantiateItem takes from the front,
         * so the most recently removed view is reused first.
         */
        final LinkedList<View> recycledViews = new LinkedList();

        public ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the given list; null leaves the adapter empty until the next call.
         */
        void setImages(List<ImageInfo> newImages) {
            if (PatchProxy.isSupport(new Object[]{newImages}, this, patchRedirect, false, 4634, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{newImages}, this, patchRedirect, false, 4634, new Class[]{List.class}, Void.TYPE);
                return;
            }
            images.clear();
            if (newImages != null) {
                this.images.addAll(newImages);
            }
        }

        public ImageInfo getImage(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 4635, new Class[]{Integer.TYPE}, ImageInfo.class)) {
                return (ImageInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 4635, new Class[]{Integer.TYPE}, ImageInfo.class);
            }
            return (position < 0 || position >= images.size()) ? null : images.get(position);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4636, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4636, new Class[0], Integer.TYPE)).intValue();
            }
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, patchRedirect, false, 4637, new Class[]{Object.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, patchRedirect, false, 4637, new Class[]{Object.class}, Integer.TYPE)).intValue();
            }
            // POSITION_NONE on an empty list makes the pager destroy each page on
            // notifyDataSetChanged. Otherwise the default result keeps the pages in place.
            if (images.isEmpty()) {
                return -2;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the page view itself as the page object.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 4638, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 4638, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                View view = (View) object;
                Object tag = view.getTag();
                if (tag instanceof ImageItemHolder) {
                    ImageItemHolder holder = (ImageItemHolder) tag;
                    // When a page becomes the primary item and its image fits under
                    // maxImageHeight, a software layer on it is switched to a hardware layer. This
                    // covers a recycled view that kept the software layer from a taller image,
                    // since loadImage only ever sets software.
                    if (holder.imageInfo.mHeight <= maxImageHeight && view.getLayerType() == 1) {
                        ViewCompat.setLayerType(holder.itemView, 2, null);
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 4639, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 4639, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            // Reuses a recycled view when one is waiting; otherwise obtainView inflates a new one.
            View itemView = obtainView(position, recycledViews.size() > 0 ? (View) recycledViews.removeFirst() : null, container);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 4640, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 4640, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else if (object != null) {
                View itemView = (View) object;
                container.removeView(itemView);
                // The view is kept for reuse rather than discarded; its holder stays in its tag.
                recycledViews.addFirst(itemView);
            }
        }

        View obtainView(int position, View recycledView, ViewGroup container) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), recycledView, container}, this, patchRedirect, false, 4641, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), recycledView, container}, this, patchRedirect, false, 4641, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View itemView;
            ImageItemHolder holder;
            // A new view gets a holder stored in its tag, and a recycled view brings its holder
            // back from the tag. Every page view must therefore come from here to carry one.
            if (recycledView == null) {
                holder = new ImageItemHolder();
                itemView = this.inflater.inflate(R.layout.item_dialog_large_image, container, false);
                holder.bindView(itemView);
                itemView.setTag(holder);
            } else {
                itemView = recycledView;
                holder = (ImageItemHolder) recycledView.getTag();
            }
            // Page data is read from the dialog's pendingImages by position, so that list must
            // hold the same images as the adapter's list while pages are built.
            holder.imageInfo = pendingImages.get(position);
            loadImage(holder);
            return itemView;
        }

        void loadImage(ImageItemHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 4642, new Class[]{ImageItemHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 4642, new Class[]{ImageItemHolder.class}, Void.TYPE);
            } else if (holder.imageInfo == null || holder.imageInfo.mUri == null) {
                // With no image or no URI, the spinner is hidden and nothing is bound.
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                // Each load disables the save button; this method never turns it back on.
                setViewEnabled(saveButton, false);
                // very tall images are drawn in software to stay within the GL texture limit
                if (holder.imageInfo.mHeight > maxImageHeight && holder.itemView.getLayerType() != 1) {
                    // LAYER_TYPE_SOFTWARE, set only when the view is not already in that mode.
                    ViewCompat.setLayerType(holder.itemView, 1, null);
                }
                int screenWidth = UIUtils.getScreenWidth(activity);
                // Scales the image to the screen width. For example, screen width 1080 and a
                // 600x400 image give 720.
                int viewHeight = (int) (screenWidth * 1.0D * holder.imageInfo.mHeight / holder.imageInfo.mWidth);
                // The result is raised to at least the screen height minus the status bar, so
                // short images still fill the visible screen.
                int minHeight = UIUtils.getScreenHeight(activity) - UIUtils.getStatusBarHeight(activity);
                if (viewHeight < minHeight) {
                    viewHeight = minHeight;
                }
                ViewGroup.LayoutParams layoutParams = holder.photoView.getLayoutParams();
                // A freshly inflated photo view may have no layout params, so new ones are made;
                // otherwise the existing ones are changed in place.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(screenWidth, viewHeight);
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = viewHeight;
                }
                holder.photoView.setLayoutParams(layoutParams);
                ImageLoadListener imageLoadListener = new ImageLoadListener(this, holder);
                // Passing the view's current controller lets the image library reuse it for the
                // new request, and tap-to-retry lets a failed load be started again.
                ImageLoadBuilder builder = ImageLoadBuilder.create().setListener(imageLoadListener).setOldController(holder.photoView.getController()).setTapToRetry(true);
                ImageViewBinder.bindImage(holder.photoView,holder.imageInfo,null,builder);
                // Taps on the photo itself go to PhotoDismissListener rather than to the pager's
                // click listener.
                holder.photoView.setOnViewTapListener(new PhotoDismissListener(this));
            }
        }
    }

    /**
     * Per-page view references kept in the page view's tag; imageInfo is reassigned each time the
     * view is bound to a page.
     */
    class ImageItemHolder {
        public ChangeQuickRedirect patchRedirect;
        ImageInfo imageInfo;
        View itemView;
        ProgressBar progressBar;
        PhotoDraweeView photoView;

       public void bindView(View itemView) {
            if (PatchProxy.isSupport(new Object[]{itemView}, this, patchRedirect, false, 4643, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, patchRedirect, false, 4643, new Class[]{View.class}, Void.TYPE);
                return;
            }
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            photoView = (PhotoDraweeView) itemView.findViewById(R.id.full_image);
            // The spinner starts hidden; loadImage shows it only when there is an image to load.
            progressBar.setVisibility(View.GONE);
        }
    }
}
