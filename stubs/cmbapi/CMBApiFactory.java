// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
package cmbapi;

import android.app.Activity;

public final class CMBApiFactory {
    private CMBApiFactory() {
    }

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi(activity, appId);
    }
}
