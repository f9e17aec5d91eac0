/*
 * Binds a LinearLayout view tree holding twelve frequency-related text views, some unsuffixed and
 * a group of Xian views, several of which come in pairs. There is no inflate method, so the caller
 * supplies an already inflated view. bind looks up the twelve children by id in declaration order
 * and constructs the binding only if every one is present; otherwise it throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbedor.base.app.widget.TintTextView;

import app.resources.ViewIds;

/**
 * All fields are final and assigned only in the private constructor, so the twelve references stay
 * fixed for the life of the binding.
 */
public final class FrequencyInfoBinding implements ViewBinding {
    private final @NonNull LinearLayout rootLayout;

    public final @NonNull TextView tvFrequency;
    public final @NonNull TextView tvFrequencyFloat;
    public final @NonNull TextView tvFrequencyHighOrLow;
    public final @NonNull TextView tvHzView;
    /**
     * The only field typed as TintTextView. bind casts the tv_key view to that class, so the
     * layout must declare that class or a subclass, or binding fails with ClassCastException.
     */
    public final @NonNull TintTextView tvKey;
    /**
     * Several Xian fields have a second counterpart whose id ends in _2. Each of these is a
     * separate required child with its own lookup, so both members of a pair must exist.
     */
    public final @NonNull TextView tvXianFrequency;
    public final @NonNull TextView tvXianFrequency2;
    public final @NonNull TextView tvXianFrequencyFloat;
    public final @NonNull TextView tvXianFrequencyFloat2;
    public final @NonNull TextView tvXianHzView;
    public final @NonNull TextView tvXianHzView2;
    public final @NonNull TextView tvXianKey;

    /**
     * Parameter order matches the field declaration order and the lookup order in bind, so adding
     * a view means updating all three together.
     */
    private FrequencyInfoBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView tvFrequency,
            @NonNull TextView tvFrequencyFloat,
            @NonNull TextView tvFrequencyHighOrLow,
            @NonNull TextView tvHzView,
            @NonNull TintTextView tvKey,
            @NonNull TextView tvXianFrequency,
            @NonNull TextView tvXianFrequency2,
            @NonNull TextView tvXianFrequencyFloat,
            @NonNull TextView tvXianFrequencyFloat2,
            @NonNull TextView tvXianHzView,
            @NonNull TextView tvXianHzView2,
            @NonNull TextView tvXianKey) {
        this.rootLayout = rootLayout;
        this.tvFrequency = tvFrequency;
        this.tvFrequencyFloat = tvFrequencyFloat;
        this.tvFrequencyHighOrLow = tvFrequencyHighOrLow;
        this.tvHzView = tvHzView;
        this.tvKey = tvKey;
        this.tvXianFrequency = tvXianFrequency;
        this.tvXianFrequency2 = tvXianFrequency2;
        this.tvXianFrequencyFloat = tvXianFrequencyFloat;
        this.tvXianFrequencyFloat2 = tvXianFrequencyFloat2;
        this.tvXianHzView = tvXianHzView;
        this.tvXianHzView2 = tvXianHzView2;
        this.tvXianKey = tvXianKey;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootLayout;
    }

    public static FrequencyInfoBinding bind(@NonNull View rootView) {
        int id;

        // Breaking out of this block skips construction, and id then holds the failed lookup. For
        // example, if only tv_xian_key is absent, the eleven earlier lookups succeed and the
        // message names tv_xian_key.
        missingId: {
            id = ViewIds.tv_frequency;
            TextView tvFrequency = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFrequency == null) break missingId;

            id = ViewIds.tv_frequency_float;
            TextView tvFrequencyFloat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFrequencyFloat == null) break missingId;

            id = ViewIds.tv_frequency_high_or_low;
            TextView tvFrequencyHighOrLow = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFrequencyHighOrLow == null) break missingId;

            id = ViewIds.tv_hz_view;
            TextView tvHzView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHzView == null) break missingId;

            id = ViewIds.tv_key;
            TintTextView tvKey = (TintTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvKey == null) break missingId;

            id = ViewIds.tv_xian_frequency;
            TextView tvXianFrequency = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianFrequency == null) break missingId;

            id = ViewIds.tv_xian_frequency_2;
            TextView tvXianFrequency2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianFrequency2 == null) break missingId;

            id = ViewIds.tv_xian_frequency_float;
            TextView tvXianFrequencyFloat = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianFrequencyFloat == null) break missingId;

            id = ViewIds.tv_xian_frequency_float_2;
            TextView tvXianFrequencyFloat2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianFrequencyFloat2 == null) break missingId;

            id = ViewIds.tv_xian_hz_view;
            TextView tvXianHzView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianHzView == null) break missingId;

            id = ViewIds.tv_xian_hz_view_2;
            TextView tvXianHzView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianHzView2 == null) break missingId;

            id = ViewIds.tv_xian_key;
            TextView tvXianKey = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvXianKey == null) break missingId;

            // Reached only when all twelve lookups returned non-null. The root is cast to
            // LinearLayout here, so a root of another type fails only after the lookups.
            return new FrequencyInfoBinding(
                    (LinearLayout) rootView,
                    tvFrequency,
                    tvFrequencyFloat,
                    tvFrequencyHighOrLow,
                    tvHzView,
                    tvKey,
                    tvXianFrequency,
                    tvXianFrequency2,
                    tvXianFrequencyFloat,
                    tvXianFrequencyFloat2,
                    tvXianHzView,
                    tvXianHzView2,
                    tvXianKey);
        }
        // Converts the failing id to its resource name for the exception message; an id without a
        // name raises Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
