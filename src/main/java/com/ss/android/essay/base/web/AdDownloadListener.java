/*
 * Reports each status change of an ad's app download to the web page and decides when to stop
 * listening for that download. onDownloadStatusChanged asks AppAdJsBridge.buildAdStatus for a
 * status JSON built from three things: the bridge's context, the ad JSON held in the bridge's
 * pendingAdJsons under the download id, and the download info. It posts that JSON through the
 * bridge as "app_ad_event" and then, depending on the status, calls the bridge's
 * unsubscribeDownload with the same id.
 */
package com.ss.android.essay.base.web;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.download.listener.DownloadStatusListener;

import org.json.JSONObject;

public class AdDownloadListener
    implements DownloadStatusListener
{

    /**
     * Package-private, so only code in this package can attach a bridge. Every callback works
     * through this owner's context, its pending ad map and its subscription methods.
     */
    AdDownloadListener(AppAdJsBridge appadjsbridge)
    {
        owner = appadjsbridge;
    }

    final AppAdJsBridge owner;
    public static ChangeQuickRedirect patchRedirect;

	@Override
	public void setDownloadId(long paramLong) {
		
	}

    @Override
    public void onDownloadStatusChanged(DownloadController.DownloadInfo downloadinfo, int i, long l, long l1, long l2)
    {
        // If a patch is registered for this method through patchRedirect, PatchProxy receives the
        // boxed arguments and the body below is skipped.
        if (PatchProxy.isSupport(new Object[] { downloadinfo, new Integer(i), new Long(l), new Long(l1), new Long(l2) }, this, patchRedirect, false, 4526, new Class[] { DownloadController.DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { downloadinfo, new Integer(i), new Long(l), new Long(l1), new Long(l2) }, this, patchRedirect, false, 4526, new Class[] { DownloadController.DownloadInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE }, Void.TYPE); 
        } else
        {
            try
            {
                JSONObject jsonobject = AppAdJsBridge.buildAdStatus((Context)owner.contextRef.get(), (JSONObject)owner.pendingAdJsons.get(downloadinfo.id), downloadinfo);
                owner.postEvent("app_ad_event", jsonobject);
                switch(downloadinfo.status)
                {
                    // Status 16 unsubscribes at once. For 8, unsubscribing waits until the package
                    // is installed or the controller reports the download finished. Other statuses,
                    // paused (4) among them, keep the subscription.
                    case 16:
                        owner.unsubscribeDownload(downloadinfo.id);
                        break;
    
                    case 8:
                        if(PackageUtils.isInstalledApp((Context)owner.contextRef.get(), downloadinfo.packageName))
                        {
                            owner.unsubscribeDownload(downloadinfo.id);
                        } else
                        {
                            Context context = (Context)owner.contextRef.get();
                            if(DownloadController.getInstance(context).isRemovable(downloadinfo))
                                owner.unsubscribeDownload(downloadinfo.id);
                        }
                        break;
                }
            }
            catch(Exception exception)
            {
                // Any Exception thrown while building, posting or unsubscribing ends up here and
                // is only printed, so no Exception from this branch reaches the caller.
                exception.printStackTrace();
            }
        }
    }

}
