/*
 * Turns link-selector monitor events into EssayMonitor reports. Only event type 0 carrying
 * ApiMonitorData is handled. A failed call is reported to monitorApiError, and every such call,
 * failed or not, is then reported to monitorSLA with the same duration, send time, URL, trace code
 * and status. Events of any other type, or with any other data, are ignored.
 */
package com.ss.android.newmedia;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.linkselector.monitor.ApiMonitorData;
import com.ss.android.linkselector.monitor.MonitorEvent;
import com.ss.android.linkselector.monitor.MonitorEventListener;
import com.ss.android.sdk.EssayMonitor;

public class LinkEventListener implements MonitorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    LinkEventListener(BaseAppData owner) {
        this.owner = owner;
    }

    final BaseAppData owner;

    @Override
    public void onEvent(MonitorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5696, new Class[]{MonitorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5696, new Class[]{MonitorEvent.class}, Void.TYPE);
            return;
        }
        // Example: a failed request produces two reports, an API error and an SLA entry, while a
        // successful one produces only the SLA entry.
        switch (event.type) {
            case 0:
                if (event.data instanceof ApiMonitorData) {
                    ApiMonitorData data = (ApiMonitorData) event.data;
                    if (!data.isSuccess()) {
                        // Both reports pass null in the fourth and last positions, so the two
                        // argument lists line up position for position.
                        EssayMonitor.monitorApiError(
                                data.getDuration(),
                                data.getSendTime(),
                                data.getUrl(),
                                null,
                                data.getTraceCode(),
                                data.getStatus(),
                                null
                        );
                    }
                    // report SLA anyway
                    EssayMonitor.monitorSLA(
                            data.getDuration(),
                            data.getSendTime(),
                            data.getUrl(),
                            null,
                            data.getTraceCode(),
                            data.getStatus(),
                            null
                    );
                }
                break;
        }
    }
}
