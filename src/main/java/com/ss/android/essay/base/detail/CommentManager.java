/*
 * Keeps the signed-in user's locally written comments, shows each one at once as a fake
 * CommentItem, and posts them one at a time. queue builds a ProfileComment for a new
 * CommentDetailInfo, stores the pair, saves and notifies listeners. It then appends the info to
 * mPendingBeans and calls tryPost, which starts a CommentPoster only when none is running. When a
 * post ends, postStatusChange copies the result onto the comment, clears mIsPosting and posts
 * TryPostRunnable to send the next entry. save writes entries not yet posted successfully to
 * EssayDatabase as JSON, and load starts a LoadCommentsThread when the singleton is built.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.profile.comment.ProfileComment;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum CommentManager
{
    /**
     * Enum singleton: the constructor runs once, when INSTANCE is first used, and takes the
     * application context from AppActivity.
     */
    INSTANCE;

    /**
     * Status codes kept both in CommentItem.mPostStatus and in the CommentDetailInfo source; the
     * methods below use the literals 0, 1 and 2 with these meanings.
     */
    public static final int COMMENT_FAILED = 2;
    public static final int COMMENT_POSTING = 0;
    public static final int COMMENT_SUCCESS = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProfileComment mCurrentComment;
    Context mContext;
    /**
     * Maps each queued CommentDetailInfo to the ProfileComment shown for it, in insertion order;
     * lookups rely on CommentDetailInfo's equals and hashCode. Successful entries stay here but
     * save leaves them out.
     */
    Map<CommentDetailInfo, ProfileComment> mCommentBeans = new LinkedHashMap();
    /**
     * Bound to the main looper, so every listener notification and each follow-up tryPost run on
     * the main thread, whatever thread triggered them.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates the initial list notification in registerChangeListener; while it is false, a new
     * listener gets no list at once.
     */
    boolean mIsInited;
    /**
     * Set from the submit in tryPost until postStatusChange, so at most one CommentPoster is
     * started at a time.
     */
    private boolean mIsPosting;
    Set<ChangeListener> mListeners = new HashSet();
    /**
     * FIFO of infos waiting to be posted; tryPost removes the info in flight from it before
     * submitting.
     */
    private LinkedList<CommentDetailInfo> mPendingBeans = new LinkedList();
    private CommentPoster mPoster;

    CommentManager() {
        this.mContext = AppActivity.getAppContext();
        load();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 828, new Class[0], Void.TYPE);
            return;
        }

        if (mContext == null)
            return;

        // Overwrites the persisted unsent comments with an empty list, so the next load finds
        // none.
        EssayDatabase.getInstance(mContext).saveCommentJsonList(new ArrayList());

        mCommentBeans.clear();

        for (CommentManager.ChangeListener listener : mListeners)
            if (listener != null)
                mHandler.post(new NotifyListenerRunnable(this, listener));
    }

    final ProfileComment createComment(CommentDetailInfo CommentDetailInfo) {
        if (PatchProxy.isSupport(new Object[] { CommentDetailInfo }, this, changeQuickRedirect, false, 834, new Class[] { CommentDetailInfo.class }, ProfileComment.class))
            return (ProfileComment) PatchProxy.accessDispatch(new Object[] { CommentDetailInfo }, this, changeQuickRedirect, false, 834, new Class[] { CommentDetailInfo.class }, ProfileComment.class);
        CommentItem item = new CommentItem();
        // Marked fake so it can be told apart from fetched comments; the author fields come from
        // SpipeData's current user, not from the detail info.
        item.isFake = true;
        item.mContent = CommentDetailInfo.getContent();
        setMultiImageInfo(CommentDetailInfo, item);
        item.mGroupId = CommentDetailInfo.getGroupId();
        item.mUserName = SpipeData.getInstance().getUserName();
        item.mUserId = SpipeData.getInstance().getUserId();
        item.isProUser = SpipeData.getInstance().isProUser();
        item.mPushlishTime = CommentDetailInfo.getCreateTime();
        item.setMedals(SpipeData.getInstance().getMedals());
        item.mAvatar = SpipeData.getInstance().getAvatarUrl();
        ProfileComment result = new ProfileComment();
        result.comment = item;
        result.publishTime = CommentDetailInfo.getCreateTime();
        result.userName = SpipeData.getInstance().getUserName();
        // Without essay text, a label is picked by media type: 3 video, 4 multi-picture, 1 or 2
        // picture; any other type leaves groupContent unset.
        if (StringUtils.isEmpty(CommentDetailInfo.getEssayContent())) {
            if (CommentDetailInfo.getMediaType() == 3) {
                result.groupContent = this.mContext.getString(R.string.category_video);
            } else if (CommentDetailInfo.getMediaType() == 4) {
                result.groupContent = this.mContext.getString(R.string.category_multi_pic);
            } else if ((CommentDetailInfo.getMediaType() == 2)
                    || (CommentDetailInfo.getMediaType() == 1))
                result.groupContent = this.mContext.getString(R.string.category_pic);
        } else
            result.groupContent = CommentDetailInfo.getEssayContent();
        result.categoryName = CommentDetailInfo.getCategoryName();
        result.categoryVisible = true;
        result.avatar = SpipeData.getInstance().getAvatarUrl();
        result.proUser = SpipeData.getInstance().isProUser();
        result.categoryId = CommentDetailInfo.getCategoryId();
        result.userId = SpipeData.getInstance().getUserId();

        return result;
    }

    public List<ProfileComment> createCommentList() { // 从 mCommentBeans
                                                      // 转换为List
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], List.class))
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], List.class);
        // Returns a new list in map insertion order, so callers can change it without touching
        // mCommentBeans; it holds entries of every status.
        ArrayList pComments = new ArrayList();
        pComments.addAll(mCommentBeans.values());
        return pComments;
    }

    public void failAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], Void.TYPE);
            return;
        }
        // Marks every entry failed on both sides (source and mPostStatus set to 2) without saving,
        // notifying listeners or touching the pending queue.
        Iterator iterator = mCommentBeans.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((CommentDetailInfo) entry.getKey()).setSource(2);
            ((ProfileComment) entry.getValue()).comment.mPostStatus = 2;
        }
    }

    private ImageInfo getImageInfo(String imagePath, int requestWidth) {
        if (PatchProxy.isSupport(new Object[] { imagePath, Integer.valueOf(requestWidth) }, this, changeQuickRedirect, false, 835, new Class[] { String.class, Integer.TYPE }, ImageInfo.class))
            return (ImageInfo) PatchProxy.accessDispatch(new Object[] { imagePath, Integer.valueOf(requestWidth) }, this, changeQuickRedirect, false, 835, new Class[] { String.class, Integer.TYPE }, ImageInfo.class);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        JSONArray imageArray = new JSONArray();
        JSONObject imageObject = new JSONObject();
        int sampleSize;
        try {
            imageObject.put("url", "file://" + imagePath);
            imageArray.put(0, imageObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: a 1080x1920 image with requestWidth 300 gives halfWidth 540. 540/1 >= 300
        // doubles sampleSize to 2, then 540/2 = 270 < 300 stops, so the reported size is 540x960.
        // When requestWidth is not below outHeight, the decoded size is kept.
        if (requestWidth < options.outHeight) {
            int halfWidth = options.outWidth / 2;
            for (sampleSize = 1; halfWidth / sampleSize >= requestWidth; sampleSize *= 2) {
            }
        } else {
            sampleSize = 1;
        }

        ImageInfo imageInfo = new ImageInfo("", imageArray.toString(), options.outWidth / sampleSize, options.outHeight / sampleSize);
        // GIFs are detected only by the case-sensitive .gif suffix.
        if ((!StringUtils.isEmpty(imagePath)) && (imagePath.endsWith(".gif")))
            imageInfo.mIsGif = true;
        return imageInfo;
    }

    public CommentDetailInfo getBean(ProfileComment comment) {
        if (PatchProxy.isSupport(new Object[] { comment }, this, changeQuickRedirect, false, 840, new Class[] { ProfileComment.class }, CommentDetailInfo.class))
            return (CommentDetailInfo) PatchProxy.accessDispatch(new Object[] { comment }, this, changeQuickRedirect, false, 840, new Class[] { ProfileComment.class }, CommentDetailInfo.class);
        // Linear scan matching the value by identity; returns null when the comment is not in the
        // map.
        Iterator iterator = mCommentBeans.entrySet().iterator();
        Map.Entry entry;
        do {
            if (!iterator.hasNext())
                return null;
            entry = (Map.Entry) iterator.next();
        } while (entry.getValue() != comment);
        return (CommentDetailInfo) entry.getKey();
    }

    public ProfileComment getCurrentComment() {
        return this.mCurrentComment;
    }

    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 826, new Class[0], Void.TYPE);
            return;
        }
        if (this.mContext == null)
            return;
        // 直接开线程
        new LoadCommentsThread(this).start();
    }

    public void postStatusChange(CommentDetailInfo detailInfo) {
        if (PatchProxy.isSupport(new Object[] { detailInfo }, this, changeQuickRedirect, false, 837, new Class[] { CommentDetailInfo.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { detailInfo }, this, changeQuickRedirect, false, 837, new Class[] { CommentDetailInfo.class }, Void.TYPE);
            return;
        }
        if (detailInfo == null)
            return;
        // The source of detailInfo already carries the post result, and is copied onto the comment
        // shown in lists.
        ProfileComment profileComment = (ProfileComment) mCommentBeans.get(detailInfo);
        // Cleared even when the info is no longer in the map, so the queue can go on after a
        // removed entry finishes.
        mIsPosting = false;
        if (profileComment != null) {
            profileComment.comment.mPostStatus = detailInfo.getSource(); // 将状态值给原始评论数据
            // A success is saved right away so the entry drops out of the persisted list; a failed
            // entry stays stored.
            if (profileComment.comment.mPostStatus == 1)
                save();
            for (ChangeListener listener : mListeners) {
                if (listener != null)
                    mHandler.post(new NotifyCommentUpdatedRunnable(this, listener, profileComment));
            }

        }
        // Posted rather than called, so the next post starts on the main thread after the listener
        // runnables queued above.
        mHandler.post(new TryPostRunnable(this));
    }

    public void queue(CommentDetailInfo CommentDetailInfo) {
        if (PatchProxy.isSupport(new Object[] { CommentDetailInfo }, this, changeQuickRedirect, false, 838, new Class[] { CommentDetailInfo.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { CommentDetailInfo }, this, changeQuickRedirect, false, 838, new Class[] { CommentDetailInfo.class }, Void.TYPE);
            return;
        } else if (CommentDetailInfo == null) {
            return;
        }

        // Queuing an existing info again reuses its ProfileComment and skips both save and the
        // new-comment notification.
        if (!mCommentBeans.containsKey(CommentDetailInfo)) {
            ProfileComment pComm = createComment(CommentDetailInfo);
            mCommentBeans.put(CommentDetailInfo, pComm);
            save();
            for (ChangeListener cListener : mListeners) {
                if (cListener != null)
                    mHandler.post(new NotifyNewCommentRunnable(this, pComm, cListener));
            }
        }

        // The info is appended even if it is already pending, then marked as posting on both sides
        // before tryPost.
        mPendingBeans.add(CommentDetailInfo);
        CommentDetailInfo.setSource(0);

        mCommentBeans.get(CommentDetailInfo).comment.mPostStatus = 0;
        tryPost();
    }

    public void registerChangeListener(ChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[] { changeListener }, this, changeQuickRedirect, false, 824, new Class[] { ChangeListener.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { changeListener }, this, changeQuickRedirect, false, 824, new Class[] { ChangeListener.class }, Void.TYPE);
            return;
        }
        // A HashSet, so registering the same listener twice keeps one entry; a null is stored but
        // skipped by each notify loop.
        mListeners.add(changeListener);
        if ((mIsInited) && (changeListener != null))
            mHandler.post(new NotifyListRunnable(this, changeListener));
    }

    public void remove(ProfileComment profileComment) {
        if (PatchProxy.isSupport(new Object[] { profileComment }, this, changeQuickRedirect, false, 831, new Class[] { ProfileComment.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { profileComment }, this, changeQuickRedirect, false, 831, new Class[] { ProfileComment.class }, Void.TYPE);
            return;
        }

        if (profileComment == null)
            return;

        Iterator iterator = mCommentBeans.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() != profileComment)
                continue;
            iterator.remove();
            // An entry still posting is either the one in flight, whose poster is cancelled, or a
            // waiting one, which is dropped from the queue.
            if (profileComment.comment.mPostStatus == 0) {
                if (getCurrentComment() == profileComment)
                    stop();
                else
                    mPendingBeans.remove(entry.getKey());
            }
            break;
        }
        // Runs even when nothing matched.
        save();
    }

    public void remove(CommentItem CommentItem) {
        if (PatchProxy.isSupport(new Object[] { CommentItem }, this, changeQuickRedirect, false, 832, new Class[] { CommentItem.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { CommentItem }, this, changeQuickRedirect, false, 832, new Class[] { CommentItem.class }, Void.TYPE);
            return;
        }
        Iterator iterator = mCommentBeans.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Works like remove(ProfileComment), but matches on the CommentItem inside each entry.
            if (((ProfileComment) entry.getValue()).comment != CommentItem)
                continue;
            iterator.remove();
            if (CommentItem.mPostStatus == 0) {
                if (getCurrentComment().comment == CommentItem) //表示正在发送，停止发送
                    stop();
                else
                    mPendingBeans.remove(entry.getKey());
            }
            break;
        }
        save(); //保存未发送成功的数据到本地
    }

    public void save() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 827, new Class[0], Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }
        List<String> result = new ArrayList();
        Iterator iterator = mCommentBeans.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry commentItem = (Map.Entry) iterator.next();
            // Null keys and source 1 (success) are skipped, so only posting and failed entries are
            // written.
            if ((commentItem.getKey() == null) || (((CommentDetailInfo) commentItem.getKey()).getSource() == 1))
                continue; // 表示已经发送成功的不在这个里面保存
            // 只保存没有发送成功的请求
            result.add(((CommentDetailInfo) commentItem.getKey()).toJson());
        }
        // The JSON strings are built on the caller's thread; the database write is handed to a
        // newly started SaveCommentsThread.
        new SaveCommentsThread(this, result).start();
    }

    private void setMultiImageInfo(CommentDetailInfo commentDetail, CommentItem comment) {
        if (PatchProxy.isSupport(new Object[] { commentDetail, comment }, this, changeQuickRedirect, false, 836, new Class[] { CommentDetailInfo.class, CommentItem.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { commentDetail, comment }, this, changeQuickRedirect, false, 836, new Class[] { CommentDetailInfo.class, CommentItem.class }, Void.TYPE);
            return;
        }
        if (commentDetail == null)
            return;
        // Each local image path yields two ImageInfos from the same file: a large one sized
        // against the screen width and a thumbnail sized against 99dp.
        List images = commentDetail.getImages();
        Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            String image = (String) iterator.next();
            comment.mLargeImageInfos.add(getImageInfo(image, UIUtils.getScreenWidth(this.mContext)));
            comment.mThumbImageInfos.add(getImageInfo(image, (int) UIUtils.dip2Px(this.mContext, 99.0F)));
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 829, new Class[0], Void.TYPE);
            return;
        }
        if (this.mPoster == null)
            return;
        // Cancels only the CommentPoster in flight; the pending queue and mIsPosting are not
        // changed here.
        this.mPoster.cancel();
    }

    final void tryPost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 839, new Class[0], Void.TYPE);
            return;
        } else if ((mIsPosting) || (mPendingBeans.isEmpty())) { // 表示处于发送或
                                                                // 没有存在待发送的队列
            return;
        }

        CommentDetailInfo nextDetailInfo = (CommentDetailInfo) mPendingBeans.removeFirst(); // 移除队列
                                                                                            // 并返回队列中的第一个对象
        mPoster = new CommentPoster(nextDetailInfo);
        mPoster.submit();
        mIsPosting = true;
        // Records the ProfileComment in flight so remove can tell it apart from waiting ones; it
        // is not cleared when the post ends.
        mCurrentComment = ((ProfileComment) mCommentBeans.get(nextDetailInfo));
    }

    public void unregisterChangeListener(ChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[] { changeListener }, this, changeQuickRedirect, false, 825, new Class[] { ChangeListener.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { changeListener }, this, changeQuickRedirect, false, 825, new Class[] { ChangeListener.class }, Void.TYPE);
            return;
        }
        mListeners.remove(changeListener);
    }

    public void updateComment(CommentDetailInfo CommentDetailInfo, long id) {
        if (PatchProxy.isSupport(new Object[] { CommentDetailInfo, Long.valueOf(id) }, this, changeQuickRedirect, false, 841, new Class[] { CommentDetailInfo.class, Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { CommentDetailInfo, Long.valueOf(id) }, this, changeQuickRedirect, false, 841, new Class[] { CommentDetailInfo.class, Long.TYPE }, Void.TYPE);
            return;
        }
        // Stores the id on the displayed item; infos not in the map are ignored.
        ProfileComment profileComment = (ProfileComment) mCommentBeans.get(CommentDetailInfo);
        if (profileComment != null)
            profileComment.comment.mId = id;
    }

    /**
     * Callbacks for list consumers; the runnables that invoke them are posted to mHandler.
     */
    public abstract interface ChangeListener {
        public abstract void onCleared();

        public abstract void onItemChanged(ProfileComment CommentItem);

        public abstract void onListChanged(List<ProfileComment> listComment, boolean clear);
    }
}
