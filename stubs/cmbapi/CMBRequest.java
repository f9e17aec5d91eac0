// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// One payment request: the order data, the bank app's jump URL, the bank's H5 cashier URL and the method.
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
}
