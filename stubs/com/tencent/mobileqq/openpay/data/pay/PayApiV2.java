// Stand-in for the QQ wallet OpenSDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// A signed payment order for the QQ wallet; checkParams tells whether every required field is set.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApiV2 {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
    public String packageName;
    public String callbackScheme;
    public String qqSign;
    public String qqSignType;

    public boolean checkParams() {
        String[] required = {appId, partnerId, prepayId, nonceStr, timeStamp, sign, packageName,
                callbackScheme, qqSign, qqSignType};
        for (String value : required) {
            if (TextUtils.isEmpty(value)) return false;
        }
        return true;
    }
}
