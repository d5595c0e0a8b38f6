/*
 * One feed row that wraps an essay or an ad, an optional comment and a FeedStatus holding per-row
 * server state, plus mutable UI flags such as expanded, checked, liked and hidden. The constructor
 * used sets the row type. The cacheKey/essay/status form gives type 1, adding a comment gives type
 * 2, and passing an EssayAd gives type 5. The type-only forms build a placeholder essay with no
 * status. Every status-backed getter reads through to the FeedStatus and returns a neutral default
 * (0, "", false or a new empty list) when there is no status, so placeholder rows can be queried
 * like real ones.
 */
package com.ss.android.essay.basemodel.essay.feed.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.flag.FlagSet;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class FeedItem extends BaseFeedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FlagSet extra;
    private boolean hidden;
    /**
     * Every constructor sets this to -1, and because it is final it cannot change afterwards.
     */
    public final int stickyIndex;
    public String cacheKey;
    /**
     * Never reassigned after construction; an EssayAd here is what makes isAd return true.
     */
    public final Essay essay;
    /**
     * Set only by the constructor that takes a CommentItem; null in every other row.
     */
    public final CommentItem comment;
    /**
     * Row kind fixed at construction: 1, 2 and 5 for the essay, comment and ad constructors, and
     * the caller's value otherwise.
     */
    public final int type;
    public boolean expanded;
    /**
     * Null for placeholder rows, and the getters below fall back to defaults in that case. It is
     * not final, so a status can be attached later.
     */
    public FeedStatus status;
    public boolean checked;
    public int index;
    public String reason;
    public boolean liked;
    /** Shown even where its kind of row would be left out (a video essay without a cover). */
    public boolean forceShow;
    /** Only on this device, never sent to the server. */
    public boolean isLocal;
    /** The upload of a local (still publishing) item, told which feed shows it. */
    public Poster poster;

    /** Publishes a local item. */
    public interface Poster {
        void setChannelType(int channelType);
    }

    /**
     * Placeholder row of the given type: its essay is a new EssayPhony built from 0L, and its
     * status stays null, so every status getter returns its default.
     */
    public FeedItem(int type) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.cacheKey = null;
        this.essay = new EssayPhony(0L);
        this.comment = null;
        this.type = type;
    }

    /**
     * Same placeholder as above, except that the EssayPhony also receives subType.
     */
    public FeedItem(int type, int subType) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.cacheKey = null;
        this.essay = new EssayPhony(0L, subType);
        this.comment = null;
        this.type = type;
    }

    /**
     * The only status-carrying constructor that keeps the caller's type instead of fixing it.
     */
    public FeedItem(int type, String cacheKey, Essay essay, FeedStatus status) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.type = type;
        this.cacheKey = cacheKey;
        this.essay = essay;
        this.status = status;
        this.comment = null;
    }

    public FeedItem(String cacheKey, Essay essay, FeedStatus status) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.cacheKey = cacheKey;
        this.essay = essay;
        this.status = status;
        this.type = 1;
        this.comment = null;
    }

    /**
     * Comment row with type 2, and the only constructor that sets comment.
     */
    public FeedItem(String key, Essay essay, FeedStatus status, CommentItem comment) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.cacheKey = key;
        this.essay = essay;
        this.status = status;
        this.type = 2;
        this.comment = comment;
    }

    /**
     * Ad row with type 5; because the essay is an EssayAd, isAd returns true.
     */
    public FeedItem(String key, EssayAd ad, FeedStatus status) {
        this.stickyIndex = -1;
        this.expanded = false;
        this.cacheKey = key;
        this.essay = ad;
        this.status = status;
        this.type = 5;
        this.comment = null;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getType() {
        return this.type;
    }

    public long getGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5385, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5385, new Class[0], Long.TYPE)).longValue();
        }
        // This null check is shared by every status getter below. A row without a status, such as
        // any placeholder, answers 0 here.
        if (this.status != null) {
            return this.status.getGroupId();
        }
        return 0L;
    }

    public long getCommentId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5386, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5386, new Class[0], Long.TYPE)).longValue();
        }
        if (this.status != null) {
            return this.status.getCommentId();
        }
        return 0L;
    }

    public int getPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5387, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5387, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.status != null) {
            return this.status.getPosition();
        }
        return 0;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5388, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5388, new Class[0], String.class);
        }
        if (this.status != null) {
            return this.status.getText();
        }
        return "";
    }

    public boolean isPinned() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.status != null) {
            return this.status.isPinned();
        }
        return false;
    }

    public long getReplyCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5390, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5390, new Class[0], Long.TYPE)).longValue();
        }
        if (this.status != null) {
            return this.status.getReplyCount();
        }
        return 0L;
    }

    public boolean isQuickComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5391, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5391, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.status != null) {
            return this.status.isQuickComment();
        }
        return false;
    }

    public boolean isNeihanHot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5392, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5392, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.status != null) {
            return this.status.isNeihanHot();
        }
        return false;
    }

    public boolean isAllowDislike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5393, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5393, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.status != null) {
            return this.status.isAllowDislike();
        }
        return false;
    }

    /**
     * With a status this returns the status's own list, so changes made to it show up in the
     * status. Without one it returns a new empty list on each call, and anything added to that
     * list is lost.
     */
    public List<Category> getDislikeReasons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5394, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5394, new Class[0], List.class);
        }
        if (this.status != null) {
            return this.status.getDislikeReasons();
        }
        return new ArrayList<>();
    }

    /**
     * Returns "" both when there is no status and when the status never received reason JSON,
     * since FeedStatus also turns null into "".
     */
    public String getDislikeReasonJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5395, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5395, new Class[0], String.class);
        }
        if (this.status != null) {
            return this.status.getDislikeReasonJson();
        }
        return "";
    }

    /**
     * Decided by the essay's runtime class rather than by type.
     */
    public boolean isAd() {
        return this.essay instanceof EssayAd;
    }

    public Essay getEssay() {
        return this.essay;
    }
}
