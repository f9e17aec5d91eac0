// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// The view that would show the bank's H5 cashier. That page lives on an outside server the stand-in does
// not reach, so sendRequest loads nothing and closes at once with the payment's answer (a failure unless
// a test set one through CMBApi.answerNextPayment). getCMBResponse gives that answer, or a cancelled
// payment (-1) before one came.
package cmbapi;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CMBWebview extends WebView {
    private CMBResponse response = new CMBResponse(-1, "cancelled");

    public CMBWebview(Context context) {
        super(context);
    }

    public CMBWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void sendRequest(CMBRequest request, CMBWebViewListener listener) {
        response = CMBApi.takeAnswer();
        if (listener != null) listener.onClosed(response.respCode, response.respMsg);
    }

    public CMBResponse getCMBResponse() {
        return response;
    }
}
