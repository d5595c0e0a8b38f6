/*
 * Binds a feed item's essay text into a list row. bind builds a spannable body: the plain content
 * and, when the essay has both a hot URL and a label, an inline icon and a clickable label. It
 * makes both the whole text and its surrounding layout lead to handleClick, and shows an activity
 * banner only inside the essay's active time window. Taps are routed through small listener
 * classes that hold this holder and read its context. handleClick either shows a toast for a
 * checked item or hands the item to the feed adapter's detail screen.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.ui.NeihanHotUrlSpan;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.sdk.app.DiggBuryHelper;

public class ActivityContentHolder extends BaseHolder {

	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Package-visible so the banner and layout listeners can log events and start screens with it.
	 */
	final Context context;
	protected final View itemView;
	private final boolean linksEnabled;
	protected final FeedAdapter feedAdapter;
	private final int sourceType;
	private final String source;

	private final String category;
	private final String extra;
	private final DiggBuryHelper linkHelper;

	protected final View contentLayout;
	protected final TextView contentView;
	private SpannableString spannedContent;
	private RelativeLayout activityBanner;
	private TextView activityTitleView;
	private final ImageSpan activityMark;
	/**
	 * Created once per holder and reattached by buildContent on every bind that has a hot link, so
	 * one span instance moves from text to text.
	 */
	private final ImageSpan hotLinkMark;

	public ActivityContentHolder(final Context context, final View view,
			final boolean linksEnabled, final FeedAdapter adapter,
			final int sourceType, final String source, final String category,
			final String extra) {
		super(view);
		// A null context or view fails here, before any field is set, since every later lookup,
		// span and listener needs them.
		if (context == null) {
			throw new IllegalArgumentException("context is null!");
		}
		if (view == null) {
			throw new IllegalArgumentException("view is null!");
		}

		this.context = context;
		itemView = view;
		this.linksEnabled = linksEnabled;
		feedAdapter = adapter;
		this.sourceType = sourceType;
		this.source = source;

		this.category = category;
		this.extra = extra;
		linkHelper = new DiggBuryHelper(this.context, AppData.inst());

		contentLayout = view.findViewById(R.id.content_layout);
		contentView = (TextView) view.findViewById(R.id.content);
		activityBanner = (RelativeLayout) view.findViewById(R.id.root_activity);
		activityTitleView = (TextView) view.findViewById(R.id.activity_title);
		// Needed for the ClickableSpans set in bind and buildContent to receive taps on the text.
		contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
		contentView.setLongClickable(false);

		// 初始化 inline 活动图标
		activityMark = new ImageSpan(context, R.drawable.ic_activity_mark,
				ImageSpan.ALIGN_BASELINE);
		// 初始化 inline 热图logo
		hotLinkMark = new ImageSpan(context, R.drawable.ic_neihan_hot_link,
				ImageSpan.ALIGN_BASELINE);
	}

	public void bind(final FeedItem data, final int position) {
		if (PatchProxy
				.isSupport(new Object[] { data, new Integer(position) }, this,
						quickRedirect, false, 1715, new Class[] {
								FeedItem.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { data, new Integer(position) }, this,
					quickRedirect, false, 1715, new Class[] {
							FeedItem.class, int.class }, void.class);
			return;
		}

		// The row starts hidden so a recycled row shows nothing from a previous item when the data
		// is missing.
		itemView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);

		if (data == null || data.essay == null) {
			return;
		}

		final Essay essay = data.essay;

		// 设置内容文本
		final String text = buildContent(data.essay).toString();
		// buildContent runs twice, once above only to test for empty text and once here for the
		// span kept in spannedContent; each call returns a new SpannableString.
		spannedContent = buildContent(data.essay);

		// Empty text hides the row, but the method goes on, so listeners, spans and the banner
		// state are still set.
		if (!StringUtils.isEmpty(text)) {
			itemView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			contentView.requestLayout();
		} else {
			itemView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		}
		if (contentLayout != null) {
			// Both the layout click and a span over the full text call handleClick with the same
			// item, so a tap on the text or around it opens the same detail.
			final View.OnClickListener listener = new SpanClickListener(this, data);
			contentLayout.setOnClickListener(new ContentLayoutClickListener(this, data));
			spannedContent.setSpan(new ListenerClickableSpan(listener), 0,
					spannedContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		contentView.setText("");
		// Clearing first makes append replace the previous text with the newly spanned one.
		contentView.append(spannedContent);

		// 加入动态活动banner信息
		final long currentTime = System.currentTimeMillis() / 1000;
		// The banner shows only when the essay is flagged as an activity, now lies strictly
		// between start and end, and the host is EssayTabActivity. For example, start 100 and end
		// 200 show it for 101 through 199, but not at 100 or 200.
		if (essay.mIsActivity <= 0 || currentTime <= essay.mActivityStartTime
				|| currentTime >= essay.mActivityEndTime
				|| !(context instanceof EssayTabActivity)) {
			if (activityBanner != null) {
				activityBanner.setVisibility(View.GONE);
			}

			return;
		}

		// Layouts without the banner views stop here, after the text is already bound.
		if (activityBanner == null || activityTitleView == null) {
			return;
		}

		// A show event is logged on every bind that displays the banner, so rebinding the same row
		// logs it again.
		AppLogProxy.getInstance().onEvent(context, "active_banner", "show",
				essay.mCategoryId, essay.mItemId);
		activityBanner.setVisibility(View.VISIBLE);
		activityTitleView.setText(essay.mActivityText);
		activityBanner.setOnClickListener(new ActivityBannerClickListener(this, essay));
	}

	/**
	 * 构建内容文本，带热点链接时在文本后追加图标和可点击的标签
	 */
	private SpannableString buildContent(final Essay essay) {
		if (PatchProxy.isSupport(new Object[] { essay }, this, quickRedirect,
				false, 1718, new Class[] { Essay.class }, SpannableString.class)) {
			return (SpannableString) PatchProxy.accessDispatch(new Object[] { essay }, this,
					quickRedirect, false, 1718, new Class[] { Essay.class }, SpannableString.class);
		}

		// Never null: getContentText turns null or empty content into the empty string.
		final String rawContent = getContentText(context, essay);
		final SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

		/*
		 * 处理普通文本
		 */
		contentBuilder.append(rawContent);

		/**
		 * 处理热点链接：先加图标，再加可点击的标签
		 */
		if (!StringUtils.isEmpty(essay.mNeihanHotUrl)
				&& !StringUtils.isEmpty(essay.mNeihanHotUrlLabel)) {
			// 特殊处理，在原始feed的文本后带有空格
			contentBuilder.append("  ");
			// Example: content "abc" with label "hot" grows to length 5 after the two spaces, so
			// the icon covers index 4 (the second space). One more space gives length 6, and the
			// label span covers 6 to 9.
			final int end = contentBuilder.length() - 1;
			contentBuilder.setSpan(hotLinkMark, end, end + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			/**
			 * 特殊处理，在图标后带有空格
			 */
			contentBuilder.append(" ");

			final int startPointer = contentBuilder.length();
			final String url = essay.mNeihanHotUrlLabel;
			contentBuilder.append(url);

			// 处理超链逻辑
			final NeihanHotUrlSpan span = new NeihanHotUrlSpan(context, essay);

			// NeihanHotUrlSpan receives the whole essay, so what a tap on the label does is
			// decided by that span, not by this holder.
			contentBuilder.setSpan(span, startPointer, startPointer
					+ url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/*
		 * 返回SpannableString
		 */
		return new SpannableString(contentBuilder);
	}

	/**
	 * Returns mContent, or "" when it is null or empty, so callers can append it without a null
	 * check.
	 */
	public String getContentText(final Context context, final Essay essay) {
		if (PatchProxy.isSupport(new Object[] { context, essay }, this,
				quickRedirect, false, 1719, new Class[] { Context.class,
						Essay.class }, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { context, essay }, this,
					quickRedirect, false, 1719, new Class[] {
							Context.class, Essay.class }, String.class);
		}

		String rawContent = essay.mContent;
		if (StringUtils.isEmpty(rawContent)) {
			rawContent = "";
		}

		return rawContent;
	}

	/**
	 * Wraps any OnClickListener as a span so a tap on the spanned text runs it; with a null
	 * listener taps do nothing.
	 */
	static class ListenerClickableSpan extends ClickableSpan {

		public static ChangeQuickRedirect quickRedirect;
		private final View.OnClickListener listener;

		public ListenerClickableSpan(final View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(final View widget) {
			if (PatchProxy.isSupport(new Object[] { widget }, this,
					quickRedirect, false, 1714, new Class[] { View.class },
					void.class)) {
				PatchProxy.accessDispatch(new Object[] { widget }, this,
						quickRedirect, false, 1714, new Class[] { View.class },
						void.class);
				return;
			}
			if (listener != null) {
				listener.onClick(widget);
			}
		}

		/**
		 * The empty override keeps the text's normal color and drops the underline that
		 * ClickableSpan would otherwise draw.
		 */
		@Override
		public void updateDrawState(final TextPaint ds) {
			// remove default link ui
		}
	}

	/**
	 * Called by SpanClickListener and ContentLayoutClickListener. A checked item only shows the
	 * fake-post toast resource; any other goes to openDetail. data must be non-null, since its
	 * checked field is read directly.
	 */
	void handleClick(final FeedItem data) {
		if (PatchProxy.isSupport(new Object[] { data }, this, quickRedirect,
				false, 1720, new Class[] { FeedItem.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { data }, this, quickRedirect, false,
					1720, new Class[] { FeedItem.class }, void.class);
		} else {
			if (data.checked) {
				ToastManager.showStickyResource(context,
						2, R.string.fake_post_click);
			} else {
				openDetail(data);
			}
		}
	}

	/**
	 * With no adapter the tap is ignored and nothing is logged. Otherwise a detail event is logged
	 * under the source label before the adapter opens the detail with false as its second
	 * argument.
	 */
	private void openDetail(final FeedItem data) {
		if (PatchProxy.isSupport(new Object[] { data }, this, quickRedirect,
				false, 1721, new Class[] { FeedItem.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { data }, this, quickRedirect, false,
					1721, new Class[] { FeedItem.class }, void.class);
		} else {
			if (feedAdapter != null) {
				AppLogProxy.getInstance().onEvent(context, source, "detail");

				feedAdapter.openDetail(data, false);
			}
		}
	}
}
