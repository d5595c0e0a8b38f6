/*
 * Binds an essay's author row: avatar, screen name, pro-user icon and a label image. Taps on the
 * avatar or name go to the author's profile through ProfileClickListener. bind sets text and
 * visibility for anonymous and named authors, then swaps in a bundled avatar for category 6
 * essays, and finally calls bindLabel. A label comes from the server-provided map in AppData when
 * it has an entry for the essay's label, with a local image selected by level as the fallback.
 * openProfile logs the click and starts ProfileActivity, for a result when the context is an
 * Activity.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.data.LabelRes;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.sdk.app.SpipeData;

public class UserInfoViewHolder extends BaseHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Package-private so ProfileClickListener can show its toast with it; the constructor
     * guarantees it is never null.
     */
    final Context context;
    private final AppData appData;
    private final ColorFilter colorFilter;
    private final String fromPage;
    private final SimpleDraweeView avatarView;
    protected final TextView screenNameView;
    private final ImageView labelView;
    private final SimpleDraweeView serverLoadLabelView;
    private final ImageView proIconView;

    public UserInfoViewHolder(Context context, View convertView, ColorFilter colorFilter, String fromPage) {
        super(convertView);
        // A null context or view throws IllegalArgumentException, so later uses of context need no
        // null checks.
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        } else if (convertView == null) {
            throw new IllegalArgumentException("view is null!");
        } else {
            this.context = context;
            this.appData = AppData.inst();
            this.colorFilter = colorFilter;
            this.fromPage = fromPage;
            this.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            this.screenNameView = (TextView) convertView.findViewById(R.id.screen_name);
            this.labelView = (ImageView) convertView.findViewById(R.id.label);
            this.serverLoadLabelView = (SimpleDraweeView) convertView.findViewById(R.id.server_load_label);
            this.proIconView = (ImageView) convertView.findViewById(R.id.pro_user_ic);
        }
    }

    public void bind(FeedItem item, int listViewPosition) {
        if (!PatchProxy.isSupport(new Object[]{item, Integer.valueOf(listViewPosition)}, this, patchRedirect, false, 1682, new Class[]{FeedItem.class, Integer.TYPE}, Void.TYPE)) {
            // A null item or essay is ignored, which keeps the previous binding.
            if (item != null && item.essay != null) {
                Essay essay = item.essay;
                // A new listener is built on each bind and set on both the avatar and the name, so
                // either tap behaves the same way.
                ProfileClickListener clickListener = new ProfileClickListener(this, item, essay);
                this.avatarView.setOnClickListener(clickListener);
                this.screenNameView.setOnClickListener(clickListener);
                // Anonymous authors have the avatar and pro icon GONE (8) and a placeholder name.
                // Named authors have the avatar and name VISIBLE (0), and the pro icon too when
                // the author is a pro user.
                if (essay.mAnonymous) {
                    this.avatarView.setVisibility(8);
                    this.proIconView.setVisibility(8);
                    this.screenNameView.setText(R.string.anonymous_user_name);
                } else {
                    this.avatarView.setVisibility(0);
                    this.proIconView.setVisibility(essay.isProUser() ? 0 : 8);
                    this.screenNameView.setVisibility(0);
                    this.screenNameView.setText(essay.mUserName);
                }
                // Category 6 takes precedence over the branch above: the avatar becomes a bundled
                // drawable through a res URI, and the pro icon is hidden even for a pro user.
                // Otherwise an empty avatar URL leaves the previous image in place.
                if (essay.mCategoryId == 6) {
                    this.avatarView.setImageURI(getResourceUri(R.drawable.bg_secret_head));
                    this.proIconView.setVisibility(8);
                } else if (!StringUtils.isEmpty(essay.mAvatarUrl)) {
                    this.avatarView.setImageURI(Uri.parse(essay.mAvatarUrl));
                }
                bindLabel(essay, listViewPosition);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{item, Integer.valueOf(listViewPosition)}, this, patchRedirect, false, 1682, new Class[]{FeedItem.class, Integer.TYPE}, Void.TYPE);
    }

    private void bindLabel(Essay essay, int listViewPosition) {
        if (!PatchProxy.isSupport(new Object[]{essay, Integer.valueOf(listViewPosition)}, this, patchRedirect, false, 1683, new Class[]{Essay.class, Integer.TYPE}, Void.TYPE)) {
            // Does nothing unless both label views exist in the layout.
            if (this.labelView != null && this.serverLoadLabelView != null) {
                // The map is keyed by the essay's label. A hit shows the server image from its
                // dayUrl and hides the local view.
                LabelRes labelRes = (LabelRes) this.appData.getLabelResMap().get(essay.mLabel);
                if (labelRes != null) {
                    String labelUri = labelRes.dayUrl;
                    this.serverLoadLabelView.setImageURI(Uri.parse(labelUri));
                    this.serverLoadLabelView.setVisibility(0);
                    this.labelView.setVisibility(8);
                    return;
                }
                // Without a map entry, the list position becomes the drawable level; position 2
                // selects level 2 of the local label image.
                this.labelView.setImageLevel(listViewPosition);
                this.serverLoadLabelView.setVisibility(8);
                this.labelView.setVisibility(0);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{essay, Integer.valueOf(listViewPosition)}, this, patchRedirect, false, 1683, new Class[]{Essay.class, Integer.TYPE}, Void.TYPE);
    }

    void openProfile(Essay essay) {
        if (!PatchProxy.isSupport(new Object[]{essay}, this, patchRedirect, false, 1684, new Class[]{Essay.class}, Void.TYPE)) {
            // Negative user ids and category 6 essays never open a profile.
            if (essay != null && essay.mUserId >= 0 && essay.mCategoryId != 6) {
                if (!StringUtils.isEmpty(this.fromPage)) {
                    // The event carries the signed-in user's id and the author's id, and it is
                    // skipped when fromPage is empty.
                    AppLogProxy.getInstance().onEvent(this.context, this.fromPage, "click_user_profile", SpipeData.getInstance().getUserId(), essay.mUserId);
                }
                if (this.context instanceof Activity) {
                    // An Activity context starts the profile for a result with the default limit;
                    // any other context uses a plain start.
                    ProfileActivity.startProfileForResult(null, (Activity) this.context, essay.mUserId, essay.mGroupId, ProfileActivity.defaultLimit);
                } else {
                    ProfileActivity.startProfile(this.context, essay.mUserId, essay.mGroupId);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{essay}, this, patchRedirect, false, 1684, new Class[]{Essay.class}, Void.TYPE);
        }
    }

    private Uri getResourceUri(int res) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, patchRedirect, false, 1685, new Class[]{Integer.TYPE}, Uri.class)) {
            return Uri.parse("res://" + this.context.getResources().getResourcePackageName(res) + "/" + res);
        }
        return (Uri) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, patchRedirect, false, 1685, new Class[]{Integer.TYPE}, Uri.class);
    }
}
