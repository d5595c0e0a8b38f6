/*
 * Event type that accepts an event only when its data is a triple of event type, item id and item
 * state. The type must be the same object as BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, the id
 * must be positive and the state must be non-null; only then does the check defer to the base
 * class accept.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.event.EventCenter;
import com.ss.android.sdk.SpipeItem;

public final class ItemStateEventFilter extends EventCenter.EventType {
    public static ChangeQuickRedirect changeQuickRedirect;

    ItemStateEventFilter(int id) {
        super(id);
    }

    @Override
    public boolean accept(Object... data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5693, new Class[]{Object[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5693, new Class[]{Object[].class}, Boolean.TYPE);
        }
        boolean changed = false;
        // A data array that is too short, or holds elements of the wrong type, throws here. The
        // exception is reported through Logger.throwException and the event is rejected instead of
        // the exception spreading. Example: {TYPE_SPIPE_ITEM_STATE_CHANGED, 0L, state} is rejected
        // because the id is not positive.
        try {
            EventCenter.EventType type = (EventCenter.EventType) data[0];
            final long itemId = (Long) data[1];
            final SpipeItem.ItemState itemState = (SpipeItem.ItemState) data[2];

            if (type != BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED || itemId <= 0 || itemState == null) {
                return false;
            }
        } catch (Exception e) {
            Logger.throwException(e);
            return false;
        }
        changed = super.accept(data);
        return changed;
    }

}
