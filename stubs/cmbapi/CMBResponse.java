// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
// The answer to a payment: respCode 0 is paid; respMsg carries the bank's message (JSON when paid).
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;

    public CMBResponse() {
    }

    CMBResponse(int respCode, String respMsg) {
        this.respCode = respCode;
        this.respMsg = respMsg;
    }
}
