/*
 * Loads one feed list described by a FeedListParams on a background thread, either from the local
 * EssayDatabase cache or from the server, and reports through a Handler. run calls loadEssays,
 * which writes its results back into the params object (essays, time bounds, cursor, flags, error
 * code), then sends that object as the message obj with what 10 on success or 11 on failure.
 * loadEssays tries the cache first when isTop or isEnabled is set and a list cache exists, and
 * returns early on a non-empty hit. Otherwise it builds a signed URL for the list position, parses
 * typed items into FeedItem objects, persists some positions to the database, and keeps paging
 * while isRefresh is set and the server reports more. requestJson waits and repeats the request
 * whenever the server answers with a retry message.
 */
package com.ss.android.essay.base.feed.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SslocalUrlBuilder;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.EssayFieldUpdater;
import com.ss.android.essay.base.database.EssayDatabase;
import com.ss.android.essay.base.favorite.FavoriteManager;
import com.ss.android.essay.base.feed.data.EssayEssence;
import com.ss.android.essay.base.pm.task.PMPullRequest;
import com.ss.android.essay.base.pm.listener.PrivateMessageManager;
import com.ss.android.essay.base.preview.EssayListEvent;
import com.ss.android.essay.basemodel.essay.app.FeedListParams;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.location.LocationInfo;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayActivity;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.feed.data.FeedStatus;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.RequestSigner;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedQueryThread extends ThreadPlus {

  /**
   * Page size for the cache queries, recomputed at the start of each cached lookup.
   */
  private int limit;
  private final Handler handler;
  private final FeedListParams query;
  private final Context context;

  public FeedQueryThread(Context context, Handler handler, FeedListParams query) {
    // Only the application context is kept, so the thread does not hold on to an Activity passed
    // in.
    this.context = context.getApplicationContext();
    this.handler = handler;
    this.query = query;
  }

  @Override
  public void run() {

    Logger.d("ExecuteTime",
        "thread " + Thread.currentThread().getId() + " start time " + System.currentTimeMillis());

    boolean inited = loadEssays(this.query);

    final Handler h = this.handler;

    // With no handler the outcome is only visible in the params object.
    if (h != null) {
      Message msg = h.obtainMessage(inited ? 10 : 11);
      msg.obj = this.query;
      h.sendMessage(msg);
    }
  }

  public boolean loadEssays(FeedListParams feedParams) {

    final FeedListParams q = feedParams;

    boolean inited = false;

    // Only positions 52, 53, 54 and 55 wrap the network fetch in EssayListEvent loading true/false
    // posts on the EventBus.
    boolean doListLoading = q.position == 53 || q.position == 52 || q.position == 54
        || q.position == 55;

    try {
      EssayDatabase db = EssayDatabase.getInstance(this.context);

      boolean hasCache = AppData.hasListCache(q.position);
      boolean queryLocalData = q.isTop || q.isEnabled;

      if (queryLocalData) {

        List results = null;

        // 50 rows when online, 200 when offline. A positive cursorTime means paging older items
        // and always overrides this with 20.
        this.limit = NetworkUtils.isNetworkAvailable(this.context) ? 50 : 200;

        // 查询更多
        if (q.cursorTime > 0) {
          this.limit = 20;
        }

        // The table depends on position: 54 reads the repin list by minTime and level without
        // using limit, 50 and 63 read by getIndex, 62 reads comments, and 64 reads by mode. Any
        // other position leaves results null and falls through to the network.
        if (hasCache) {

          if (q.position == 54) {
            results = db.queryRepinList(q.minTime, q.level);
          } else if (q.position == 50 || q.position == 63) {
            results = db.queryList(q.getIndex(), q.cursorTime, limit);
          } else if (q.position == 62) {
            results = db.queryCommentList(q.cursorTime, limit);
          } else if (q.position == 64) {
            Logger.d("ExecuteTime",
                "thread " +
                Thread.currentThread().getId() +
                " db query start time " +
                System.currentTimeMillis());

            results = db.queryList(q.mode,
                    q.cursorTime,
                    limit);

            Logger.d("ExecuteTime",
                "thread " +
                Thread.currentThread().getId() +
                " db query finish time " +
                System.currentTimeMillis());
          }

        }

        if (results != null && !results.isEmpty()) {

          List<FeedItem> items = (List<FeedItem>) results;

          // fetch更多
          if (items.size() == limit) {
            q.isLoading = true;
          } else {
            q.isLoading = false;
          }

          q.lastLoadTime = items.get(0).getGroupId();
          q.firstLoadTime = items.get(items.size() - 1).getGroupId();

          // The last-read id is looked up under the same key the list was queried with: mode for
          // position 64, getIndex otherwise.
          String readId = db.getLastReadGroupId(
                  (q.position == 64
                          ? q.mode
                          : q.getIndex()
                  )
          );
          int i = 0;
          // offset becomes the index of the first item whose cacheKey matches the last-read id;
          // with no match offset keeps its earlier value.
          for (FeedItem each : items) {
            if (each.cacheKey.equals(readId)) {
              q.offset = i;
              break;
            }
            ++i;
          }

          if (Logger.debug()) {
            Logger.d("EssayQueryThread", "query local data has more " + q.isEnd);
          }

          q.isCache = true;
          q.essays = items;
          return true;
        }
      }
      if (doListLoading) {
        EssayListEvent event = new EssayListEvent();
        event.loading = true;
        EventBus.getDefault().post(event);
      }

      List results = new ArrayList<>();

      // sortTime is sent as min_time and cursorTime as max_time. query_max_time is replaced after
      // each page so the next loop iteration asks for items below that page.
      long query_min_time = q.sortTime;
      long query_max_time = q.cursorTime;

      // Only a refresh loops over pages; every other load makes at most one request.
      boolean loop = q.isRefresh;

      do {
        String url = null;
        boolean zone = false;

        // Each position maps to one endpoint; 53, 55 and 57 are user-scoped variants that set
        // zone. Position 67 only gets a URL when row and column are both positive. A position with
        // no URL ends the loop with no request and the method still reports success with an empty
        // list.
        if (q.position == 50) {
          url = "https://api.feed.example/app/stream/category/data/v2/";
        } else if (q.position == 51) {
          url = "https://api.feed.example/2/essay/zone/ugc/recent/";
        } else if (q.position == 52) {
          url = "https://api.feed.example/2/essay/zone/user/posts/";
        } else if (q.position == 53) {
          url = "https://api.feed.example/2/essay/zone/user/posts/";
          zone = true;
        } else if (q.position == 54) {
          url = "https://api.feed.example/app/user/favorites/v2/";
        } else if (q.position == 55) {
          url = "https://api.feed.example/app/user/favorites/v2/";
          zone = true;
        } else if (q.position == 56) {
          url = "https://api.feed.example/2/essay/zone/user/comments/";
        } else if (q.position == 57) {
          url = "https://api.feed.example/2/essay/zone/user/comments/";
          zone = true;
        } else if (q.position == 60) {
          url = "https://api.feed.example/2/essay/zone/topic/";
        } else if (q.position == 62) {
          url = "https://api.feed.example/api/2/essay/zone/god_comments/";
        } else if (q.position == 63) {
          url = SpipeData.URL_HUOSHAN_STREAM;
        } else if (q.position == 64) {
          url = "https://api.feed.example/app/stream/mix/v1/";
        } else if (q.position == 67) {
          if (q.row > 0 && q.column > 0) {
            url = "https://api.feed.example/app/stream/category/data/v2/";
          }
        }

        if (url == null) {
          break;
        }

        SslocalUrlBuilder urlBuilder = new SslocalUrlBuilder(url);
        urlBuilder.addParam("mpic", 1);
        urlBuilder.addParam("webp", 1);
        urlBuilder.addParam("essence", 1);
        if(AppData.inst().isVideoCdnFirst()) {
          Logger.d("EssayQueryThread", "AppData.inst().isVideoCdnFirst():"+AppData.inst().isVideoCdnFirst());
          urlBuilder.addParam("video_cdn_first", 1);
        }
        if (q.position >= 1000) {
          urlBuilder.addParam("list_id", q.position);
        }
        if (q.mode == -101) {
          urlBuilder.addParam("fetch_activity", 1);
        }
        // User-scoped lists take the user id from listTime; a non-positive value ends the loop
        // without a request, again reporting success with no items.
        if (zone) {
          if (q.listTime <= 0) {
            Logger.w("EssayQueryThread", "invalid user_id: " + q.listTime);
            break;
          }
          urlBuilder.addParam("user_id", q.listTime);
        }
        // Position 51 needs only row as category_id; other positions send category_id and level
        // only when column is also at least 1.
        if (q.row >= 1) {
          if(q.position == 51){
            urlBuilder.addParam("category_id", q.row);
          }else{
            if (q.column >= 1) {
              urlBuilder.addParam("category_id", q.row);
              urlBuilder.addParam("level", q.column);
            }
          }
        }

        // Position 50 always sends category_id from row, even when row is 0.
        if (q.position == 50) {
          urlBuilder.addParam("category_id", q.row);
        }

        if (q.mode != 0) {
          urlBuilder.addParam("content_type", q.mode);
        }
        urlBuilder.addParam("message_cursor",
            PrivateMessageManager.getInstance().getLatestCursor());
        // Location parameters are added only when hasMore is set on the params.
        if (q.hasMore) {
          new LocationInfo().fillParams(urlBuilder);
        }
        // Topic lists page by offset: lastId is sent as topic and totalCount as offset.
        if (!StringUtils.isEmpty(q.lastId)) {
          urlBuilder.addParam("topic", q.lastId);
          urlBuilder.addParam("offset", q.totalCount);
        }
        urlBuilder.addParam("count", q.level);

        if (query_min_time > 0) {
          urlBuilder.addParam("min_time", query_min_time);
        }
        if (query_max_time > 0) {
          urlBuilder.addParam("max_time", query_max_time);
        }
        urlBuilder.addParam("screen_width", UIUtils.getScreenWidth(this.context));
        urlBuilder.addParam("double_col_mode", q.errorCode);
        urlBuilder.addParam("enable_image_comment", (AppData.inst().getEnableImageComment() ? 1
            : 0));

        // The timestamp returned by signing becomes the encoded cursor, but only once a successful
        // reply has arrived.
        long ts = RequestSigner.signUrl(urlBuilder);
        url = urlBuilder.build();

        AppLogProxy.getInstance().record(url, true);

        // A missing or unsuccessful reply stops paging; items gathered on earlier pages are kept
        // and the load still counts as successful.
        JSONObject json = requestJson(url);
        if (json == null || !JsonResponseThread.isSuccess(json)) {
          break;
        }
        q.cursor = RequestSigner.encodeCursor(ts);

        // Position 51 carries its payload at the top level; every other position nests it under
        // data. Position 60 also stores total_count and review_count into pageIndex and pageSize.
        if (q.position != 51) {
          json = json.getJSONObject("data");
          if (q.position == 60) {
            q.pageIndex = json.optInt("total_count");
            q.pageSize = json.optInt("review_count");
          }
        }

        // When the server flags new private messages, a pull request of type 4 for 60 messages is
        // queued from the latest known cursor.
        if (JsonResponseThread.optFlag(json, "has_new_message", false)) {
          PrivateMessageManager manager = PrivateMessageManager.getInstance();
          PMPullRequest request = new PMPullRequest();
          request.type = 4;
          request.cursor = manager.getLatestCursor();
          request.count = 60;
          manager.enqueueRequest(request);
        }

        JSONObject oldCategroy = json.optJSONObject("category_info");
        if (oldCategroy != null) {
          ChannelItem category = new ChannelItem(oldCategroy.optInt("id"));
          category.extractFileds(oldCategroy);
          q.channel = category;
        }

        // getJSONArray throws when data has no array, which fails the whole load through the catch
        // below.
        JSONArray items = json.getJSONArray("data");
        json.optJSONObject("activity");

        long min_time = json.optLong("min_time");

        // For position 63 the server's min_time is saved to sortTime, so the next call sends it as
        // min_time.
        if (q.position == 63) {
          q.sortTime = min_time;
        }

        long max_time = json.optLong("max_time");

        boolean hasMore = JsonResponseThread.parseHasMore(json, true);

        String source = json.optString("tip");

        int size = items.length();
        List<FeedItem> simpleFeedItems = new ArrayList<FeedItem>();

        // Despite their names, handle_min_time ends up as the largest online_time on the page and
        // query_max_time as the smallest. For online_times 300, 250 and 200 they become 300 and
        // 200, and the next page is requested with max_time 200. Both are reset for each page.
        long handle_min_time = 0;
        // the next page is requested below the oldest item of this one
        query_max_time = 0;

        for (int i = 0; i < size; i++) {
          JSONObject oldItem = items.getJSONObject(i);
          int type = oldItem.optInt("type");
          long display_time = 0;
          long online_time = oldItem.optLong("online_time");

          if (online_time > 0) {
            if (handle_min_time <= 0 || handle_min_time < online_time) {
              handle_min_time = online_time;
            }

            if (query_max_time <= 0 || query_max_time > online_time) {
              query_max_time = online_time;
            }
          }

          display_time = oldItem.optLong("display_time");

          // Item types handled are 1 (essay group), 2 (comment on a group), 5 (ad), 10 (activity)
          // and 11 (banner); any other type is skipped.
          if (type == 1) {
            JSONObject oldEssayItem = oldItem.optJSONObject("group");
            JSONArray goodCommentList = oldItem.optJSONArray("comments");

            if (oldEssayItem != null) {
              long essayId = oldEssayItem.optLong("group_id");

              // An essay is kept only with a positive group_id and a non-negative type.
              if (essayId > 0) {
                int essayType = oldEssayItem.optInt("type", -1);

                if (essayType >= 0) {
                  int media_type = oldEssayItem.optInt("media_type", -1);

                  Essay essay;
                  // A simple-article media type inside an article item is built as EssayEssence;
                  // everything else is a plain Essay.
                  if (essayType == ItemType.ARTICLE.getValue()
                      && media_type == Essay.MEDIA_TYPE.MEDIA_SIMPLE_ARTICLE.getValue()) {
                    essay = new EssayEssence(essayId);
                  } else {
                    essay = new Essay(essayId);
                  }

                  essay.extractFields(oldEssayItem);

                  if(goodCommentList != null){
                    essay.setGodCommentsJsonString(goodCommentList.toString());
                  }

                  boolean toppedEssay = JsonResponseThread.optFlag(oldEssayItem,
                      "category_visible", false);

                  if (q.position == 54) {
                    essay.mUserRepin = true;
                    essay.mUserRepinTime = online_time;
                  }

                  // These fallbacks run after the page min/max tracking above, so items without
                  // online_time never move handle_min_time or query_max_time.
                  if (online_time <= 0) {
                    online_time = essay.mBehotTime;
                  }

                  if (display_time <= 0) {
                    display_time = online_time;
                  }

                  String key = essay.getItemKey();

                  // online_time goes into the groupId slot and display_time into the commentId
                  // slot. setDislikeCount carries a kind tag: 1 for essays, 2 for ads, 3 for
                  // activities.
                  FeedStatus feedStatus = new FeedStatus();
                  feedStatus.setGroupId(online_time);
                  feedStatus.setCommentId(display_time);

                  feedStatus.setPinned(toppedEssay);

                  // Position 52 adds the group's status and its description text, and position 63
                  // stores the essay's user id through setReplyCount.
                  if (q.position == 52) {
                    feedStatus.setPosition(oldEssayItem.optInt("status"));
                    feedStatus.setText(oldItem.optString("status_desc"));
                  }

                  if (q.position == 63) {
                    feedStatus.setReplyCount(essay.mUserId);
                  }

                  feedStatus.parseJson(oldEssayItem);

                  feedStatus.setDislikeCount(1);

                  FeedItem feedItem = new FeedItem(key, essay, feedStatus);

                  simpleFeedItems.add(feedItem);
                }
              }
            }
          } else if (type == 2) {
            JSONObject oldCommentData = oldItem.optJSONObject("comment");
            if (oldCommentData != null) {
              CommentItem comment = new CommentItem();

              comment.extractFields(oldCommentData);

              JSONObject oldEssayItem = oldItem.optJSONObject("group");
              if (oldEssayItem != null) {
                long essayId = oldEssayItem.optLong("group_id");
                if (essayId > 0) {

                  comment.mGroupId = essayId;

                  Essay essay = new Essay(essayId);

                  essay.extractFields(oldEssayItem);

                  if (online_time <= 0) {
                    online_time = essay.mBehotTime;
                  }

                  if (display_time <= 0) {
                    display_time = online_time;
                  }

                  // Comment entries are keyed by comment id rather than by the essay key.
                  String key = String.valueOf(comment.mId);

                  FeedStatus feedStatus = new FeedStatus();
                  feedStatus.setGroupId(online_time);
                  feedStatus.setCommentId(display_time);

                  FeedItem feedItem = new FeedItem(key, essay, feedStatus, comment);

                  simpleFeedItems.add(feedItem);
                }
              }
            }
          } else if (type == 5) {
            // getJSONObject throws when ad is absent, failing the whole load; unlike essays, an id
            // of 0 is accepted here.
            JSONObject adData = oldItem.getJSONObject("ad");
            long ad_id = adData.optLong("id");
            if (ad_id >= 0) {
              EssayAd advertisementItem = new EssayAd(ad_id);
              advertisementItem.extractFields(adData);

              FeedStatus feedStatus = new FeedStatus();
              feedStatus.setGroupId(online_time);
              feedStatus.setCommentId(display_time);

              feedStatus.setDislikeCount(2);

              FeedItem feedItem = new FeedItem(String.valueOf(ad_id), advertisementItem,
                  feedStatus);

              simpleFeedItems.add(feedItem);
            }
          } else if (type == 10) {
            JSONObject oldActivityData = oldItem.getJSONObject("activity");
            long activity_id = oldActivityData.optLong("id");
            if (activity_id >= 0) {
              EssayActivity activityItem = new EssayActivity(activity_id);
              activityItem.extractFields(oldActivityData);

              FeedStatus feedStatus = new FeedStatus();
              feedStatus.setGroupId(online_time);
              feedStatus.setCommentId(display_time);

              feedStatus.setDislikeCount(3);

              // Activities use the fixed kind 10 and an empty key, and banners below use kind 11
              // with no status object.
              FeedItem feedItem = new FeedItem(10, "", activityItem,
                  feedStatus);

              simpleFeedItems.add(feedItem);
            }
          } else if (type == 11) {
            JSONObject oldBannerData = oldItem.getJSONObject("banner");
            long banner_id = oldBannerData.optLong("id");
            if (banner_id >= 0) {
              EssayActivity bannerItem = new EssayActivity(banner_id);
              bannerItem.extractEssayShowFields(oldBannerData);
              FeedItem feedItem = new FeedItem(11, "", bannerItem, null);
              simpleFeedItems.add(feedItem);
            }
          }
        }

        boolean empty = simpleFeedItems.isEmpty();

        if (!empty) {

          // For positions 50, 63 and 67, the stored rows in this page's online_time range are
          // deleted before saving under getIndex, so the page replaces them. Position 64 does the
          // same under mode, position 62 only inserts comments, and other positions are not
          // persisted.
          if (q.position == 50 || q.position == 63 || q.position == 67) {
            db.deleteListItemsInRange(q.getIndex(), handle_min_time, query_max_time);
            db.saveEssayList(simpleFeedItems, q.getIndex());
          } else if (q.position == 62) {
            db.insertCommentList(simpleFeedItems);
          } else if (q.position == 64) {

            db.deleteListItemsInRange(q.mode, handle_min_time, query_max_time);
            db.saveEssayList(simpleFeedItems, q.mode);
          }
        }

        // The server's bounds can only widen the range: a larger min_time raises handle_min_time,
        // and a positive smaller max_time lowers query_max_time. If no item had online_time,
        // query_max_time stays 0 and the next page is sent without max_time.
        if (min_time > handle_min_time) {
          handle_min_time = min_time;
        }

        if (max_time > 0 && max_time < query_max_time) {
          query_max_time = max_time;
        }

        q.lastLoadTime = handle_min_time;
        q.firstLoadTime = query_max_time;
        q.isCache = false;

        if(Logger.debug()) {
          Logger.d("EssayQueryThread","data has more ? " + hasMore);
        }

        // isEnd holds the server's has-more flag and keeps the refresh loop going; an empty page
        // forces it to false so the loop stops.
        q.isEnd = hasMore;
        q.source = source;

        if (simpleFeedItems.isEmpty()) {
          q.isEnd = false;
        } else {
          results.addAll(simpleFeedItems);
        }

      } while (loop && q.isEnd);

      // Fetched favorites are pushed to FavoriteManager. For a single-page load the list is then
      // re-read from the repin table instead of using the raw page.
      if (q.position == 54) {
        if (!results.isEmpty()) {
          FavoriteManager.getInstance().updateFavorites(results);
          if (!loop) {
            results = db.queryRepinList(q.minTime, q.level);
          }
        }
      }

      if (doListLoading) {
        EssayListEvent event = new EssayListEvent();
        event.loading = false;
        EventBus.getDefault().post(event);
      }
      // Clearing isTop means later calls with this params object use the cache only if isEnabled
      // is set.
      q.isTop = false;

      inited = true;
      q.essays = results;
      return inited;

    } catch (Throwable e) {
      e.printStackTrace();
      final int errorCode = AppUtil.getErrorCode(this.context, e);
      if (doListLoading) {
        EssayListEvent event = new EssayListEvent();
        event.loading = false;
        EventBus.getDefault().post(event);
      }
      q.channelIndex = errorCode;

      inited = false;
    }

    return inited;
  }


  /**
   * Repeats the same GET for as long as the server replies with message retry, sleeping the given
   * delay in milliseconds first. getString throws when message is absent, which fails the caller's
   * load.
   */
  private JSONObject requestJson(final String url) throws Exception {

    String respData = NetworkUtils.executeGet(512000, url);

    if (StringUtils.isEmpty(respData)) {
      return null;
    }

    JSONObject json = new JSONObject(respData);

    if ("retry".equals(json.getString("message"))) {
      Thread.sleep(json.optInt("delay"));
      return requestJson(url);
    }

    return json;
  }


}
