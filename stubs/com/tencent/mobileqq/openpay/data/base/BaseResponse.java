// Stand-in for the QQ wallet OpenSDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// The answer to an API call: retCode 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
