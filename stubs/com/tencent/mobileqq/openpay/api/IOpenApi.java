// Stand-in for the QQ wallet OpenSDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApiV2;

public interface IOpenApi {
    /** Hands the order to the QQ wallet; false when it was not handed on. */
    boolean execApi(PayApiV2 api);

    /** Hands a payment answer carried by intent to listener; false when the intent carries none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
