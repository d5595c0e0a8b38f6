/*
 * Binds a staff-only operations panel under a feed essay. When the app's operation entry switch is
 * on and the essay is from staff, it shows the show count, up to two audit tags and up to three
 * predicted tags, and the entry opens the admin page through AdminEntryClickListener. Otherwise
 * the whole row is hidden. Every tag view is reset to GONE before filling, so a recycled row keeps
 * no tags from an earlier essay.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

import java.util.List;

/**
 * 运营后台入口
 *
 */
public final class OperationEntryHolder extends BaseHolder {

    public static ChangeQuickRedirect quickRedirect;
    /*package*/final Context context;
    
    private final View rootView;
    /**
     * 不是根视图，而是有内容（不为空）时的根视图
     */
    private final View contentLayout;
    
    private final View operationEntry;
    /**
     * 显示次数
     */
    private final TextView showCountView;
    /**
     * 分类
     */
    private final View tagContainer;
    private final TextView tagLabel;
    private final TextView tag1View;
    private final TextView tag2View;
    /**
     * 预测的分类
     */
    private final View predictContainer;
    private final TextView predictLabel;
    private final TextView predictTag1;
    private final TextView predictTag2;
    private final TextView predictTag3;

    /**
     * A null context or view throws before any lookup. Child views are found once here and reused
     * on every bind.
     */
    public OperationEntryHolder(final Context context, final View view) {
        super(view);
        
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        if (view == null) {
            throw new IllegalArgumentException("view is null!");
        }
        
        this.context = context;
        rootView = view;
        contentLayout = view.findViewById(R.id.content_layout);
        operationEntry = view.findViewById(R.id.operation_entry);
        showCountView = (TextView) view.findViewById(R.id.op_show_count);
        tagContainer = view.findViewById(R.id.op_tag);
        tagLabel = (TextView) view.findViewById(R.id.op_tag_label);
        tag1View = (TextView) view.findViewById(R.id.op_tag_1);
        tag2View = (TextView) view.findViewById(R.id.op_tag_2);
        predictContainer = view.findViewById(R.id.predict_tag);
        predictLabel = (TextView) view.findViewById(R.id.predict_tag_label);
        predictTag1 = (TextView) view.findViewById(R.id.predict_tag_1);
        predictTag2 = (TextView) view.findViewById(R.id.predict_tag_2);
        predictTag3 = (TextView) view.findViewById(R.id.predict_tag_3);
    }

    public void bind(final Essay data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, 1710, new Class[]{Essay.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, 1710, new Class[]{Essay.class}, void.class);
            return;
        }
        
        // 内容默认隐藏，若有内容再显示
        contentLayout.setVisibility(View.GONE);
        
        // A null essay hides the row; contentLayout was already hidden just above.
        if (data == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        
        // 仅在运营入口开启且为员工内容时显示该入口
        final boolean enable = AppData.inst().getOperationEntryOpen() && data.mIsStaff;
        // Both the global operation entry flag and the essay's staff flag must be true. Either one
        // false hides the row and returns before any listener or text is set.
        if (enable) {
            contentLayout.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            return;
        }
        
        // A new listener on each bind captures this essay and replaces the previous one.
        operationEntry.setOnClickListener(new AdminEntryClickListener(this, data));
        
        showCountView.setText(String.valueOf(data.mShowCounts));
        
        // 人工审核的Tag，最多显示两个Tag
        tag2View.setVisibility(View.GONE);
        // All tag views start hidden, and the switches below turn on only those that have data.
        tag1View.setVisibility(View.GONE);
        // 预测的Tag，最多三个
        predictTag1.setVisibility(View.GONE);
        predictTag2.setVisibility(View.GONE);
        predictTag3.setVisibility(View.GONE);
        
        // Tag，最多两个
        final List<Pair<Integer, String>> auditTags = data.mAuditTagList;
        // A null list counts as 0. The default case falls through into case 1, so two or more tags
        // set tag 2 and then tag 1. For example, a list of 3 shows entries 0 and 1 and ignores the
        // third.
        switch (auditTags == null ? 0 : auditTags.size()) {
            case 0:
                tagContainer.setVisibility(View.GONE);
                break;
            default:
                tag2View.setText(auditTags.get(1).second);
                tag2View.setVisibility(View.VISIBLE);
            case 1:
                tagContainer.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.VISIBLE);
                tag1View.setText(auditTags.get(0).second);
                tag1View.setVisibility(View.VISIBLE);
                break;
        }
        
        // 预测的分类，最多三个
        final List<Pair<Integer, String>> predictTags = data.mPredictTagList;
        // Same fall-through pattern: three or more tags set tag 3, then case 2 sets tag 2, then
        // case 1 sets tag 1. For example, 2 tags show predictTag1 and predictTag2, while
        // predictTag3 stays hidden from the reset.
        switch (predictTags == null ? 0 : predictTags.size()) {
            case 0:
                predictContainer.setVisibility(View.GONE);
                // return ends bind here; the switch is the last step, so it acts like a break.
                return;
            default:
                predictTag3.setText(predictTags.get(2).second);
                predictTag3.setVisibility(View.VISIBLE);
            case 2:
                predictTag2.setText(predictTags.get(1).second);
                predictTag2.setVisibility(View.VISIBLE);
            case 1:
                predictContainer.setVisibility(View.VISIBLE);
                predictLabel.setVisibility(View.VISIBLE);
                predictTag1.setText(predictTags.get(0).second);
                predictTag1.setVisibility(View.VISIBLE);
                break;
        }
    }
}
