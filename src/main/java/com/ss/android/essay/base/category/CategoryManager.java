/*
 * Keeps one shared list of show categories and the id of the selected one. The list is filled
 * first by a cache load started in the constructor and later by a network request. Both loads go
 * through TabListLoader, which is given the WeakHandler so that replies reach handleMsg. handleMsg
 * sets the load flags and passes channel lists to applyCategories, which rebuilds the list, picks
 * the selected id and notifies listeners. Until a non-empty list is applied, getCategories
 * supplies two built-in defaults.
 */
package com.ss.android.essay.base.category;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.category.loader.TabListLoader;
import com.ss.android.essay.base.channel.data.CategoryResponse;
import com.ss.android.essay.base.channel.data.ChannelRecord;
import com.ss.android.essay.base.channel.task.CategoryChangeListener;
import com.ss.android.essay.module.plugin.PluginUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryManager implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    /**
     * Read by the PatchProxy check at the top of the methods: when the check reports support, the
     * call goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static CategoryManager instance;
    /**
     * cacheLoaded is set by message 99 and networkLoaded by message 100 carrying a
     * CategoryResponse. requestInFlight blocks refreshCategories from starting another request
     * until a 100 or 101 reply clears it.
     */
    private boolean cacheLoaded, networkLoaded, requestInFlight;
    private Context context;
    private com.bytedance.common.utility.collection.WeakContainer<CategoryChangeListener> listeners;
    private com.bytedance.common.utility.collection.WeakHandler loader;
    /**
     * Never reassigned: getCategories may hand out this very list, and applyCategories clears and
     * refills it in place.
     */
    private final List<ChannelRecord> categories;
    /**
     * Starts at -301, the id given to the first default record, and returns to -301 when no
     * applied category is cacheable.
     */
    private int selectedCategoryId;

    private CategoryManager(Context context) {
        this.loader = new com.bytedance.common.utility.collection.WeakHandler(this);
        this.listeners = new com.bytedance.common.utility.collection.WeakContainer();
        this.selectedCategoryId = -301;
        this.categories = new ArrayList();
        this.context = context;
        // Runs last, so the handler and context passed to the loader are already set.
        loadInitialCategories();
    }

    public static CategoryManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeRedirect, true, 1257, new Class[]{Context.class}, CategoryManager.class)) {
            return (CategoryManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeRedirect, true, 1257, new Class[]{Context.class}, CategoryManager.class);
        }
        // Double-checked, so only the first caller creates the instance. The application context
        // is stored rather than the caller's context.
        if (instance == null) {
            synchronized (CategoryManager.class) {
                if (instance == null) {
                    instance = new CategoryManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private List<ChannelRecord> buildDefaultCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1258, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1258, new Class[0], List.class);
        }
        // Both defaults use the same feed address. The first carries -301, which matches the
        // initial selectedCategoryId, and the second carries -302.
        List<ChannelRecord> defaultList = new ArrayList(2);
        ChannelRecord essayshowCategory = new ChannelRecord(1, this.context.getString(R.string.essayshow_category_chosen), -301, "https://feed.example/neihan/stream/mix/v1/", "personal_show_recommend");
        ChannelRecord sameCityCategory = new ChannelRecord(1, this.context.getString(R.string.category_same_city), -302, "https://feed.example/neihan/stream/mix/v1/", "personal_show_local");
        defaultList.add(essayshowCategory);
        defaultList.add(sameCityCategory);
        return defaultList;
    }

    public void refreshCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1259, new Class[0], Void.TYPE);
        } else if (!this.requestInFlight && !this.networkLoaded && NetworkUtils.isNetworkAvailable(this.context)) {
            // Reached only when no request is pending, none has succeeded and the network is
            // available. Once a 100 reply sets networkLoaded, later calls do nothing for the life
            // of the singleton.
            this.requestInFlight = true;
            CategoryResponse params = new CategoryResponse();
            // The saved ETag is sent with the request, so a notModified reply can leave the
            // current list untouched.
            params.etag = AppData.inst().getEssayShowCategoryETag();
            new TabListLoader(this.context, this.loader, params).start();
        }
    }

    private void loadInitialCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1260, new Class[0], Void.TYPE);
        } else if (!this.cacheLoaded) {
            // Unlike refreshCategories, this request is flagged fromCache and carries no ETag.
            // After a 99 reply sets cacheLoaded, calling this again does nothing.
            CategoryResponse categoryParams = new CategoryResponse();
            categoryParams.fromCache = true;
            new TabListLoader(this.context, this.loader, categoryParams).start();
        }
    }

    public List<ChannelRecord> getCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1261, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1261, new Class[0], List.class);
        }
        // An empty list is seeded with the defaults in place, so they stay in the shared list
        // until applyCategories clears it.
        if (this.categories.isEmpty()) {
            this.categories.addAll(buildDefaultCategories());
        }
        // Without live support, records with categoryId 6 are copied out into a new list and the
        // shared list stays unchanged. Otherwise the shared list itself is returned.
        if (!PluginUtils.isLiveAvaiable()) {
            List<ChannelRecord> list = new ArrayList();
            for (ChannelRecord channelRecord : this.categories) {
                if (channelRecord.categoryId != 6) {
                    list.add(channelRecord);
                }
            }
            return list;
        }
        return this.categories;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeRedirect, false, 1263, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeRedirect, false, 1263, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        CategoryResponse data;
        switch (msg.what) {
            // cacheLoaded is set whatever the payload. A missing, null or empty channel list
            // leaves the current categories as they are.
            case 99:
                this.cacheLoaded = true;
                if (msg.obj instanceof CategoryResponse) {
                    data = (CategoryResponse) msg.obj;
                    if (data.channels != null && data.channels.size() != 0) {
                        applyCategories(data.channels);
                        return;
                    }
                    return;
                }
                return;
            case 100:
                // The pending flag is cleared for any 100 reply, but networkLoaded is set only
                // when the reply carries a CategoryResponse.
                this.requestInFlight = false;
                if (msg.obj instanceof CategoryResponse) {
                    this.networkLoaded = true;
                    data = (CategoryResponse) msg.obj;
                    // A notModified reply keeps both the stored ETag and the list. Otherwise a
                    // non-empty ETag is saved first, and a null or empty channel list is then
                    // ignored by applyCategories.
                    if (!data.notModified) {
                        if (!StringUtils.isEmpty(data.etag)) {
                            AppData.inst().saveEssayShowCategoryEtag(data.etag);
                        }
                        applyCategories(data.channels);
                        return;
                    }
                    return;
                }
                return;
            case 101:
                // Clears only the pending flag. networkLoaded stays false, so a later
                // refreshCategories call can try again.
                this.requestInFlight = false;
                return;
            default:
                return;
        }
    }

    private void applyCategories(List<ChannelRecord> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeRedirect, false, 1264, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeRedirect, false, 1264, new Class[]{List.class}, Void.TYPE);
        } else if (list != null && !list.isEmpty()) {
            // Reached only for non-null, non-empty input, so such calls neither clear the list nor
            // notify anyone.
            this.categories.clear();
            String gameTitle = AppData.inst().getGameTitle();
            String gameUrl = AppData.inst().getGameUrl();
            // Records of type -20003 are kept only when both a game title and a game URL are
            // stored.
            boolean allowGame = !TextUtils.isEmpty(gameTitle) && !TextUtils.isEmpty(gameUrl);
            if (allowGame) {
                this.categories.addAll(list);
            } else {
                for (ChannelRecord category : list) {
                    if (category.type != -20003) {
                        this.categories.add(category);
                    }
                }
            }
            boolean resetToDefault = true;
            // Reads through getCategories, so the search skips categoryId 6 records when live is
            // unavailable. If filtering left the list empty, the defaults are added first. For
            // example, a reply holding only -20003 records with no game settings ends with the two
            // defaults. The type of the first cacheable record becomes the selection.
            for (ChannelRecord category2 : getCategories()) {
                if (category2.cacheable) {
                    resetToDefault = false;
                    this.selectedCategoryId = category2.type;
                    break;
                }
            }
            if (resetToDefault) {
                this.selectedCategoryId = -301;
            }
            notifyCategoriesChanged();
        }
    }

    public void notifyCategoriesChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 1265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 1265, new Class[0], Void.TYPE);
        } else if (this.listeners.size() > 0 && this.categories.size() != 0) {
            // Listeners run only when at least one is registered and the list is non-empty. Null
            // entries are skipped.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                CategoryChangeListener listener = (CategoryChangeListener) it.next();
                if (listener != null) {
                    listener.onCategoryChanged();
                }
            }
        }
    }

    public void addCategoryListener(CategoryChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, 1266, new Class[]{CategoryChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, 1266, new Class[]{CategoryChangeListener.class}, Void.TYPE);
        } else if (listener != null) {
            // Adding a listener does not call it; it hears only later notifyCategoriesChanged
            // calls.
            this.listeners.add(listener);
        }
    }

    public int getSelectedCategoryId() {
        return this.selectedCategoryId;
    }
}
