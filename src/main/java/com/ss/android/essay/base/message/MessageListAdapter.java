/*
 * Turns a shared list of MessageUpdate items into list rows of three kinds: system text, digg or
 * comment cards, and general message rows. getView asks getItemViewType for the row kind, then
 * inflates a layout or reuses a recycled one, and binds it through the holder kept in the view's
 * tag. Every row shares the avatar and thumbnail loaders, the time formatter and one scratch Date.
 * Edit mode clears each item's selection, and getSelectedItems collects the items marked 1. When
 * the last row is a system message, its id, time and content go to shared preferences once per
 * data refresh.
 */
package com.ss.android.essay.base.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ies.uikit.base.LifecycleListener;
import com.bytedance.ies.utility.SharedPrefHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.DownloadErrorCallback;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.CommentTextSpans;
import com.ss.android.essay.base.feed.adapter.EditableFeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.image.ImageInfo;
import com.ss.android.image.ImageLoader;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.MessageItemListenerHost;
import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.ActionAnimView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends EditableFeedAdapter implements AbsListView.RecyclerListener, LifecycleListener
{
  /**
   * Checked at the top of most methods. When PatchProxy.isSupport reports a redirect for the
   * method's numeric id, the call goes to accessDispatch and the local body is skipped.
   */
  public static ChangeQuickRedirect sChangeRedirect;
  static final int[] textSizes = { 18, 16, 18, 21 };
  /**
   * Content text sizes in sp, indexed by the font-size preference, which getMessageView clamps to
   * 0..3. For example, preference 3 gives 21, and an out-of-range preference such as 7 falls back
   * to index 0, giving 18.
   */
  static final int[] textSizesAlt = { 18, 16, 18, 21 };
  final String ugcPrefix;
  final String commentPrefix;
  final String scorePrefix;
  final String stubImageText;
  /**
   * Chosen by the caller. In getMessageView, mode 1 allows the "new" badge and every mode other
   * than 3 copies the description into its view.
   */
  final int viewMode;
  final SpipeData accountManager;
  final MessageItemListenerHost listener;
  /**
   * The caller's list is held by reference, so anything that changes it must be followed by
   * notifyDataSetChanged for the rows to match.
   */
  final List<MessageUpdate> items;
  final Context context;
  final AppData appData;
  final LayoutInflater inflater;
  /**
   * One instance is handed to both image loaders and is released in onDestroy after both loaders
   * are stopped.
   */
  final DownloadErrorCallback recycleBin;
  final String descriptionPrefix;
  /**
   * Passed to every holder. When it is null, no click or long-click listeners are attached to
   * newly inflated rows.
   */
  final MessageItemListener callback;
  ImageCacheManager avatarCache;
  AvatarImageLoader imageLoader;
  ImageLoader thumbLoader;
  /**
   * One Date reused by every bind to format createTime. Its value only holds until the next row is
   * bound.
   */
  Date lastDate = new Date();
  SimpleDateFormat timeFormat;
  FeedTimeFormatter sessionHelper;
  ColorFilter nightColorFilter;
  boolean isEditable = false;
  /**
   * Set by saveLastMessage and cleared by notifyDataSetChanged, so the preference write happens at
   * most once between data refreshes.
   */
  boolean savePending = false;

  public MessageListAdapter(Context paramContext, List<MessageUpdate> paramList, MessageItemListener paramMessageItemListener, int paramInt, MessageItemListenerHost paramMessageItemListenerHost, boolean paramBoolean)
  {
    super(paramContext);
    this.viewMode = paramInt;
    this.accountManager = SpipeData.getInstance();
    this.appData = AppData.inst();
    this.context = paramContext;
    Resources localResources = paramContext.getResources();
    // Each prefix gets trailing spaces appended to its string resource, two for the description
    // and one for the others.
    this.descriptionPrefix = (localResources.getString(R.string.user_description_prefix) + "  ");
    this.ugcPrefix = (localResources.getString(R.string.user_ugc_prefix) + " ");
    this.commentPrefix = (localResources.getString(R.string.user_comment_prefix) + " ");
    this.scorePrefix = (localResources.getString(R.string.user_score_prefix) + " ");
    this.stubImageText = paramContext.getString(R.string.stub_image_content);
    this.listener = paramMessageItemListenerHost;
    this.items = paramList;
    this.callback = paramMessageItemListener;
    this.isEditable = paramBoolean;
    this.inflater = LayoutInflater.from(paramContext);
    this.recycleBin = new DownloadErrorCallback();
    this.avatarCache = new ImageCacheManager(paramContext);
    localResources = paramContext.getResources();
    paramInt = localResources.getDimensionPixelSize(R.dimen.ss_new_avatar_size);
    int i = localResources.getDimensionPixelSize(R.dimen.ss_new_avatar_radius);
    // Avatars are sized by the avatar dimension and rounded with the radius dimension. This loader
    // shares the error callback and the cache with the thumbnail loader built next.
    this.imageLoader = new AvatarImageLoader(R.drawable.ss_avatar_rounded, this.recycleBin, this.avatarCache, paramInt, false, i, true);
    this.thumbLoader = new ImageLoader(this.context, this.recycleBin, 8, 16, 2, this.avatarCache, 200, 200);
    // Row times are shown as month-day hour:minute in the device locale.
    this.timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    this.sessionHelper = new FeedTimeFormatter();
    this.nightColorFilter = BaseAppData.getNightColorFilter();
  }

  @Override
  public int getCount()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2931, new Class[0], Integer.TYPE))
      return ((Integer)PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2931, new Class[0], Integer.TYPE)).intValue();
    // Reads the shared list directly, so the count follows any change the caller makes to that
    // list.
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, sChangeRedirect, false, 2932, new Class[] { Integer.TYPE }, Object.class))
      return PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, sChangeRedirect, false, 2932, new Class[] { Integer.TYPE }, Object.class);
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The id is just the position, so ids are not stable when items are inserted or removed.
    return paramInt;
  }

  @Override
  public int getItemViewType(int paramInt)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, sChangeRedirect, false, 2933, new Class[] { Integer.TYPE }, Integer.TYPE))
      return (Integer)PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, sChangeRedirect, false, 2933, new Class[] { Integer.TYPE }, Integer.TYPE);
    MessageUpdate localMessageUpdate = this.items.get(paramInt);
    // Order matters: the system check comes first, so a system message that also reports digg or
    // comment still gets type 0.
    if (localMessageUpdate.isSystemMessage())
      return 0;
    if ((localMessageUpdate.isDigg()) || (localMessageUpdate.isComment()))
      return 1;
    return 2;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must match the three values getItemViewType returns (0, 1 and 2). ListView uses this count
    // to keep one recycle pool per type.
    return 3;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(paramInt), paramView, paramViewGroup }, this, sChangeRedirect, false, 2934, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class))
      return (View)PatchProxy.accessDispatch(new Object[] { new Integer(paramInt), paramView, paramViewGroup }, this, sChangeRedirect, false, 2934, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
    MessageUpdate localMessageUpdate = this.items.get(paramInt);
    // ListView only hands back a convertView of the same type, so each builder can cast the tag to
    // the holder it created.
    int i = getItemViewType(paramInt);
    if (i == 0)
    {
      // Only a system message sitting at the last position triggers the save, and savePending
      // limits it to one write until the next notifyDataSetChanged.
      if ((!this.savePending) && (paramInt == this.items.size() - 1))
        saveLastMessage(localMessageUpdate);
      return getTextReceiveView(paramView, paramViewGroup, localMessageUpdate);
    }
    if (i == 1)
      return getCommentView(paramView, paramViewGroup, localMessageUpdate);
    return getMessageView(paramView, paramViewGroup, localMessageUpdate);
  }

  /**
   * Builds or reuses a system-message row. The holder is created once per inflated view and then
   * found again through the view's tag.
   */
  private View getTextReceiveView(View paramView, ViewGroup paramViewGroup, MessageUpdate paramMessageUpdate)
  {
    if (PatchProxy.isSupport(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2935, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class))
      return (View)PatchProxy.accessDispatch(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2935, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class);
    TextReceiveHolder holder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.pm_text_receive_item, paramViewGroup, false);
      holder = new TextReceiveHolder(this.callback);
      holder.contentView = ((TextView)paramView.findViewById(R.id.pm_content));
      holder.timeView = ((TextView)paramView.findViewById(R.id.send_time));
      holder.avatarView = ((SimpleDraweeView)paramView.findViewById(R.id.pm_avatar));
      holder.usernameView = ((TextView)paramView.findViewById(R.id.pm_username));
      paramView.setTag(holder);
      // The long-click listener is wired only at inflate time. A callback that is null at that
      // point leaves this view without it for its whole life.
      if (this.callback != null)
        holder.contentView.setOnLongClickListener(holder.longClickListener);
    }
    else
    {
      holder = (TextReceiveHolder)paramView.getTag();
    }
    // createTime is in seconds and Date expects milliseconds. For example, 1,500 s becomes
    // 1,500,000 ms.
    this.lastDate.setTime(paramMessageUpdate.createTime * 1000L);
    holder.bind(paramMessageUpdate, this.timeFormat.format(this.lastDate));
    return paramView;
  }

  /**
   * Builds or reuses a card for digg and comment messages (type 1), wiring every click target to
   * the holder's listeners, then delegates all binding to ProfileCommentHolder.bind.
   */
  private View getCommentView(View paramView, ViewGroup paramViewGroup, MessageUpdate paramMessageUpdate)
  {
    if (PatchProxy.isSupport(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2936, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class))
      return (View)PatchProxy.accessDispatch(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2936, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class);
    ProfileCommentHolder holder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.item_profile_comment, paramViewGroup, false);
      holder = new ProfileCommentHolder(this.callback);
      holder.timeView = ((TextView)paramView.findViewById(R.id.update_time));
      holder.avatarView = ((SimpleDraweeView)paramView.findViewById(R.id.avatar));
      holder.nameView = ((TextView)paramView.findViewById(R.id.update_name));
      holder.textView = ((TextView)paramView.findViewById(R.id.update_text));
      holder.contentImage = ((SimpleDraweeView)paramView.findViewById(R.id.update_content_img));
      holder.videoIcon = ((ImageView)paramView.findViewById(R.id.video_icon));
      holder.gifIcon = ((ImageView)paramView.findViewById(R.id.gif_icon));
      holder.commentIcon = ((TextView)paramView.findViewById(R.id.comment_icon));
      holder.contentPrevText = ((TextView)paramView.findViewById(R.id.update_content_text_prev));
      holder.proIcon = ((ImageView)paramView.findViewById(R.id.pro_user_ic));
      holder.infoLayout = paramView.findViewById(R.id.info_layout);
      holder.updateLayout = paramView.findViewById(R.id.update_layout);
      holder.imageGrid = ((MultiImageGrid)paramView.findViewById(R.id.grid_images));
      // getDimension returns a float, which is truncated to whole pixels for the grid's cell width
      // and padding.
      holder.imageGrid.setCellWidth((int)this.context.getResources().getDimension(R.dimen.comment_image_small_size), (int)this.context.getResources().getDimension(R.dimen.comment_image_small_padding));
      holder.imageGrid.setMultiImageItemOnClickListener(holder.imageItemClickListener);
      holder.imageGrid.setOnClickListener(holder.gridClickListener);
      paramView.setTag(holder);
      // Avatar and info area open the user, the image and the preview text use the content
      // listener, and the reply text shares the grid listener. Every area also gets the shared
      // long-click listener.
      if (this.callback != null)
      {
        holder.updateLayout.setOnLongClickListener(holder.longClickListener);
        holder.avatarView.setOnClickListener(holder.avatarClickListener);
        holder.avatarView.setOnLongClickListener(holder.longClickListener);
        holder.infoLayout.setOnClickListener(holder.avatarClickListener);
        holder.infoLayout.setOnLongClickListener(holder.longClickListener);
        holder.contentImage.setOnClickListener(holder.contentClickListener);
        holder.contentImage.setOnLongClickListener(holder.longClickListener);
        holder.textView.setOnClickListener(holder.gridClickListener);
        holder.textView.setOnLongClickListener(holder.longClickListener);
        holder.contentPrevText.setOnClickListener(holder.contentClickListener);
        holder.contentPrevText.setOnLongClickListener(holder.longClickListener);
      }
    }
    else
    {
      holder = (ProfileCommentHolder)paramView.getTag();
    }
    holder.bind(paramMessageUpdate);
    return paramView;
  }

  /**
   * Builds or reuses a general row (type 2). It resets every view whose state depends on the
   * message, because a recycled view still carries the previous row's text, visibility and images.
   */
  private View getMessageView(View paramView, ViewGroup paramViewGroup, MessageUpdate paramMessageUpdate)
  {
    if (PatchProxy.isSupport(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2937, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class))
      return (View)PatchProxy.accessDispatch(new Object[] { paramView, paramViewGroup, paramMessageUpdate }, this, sChangeRedirect, false, 2937, new Class[] { View.class, ViewGroup.class, MessageUpdate.class }, View.class);
    MessageItemHolder holder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.message_item, paramViewGroup, false);
      holder = new MessageItemHolder(this.callback);
      holder.avatarView = ((ImageView)paramView.findViewById(R.id.avatar));
      holder.proIcon = ((ImageView)paramView.findViewById(R.id.pro_user_ic));
      holder.nameLayout = paramView.findViewById(R.id.name_layout);
      holder.nameLine = paramView.findViewById(R.id.name_line);
      holder.nameView = ((TextView)paramView.findViewById(R.id.update_name));
      holder.descriptionView = ((TextView)paramView.findViewById(R.id.update_description));
      holder.systemLabel = ((TextView)paramView.findViewById(R.id.system_label));
      holder.timeView = ((TextView)paramView.findViewById(R.id.update_time));
      holder.newMsgView = ((TextView)paramView.findViewById(R.id.new_msg));
      holder.contentText = ((TextView)paramView.findViewById(R.id.update_text));
      holder.contentWrapper = paramView.findViewById(R.id.update_content_wrapper);
      holder.contentPrevText = ((TextView)paramView.findViewById(R.id.update_content_text_prev));
      holder.contentImage = ((ImageView)paramView.findViewById(R.id.update_content_image_prev));
      holder.contentTypeIcon = ((ImageView)paramView.findViewById(R.id.update_content_type_icon));
      holder.commentIcon = paramView.findViewById(R.id.update_content_comment_icon);
      holder.diggAnim = ((ActionAnimView)paramView.findViewById(R.id.digg_anim));
      holder.updateLayout = paramView.findViewById(R.id.update_layout);
      holder.deleteButton = paramView.findViewById(R.id.delete_btn);
      if (this.callback != null)
      {
        // Long-click is enabled explicitly on the container so it receives long presses even
        // without a click listener.
        holder.updateLayout.setLongClickable(true);
        holder.updateLayout.setOnLongClickListener(holder.itemLongClick);
        holder.contentText.setOnLongClickListener(holder.itemLongClick);
        holder.contentWrapper.setOnClickListener(holder.contentClick);
        holder.nameLayout.setOnClickListener(holder.nameClick);
        holder.avatarView.setOnClickListener(holder.avatarClick);
        holder.deleteButton.setOnClickListener(holder.deleteClick);
      }
      // Kept so listeners holding the holder can reach the whole row.
      holder.rootView = paramView;
      paramView.setTag(holder);
    }
    else
    {
      holder = (MessageItemHolder)paramView.getTag();
    }
    boolean bool = paramMessageUpdate.isSystemMessage();
    holder.message = paramMessageUpdate;
    Resources localResources = this.context.getResources();
    // A comment digg shows its text in color s4 with a pressed digg icon on the left. Every other
    // message gets color s1 and no icon, which clears any icon left on a recycled view.
    if ((paramMessageUpdate != null) && (paramMessageUpdate.isCommentDigg()))
    {
      holder.contentText.setTextColor(localResources.getColor(R.color.s4));
      holder.contentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_digg_pressed, 0, 0, 0);
    }
    else
    {
      holder.contentText.setTextColor(localResources.getColor(R.color.s1));
      holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // 4 dp of horizontal padding, converted to pixels for the current density.
    int i = (int)UIUtils.dip2Px(this.context, 4.0F);
    holder.newMsgView.setPadding(i, 0, i, 0);
    holder.newMsgView.setBackgroundResource(R.drawable.update_new_msg_bg);
    holder.nameLayout.setVisibility(0);
    int fontSizePref = this.appData.getFontSizePref();
    // Any preference outside 0..3 falls back to index 0, which keeps the array lookup in range.
    int sizeIndex = (fontSizePref < 0) || (fontSizePref > 3) ? 0 : fontSizePref;
    int j = textSizesAlt[sizeIndex];
    holder.contentText.setTextSize(j);
    this.imageLoader.bindAvatar(holder.avatarView, paramMessageUpdate.avatarUrl);
    // System rows hide the name line, description and pro badge and show the system label instead.
    // Other rows do the reverse, with the pro badge following proUser.
    if (bool)
    {
      onBindExtra(false, holder);
      holder.nameLine.setVisibility(8);
      holder.systemLabel.setVisibility(0);
      holder.descriptionView.setVisibility(8);
      holder.proIcon.setVisibility(8);
    }
    else
    {
      holder.systemLabel.setVisibility(8);
      holder.nameLine.setVisibility(0);
      holder.proIcon.setVisibility(paramMessageUpdate.proUser ? 0 : 8);
      // String.valueOf turns a null screen name into the text "null" instead of passing null to
      // setText.
      holder.nameView.setText(String.valueOf(paramMessageUpdate.userScreenName));
      onBindExtra(false, holder);
      if (this.viewMode != 3)
      {
        holder.descriptionView.setText(paramMessageUpdate.description);
        holder.descriptionView.setVisibility(8);
      }
      else
      {
        holder.descriptionView.setVisibility(8);
      }
    }
    this.lastDate.setTime(paramMessageUpdate.createTime * 1000L);
    holder.timeView.setText(this.timeFormat.format(this.lastDate));
    holder.timeView.setVisibility(0);
    // The badge shows only in view mode 1 for items flagged isNew. Every other case hides it,
    // clearing it from recycled rows.
    if ((this.viewMode == 1) && (paramMessageUpdate.isNew))
      holder.newMsgView.setVisibility(0);
    else
      holder.newMsgView.setVisibility(8);
    boolean bool1 = paramMessageUpdate.isComment();
    boolean bool2 = paramMessageUpdate.isDigg();
    // The main text appears only for digg, comment or system messages whose content is non-empty.
    // Every other case hides it.
    if (((bool2) || (bool1) || (bool)) && (!StringUtils.isEmpty(paramMessageUpdate.content)))
    {
      holder.contentText.setVisibility(0);
      if ((!bool1) && (!bool2))
      {
        // System content is linkified as it stands, and any click listener left from a recycled
        // comment row is removed.
        holder.contentText.setOnClickListener(null);
        AppUtil.setLinkifiedText(holder.contentText, paramMessageUpdate.content);
      }
      else
      {
        String str = paramMessageUpdate.content;
        // A comment shows the reply comment and a digg shows a fixed string. The raw content only
        // decided visibility.
        if (bool1)
          str = paramMessageUpdate.getReplyComment();
        else if (bool2)
          str = this.context.getString(R.string.message_item_digg_text);
        // Turns off auto-linking that an earlier system bind may have set on this recycled
        // TextView.
        holder.contentText.setAutoLinkMask(0);
        holder.contentText.setText(str);
        if ((paramMessageUpdate.hasRichText()) && (paramMessageUpdate.getComment() != null))
        {
          // With rich text, the spans handle taps through LinkTouchMovementMethod, and the
          // view-wide click listener is dropped so taps go to the spans.
          holder.contentText.setText(CommentTextSpans.buildCommentSpannable(this.context, paramMessageUpdate.getComment(), holder.textClick, localResources.getColor(R.color.s1)));
          holder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
          holder.contentText.setOnClickListener(null);
        }
        else
        {
          holder.contentText.setOnClickListener(holder.textClick);
        }
      }
    }
    else
    {
      holder.contentText.setVisibility(8);
    }
    // A positive groupId means the message points at a target, so a preview box appears. Otherwise
    // the whole box is hidden.
    if (paramMessageUpdate.groupId > 0L)
    {
      holder.contentWrapper.setVisibility(0);
      holder.commentIcon.setVisibility(paramMessageUpdate.targetsComment() ? 0 : 8);
      // the preview image is only shown when there is no preview text
      boolean textEmpty = true;
      String str = paramMessageUpdate.targetText;
      // For a comment digg the preview text is the content, and for a comment target it is the
      // self comment. In both cases an empty string lets an image win. For any other target,
      // textEmpty stays true, so an image replaces targetText whenever one exists.
      if (paramMessageUpdate.isCommentDigg())
      {
        str = paramMessageUpdate.content;
        textEmpty = StringUtils.isEmpty(str);
      }
      else if (paramMessageUpdate.targetsComment())
      {
        str = paramMessageUpdate.getSelfComment();
        textEmpty = StringUtils.isEmpty(str);
      }
      ImageInfo localImageInfo = paramMessageUpdate.getFirstImage();
      // Targets that are comments never show an image. Otherwise the first image counts only for
      // image, gif or video messages. For example, a gif message with a first image and text "abc"
      // shows the image, not the text.
      boolean hasImage = (!paramMessageUpdate.targetsComment()) && ((paramMessageUpdate.isImage()) || (paramMessageUpdate.isGif()) || (paramMessageUpdate.isVideo())) && (localImageInfo != null);
      if ((textEmpty) && (hasImage))
      {
        // A cached bitmap is used directly. On a cache miss, the old bitmap of the recycled view
        // is cleared before the async load, so the previous row's picture does not show meanwhile.
        if (!this.thumbLoader.bindCachedImage(holder.contentImage, localImageInfo.mKey))
        {
          holder.contentImage.setImageBitmap(null);
          this.thumbLoader.bindImage(holder.contentImage, paramMessageUpdate.getFirstImage(), false);
        }
        // Gif is tested before video here, and the type icon is hidden for plain images.
        if (paramMessageUpdate.isGif())
        {
          holder.contentTypeIcon.setImageResource(R.drawable.btn_gif);
          holder.contentTypeIcon.setVisibility(0);
        }
        else if (paramMessageUpdate.isVideo())
        {
          holder.contentTypeIcon.setImageResource(R.drawable.bg_video_play_normal);
          holder.contentTypeIcon.setVisibility(0);
        }
        else
        {
          holder.contentTypeIcon.setVisibility(8);
        }
        holder.contentImage.setVisibility(0);
        holder.contentPrevText.setVisibility(8);
      }
      else
      {
        holder.contentPrevText.setText(str);
        holder.contentPrevText.setVisibility(0);
        holder.contentImage.setVisibility(8);
        holder.contentTypeIcon.setVisibility(8);
      }
    }
    else
    {
      holder.contentWrapper.setVisibility(8);
    }
    // The night color filter tints the avatar only for checked, non-system rows, and is cleared
    // otherwise so recycled views do not keep it.
    if ((holder.checked) && (!bool))
      holder.avatarView.setColorFilter(this.nightColorFilter);
    else
      holder.avatarView.setColorFilter(null);
    if (bool)
    {
      // System rows hide the avatar and clear its tag, so no avatar is left bound to the view.
      holder.avatarView.setTag(null);
      holder.avatarView.setVisibility(8);
    }
    else
    {
      holder.avatarView.setVisibility(0);
      this.imageLoader.bindAvatar(holder.avatarView, paramMessageUpdate.avatarUrl);
    }
    // editMode comes from the superclass. Outside edit mode, or for items that cannot be deleted,
    // the button is INVISIBLE rather than GONE, so it keeps its space in the layout.
    if ((this.editMode) && (paramMessageUpdate.isDeletable()))
      holder.deleteButton.setVisibility(0);
    else
      holder.deleteButton.setVisibility(4);
    // A selectState of 1 marks the item as selected. setEditMode resets every item to 0.
    holder.deleteButton.setSelected(paramMessageUpdate.selectState == 1);
    return paramView;
  }

  private void onBindExtra(boolean paramBoolean, MessageItemHolder paramMessageItemHolder)
  {
  }

  // Remembers the newest shown message in shared preferences.
  private void saveLastMessage(MessageUpdate paramMessageUpdate)
  {
    // Returns at once for null. Otherwise it sets savePending before writing the id, createTime
    // (in seconds) and content under fixed keys.
    if (PatchProxy.isSupport(new Object[] { paramMessageUpdate }, this, sChangeRedirect, false, 2938, new Class[] { MessageUpdate.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { paramMessageUpdate }, this, sChangeRedirect, false, 2938, new Class[] { MessageUpdate.class }, Void.TYPE);
      return;
    }
    if (paramMessageUpdate == null)
      return;
    this.savePending = true;
    SharedPrefHelper localSharedPrefHelper = SharedPrefHelper.from(this.context, "filename");
    String str1 = paramMessageUpdate.id;
    long l = paramMessageUpdate.createTime;
    String str2 = paramMessageUpdate.content;
    localSharedPrefHelper.put("id", (Object)str1);
    localSharedPrefHelper.put("sendtime", Long.valueOf(l));
    localSharedPrefHelper.putString("content", str2);
  }

  @Override
  public void notifyDataSetChanged()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2939, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2939, new Class[0], Void.TYPE);
      return;
    }
    // Clearing the flag after the refresh lets the next getView of a last-position system message
    // save again.
    super.notifyDataSetChanged();
    this.savePending = false;
  }

  @Override
  public void onMovedToScrapHeap(View paramView)
  {
    if (PatchProxy.isSupport(new Object[] { paramView }, this, sChangeRedirect, false, 2940, new Class[] { View.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { paramView }, this, sChangeRedirect, false, 2940, new Class[] { View.class }, Void.TYPE);
      return;
    }
    // Only general rows (MessageItemHolder) are cleaned when scrapped. The message reference,
    // avatar tag and drawable are dropped. The other two row types are left untouched.
    Object localObject = paramView.getTag();
    if ((localObject instanceof MessageItemHolder))
    {
      MessageItemHolder holder = (MessageItemHolder)localObject;
      holder.message = null;
      holder.avatarView.setTag(null);
      holder.avatarView.setImageDrawable(null);
    }
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onResume()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2943, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2943, new Class[0], Void.TYPE);
      return;
    }
    // Both loaders are resumed together, and onPause pauses both.
    this.imageLoader.resume();
    this.thumbLoader.resume();
  }

  @Override
  public void onPause()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2944, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2944, new Class[0], Void.TYPE);
      return;
    }
    this.imageLoader.pause();
    this.thumbLoader.pause();
  }

  @Override
  public void onDestroy()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2945, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2945, new Class[0], Void.TYPE);
      return;
    }
    // The loaders are stopped before the error callback they share is released.
    this.imageLoader.stop();
    this.thumbLoader.stop();
    this.recycleBin.release();
  }

  @Override
  public void setEditMode(boolean paramBoolean)
  {
    if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, this, sChangeRedirect, false, 2946, new Class[] { Boolean.TYPE }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, this, sChangeRedirect, false, 2946, new Class[] { Boolean.TYPE }, Void.TYPE);
      return;
    }
    // Every item's selection is reset to 0 on each switch, whether entering or leaving edit mode.
    // The refresh then redraws the delete buttons and also clears savePending.
    this.editMode = paramBoolean;
    int j = this.items.size();
    int i = 0;
    while (i < j)
    {
      this.items.get(i).selectState = 0;
      i += 1;
    }
    notifyDataSetChanged();
  }

  /**
   * Returns a new list, in list order, of items whose selectState is 1. It is empty when none are
   * selected.
   */
  public List<MessageUpdate> getSelectedItems()
  {
    if (PatchProxy.isSupport(new Object[0], this, sChangeRedirect, false, 2947, new Class[0], List.class))
      return (List)PatchProxy.accessDispatch(new Object[0], this, sChangeRedirect, false, 2947, new Class[0], List.class);
    int j = this.items.size();
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < j)
    {
      MessageUpdate localMessageUpdate = this.items.get(i);
      if (localMessageUpdate.selectState == 1)
        localArrayList.add(localMessageUpdate);
      i += 1;
    }
    return localArrayList;
  }

  /**
   * Supplied to the adapter and passed to every holder. Whether rows get any click wiring depends
   * on it being non-null.
   */
  public static abstract interface MessageItemListener
  {
    public abstract void onReply(long paramLong, String paramString1, String paramString2);

    public abstract void onItemAction(View paramView, MessageUpdate paramMessageUpdate);

    public abstract void onSelectionChanged(long paramLong1, long paramLong2, long[] paramArrayOfLong, boolean paramBoolean);

    public abstract void onLastItemShown(MessageUpdate paramMessageUpdate);
  }

  /**
   * View references for one general row, plus the message it shows. Each listener is created per
   * holder with the holder passed in, so a listener can reach the row's current message.
   */
  public class MessageItemHolder
  {
    final MessageListAdapter adapter = MessageListAdapter.this;
    ImageView proIcon;
    TextView systemLabel;
    TextView nameView;
    TextView descriptionView;
    TextView contentText;
    TextView contentPrevText;
    TextView timeView;
    TextView newMsgView;
    ImageView avatarView;
    ImageView contentImage;
    ImageView contentTypeIcon;
    ActionAnimView diggAnim;
    View nameLayout;
    View nameLine;
    View updateLayout;
    View contentWrapper;
    View commentIcon;
    View rootView;
    View deleteButton;
    MessageUpdate message;
    /**
     * Starts false, which leaves the avatar unfiltered in getMessageView.
     */
    boolean checked = false;
    final MessageItemListener listener;
    final View.OnLongClickListener itemLongClick = new MessageLongClickListener2(this);
    final View.OnClickListener contentClick = new MessageItemClickListener2(this);
    final View.OnClickListener avatarClick = new MessageActionClickListener(this);
    final View.OnClickListener nameClick = new MessageLikeClickListener(this);
    final View.OnClickListener textClick = new MessageMoreClickListener2(this);
    final View.OnClickListener deleteClick = new SelectToggleListener(this);

    public MessageItemHolder(MessageItemListener paramMessageItemListener)
    {
      this.listener = paramMessageItemListener;
    }
  }

  /**
   * Inner holder for digg and comment cards, so bind can use the adapter's loaders, formatter and
   * shared Date directly.
   */
  public class ProfileCommentHolder
  {
    public ChangeQuickRedirect sChangeRedirect;
    private TextView timeView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    TextView textView;
    private SimpleDraweeView contentImage;
    private TextView contentPrevText;
    private ImageView proIcon;
    private ImageView videoIcon;
    private ImageView gifIcon;
    private TextView commentIcon;
    private View infoLayout;
    private View updateLayout;
    MultiImageGrid imageGrid;
    MessageUpdate message;
    final MessageItemListener listener;
    final View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
    final View.OnClickListener contentClickListener = new ItemClickListener(this);
    final View.OnClickListener avatarClickListener = new ItemActionClickListener(this);
    final View.OnClickListener gridClickListener = new MessageMoreClickListener(this);
    final MultiImageGrid.OnImageItemClickListener imageItemClickListener = new ImageGridClickListener(this);

    ProfileCommentHolder(MessageItemListener paramMessageItemListener)
    {
      this.listener = paramMessageItemListener;
    }

    /**
     * The preview text first gets targetText, then is overridden: a digg shows its content, and a
     * comment shows the self comment for type codes 35, 34 and 32 and targetText otherwise. Every
     * view is set on each call, so recycled cards carry nothing over.
     */
    private void bind(MessageUpdate paramMessageUpdate)
    {
      if (PatchProxy.isSupport(new Object[] { paramMessageUpdate }, this, sChangeRedirect, false, 2922, new Class[] { MessageUpdate.class }, Void.TYPE))
      {
        PatchProxy.accessDispatch(new Object[] { paramMessageUpdate }, this, sChangeRedirect, false, 2922, new Class[] { MessageUpdate.class }, Void.TYPE);
        return;
      }
      this.message = paramMessageUpdate;
      MessageListAdapter.this.imageLoader.bindAvatar(this.avatarView, paramMessageUpdate.avatarUrl);
      this.nameView.setText(paramMessageUpdate.userScreenName);
      MessageListAdapter.this.lastDate.setTime(paramMessageUpdate.createTime * 1000L);
      String str = MessageListAdapter.this.timeFormat.format(MessageListAdapter.this.lastDate);
      this.timeView.setText(str);
      this.contentPrevText.setText(paramMessageUpdate.targetText);
      if (paramMessageUpdate.isDigg())
      {
        // For a digg, the upper text shows the description and is hidden when the description is
        // empty.
        if (StringUtils.isEmpty(paramMessageUpdate.description))
        {
          this.textView.setVisibility(8);
        }
        else
        {
          this.textView.setVisibility(0);
          this.textView.setText(paramMessageUpdate.description);
        }
        this.contentPrevText.setText(paramMessageUpdate.content);
      }
      else if (paramMessageUpdate.isComment())
      {
        if (StringUtils.isEmpty(paramMessageUpdate.content))
        {
          this.textView.setVisibility(8);
        }
        else
        {
          this.textView.setVisibility(0);
          this.textView.setText(paramMessageUpdate.content);
        }
        int i = paramMessageUpdate.type;
        String previewText = (i != 35) && (i != 34) && (i != 32) ? paramMessageUpdate.targetText : paramMessageUpdate.getSelfComment();
        this.contentPrevText.setText(previewText);
      }
      if (paramMessageUpdate.targetsComment())
        this.commentIcon.setVisibility(0);
      else
        this.commentIcon.setVisibility(8);
      if (paramMessageUpdate.proUser)
        this.proIcon.setVisibility(0);
      else
        this.proIcon.setVisibility(8);
      // Image priority: the first thumbnail of the comment's own images, then the first
      // self-comment image, then the target's first image under the same rule as getMessageView. A
      // null or missing image hides the picture and both type icons.
      if (paramMessageUpdate.hasCommentImages())
      {
        if (!CollectionUtils.isEmpty(paramMessageUpdate.comment.mThumbImageInfos))
        {
          ImageInfo localImageInfo = paramMessageUpdate.comment.mThumbImageInfos.get(0);
          if (localImageInfo != null)
          {
            this.contentImage.setVisibility(0);
            MessageListAdapter.this.thumbLoader.bindImage(this.contentImage, localImageInfo, false);
            this.gifIcon.setVisibility(8);
            this.videoIcon.setVisibility(8);
          }
          else
          {
            this.contentImage.setVisibility(8);
            this.gifIcon.setVisibility(8);
            this.videoIcon.setVisibility(8);
          }
        }
        else
        {
          this.contentImage.setVisibility(8);
          this.gifIcon.setVisibility(8);
          this.videoIcon.setVisibility(8);
        }
      }
      else if (paramMessageUpdate.hasSelfCommentImage())
      {
        ImageInfo localImageInfo = paramMessageUpdate.getFirstSelfCommentImage();
        if (localImageInfo != null)
        {
          this.contentImage.setVisibility(0);
          MessageListAdapter.this.thumbLoader.bindImage(this.contentImage, localImageInfo, false);
          this.gifIcon.setVisibility(8);
          this.videoIcon.setVisibility(8);
        }
        else
        {
          this.contentImage.setVisibility(8);
          this.gifIcon.setVisibility(8);
          this.videoIcon.setVisibility(8);
        }
      }
      else
      {
        ImageInfo localImageInfo = paramMessageUpdate.getFirstImage();
        boolean bool = (!paramMessageUpdate.targetsComment()) && ((paramMessageUpdate.isImage()) || (paramMessageUpdate.isGif()) || (paramMessageUpdate.isVideo())) && (localImageInfo != null);
        if (bool)
        {
          this.contentImage.setVisibility(0);
          if (!MessageListAdapter.this.thumbLoader.bindCachedImage(this.contentImage, localImageInfo.mKey))
          {
            this.contentImage.setImageBitmap(null);
            MessageListAdapter.this.thumbLoader.bindImage(this.contentImage, paramMessageUpdate.getFirstImage(), false);
          }
          // Video is tested before gif in this branch, so a message reporting both shows only the
          // video icon.
          if (paramMessageUpdate.isVideo())
          {
            this.videoIcon.setVisibility(0);
            this.gifIcon.setVisibility(8);
          }
          else if (paramMessageUpdate.isGif())
          {
            this.gifIcon.setVisibility(0);
            this.videoIcon.setVisibility(8);
          }
          else
          {
            this.gifIcon.setVisibility(8);
            this.videoIcon.setVisibility(8);
          }
        }
        else
        {
          this.contentImage.setVisibility(8);
          this.gifIcon.setVisibility(8);
          this.videoIcon.setVisibility(8);
        }
      }
      // The grid needs a comment with non-empty thumbnail and large image lists and is never shown
      // for diggs. For example, a comment with 3 thumbnails and 3 large images shows the grid, and
      // a digg with the same images hides it.
      if ((paramMessageUpdate.comment != null) && (!CollectionUtils.isEmpty(paramMessageUpdate.comment.mThumbImageInfos)) && (!CollectionUtils.isEmpty(paramMessageUpdate.comment.mLargeImageInfos)) && (!paramMessageUpdate.isDigg()))
      {
        this.imageGrid.setVisibility(0);
        this.imageGrid.bindImages(paramMessageUpdate.comment.mThumbImageInfos, paramMessageUpdate.comment.mLargeImageInfos, null, 1, 1);
      }
      else
      {
        this.imageGrid.setVisibility(8);
      }
    }
  }

  /**
   * Static holder for system-message rows. It needs nothing from the adapter beyond the callback
   * and the preformatted time.
   */
  public static class TextReceiveHolder
  {
    public static ChangeQuickRedirect sChangeRedirect;
    private TextView timeView;
    private TextView contentView;
    private TextView usernameView;
    private SimpleDraweeView avatarView;
    private final View.OnLongClickListener longClickListener = new MessageLongClickListener(this);
    /**
     * Marks that the fixed label and avatar are already set on this view, since they are the same
     * for every system message.
     */
    private boolean bound = false;
    MessageUpdate message;
    final MessageItemListener listener;

    TextReceiveHolder(MessageItemListener paramMessageItemListener)
    {
      this.listener = paramMessageItemListener;
    }

    private void bind(MessageUpdate paramMessageUpdate, String paramString)
    {
      if (PatchProxy.isSupport(new Object[] { paramMessageUpdate, paramString }, this, sChangeRedirect, false, 2924, new Class[] { MessageUpdate.class, String.class }, Void.TYPE))
      {
        PatchProxy.accessDispatch(new Object[] { paramMessageUpdate, paramString }, this, sChangeRedirect, false, 2924, new Class[] { MessageUpdate.class, String.class }, Void.TYPE);
        return;
      }
      this.message = paramMessageUpdate;
      this.timeView.setText(paramString);
      AppUtil.setLinkifiedText(this.contentView, paramMessageUpdate.content);
      // The label and system avatar are set only on the first bind of this holder. Later binds
      // refresh just the time and content.
      if (!this.bound)
      {
        this.usernameView.setText(R.string.system_msg_label);
        this.usernameView.setVisibility(8);
        this.avatarView.setImageResource(R.drawable.system_session);
        this.bound = true;
      }
    }
  }
}
