package com.ss.android.essay.base.detail;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/** Steps the detail tests share: opening an item, finding its page, comment rows and texts. */
public final class DetailSteps {
    private DetailSteps() {
    }

    /** Starts the app and opens the item by its id, as a push or a message opens it. */
    public static Activity openItem(long groupId) {
        // A finger on the screen puts it in touch mode: lists then keep no selected row.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity main = AppTests.launchApp();
        return AppTests.start(new Intent(main, DetailActivity.class)
                .putExtra("get_detail_by_id", true).putExtra("detail_id", groupId));
    }

    /** The page of the pager that is on screen. */
    public static View currentPage(Activity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return pager.getChildAt(0);
    }

    public static ListView commentList(Activity detail) {
        ListView list = (ListView) currentPage(detail).findViewById(R.id.detail_page_listview);
        assertNotNull(list);
        return list;
    }

    /** The view (of the whole window) that shows this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text. */
    public static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The item's comments as the server has them. */
    public static List<JSONObject> serverComments(long groupId) throws Exception {
        JSONObject answer = new JSONObject(NetworkUtils.executeGet(-1,
                SpipeData.URL_COMMENTS + "?group_id=" + groupId + "&offset=0&count=200"));
        JSONArray page = answer.getJSONObject("data").getJSONArray("data");
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (int i = 0; i < page.length(); i++) {
            comments.add(page.getJSONObject(i));
        }
        return comments;
    }

    /** The server's copy of the comment with this text, or null. */
    public static JSONObject serverComment(long groupId, String text) throws Exception {
        for (JSONObject comment : serverComments(groupId)) {
            if (text.equals(comment.optString("text"))) {
                return comment;
            }
        }
        return null;
    }

    /** Posts a comment as the signed-in user, as another phone of theirs would. */
    public static long postComment(long groupId, String text) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        params.add(new BasicNameValuePair("text", text));
        JSONObject answer = new JSONObject(NetworkUtils.executePost(-1, SpipeData.URL_POST_MESSAGE, params));
        return answer.getJSONObject("data").getJSONObject("comment").getLong("id");
    }

    /** The item as the server has it. */
    public static JSONObject serverItem(long groupId) throws Exception {
        return new JSONObject(NetworkUtils.executeGet(-1, "https://api.example/2/essay/zone/detail/?group_id=" + groupId))
                .getJSONObject("data");
    }
}
