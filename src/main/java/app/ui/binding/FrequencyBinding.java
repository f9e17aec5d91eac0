/*
 * Binds an already-inflated LinearLayout holding two parallel groups of text views: frequency,
 * frequencyFloat, hzView and keyName, and the xian-prefixed set. bind checks all eight children in
 * a fixed order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. Callers must inflate the layout themselves and
 * pass its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ViewIds;
import com.obbedor.base.app.widget.TintTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrequencyBinding implements ViewBinding {
    public final TextView frequency;
    public final TextView frequencyFloat;
    public final TextView hzView;
    /**
     * keyName is the one TintTextView among the text fields. The view with id tv_key_name must be
     * that type, or the cast in bind throws ClassCastException.
     */
    public final TintTextView keyName;
    private final LinearLayout rootView;
    public final TextView xianFrequency;
    public final TextView xianFrequencyFloat;
    public final TextView xianHzView;
    public final TextView xianKey;

    /**
     * The parameter order differs from the field order, with frequencyFloat coming before
     * frequency. Seven parameters share the type TextView, so swapping two arguments would still
     * compile but point fields at the wrong views.
     */
    private FrequencyBinding(LinearLayout rootView, TextView frequencyFloat, TextView frequency, TextView hzView, TintTextView keyName, TextView xianFrequency, TextView xianFrequencyFloat, TextView xianHzView, TextView xianKey) {
        this.rootView = rootView;
        this.frequencyFloat = frequencyFloat;
        this.frequency = frequency;
        this.hzView = hzView;
        this.keyName = keyName;
        this.xianFrequency = xianFrequency;
        this.xianFrequencyFloat = xianFrequencyFloat;
        this.xianHzView = xianHzView;
        this.xianKey = xianKey;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each step sets id2 before searching, so a failed check falls straight to the throw with id2
     * equal to the id just tried. For example, if tv_hz_view is absent, the first two lookups
     * succeed, id2 becomes tv_hz_view, and the message names it. Later ids are never searched.
     */
    public static FrequencyBinding bind(View rootView) {
        int id2 = ViewIds.frequency_float;
        TextView frequencyFloat = (TextView) ViewBindings.findChildViewById(rootView, id2);
        if (frequencyFloat != null) {
            id2 = ViewIds.tv_frequency;
            TextView frequency = (TextView) ViewBindings.findChildViewById(rootView, id2);
            if (frequency != null) {
                id2 = ViewIds.tv_hz_view;
                TextView hzView = (TextView) ViewBindings.findChildViewById(rootView, id2);
                if (hzView != null) {
                    id2 = ViewIds.tv_key_name;
                    TintTextView keyName = (TintTextView) ViewBindings.findChildViewById(rootView, id2);
                    if (keyName != null) {
                        id2 = ViewIds.tv_xian_frequency;
                        TextView xianFrequency = (TextView) ViewBindings.findChildViewById(rootView, id2);
                        if (xianFrequency != null) {
                            id2 = ViewIds.tv_xian_frequency_float;
                            TextView xianFrequencyFloat = (TextView) ViewBindings.findChildViewById(rootView, id2);
                            if (xianFrequencyFloat != null) {
                                id2 = ViewIds.tv_xian_hz_view;
                                TextView xianHzView = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                if (xianHzView != null) {
                                    id2 = ViewIds.tv_xian_key;
                                    TextView xianKey = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                    if (xianKey != null) {
                                        return new FrequencyBinding((LinearLayout) rootView, frequencyFloat, frequency, hzView, keyName, xianFrequency, xianFrequencyFloat, xianHzView, xianKey);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry form of id2. It throws
        // Resources.NotFoundException if id2 is not a known resource.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
