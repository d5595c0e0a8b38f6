/*
 * Keeps one shared list of feed channels, filled first from a cache and then from the network by
 * TabsLoadTask, which posts its result to messageHandler so that handleMsg receives it. handleMsg
 * passes the received channels to updateCategories, which filters them, picks the current category
 * id and tells listeners in the WeakContainer. getCategories falls back to a single recommend
 * entry while nothing has loaded. The isLocalLoaded, isRemoteLoaded and isRequesting flags stop
 * repeated or overlapping loads. Each method except the constructor and getCurrentCategoryId first
 * asks PatchProxy whether a Robust patch covers it and, if so, runs that instead of its own body.
 */
package com.ss.android.essay.base.channel;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.channel.data.CategoryResponse;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.channel.task.CategoryChangeListener;
import com.ss.android.essay.base.channel.task.TabsLoadTask;
import com.ss.android.essay.module.plugin.PluginUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryManager implements WeakHandler.IHandler {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CategoryManager instance = null;
    /**
     * Set when message 99 arrives; after that loadCachedCategories starts no further task.
     */
    private boolean isLocalLoaded;
    /**
     * Set only by a message 100 that carries a CategoryResponse; from then on fetchCategories does
     * nothing for the life of the process.
     */
    private boolean isRemoteLoaded;
    /**
     * True from the start of a network fetch until message 100 or 101 arrives, so only one fetch
     * runs at a time.
     */
    private boolean isRequesting;
    private WeakHandler messageHandler = new WeakHandler(this);
    /**
     * getCategories hands out this same list, so callers see it cleared and refilled in place by
     * updateCategories.
     */
    private final List<ChannelRecord> categories = new ArrayList<ChannelRecord>();
    private WeakContainer<CategoryChangeListener> listeners = new WeakContainer();
    /**
     * Starts at -101, the value given to the default recommend entry, and falls back to it when no
     * kept channel is cacheable.
     */
    private int currentCategoryId = -101;
    private Context context;
    private final List<ChannelRecord> channelList = new ArrayList<ChannelRecord>();

    /**
     * Building the instance starts the cache load at once.
     */
    private CategoryManager(Context context) {
        this.context = context;
        loadCachedCategories();
    }

    public static CategoryManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 445, new Class[] {
                        Context.class }, CategoryManager.class)) {
            return (CategoryManager) PatchProxy.accessDispatch(
                            new Object[] { context }, null, changeQuickRedirect, true, 445, new Class[] { Context.class },
                            CategoryManager.class);
        }
        if (instance == null) {
            synchronized (CategoryManager.class) {
                if (instance == null) {
                    // Only the application context is stored, so the singleton does not hold on to
                    // the caller's context; the context given on later calls is ignored.
                    instance = new CategoryManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private List<ChannelRecord> createDefaultCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 446, new Class[0],
                            List.class);
        }
        // Holds only the recommend entry, used while no channels have been loaded.
        List<ChannelRecord> defaultCategories = new ArrayList<ChannelRecord>(6);
        defaultCategories.add(new ChannelRecord(1, context.getString(R.string.category_recommend), -101,
                        "https://feed.example/stream/mix/v1/", "recommend"));
        return defaultCategories;
    }

    public void fetchCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                        false, 447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Void.TYPE);
        } else if (!this.isRequesting && !this.isRemoteLoaded && NetworkUtils.isNetworkAvailable(this.context)) {
            this.isRequesting = true;
            CategoryResponse response = new CategoryResponse();
            // The saved ETag is sent along with the request; a reply with notModified set leaves
            // the current list as it is.
            response.etag = AppData.inst().getCategoryETag();
            new TabsLoadTask(this.context, this.messageHandler, response).start();
        }
    }

    private void loadCachedCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 448, new Class[0], Void.TYPE);
        } else if (!this.isLocalLoaded) {
            CategoryResponse response = new CategoryResponse();
            // fromCache tells the task to read the stored list instead of fetching it.
            response.fromCache = true;
            new TabsLoadTask(this.context, this.messageHandler, response).start();
        }
    }

    public List<ChannelRecord> getCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 449, new Class[0],
                            List.class);
        }
        // The result is never empty: the default entry is added on first use and stays until
        // updateCategories clears the list.
        if (this.categories.isEmpty()) {
            this.categories.addAll(createDefaultCategories());
        }
        return this.categories;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[] { msg },
                        this, changeQuickRedirect, false, 451, new Class[] { Message.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false, 451,
                            new Class[] { Message.class }, Void.TYPE);
            return;
        }
        CategoryResponse response;
        switch (msg.what) {
            // Result of the cache load; a missing or empty list leaves the current categories
            // unchanged.
            case 99:
                this.isLocalLoaded = true;
                if (msg.obj instanceof CategoryResponse) {
                    response = (CategoryResponse) msg.obj;
                    if (response.channels != null && response.channels.size() != 0) {
                        updateCategories(response.channels);
                        return;
                    }
                    return;
                }
                return;
            // Result of the network fetch; isRemoteLoaded is set even when the reply holds no
            // channels, and updateCategories then keeps the old list.
            case 100:
                this.isRequesting = false;
                if (msg.obj instanceof CategoryResponse) {
                    this.isRemoteLoaded = true;
                    response = (CategoryResponse) msg.obj;
                    if (!response.notModified) {
                        // An empty ETag is not saved, so the one stored before is kept for the
                        // next request.
                        if (!StringUtils.isEmpty(response.etag)) {
                            AppData.inst().saveCategoryEtag(response.etag);
                        }
                        updateCategories(response.channels);
                        return;
                    }
                    return;
                }
                return;
            // The fetch failed; only the in-flight flag is cleared, so a later fetchCategories
            // retries.
            case 101:
                this.isRequesting = false;
                return;
            default:
                return;
        }
    }

    private void updateCategories(List<ChannelRecord> channels) {
        if (PatchProxy.isSupport(new Object[] { channels }, this, changeQuickRedirect,
                                        false, 452, new Class[] { List.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { channels }, this, changeQuickRedirect, false, 452,
                            new Class[] { List.class }, Void.TYPE);
        } else if (channels != null && !channels.isEmpty()) {
            this.categories.clear();
            String preGameTitle = AppData.inst().getGameTitle();
            String preGameUrl = AppData.inst().getGameUrl();
            // Game title and URL are read once per update; both must be non-empty for a -20003
            // channel to be kept.
            boolean isGameAvaiable = (TextUtils.isEmpty(preGameTitle) || TextUtils.isEmpty(preGameUrl)) ? false : true;
            // the game channel needs a configured game, the live channel needs the live plugin
            for (ChannelRecord channel: channels) {
                // Example: for [type -20003, categoryId 6, other], with a game set and no live
                // plugin, only the first and last are kept, in their original order.
                if (channel.type == -20003 || channel.categoryId == 6) {
                    if (channel.type == -20003) {
                        if (isGameAvaiable) {
                            this.categories.add(channel);
                        }
                    } else if (PluginUtils.isLiveAvaiable()) {
                        this.categories.add(channel);
                    }
                } else {
                    this.categories.add(channel);
                }
            }
            // The current id becomes the type of the first cacheable kept channel; for [A not
            // cacheable, B cacheable with type 5] it becomes 5.
            boolean shouldUseDefaultCategory = true;
            for (ChannelRecord category: this.categories) {
                if (category.cacheable) {
                    this.currentCategoryId = category.type;
                    shouldUseDefaultCategory = false;
                    break;
                }
            }
            if (shouldUseDefaultCategory) {
                this.currentCategoryId = -101;
            }
            notifyCategoriesChanged();
        }
    }

    public void notifyCategoriesChanged() {
        if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Void.TYPE);
        } else if (this.listeners.size() > 0 && this.categories.size() != 0) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                CategoryChangeListener changeListener = (CategoryChangeListener) iterator.next();
                if (changeListener != null) {
                    changeListener.onCategoryChanged();
                }
            }
        }
    }

    public void addCategoryListener(CategoryChangeListener listener) {
        if (PatchProxy.isSupport(new Object[] { listener },
                        this, changeQuickRedirect, false, 454, new Class[] { CategoryChangeListener.class },
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { listener }, this, changeQuickRedirect, false, 454,
                            new Class[] { CategoryChangeListener.class }, Void.TYPE);
        } else if (listener != null) {
            // A null listener is ignored; a listener is not called at once but waits for the next
            // notifyCategoriesChanged.
            this.listeners.add(listener);
        }
    }

    public int getCurrentCategoryId() {
        return this.currentCategoryId;
    }
}
