// Stand-in for the China Merchants Bank pay SDK (package cmbapi), which Maven Central does not serve.
// Written from the app's calls, with only the members it uses.
package cmbapi;

public interface CMBWebViewListener {
    void onClosed(int respCode, String respString);

    void onTitleChanged(String title);
}
