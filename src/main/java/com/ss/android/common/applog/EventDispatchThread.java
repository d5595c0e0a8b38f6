/*
 * Background thread that, unless AppLog filters the event name, copies a LogEvent into a new model
 * with instantOnly forced to true. It then enqueues that model on AppLog as an EVENT action item.
 */
package com.ss.android.common.applog;

import com.bytedance.common.utility.concurrent.ThreadPlus;

public class EventDispatchThread extends ThreadPlus {
    final LogEvent eventModel;
    final String eventName;
    final AppLog appLog;

    EventDispatchThread(AppLog appLog, String event, LogEvent model) {
        super();
        this.appLog = appLog;
        this.eventName = event;
        this.eventModel = model;
    }

    @Override
    public void run() {
        super.run();
        // The caller's model is left untouched and instantOnly is set to true whatever the
        // original held. extJson is assigned by reference, so the new model and the original share
        // the same JSON object.
        try {
            if (!this.appLog.isEventFiltered(this.eventName)) {
                LogEvent dartModel = new LogEvent();
                dartModel.category = this.eventModel.category;
                dartModel.tag = this.eventModel.tag;
                dartModel.label = this.eventModel.label;
                dartModel.value = this.eventModel.value;
                dartModel.extValue = this.eventModel.extValue;
                dartModel.instantOnly = true;
                dartModel.extJson = this.eventModel.extJson;
                dartModel.userId = this.eventModel.userId;
                dartModel.sessionId = this.eventModel.sessionId;
                dartModel.timestamp = this.eventModel.timestamp;
                AppLog.ActionItem item = new AppLog.ActionItem(AppLog.ActionQueueType.EVENT);
                item.data = dartModel;
                this.appLog.enqueue(item);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
