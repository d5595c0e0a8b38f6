/*
 * Bottom sheet that shows share channels as paged grids in a ViewPager with dot indicators. It can
 * also show a grid of actions (copy, favorite or unfavorite, delete or report, save) and a cancel
 * button. Callers set it up with setShareController, setOptions or setActionListener, and
 * setVisibleActions, and only initViews, reached from onCreate, reads those fields to build the
 * views. initViews measures the screen to get columns and items per page, binds the action grid,
 * then setupPages splits the controller's share channels into pages. Action taps go to
 * ActionItemClickListener, share taps to ShareItemClickListener, and show()/dismiss() pair
 * addFlag(8) with clearFlag(8).
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.compat.DisplayCompat;
import com.bytedance.ies.uikit.imageview.DotIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.share.base.controller.ShareController;
import com.ss.android.essay.module.ad.AdInstallDialogManager;

import java.util.ArrayList;
import java.util.List;

public class MoreActionDialog extends BaseDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set from the constructor's context. Used as the logging context, by the click listeners for
     * toasts and app checks, and for its application context in show() and dismiss().
     */
    Activity activity;

    /**
     * view pager 容器
     */
    private ViewPager viewPager;

    /**
     * 屏幕下方的两个条栏
     */
    private View actionsView;

    /**
     * Hidden together with actionsView when actions are disabled, so no divider is left above an
     * empty area.
     */
    private View dividerView;

    /**
     * viewpager下面的圆点集合
     */
    DotIndicator dotIndicator;

    /**
     * 控制是否显示下面两个条栏
     */
    private boolean actionsEnabled = true;

    /**
     * 操作栏的 grid view
     */
    private GridView actionGridView;

    /**
     * 取消
     */
    private TextView cancelView;

    /**
     * viewpager 需要的分页
     */
    int pageCount;
    /**
     * Number of share channels found by setupPages. initViews compares it with the column count to
     * decide whether the pager shrinks to one row.
     */
    private int itemCount;
    private boolean isOwner;
    private boolean showDelete;
    private boolean showCopy;
    private boolean showFavorite;
    private boolean showSave;
    /**
     * Chooses between the favorite and the unfavorite item in addActionsWithoutReport, including
     * its text, icon and type.
     */
    private boolean isFavorite;
    /**
     * When true together with isOwner, the delete slot is left out entirely; it has no effect for
     * non-owners.
     */
    private boolean forbidDelete;
    /**
     * 1 gives a "save image" item and any other positive value "save video"; zero or a negative
     * value gives no save item.
     */
    private int mediaType;
    /**
     * When above zero, it replaces the dialog layout in onCreate and switches share cells to
     * detail_blacklight_item in createPage.
     */
    private int layoutResId = 0;

    /**
     * Computed in initViews from the screen size and dimen resources. It must be set before
     * bindActions and setupPages read it, and initViews keeps that order.
     */
    private int columnCount;
    private int itemsPerPage;

    // 可以为null
    ShareController shareController;

    /**
     * Receives the type of each action-bar tap through ActionItemClickListener. When null, those
     * taps only dismiss the dialog.
     */
    ActionCallback actionListener;

    /**
     * The context must be an Activity, otherwise this cast throws ClassCastException.
     */
    public MoreActionDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

    public void setShareController(ShareController shareController) {
        this.shareController = shareController;
    }

    /**
     * Stores the owner, favorite, delete and media flags and the listener, then resets all four
     * visible-action switches to true. A setVisibleActions call therefore only counts if it comes
     * after this one.
     */
    public void setOptions(boolean isOwner, boolean isFavorite, boolean forbidDelete, int mediaType,
                           ActionCallback actionListener) {
        // The booleans are boxed as Bytes of 1 or 0 for the dispatch argument array. When
        // PatchProxy reports support, the body is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(isOwner ? (byte) 1 : (byte) 0), new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(forbidDelete ? (byte) 1 : (byte) 0), new Integer(mediaType), actionListener}, this, patchRedirect, false, 4016, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, ActionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOwner ? (byte) 1 : (byte) 0), new Byte(isFavorite ? (byte) 1 : (byte) 0), new Byte(forbidDelete ? (byte) 1 : (byte) 0), new Integer(mediaType), actionListener}, this, patchRedirect, false, 4016, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, ActionCallback.class}, Void.TYPE);
            return;
        }
        this.isOwner = isOwner;
        this.isFavorite = isFavorite;
        this.actionListener = actionListener;
        this.forbidDelete = forbidDelete;
        this.mediaType = mediaType;

        setVisibleActions(true, true, true, true);
    }

    public void setActionListener(ActionCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, 4017, new Class[]{ActionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, 4017, new Class[]{ActionCallback.class}, Void.TYPE);
            return;
        }
        // Passes default flags, where mediaType 0 means no save item, then turns off
        // actionsEnabled. initViews then hides the action bar and divider, leaving only the share
        // pages and cancel. The listener is still stored.
        setOptions(false, false, false, 0, listener);
        actionsEnabled = false;
    }

    /**
     * Only records the switches. They are read only when initViews calls bindActions, so they must
     * be set before the dialog is created.
     */
    public void setVisibleActions(boolean showCopy, boolean showFavorite, boolean showDelete, boolean showSave) {
        this.showCopy = showCopy;
        this.showFavorite = showFavorite;
        this.showDelete = showDelete;
        this.showSave = showSave;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 4018, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 4018, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The content view must be set before initViews, because every findViewById there depends
        // on it. The "enter" event is logged once for each creation of the dialog.
        super.onCreate(savedInstanceState);
        if (layoutResId > 0) {
            setContentView(layoutResId);
        } else {
            setContentView(getLayoutResId());
        }
        initViews();

        AppLogProxy.getInstance().onEvent(activity, "more_operations", "enter");
    }

    /**
     * Default layout, which subclasses may override. It must contain the divider, actions, cancel,
     * view_pager and indicator ids, and also action_grid_view when actions are enabled.
     */
    public int getLayoutResId() {
        return R.layout.detail_more_action_dialog;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4019, new Class[0], Void.TYPE);
            return;
        }
        Window window = getWindow();
        // Anchors the sheet to the bottom at full width with content height. A tap outside cancels
        // it.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);

        dividerView = findViewById(R.id.divider);
        actionsView = findViewById(R.id.actions);
        cancelView = (TextView) findViewById(R.id.cancel);


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.detail_more_dgl_viewpager_mini_height));
        dotIndicator = (DotIndicator) findViewById(R.id.indicator);
        viewPager.setOnPageChangeListener(pageChangeListener);

        Resources res = getContext().getResources();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        DisplayCompat.getSize(display, displaySize);
        // Example: a shorter side of 1080 px with 30 px padding gives width 1020. With an item of
        // 150 plus 20 spacing, each column takes 170, so colNum is 6. Using the shorter side gives
        // the same count in portrait and landscape.
        int width = Math.min(displaySize.x, displaySize.y) - (res.getDimensionPixelSize(R.dimen.detail_more_dlg_horizontal_padding) * 2);
        int twoLineHeight = res.getDimensionPixelSize(R.dimen.detail_more_dlg_valid_two_row_height);
        int itemSize = res.getDimensionPixelSize(R.dimen.detail_more_dlg_item_size);
        int itemMargin = res.getDimensionPixelSize(R.dimen.detail_more_dlg_horizontal_space);
        int colNum = width / (itemSize + itemMargin);

        int itemVMargin = res.getDimensionPixelOffset(R.dimen.detail_more_dlg_vertical_space);
        // Example: a valid two-row height of 360 with an item of 150 plus 30 vertical spacing
        // gives rowNum 2, so 6 columns give itemsPerPage 12. Integer division drops any partial
        // row or column.
        int rowNum = twoLineHeight / (itemSize + itemVMargin);
        itemsPerPage = rowNum * colNum;
        columnCount = colNum;

        // When actions are disabled, the grid is never bound, and both bars are removed from
        // layout with GONE.
        if (isActionsEnabled()) {
            bindActions(showCopy, showFavorite, showDelete, showSave);
        } else {
            actionsView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // This tag's TYPE_CANCEL is not read by DismissClickListener, which only dismisses, so
        // actionListener hears nothing about cancel taps.
        cancelView.setTag(new ActionTag(TYPE_CANCEL, 0, R.string.cancel));
        cancelView.setOnClickListener(cancelClickListener);

        // Must run before the two checks below, because it sets itemCount and pageCount.
        setupPages();
        // Example: 4 channels with 6 columns fit in one row, so the pager drops to one-row height,
        // while 7 channels keep the layout's height.
        if (itemCount <= colNum) {
            //该条分享项小于一行，此时需减小viewPager高度
            ViewGroup.LayoutParams viewPagerParam = viewPager.getLayoutParams();
            if (viewPagerParam != null) {
                viewPagerParam.height = res.getDimensionPixelOffset(R.dimen.detail_more_dlg_valid_one_row_height);
                viewPager.setLayoutParams(viewPagerParam);
            }
        }
        // Dots appear only for two or more pages. With one page or none, the indicator is hidden
        // and the pager gets a bottom margin instead, when its params support margins.
        if (pageCount > 1) {
            dotIndicator.setVisibility(View.VISIBLE);
            dotIndicator.initDots(pageCount, 0);
        } else {
            dotIndicator.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = res.getDimensionPixelOffset(R.dimen.detail_indicator_bottom_margin);
            }
        }
    }

    public boolean isActionsEnabled() {
        return actionsEnabled;
    }

    /**
     * 绑定bar grid 的数据
     */
    public void bindActions(boolean showCopy, boolean showFavorite, boolean showDelete, boolean showSave) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showCopy ? (byte) 1 : (byte) 0), new Byte(showFavorite ? (byte) 1 : (byte) 0), new Byte(showDelete ? (byte) 1 : (byte) 0), new Byte(showSave ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4020, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showCopy ? (byte) 1 : (byte) 0), new Byte(showFavorite ? (byte) 1 : (byte) 0), new Byte(showDelete ? (byte) 1 : (byte) 0), new Byte(showSave ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 4020, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same columnCount as the share pages.
        actionGridView = (GridView) findViewById(R.id.action_grid_view);
        List<ActionItem> items = new ArrayList();
        // Items are appended in the fixed order copy, favorite, delete or report, save, and a
        // skipped item leaves no gap.
        addActionsWithoutReport(showCopy, showFavorite, showDelete, showSave, items);
        actionGridView.setNumColumns(columnCount);
        ActionAdapter adapter = new ActionAdapter(getContext(), items);
        actionGridView.setAdapter(adapter);
        actionGridView.setOnItemClickListener(gridItemClickListener);
    }

    /**
     * Builds action items from the switches and the stored owner, favorite, forbid and media
     * flags. A non-owner gets a report item here whenever showDelete is true.
     */
    private void addActionsWithoutReport(boolean showCopy, boolean showFavorite, boolean showDelete, boolean showSave, List<ActionItem> items) {
        if (showCopy) {
            ActionItem copyItem = new ActionItem(R.string.action_copy,
                    R.drawable.copy_url_popover,
                    new ActionTag(TYPE_COPY, 0, R.string.action_copy));
            items.add(copyItem);
        }

        // 收藏/取消收藏
        if (showFavorite) {
            int resId = isFavorite ?
                    R.string.action_unfavorite : R.string.action_favorite;
            // Text, type and icon all follow isFavorite, so a tap sends TYPE_UNFAVORITE for an
            // item already marked favorite and TYPE_FAVORITE otherwise.
            int type = isFavorite ? TYPE_UNFAVORITE : TYPE_FAVORITE;
            int iconResId = isFavorite ? R.drawable.unfav_popover : R.drawable.fav_popover;
            ActionItem favoriteItem = new ActionItem(resId,
                    iconResId,
                    new ActionTag(type, 0, resId));
            items.add(favoriteItem);
        }

        if (showDelete) {
            // 删除或者举报
            int resId = isOwner ?
                    R.string.action_del : R.string.action_report;
            int type = isOwner ? TYPE_DELETE : TYPE_REPORT;
            int iconResId = isOwner ? R.drawable.del_popover : R.drawable.report_popover;
            // False only for an owner with forbidDelete. A non-owner always gets report, whatever
            // forbidDelete holds.
            boolean canDelete = forbidDelete && isOwner ? false : true;
            if (canDelete) {
                ActionItem operationItem = new ActionItem(resId,
                        iconResId,
                        new ActionTag(type, 0, resId));

                items.add(operationItem);
            }
        }
        // 保存
        if (showSave) {
            // Example: mediaType 1 gives save image and 2 gives save video. With 0, no item is
            // added even when showSave is true.
            int resId = mediaType == 1 ? R.string.action_save_image :
                    R.string.action_save_video;
            int icon = R.drawable.download_popover;
            if (mediaType > 0) {
                ActionItem saveItem = new ActionItem(resId, icon, new ActionTag(TYPE_SAVE, 0, resId));
                items.add(saveItem);
            }
        }
    }


    /**
     * 将分享项按页拆分并绑定到 ViewPager
     */
    private void setupPages() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4021, new Class[0], Void.TYPE);
            return;
        }
        // With no ShareController this list is empty, which gives zero pages and an empty pager.
        List<ShareItemAdapter.ShareItem> list = getShareItems();

        int count = list.size();
        itemCount = count;
        // Ceiling division: 10 items at 12 per page give 0 + 1 = 1 page, 24 give 2 pages, and 25
        // give 3.
        int page = count / itemsPerPage + (count % itemsPerPage == 0 ? 0 : 1);
        pageCount = page;
        List<MorePagerAdapter.PageItem> pageItems = new ArrayList<MorePagerAdapter.PageItem>();

        for (int i = 0; i < page; i++) {
            int start = i * itemsPerPage;
            int end = start + itemsPerPage;
            List<ShareItemAdapter.ShareItem> pageList = new ArrayList<ShareItemAdapter.ShareItem>();

            // The last page stops at the end of the list. With 25 items and 12 per page, page 2
            // covers index 24 only.
            for (int j = start; j < end && j < list.size(); j++) {
                pageList.add(list.get(j));
            }

            ShareItemAdapter pageAdapter = createPage(pageList);

            MorePagerAdapter.PageItem pageItem = new MorePagerAdapter.PageItem();
            pageItem.adapter = pageAdapter;
            // Each page gets its own listener bound to its own adapter, so a position in
            // onItemClick is resolved within that page's items.
            pageItem.itemClickListener = new ShareItemClickListener(this, pageAdapter);
            pageItems.add(pageItem);
        }

        // columnCount is handed to MorePagerAdapter so the share pages use the same column count
        // as the action grid.
        MorePagerAdapter pagerAdapter = new MorePagerAdapter(getContext(), pageItems, columnCount);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 按 layoutResId 选择条目布局，子类可覆盖
     *
     * @param shareItems
     * @return ShareItemAdapter
     */
    public ShareItemAdapter createPage(List<ShareItemAdapter.ShareItem> shareItems) {
        if (PatchProxy.isSupport(new Object[]{shareItems}, this, patchRedirect, false, 4022, new Class[]{List.class}, ShareItemAdapter.class)) {
            return (ShareItemAdapter) PatchProxy.accessDispatch(new Object[]{shareItems}, this, patchRedirect, false, 4022, new Class[]{List.class}, ShareItemAdapter.class);
        }
        // Subclasses may override this to return another adapter. The default uses
        // detail_blacklight_item when layoutResId is above zero, and the adapter's own layout
        // otherwise.
        return layoutResId > 0 ? new ShareItemAdapter(getContext(), shareItems, R.layout.detail_blacklight_item) :
                new ShareItemAdapter(getContext(), shareItems);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4023, new Class[0], Void.TYPE);
            return;
        }
        // The 8 is passed to both addFlag and clearFlag. Keep the two calls paired.
        AdInstallDialogManager.getInstance(activity.getApplicationContext()).addFlag(8);
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4024, new Class[0], Void.TYPE);
            return;
        }
        // The click listeners in this package close the dialog through this method, so each of
        // their taps also clears the flag set in show().
        super.dismiss();
        AdInstallDialogManager.getInstance(activity.getApplicationContext()).clearFlag(8);
    }


    /**
     * Action type codes are carried in ActionTag.type and handed unchanged to
     * ActionCallback.onActionClick.
     */
    private static final int TYPE_COPY = -1;

    private static final int TYPE_FAVORITE = -2;

    private static final int TYPE_UNFAVORITE = -3;

    private static final int TYPE_DELETE = -4;

    private static final int TYPE_REPORT = -5;

    private static final int TYPE_CANCEL = -6;

    private static final int TYPE_SAVE = -7;

    private List<ShareItemAdapter.ShareItem> getShareItems() {
        // Returns the controller's channel list, or a fresh empty list when no controller is set.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4025, new Class[0], List.class) ?
                (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4025, new Class[0], List.class) :
                shareController == null ? new ArrayList<ShareItemAdapter.ShareItem>() : shareController.getShareChannels();
    }


    /**
     * These listener fields are created during construction and each holds this dialog. initViews
     * attaches them later.
     */
    private DismissClickListener cancelClickListener = new DismissClickListener(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new ActionItemClickListener(this);

    //ViewPager change listener.
    private final ViewPager.SimpleOnPageChangeListener
            pageChangeListener = new PageSelectListener(this);

    //------------- inner class ---------------//

    public static interface ActionCallback {
        /**
         * actionType is the type of the tapped cell's ActionTag; dialog is the MoreActionDialog
         * itself.
         */
        public void onActionClick(DialogInterface dialog, int actionType);
    }


    /**
     * Pairs the text and icon resources with the tag that getView later copies onto the cell's
     * view holder.
     */
    public static class ActionItem {
        int iconResId;
        int textResId;
        ActionTag tag;

        ActionItem(int textResId, int iconResId, ActionTag tag) {
            this.textResId = textResId;
            this.iconResId = iconResId;
            this.tag = tag;
        }
    }

    /**
     * Stored as the cell's view tag by ActionAdapter. Its tag field is rebound on every getView,
     * so a recycled cell reports the item it currently shows.
     */
    static class ActionViewHolder {
        ImageView icon;
        TextView text;
        ActionTag tag;

        private ActionViewHolder() {
        }
    }

    /**
     * extra is 0 for every tag created in this class.
     */
    static class ActionTag {
        public int type;
        public int textResId;
        public int extra;

        ActionTag(int type, int extra, int textResId) {
            this.type = type;
            this.extra = extra;
            this.textResId = textResId;
        }
    }

    private static class ActionAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<ActionItem> items;
        private Context context;

        ActionAdapter(Context context, List<ActionItem> items) {
            this.context = context;
            this.items = items;
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            if (this.items == null) {
                this.items = new ArrayList<ActionItem>();
            }
        }

        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4013, new Class[0], Integer.TYPE) ?
                    ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4013, new Class[0], Integer.TYPE)).intValue() : items.size();
        }

        @Override
        public Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4014, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4014, new Class[]{Integer.TYPE}, Object.class) :
                    items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4015, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4015, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ActionViewHolder holder;
            // Inflates against the grid without attaching, so the grid's layout params apply.
            // Recycled views keep their holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate
                        (R.layout.more_action_item, parent, false);
                holder = new ActionViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ActionViewHolder) convertView.getTag();
            }

            ActionItem item = items.get(position);
            holder.icon.setBackgroundResource(item.iconResId);
            holder.text.setText(item.textResId);
            // ActionItemClickListener reads this tag to learn which action was tapped.
            holder.tag = item.tag;

            return convertView;
        }
    }
}
