package com.ss.android.essay.base.detail;

import static com.ss.android.essay.base.detail.DetailSteps.serverComment;
import static com.ss.android.essay.base.detail.DetailSteps.serverComments;
import static com.ss.android.essay.base.detail.DetailSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.essay.base.detail.ui.SecondCommentDialog;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.app.CommentDeleteTask;
import com.ss.android.sdk.app.CommentListData;
import com.ss.android.sdk.app.CommentQueryThread;
import com.ss.android.sdk.app.PostCommentTask;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.CommentQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apptest.AppTests;

/** The rules and error paths the detail's jobs rest on: posting, paging, deleting comments. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    /** A handler that keeps what it is sent. */
    private static final class Inbox extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        Inbox() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain(msg);
            messages.add(copy);
        }

        /** Runs the task on this thread and returns the one message it sent. */
        Message answerOf(Runnable task) {
            task.run();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, messages.size());
            return messages.remove(0);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PostCommentTask post(Inbox inbox, long groupId, String text) {
        return new PostCommentTask(app(), inbox, text, groupId, groupId, null, String.valueOf(groupId), 0,
                "comment", false, 0, 0);
    }

    private static CommentQuery page(long groupId, int offset) {
        Essay item = new Essay(groupId);
        item.mGroupId = groupId;
        return new CommentQuery(1, item, -1, offset, 20, groupId, 0, false);
    }

    @Test
    public void postsAnswerPostedSpamOrRefused() throws Exception {
        AppTests.launchApp();
        MobileSteps.signOut();
        Inbox inbox = new Inbox();
        Message refused = inbox.answerOf(post(inbox, 2008, "Nobody here"));
        assertEquals(1010, refused.what);
        assertEquals("Please sign in to comment", refused.getData().getString("error_message"));

        signIn();
        String spam = "buy followers now " + System.nanoTime();
        assertEquals(1070, inbox.answerOf(post(inbox, 2008, spam)).what);
        assertNull(serverComment(2008, spam));

        String text = "Rules are rules " + System.nanoTime();
        Message posted = inbox.answerOf(post(inbox, 2008, text));
        assertEquals(1009, posted.what);
        CommentItem comment = (CommentItem) posted.obj;
        assertEquals(text, comment.mContent);
        assertEquals(serverComment(2008, text).getLong("id"), comment.mId);
    }

    @Test
    public void commentsComeInPagesOfTwentyUntilNoneAreLeft() throws Exception {
        signIn();
        for (int i = serverComments(2011).size(); i < 23; i++) {
            DetailSteps.postComment(2011, "Page filler " + i);
        }
        int total = serverComments(2011).size();
        Inbox inbox = new Inbox();
        CommentQuery first = page(2011, 0);
        assertEquals(1003, inbox.answerOf(new CommentQueryThread(app(), inbox, first)).what);
        assertEquals(20, first.comments.comments.size());
        assertTrue(first.comments.hasMore);

        CommentQuery last = page(2011, 20);
        inbox.answerOf(new CommentQueryThread(app(), inbox, last));
        assertEquals(total - 20, last.comments.comments.size());
        assertFalse(last.comments.hasMore);
        assertEquals(total, last.totalCount);
    }

    @Test
    public void withoutANetworkThePageFailsWithItsCode() {
        AppTests.launchApp();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Inbox inbox = new Inbox();
        CommentQuery query = page(2001, 0);
        assertEquals(1004, inbox.answerOf(new CommentQueryThread(app(), inbox, query)).what);
        assertEquals(12, query.errorCode);
        assertFalse(query.completed);
    }

    @Test
    public void onlyOnesOwnCommentIsDeleted() throws Exception {
        signIn();
        Inbox inbox = new Inbox();
        assertEquals(1006, inbox.answerOf(new CommentDeleteTask(app(), inbox, 3002, true)).what);
        assertNotNull(serverComment(2001, "Classic."));

        String mine = "Gone soon " + System.nanoTime();
        long id = DetailSteps.postComment(2005, mine);
        assertEquals(1005, inbox.answerOf(new CommentDeleteTask(app(), inbox, Collections.singletonList(id), null)).what);
        assertNull(serverComment(2005, mine));
    }

    @Test
    public void aCommentListRemovesByIdAndStartsOverOnReset() {
        CommentListData list = new CommentListData();
        CommentItem a = new CommentItem();
        a.mId = 1;
        CommentItem b = new CommentItem();
        b.mId = 2;
        list.comments.add(a);
        list.comments.add(b);
        list.hasMore = false;
        assertFalse(list.remove(3));
        assertTrue(list.remove(1));
        assertEquals(Collections.singletonList(b), list.comments);
        list.reset();
        assertTrue(list.comments.isEmpty());
        assertTrue(list.hasMore);
    }

    @Test
    public void theReplyBoxOpensForACommentWithoutItsItem() {
        Activity main = AppTests.launchApp();
        SecondCommentDialog box = new SecondCommentDialog(main);
        CommentItem comment = new CommentItem();
        comment.mId = 3001;
        comment.mUserName = "Leo Park";
        box.openForComment(comment, null);
        assertTrue(box.isShowing());
    }
}
