// Stand-in for the QQ wallet OpenSDK (com.tencent.mobileqq.openpay), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// The QQ wallet pays inside mobile QQ, which the stand-in cannot hand an order to: execApi refuses every
// order (returns false, as for mobile QQ not installed) and no payment is made. Only a test's own call to
// answerNextPayment makes the next valid order answer: that answer comes back as mobile QQ returns one,
// a VIEW intent to the order's callbackScheme within the order's package, which handleIntent turns into
// a PayResponse for the listener.
package com.tencent.mobileqq.openpay.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApiV2;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {
    private static final String KEY_CODE = "retCode";
    private static final String KEY_MESSAGE = "retMsg";
    private static final String KEY_EXT = "extData";

    private static PayResponse nextAnswer;

    private OpenApiFactory() {
    }

    /** For tests only: the next valid order answers with this code and message. */
    public static synchronized void answerNextPayment(int retCode, String retMsg) {
        PayResponse answer = new PayResponse();
        answer.retCode = retCode;
        answer.retMsg = retMsg;
        nextAnswer = answer;
    }

    private static synchronized PayResponse takeAnswer() {
        PayResponse answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new OpenApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class OpenApi implements IOpenApi {
        private final Context context;

        OpenApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean execApi(PayApiV2 api) {
            if (api == null || !api.checkParams()) return false;
            PayResponse answer = takeAnswer();
            if (answer == null) return false;
            Uri data = new Uri.Builder().scheme(api.callbackScheme).authority("pay").build();
            Intent intent = new Intent(Intent.ACTION_VIEW, data)
                    .setPackage(api.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(KEY_CODE, answer.retCode)
                    .putExtra(KEY_MESSAGE, answer.retMsg)
                    .putExtra(KEY_EXT, api.extData);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null || !intent.hasExtra(KEY_CODE)) return false;
            PayResponse response = new PayResponse();
            response.retCode = intent.getIntExtra(KEY_CODE, -1);
            response.retMsg = intent.getStringExtra(KEY_MESSAGE);
            response.extData = intent.getStringExtra(KEY_EXT);
            listener.onOpenResponse(response);
            return true;
        }
    }
}
