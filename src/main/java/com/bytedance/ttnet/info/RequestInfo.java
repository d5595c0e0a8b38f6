package com.bytedance.ttnet.info;

/** What one request took: its timestamps (ms since epoch), its timings (ms), sizes and server address. */
public class RequestInfo {

    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    public long timingDns = -1;
    public long timingConnect = -1;
    public long timingSsl = -1;
    public long timingSend = -1;
    public long timingWaiting = -1;
    public long timingReceive = -1;
    public long timingTotal = -1;
    public boolean timingIsSocketReused;
    public long timingTotalSendBytes;
    public long timingTotalReceivedBytes;
    public String remoteIp;
    public String traceCache;
    public boolean download;
    public Object requestContext;
}
