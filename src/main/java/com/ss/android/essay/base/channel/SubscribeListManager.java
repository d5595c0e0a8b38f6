/*
 * Keeps a single process-wide list of subscribed channels, keyed by channel id in the order the
 * server sent them. refresh starts a FetchThread, which calls fetchAndNotify on that background
 * thread. fetchAndNotify downloads and parses the JSON into a fresh SubscribeRequest, then posts
 * message 10 or 11 to a handler on the main looper. handleMsg drops any request whose id is not
 * the latest; otherwise onSubscribeResult clears the requesting flag and applyResult replaces
 * channelItems and notifies the listener. init subscribes to account changes, so a change of user
 * id triggers a new refresh.
 */
package com.ss.android.essay.base.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.newmedia.dialog.BannerItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListManager implements WeakHandler.IHandler, AccountRefreshListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Created lazily by getInstance under the class lock.
    */
   private static SubscribeListManager instance = null;
   private long accountId;
   private Context context;
   /**
    * A WeakHandler on the main looper, so handleMsg, onSubscribeResult and applyResult run on the
    * UI thread even though fetches run on FetchThread.
    */
   private final Handler handler = new WeakHandler(Looper.getMainLooper(), this);
   private Listener listener;
   /**
    * Start time of the last fetch, used by refresh for its 10-second throttle.
    */
   private long lastRequestTime = 0L;
   private long lastSubscribeTime = 0L;
   private long lastSyncTime = 0L;
   /**
    * The current channel list, read directly by callers. Its contents are replaced only when an
    * applied fetch succeeded.
    */
   public final LinkedHashMap<Integer, ChannelItem> channelItems = new LinkedHashMap();
   /**
    * Incremented on each refresh. Only a result whose request carries the current value is
    * applied, so a late answer to an older request is discarded.
    */
   private int requestId = 0;
   /**
    * True from refresh until onSubscribeResult. While it is set, refresh starts no new fetch.
    */
   private boolean requesting = false;

   private SubscribeListManager(Context context) {
      // Keeps the application context, so the singleton holds no reference to the context it was
      // given.
      this.context = context.getApplicationContext();
   }

   private void applyResult(SubscribeListManager.SubscribeRequest request, boolean flag) {
      Object[] args = new Object[]{request, Byte.valueOf(flag ? (byte) 1 : (byte) 0)};
      Class[] types = new Class[]{SubscribeListManager.SubscribeRequest.class, Boolean.TYPE};
      // When an installed redirect supports this method, the dispatched call runs instead of the
      // body below. Every method here opens with the same guard.
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 483, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 483, types, Void.TYPE);
         return;
      }

      // A failed request leaves the previous channels in place. The listener is still called and
      // can check request.success.
      if(request.success) {
         // Clearing and then using putAll keeps the same map instance, so callers holding
         // channelItems see the new contents in server order.
         this.channelItems.clear();
         this.channelItems.putAll(request.channelMap);
      }

      if(this.listener != null) {
         this.listener.onResult(request);
      }

   }

   private boolean fetchRemote(SubscribeListManager.SubscribeRequest request) {
      Object[] args = new Object[]{request};
      Class[] types = new Class[]{SubscribeListManager.SubscribeRequest.class};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 488, types, Boolean.TYPE)) {
         return ((Boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 488, types, Boolean.TYPE)).booleanValue();
      }

      // Stays false unless the response parses as JSON and passes isSuccess. Any exception yields
      // false, though channels parsed before the error remain in request.channelMap.
      boolean success = false;

      try {
         // Called from FetchThread, which keeps this network call off the main thread.
         String response = NetworkUtils.executeGet(512000, "https://api.example/api/2/essay/zone/subscribe_categories/");
         if(!StringUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            if(JsonResponseThread.isSuccess(json)) {
               // A missing data array arrives here as null, which parseChannels treats as empty.
               // Success is then true with no channels, so applyResult empties channelItems.
               this.parseChannels(request, json.optJSONArray("data"));
               success = true;
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
         return success;
      }

      return success;
   }

   public static synchronized SubscribeListManager getInstance(Context context) {
      Object[] args = new Object[]{context};
      Class[] types = new Class[]{Context.class};
      if(PatchProxy.isSupport(args, (Object)null, changeQuickRedirect, true, 479, types, SubscribeListManager.class)) {
         return (SubscribeListManager)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, 479, types, SubscribeListManager.class);
      }

      // getInstance is synchronized, so concurrent first calls create one instance. Later calls
      // ignore their context argument.
      if(instance == null) {
         instance = new SubscribeListManager(context);
      }

      return instance;
   }

   private void onSubscribeResult(boolean success, SubscribeListManager.SubscribeRequest request) {
      Object[] args = new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), request};
      Class[] types = new Class[]{Boolean.TYPE, SubscribeListManager.SubscribeRequest.class};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 484, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 484, types, Void.TYPE);
         return;
      }

      // Cleared before the id check, so refresh can start again whether or not this result is
      // applied.
      this.requesting = false;
      if(request != null && request.requestId == this.requestId) {
         if(success) {
            this.lastSubscribeTime = System.currentTimeMillis();
         }

         // Always passes true; applyResult decides from request.success whether to replace the
         // list.
         this.applyResult(request, true);
      }

   }

   private void parseChannels(SubscribeListManager.SubscribeRequest request, JSONArray array) throws JSONException {
      Object[] args = new Object[]{request, array};
      Class[] types = new Class[]{SubscribeListManager.SubscribeRequest.class, JSONArray.class};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 489, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 489, types, Void.TYPE);
         return;
      }

      // Writes into the request's own map, not channelItems, so the shared list is only touched
      // later on the main thread.
      HashMap channelMap = request.channelMap;
      if(array != null) {
         int length = array.length();
         if(length > 0) {
            for(int index = 0; index < length; ++index) {
               JSONObject object = array.optJSONObject(index);
               int id = object.optInt("id");
               // Entries whose id is zero, negative or missing are skipped, but their index still
               // counts. For example, ids [5, 0, 7] get orders 0 and 2.
               if(id > 0) {
                  ChannelItem item = new ChannelItem(id);
                  item.extractFileds(object);
                  item.order = index;
                  // A repeated id in the same array is merged into the stored item through
                  // updateFields. That item keeps its original insertion position.
                  if(channelMap.containsKey(Integer.valueOf(id))) {
                     ((ChannelItem)channelMap.get(Integer.valueOf(id))).updateFields(item);
                  } else {
                     channelMap.put(Integer.valueOf(id), item);
                  }
               }
            }
         }
      }

   }

   void fetchAndNotify(SubscribeListManager.SubscribeRequest request) {
      Object[] args = new Object[]{request};
      Class[] types = new Class[]{SubscribeListManager.SubscribeRequest.class};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 487, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 487, types, Void.TYPE);
         return;
      }

      // 10 = fetch succeeded, 11 = fetch failed
      byte what = 11;
      // Runs on FetchThread. The outcome is stored on the request before posting, so the main
      // thread can read it in applyResult.
      request.success = this.fetchRemote(request);
      Handler handler = this.handler;
      if(request.success) {
         what = 10;
      }

      // The message carries the request, so handleMsg can compare its requestId with the current
      // one.
      Message message = handler.obtainMessage(what);
      message.obj = request;
      this.handler.sendMessage(message);
   }

   @Override
   public void handleMsg(Message message) {
      Object[] args = new Object[]{message};
      Class[] types = new Class[]{Message.class};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 482, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 482, types, Void.TYPE);
         return;
      }

      SubscribeListManager.SubscribeRequest request = null;
      // A message without a SubscribeRequest leaves request null and is ignored.
      if(message.obj instanceof SubscribeListManager.SubscribeRequest) {
         request = (SubscribeListManager.SubscribeRequest)message.obj;
      }

      if(Logger.debug()) {
         Logger.d("SubscribeListManager", "handleMsg caleed" + message.what);
      }

      // Results from superseded requests are dropped. Only what values 10 and 11 reach
      // onSubscribeResult.
      if(request != null && request.requestId == this.requestId) {
         boolean success;
         switch(message.what) {
         case 10:
            success = true;
            break;
         case 11:
            success = false;
            break;
         default:
            return;
         }

         this.onSubscribeResult(success, request);
      }

   }

   public void init() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 480, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 480, types, Void.TYPE);
         return;
      }

      // Records the current user id, which onAccountRefresh compares against.
      SpipeData spipeData = SpipeData.getInstance();
      spipeData.addAccountListener(this);
      this.accountId = spipeData.getUserId();
   }

   public boolean isRequesting() {
      return this.requesting;
   }

   @Override
   public void onAccountRefresh(boolean success, int error) {
      Object[] args = new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), Integer.valueOf(error)};
      Class[] types = new Class[]{Boolean.TYPE, Integer.TYPE};
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 490, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 490, types, Void.TYPE);
         return;
      }

      SpipeData spipeData = SpipeData.getInstance();
      // Refreshes only when the user id actually changed, whatever success and error say. The
      // refresh throttle still applies, so a switch within 10 seconds of the last request fetches
      // nothing.
      if(spipeData.getUserId() != this.accountId) {
         this.accountId = spipeData.getUserId();
         this.refresh();
      }

   }

   public void refresh() {
      Object[] args = new Object[0];
      Class[] types = new Class[0];
      if(PatchProxy.isSupport(args, this, changeQuickRedirect, false, 486, types, Void.TYPE)) {
         PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, 486, types, Void.TYPE);
         return;
      }

      // at most one request every 10 seconds
      if(!this.requesting && 10000L <= System.currentTimeMillis() - this.lastRequestTime) {
         // Bumping the id before building the request makes every earlier in-flight request stale
         // in handleMsg.
         ++this.requestId;
         SubscribeListManager.SubscribeRequest request = new SubscribeListManager.SubscribeRequest(this.requestId);
         // Set on the calling thread before the thread starts, so an immediate second refresh sees
         // it and returns.
         this.requesting = true;
         this.lastRequestTime = System.currentTimeMillis();
         (new FetchThread(this, "AppConfig-Thread", request)).start();
      }

   }

   public void setListener(Listener listener) {
      // Only one listener is kept. A new one replaces the old, and null stops notifications.
      this.listener = listener;
   }

   public interface Listener {
      /**
       * Called on the main thread for each applied result, whether the fetch succeeded or failed.
       */
      void onResult(SubscribeListManager.SubscribeRequest request);
   }

   /**
    * Holds the result of one fetch. It is filled on FetchThread and read on the main thread after
    * the handler message arrives.
    */
   public static class SubscribeRequest {
      public LinkedHashMap<Integer, ChannelItem> channelMap;
      public final int requestId;
      public boolean success;
      public List<BannerItem> subscribedList;

      public SubscribeRequest(int requestId) {
         this.requestId = requestId;
         this.subscribedList = new ArrayList();
         this.channelMap = new LinkedHashMap();
      }
   }
}
