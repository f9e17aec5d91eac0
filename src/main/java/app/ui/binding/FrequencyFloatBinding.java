/*
 * Binds four TextViews inside an existing FrameLayout view tree. There is no inflate method, so
 * callers must pass a view already inflated elsewhere. bind looks up each text view by id in a
 * fixed order and builds the binding only when all are found; otherwise it throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class FrequencyFloatBinding implements ViewBinding {
    private final @NonNull FrameLayout rootLayout;

    public final @NonNull TextView frequencyFloat;
    public final @NonNull TextView tvFrequency;
    public final @NonNull TextView tvHzView;
    public final @NonNull TextView tvKeyName;

    private FrequencyFloatBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull TextView frequencyFloat,
            @NonNull TextView tvFrequency,
            @NonNull TextView tvHzView,
            @NonNull TextView tvKeyName) {
        this.rootLayout = rootLayout;
        this.frequencyFloat = frequencyFloat;
        this.tvFrequency = tvFrequency;
        this.tvHzView = tvHzView;
        this.tvKeyName = tvKeyName;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootLayout;
    }

    public static FrequencyFloatBinding bind(@NonNull View rootView) {
        int id;

        // Any failed lookup breaks out here and skips the constructor, leaving id set to the
        // missing view's id for the message below. For example, if only tv_hz_view is absent,
        // frequency_float and tv_frequency are found first and the message names tv_hz_view.
        missingId: {
            id = ViewIds.frequency_float;
            TextView frequencyFloat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (frequencyFloat == null) break missingId;

            id = ViewIds.tv_frequency;
            TextView tvFrequency = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFrequency == null) break missingId;

            id = ViewIds.tv_hz_view;
            TextView tvHzView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHzView == null) break missingId;

            id = ViewIds.tv_key_name;
            TextView tvKeyName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvKeyName == null) break missingId;

            // The root is cast to FrameLayout only now, so a root of another type fails with
            // ClassCastException after all four lookups.
            return new FrequencyFloatBinding(
                    (FrameLayout) rootView,
                    frequencyFloat,
                    tvFrequency,
                    tvHzView,
                    tvKeyName);
        }
        // Resolves the missing id to its resource name for the exception text.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
