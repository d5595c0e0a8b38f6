/*
 * A panel previews chosen local images in a grid of up to three columns, with a delete button, and
 * sizes itself to its content. initViews reads pixel dimensions from resources and derives one
 * square cell size. setImages works out the grid's width and height from the image count, resizes
 * the grid and this layout, and refills the list the adapter reads. alignBelow uses the offset
 * that setImages stores to place the panel relative to an anchor view. The caller supplies the
 * listeners for the delete button and grid cells.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedImagePreview extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView deleteButton;
    private int gridPadding;
    private int gridSpacing;
    private int gridWidth;
    private GridView previewGrid;
    private View previewGridWrapper;
    private PreviewAdapter adapter;
    /**
     * After initViews this is the same list object the adapter holds; setImages clears and refills
     * it in place so the adapter sees each change.
     */
    private List<String> images = new ArrayList();
    /**
     * Side length in pixels of each square cell, set once in initViews and shared with the
     * adapter.
     */
    private int itemSize;
    /**
     * Full panel height including margins, set by setImages and subtracted from the anchor's
     * screen y by alignBelow; it stays 0 until setImages shows images.
     */
    private int anchorOffset;
    private int gridMargin;
    private int imageMargin;

    /**
     * initViews runs here, so the grid, sizes and adapter are ready as soon as the view exists.
     */
    public SelectedImagePreview(Context context, List<String> images) {
        super(context);
        this.images.addAll(images);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1163, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.dialog_selected_image, this);
        this.previewGridWrapper = findViewById(R.id.preview_grid_wrapper);
        this.previewGrid = (GridView) findViewById(R.id.preview_grid);
        this.deleteButton = (ImageView) findViewById(R.id.iv_delete);
        Resources resources = getContext().getResources();
        this.gridWidth = resources.getDimensionPixelSize(R.dimen.media_chooser_preview_grid_width);
        this.gridPadding = resources.getDimensionPixelSize(R.dimen.media_chooser_preview_grid_padding);
        this.gridSpacing = resources.getDimensionPixelSize(R.dimen.media_chooser_preview_grid_spacing);
        this.gridMargin = resources.getDimensionPixelSize(R.dimen.media_chooser_preview_grid_margin);
        this.imageMargin = resources.getDimensionPixelOffset(R.dimen.selected_image_margin);
        // three cells per row inside the padded grid
        this.itemSize = ((this.gridWidth - (this.gridPadding << 1)) - (this.gridSpacing * 2)) / 3;
        // The adapter is built on this list, which setImages refills; reassigning images later
        // would cut the adapter off from updates.
        this.images = new ArrayList();
        this.adapter = new PreviewAdapter(this.images, getContext(), this.itemSize);
        this.previewGrid.setAdapter(this.adapter);
    }

    public void setDeleteListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 1164, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 1164, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            this.deleteButton.setOnClickListener(listener);
        }
    }

    public void setImageClickListener(AdapterView.OnItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 1165, new Class[]{AdapterView.OnItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 1165, new Class[]{AdapterView.OnItemClickListener.class}, Void.TYPE);
        } else {
            this.previewGrid.setOnItemClickListener(listener);
        }
    }

    /**
     * The panel is placed anchorOffset pixels above the anchor's screen y: an anchor at y 1200
     * with an offset of 250 gives y 950. Moves under half a pixel are skipped, and a null anchor
     * does nothing.
     */
    public void alignBelow(View anchor) {
        if (PatchProxy.isSupport(new Object[]{anchor}, this, patchRedirect, false, 1166, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor}, this, patchRedirect, false, 1166, new Class[]{View.class}, Void.TYPE);
        } else if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            float y = (float) (location[1] - this.anchorOffset);
            if (Math.abs(getY() - y) > 0.5f) {
                setY(y);
            }
        }
    }

    /**
     * Null or empty input hides the grid and wrapper and returns, leaving the previous list and
     * sizes in place. Otherwise columns are capped at 3 and rows round up: 7 images give 3 columns
     * and (7 - 1) / 3 + 1 = 3 rows.
     */
    public void setImages(List<String> images) {
        if (PatchProxy.isSupport(new Object[]{images}, this, patchRedirect, false, 1167, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, patchRedirect, false, 1167, new Class[]{List.class}, Void.TYPE);
            return;
        }
        int numImages = images == null ? 0 : images.size();
        if (numImages == 0) {
            // 8 is View.GONE, so the hidden grid takes no layout space.
            this.previewGridWrapper.setVisibility(8);
            this.previewGrid.setVisibility(8);
            return;
        }
        int cols;
        int rows;
        // Fewer than three images shrink the grid to exactly that many columns, so one image makes
        // a one-cell grid.
        if (numImages < 3) {
            cols = numImages;
            rows = 1;
            this.previewGrid.setNumColumns(cols);
        } else {
            cols = 3;
            if (this.previewGrid.getNumColumns() != 3) {
                this.previewGrid.setNumColumns(3);
            }
            rows = ((numImages - 1) / 3) + 1;
        }
        // Width and height add the cells, the padding on both sides and the gaps between cells.
        // With a 90-pixel cell, padding of 10, spacing of 5 and 2 columns, the width is 180 + 20 +
        // 5 = 205.
        int width = ((cols * this.itemSize) + (this.gridPadding << 1)) + ((cols - 1) * this.gridSpacing);
        int height = ((rows * this.itemSize) + (this.gridPadding << 1)) + ((rows - 1) * this.gridSpacing);
        // The offset is the grid height plus a margin on each side and the image margin, matching
        // the outer height set below.
        this.anchorOffset = ((this.gridMargin << 1) + height) + this.imageMargin;
        ViewGroup.LayoutParams params = this.previewGrid.getLayoutParams();
        params.width = width;
        params.height = height;
        this.previewGrid.setLayoutParams(params);
        // These FrameLayout params require a FrameLayout parent; the outer size adds both grid
        // margins and the image margin to the grid's size.
        setLayoutParams(new FrameLayout.LayoutParams(width + (this.gridMargin << 1) + this.imageMargin, height + (this.gridMargin << 1) + this.imageMargin));
        // The list is refilled after sizing, so notifyDataSetChanged redraws the adapter with the
        // new paths.
        this.images.clear();
        this.images.addAll(images);
        this.adapter.notifyDataSetChanged();
        // 0 is View.VISIBLE, which undoes the hide from an earlier empty call.
        this.previewGridWrapper.setVisibility(0);
        this.previewGrid.setVisibility(0);
    }

    /**
     * Serves the shared path list to the grid, one square SimpleDraweeView per path; a null list
     * is replaced with an empty one, so getCount returns 0.
     */
    private static class PreviewAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;
        private Context context;
        private int itemSize;
        private List<String> paths;

        public PreviewAdapter(List<String> paths, Context context, int itemSize) {
            this.paths = paths;
            this.context = context;
            this.itemSize = itemSize;
            if (this.paths == null) {
                this.paths = new ArrayList();
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1160, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1160, new Class[0], Integer.TYPE)).intValue();
            }
            return this.paths.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 1161, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 1161, new Class[]{Integer.TYPE}, Object.class);
            }
            return this.paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the paths carry no id of their own.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 1162, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 1162, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            SimpleDraweeView imageView;
            // Recycled cells are reused as they are, and new cells get an itemSize-by-itemSize
            // layout so each cell is square.
            if (convertView == null) {
                imageView = new SimpleDraweeView(this.context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(this.itemSize, this.itemSize));
            } else {
                imageView = (SimpleDraweeView) convertView;
            }
            String path = (String) this.paths.get(position);
            if (!StringUtils.isEmpty(path)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path)).setResizeOptions(new ResizeOptions(this.itemSize, this.itemSize)).build();
                imageView.setController(Fresco.newDraweeControllerBuilder().setOldController(imageView.getController()).setImageRequest(imageRequest).build());
            }
            return imageView;
        }
    }
}
