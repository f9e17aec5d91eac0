/*
 * Inflates or binds the layout that holds a CMBTitleBar and a CMBWebview under a LinearLayout
 * root. inflate calls inflateWithParent with no parent and no attaching. inflateWithParent
 * inflates, optionally adds the view to the parent, then hands it to bind. bind finds the title
 * bar and then the web view, and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import cmbapi.CMBTitleBar;
import cmbapi.CMBWebview;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CmbWebviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CMBTitleBar titleBar;
    public final CMBWebview webview;

    private CmbWebviewBinding(LinearLayout rootView, CMBTitleBar titleBar, CMBWebview webview) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.webview = webview;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static CmbWebviewBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static CmbWebviewBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so bind receives the LinearLayout. The parent, when given, only supplies layout params.
        // parent must be non-null when attachToRoot is true, or addView throws.
        View root = inflater.inflate(LayoutIds.activity_cmb_webview, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CmbWebviewBinding bind(View rootView) {
        int id2 = ViewIds.titleBar;
        CMBTitleBar titleBar = (CMBTitleBar) ViewBindings.findChildViewById(rootView, id2);
        if (titleBar != null) {
            id2 = ViewIds.webview;
            CMBWebview webview = (CMBWebview) ViewBindings.findChildViewById(rootView, id2);
            if (webview != null) {
                return new CmbWebviewBinding((LinearLayout) rootView, titleBar, webview);
            }
        }
        // id2 still holds the id whose lookup returned null, either titleBar or webview. The
        // resource name in the message points straight to that view.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
