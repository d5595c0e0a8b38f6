/*
 * Mutable public fields that start as false or null; nothing here checks or copies them.
 */
package com.ss.android.essay.base.channel.data;

import java.util.List;

/**
 * Request and result of one channel (tab) list load: whether to read the cached list or fetch it,
 * the ETag sent and received, and the channels loaded.
 */
public class CategoryResponse {
    public boolean fromCache;
    public String etag;
    public boolean notModified;
    public List<ChannelRecord> channels;
}
