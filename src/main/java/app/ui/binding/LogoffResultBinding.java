/*
 * Inflates or binds a layout with a LinearLayout root holding two TextViews, contentText and
 * tvLogoff. inflate calls inflateWithParent with no parent. inflateWithParent inflates, optionally
 * attaches, then calls bind. bind finds tv_content and then tv_logoff and throws a
 * NullPointerException naming whichever is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogoffResultBinding implements ViewBinding {
    public final TextView contentText;
    public final TextView tvLogoff;
    private final LinearLayout rootView;

    private LogoffResultBinding(LinearLayout rootView, TextView contentText, TextView tvLogoff) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.tvLogoff = tvLogoff;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LogoffResultBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static LogoffResultBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating unattached returns the LinearLayout root itself, which bind casts. When
        // attachToRoot is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(LayoutIds.activity_logoff_result, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LogoffResultBinding bind(View rootView) {
        int id2 = ViewIds.tv_content;
        TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id2);
        if (contentText != null) {
            id2 = ViewIds.tv_logoff;
            TextView tvLogoff = (TextView) ViewBindings.findChildViewById(rootView, id2);
            if (tvLogoff != null) {
                // The cast to LinearLayout happens only after both children are found. A root of
                // another type throws ClassCastException here rather than the missing-view
                // exception.
                return new LogoffResultBinding((LinearLayout) rootView, contentText, tvLogoff);
            }
        }
        // If tv_content is found but tv_logoff is not, id2 equals tv_logoff and the message names
        // it.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
