/*
 * Fetches a badge count from the server on a background thread and hands it back through a
 * Handler. run calls queryBadgeCount, which builds the request from the BadgeState, writes count
 * and tips into that same object on success, and returns a status code. run then sends a message
 * whose what is that code and whose obj is the same BadgeState, so the handler reads the result
 * from the object it passed in.
 */
package com.ss.android.essay.base.feed.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.newmedia.AppUtil;

import org.json.JSONObject;

public class FeedBadgeThread extends JsonResponseThread {

  private Handler handler;
  private Context context;
  private BadgeState badgeState;


  public FeedBadgeThread(Context context, Handler handler, BadgeState state) {
    this.context = context;
    this.handler = handler;
    this.badgeState = state;
  }

  @Override
  public void run() {
    int ret = queryBadgeCount();

    // what is 10 on success, 11 when the reply is empty, unsuccessful or has no data object, or
    // otherwise the code mapped from a thrown exception.
    Message message = handler.obtainMessage(ret);

    message.obj = badgeState;

    handler.sendMessage(message);
  }

  private int queryBadgeCount() {
    String url = null;

    // The category endpoint needs both categoryId and level to be positive; for example categoryId
    // 3 with level 0 falls back to the feed-wide count endpoint.
    if (badgeState.categoryId > 0 && badgeState.level > 0) {
      url = "https://api.feed.example/2/essay/zone/category/count/";

    } else {
      url = "https://api.feed.example/2/essay/zone/feed/count/";
    }


    SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder(url);
    if (badgeState.categoryId > 0 && badgeState.level > 0) {
      urlBuilder.addParam("category_id", badgeState.categoryId);
      urlBuilder.addParam("level", badgeState.level);
    }
    // A zero or negative minTime sends no min_time.
    if (badgeState.minTime > 0) {
      urlBuilder.addParam("min_time", badgeState.minTime);
    }


    url = urlBuilder.build();

    if(Logger.debug()){
      Logger.d("FeedListBadgeThread", "API badge count min_time is " + badgeState.minTime +
              " category_id "+badgeState.categoryId+" level "+badgeState.level);
    }

    try {
      String respData = NetworkUtils.executeGet(0, url);


      if (StringUtils.isEmpty(respData)) {
        return 11;
      }

      JSONObject json = new JSONObject(respData);
      if (!JsonResponseThread.isSuccess(json)) {
        return 11;
      }

      json = json.optJSONObject("data");
      if (json == null) {
        return 11;
      }

      int count = json.optInt("count");
      String tip = json.optString("tips");
      // count and tips are only written on this path, so after any failure the BadgeState keeps
      // whatever values it had before.
      badgeState.count = count;
      badgeState.tips = tip;

      //for debug
      if(Logger.debug()) {
        Logger.d("FeedListBadgeThread", "badge API count is " + count +
                " category_id " + badgeState.categoryId + " level " + badgeState.level);
        Logger.d("FeedListBadgeThread", "badge API tip is " + tip +
                " category_id " + badgeState.categoryId + " level " + badgeState.level);
      }
      return 10;
    } catch (Exception e) {
      e.printStackTrace();

      // Network or JSON parse failures end up here and return their mapped error code instead of
      // 11.
      int errorCode = AppUtil.getErrorCode(this.context, e);
      return errorCode;
    }
  }

  /**
   * minTime, categoryId and level are the request inputs; count and tips are outputs filled in by
   * queryBadgeCount.
   */
  public static class BadgeState {
    public long minTime;
    public int categoryId;
    public int level;

    public int count;
    public int unreadCount;

    public String tips;

    public BadgeState(long minTime, int categoryId, int level) {
      this.minTime = minTime;
      this.categoryId = categoryId;
      this.level = level;
    }
  }
}
