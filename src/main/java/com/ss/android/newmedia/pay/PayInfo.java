/*
 * Parses a server payment response into one PayInfo. The sdk_info object under data supplies the
 * SDK request fields, and trade_info supplies the server's own signature, callback URL and pay
 * way. When both objects are present, the trade_info fields plus the sdk sign are rebuilt into a
 * sorted key=value string, signContent, which PaySession.checkParams verifies against ttSign.
 */
package com.ss.android.newmedia.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PayInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public String callBackUrl;
    public String nonceStr;
    public String orderInfo;
    public String packageName;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String signContent;
    public String signType;
    public String timestamp;
    public String ttSign;
    public String ttSignType;
    /**
     * Defaults to 1 when trade_info lacks way, and stays 0 when trade_info is absent.
     */
    public int way;

    public static PayInfo parse(String json) {
        // First-item flag for joining: it starts at 1 so no & precedes the first pair, and it is
        // set to 0 after each pair.
        int index = 1;
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 5927, new Class[]{String.class}, PayInfo.class)) {
            return (PayInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 5927, new Class[]{String.class}, PayInfo.class);
        }
        PayInfo payInfo = new PayInfo();
        // Parse errors are caught below, so malformed json yields a PayInfo holding only the
        // fields set before the failure, possibly none.
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                JSONObject reqInfo = data.optJSONObject("sdk_info");
                JSONObject paramInfo = data.optJSONObject("trade_info");
                if (reqInfo != null) {
                    payInfo.sign = reqInfo.optString("sign");
                    payInfo.packageName = reqInfo.optString("package");
                    payInfo.timestamp = reqInfo.optString("timestamp");
                    payInfo.partnerId = reqInfo.optString("partnerid");
                    payInfo.appId = reqInfo.optString("appid");
                    payInfo.prepayId = reqInfo.optString("prepayid");
                    payInfo.nonceStr = reqInfo.optString("noncestr");
                    payInfo.signType = reqInfo.optString("sign_type");
                    payInfo.orderInfo = reqInfo.optString("order_info");
                }
                if (paramInfo != null) {
                    payInfo.ttSign = paramInfo.optString("tt_sign");
                    payInfo.callBackUrl = paramInfo.optString("call_back_url");
                    payInfo.way = paramInfo.optInt("way", 1);
                    payInfo.ttSignType = paramInfo.optString("tt_sign_type");
                }
                if (!(reqInfo == null || paramInfo == null)) {
                    // Build the signed content from the sorted trade info fields
                    List<BasicNameValuePair> keyValues = new ArrayList();
                    // Copies trade_info through its JSON text so that removing tt_sign and
                    // tt_sign_type leaves paramInfo untouched.
                    JSONObject tradeInfoJson = new JSONObject(paramInfo.toString());
                    // The sign from sdk_info is part of the signed content alongside the
                    // trade_info fields.
                    keyValues.add(new BasicNameValuePair("sign", payInfo.sign));
                    tradeInfoJson.remove("tt_sign");
                    tradeInfoJson.remove("tt_sign_type");
                    Iterator it = tradeInfoJson.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        keyValues.add(new BasicNameValuePair(key.toLowerCase(), tradeInfoJson.optString(key, "")));
                    }
                    // Pairs are joined in the order NameValuePairComparator gives, e.g. pairs
                    // sign=S and way=1 sorted that way yield "sign=S&way=1".
                    Collections.sort(keyValues, new NameValuePairComparator());
                    StringBuilder contentBuilder = new StringBuilder();
                    for (BasicNameValuePair kv : keyValues) {
                        if (index == 0) {
                            contentBuilder.append("&");
                        }
                        contentBuilder.append(kv.getName()).append("=").append(kv.getValue());
                        index = 0;
                    }
                    payInfo.signContent = contentBuilder.toString();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return payInfo;
    }
}
