// Stand-in for the QQ wallet OpenSDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
