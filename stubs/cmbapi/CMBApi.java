// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// sendReq checks the request and, when the bank app is installed, opens it with the order. Otherwise the
// payment would go through the bank's H5 cashier, an outside server the stand-in does not reach: the
// payment fails (respCode -1) and that answer comes back to the app the way the bank returns one, as a
// VIEW intent to this app's own package with data cmbapi://<package>/result?respcode=..&respmsg=.. (the
// app's CMB callback activity declares that scheme). handleIntent turns such an intent, or the
// respcode/respmsg extras of the H5 page's result, into a CMBResponse for the handler.
// Only a test's own call to answerNextPayment makes the next payment answer otherwise (for example paid).
package cmbapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class CMBApi {
    static final String RESULT_SCHEME = "cmbapi";
    static final String KEY_CODE = "respcode";
    static final String KEY_MESSAGE = "respmsg";
    private static final String BANK_APP_PACKAGE = "cmb.pb";
    private static final int CODE_BAD_REQUEST = -2;

    private static CMBResponse nextAnswer;

    private final Activity activity;
    private final String appId;

    CMBApi(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /** For tests only: the next payment answers with this code and message instead of failing. */
    public static synchronized void answerNextPayment(int respCode, String respMsg) {
        nextAnswer = new CMBResponse(respCode, respMsg);
    }

    /** The answer the next payment gets: a test's answer if one is set, else a failure. */
    static synchronized CMBResponse takeAnswer() {
        CMBResponse answer = nextAnswer;
        nextAnswer = null;
        return answer != null ? answer : new CMBResponse(-1, "CMB app not installed; H5 cashier not reachable");
    }

    public boolean isCMBAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(BANK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns 0 when the request was handed on, non-zero when it lacks its data. */
    public int sendReq(CMBRequest request) {
        if (request == null || TextUtils.isEmpty(request.requestData) || TextUtils.isEmpty(request.method)
                || (TextUtils.isEmpty(request.CMBJumpAppUrl) && TextUtils.isEmpty(request.CMBH5Url))) {
            return CODE_BAD_REQUEST;
        }
        if (isCMBAppInstalled() && !TextUtils.isEmpty(request.CMBJumpAppUrl)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(request.CMBJumpAppUrl + "&" + request.requestData)));
                return 0;
            } catch (ActivityNotFoundException e) {
                Log.w(CMBConstants.TAG, "bank app did not take the request", e);
            }
        }
        CMBResponse answer = takeAnswer();
        Uri result = new Uri.Builder().scheme(RESULT_SCHEME).authority(activity.getPackageName())
                .path("result")
                .appendQueryParameter(KEY_CODE, String.valueOf(answer.respCode))
                .appendQueryParameter(KEY_MESSAGE, answer.respMsg)
                .build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, result).setPackage(activity.getPackageName()));
        } catch (ActivityNotFoundException e) {
            Log.w(CMBConstants.TAG, "no activity of app " + appId + " takes " + RESULT_SCHEME + " results", e);
        }
        return 0;
    }

    /** Hands a payment answer carried by intent to handler; intents without one are left alone. */
    public void handleIntent(Intent intent, CMBEventHandler handler) {
        if (intent == null || handler == null) return;
        if (intent.hasExtra(KEY_CODE)) {
            handler.onResp(new CMBResponse(intent.getIntExtra(KEY_CODE, -1), intent.getStringExtra(KEY_MESSAGE)));
            return;
        }
        Uri data = intent.getData();
        if (data == null || !RESULT_SCHEME.equals(data.getScheme()) || data.getQueryParameter(KEY_CODE) == null) {
            return;
        }
        int code;
        try {
            code = Integer.parseInt(data.getQueryParameter(KEY_CODE));
        } catch (NumberFormatException e) {
            code = -1;
        }
        handler.onResp(new CMBResponse(code, data.getQueryParameter(KEY_MESSAGE)));
    }
}
