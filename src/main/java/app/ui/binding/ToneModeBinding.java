/*
 * Inflates or binds a fragment layout whose root is a FrameLayout holding a LinearLayout wheel
 * container, a tone ImageView and two FixLooperView wheels. inflate takes an explicit parent and
 * attach flag, inflates unattached, optionally adds the view to the parent, then calls bind. bind
 * finds the four children in order and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obbedor.base.app.widget.loopview.FixLooperView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToneModeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView toneImage;
    /**
     * The field is spelled wheeLeft and is bound from the id whee_left, while the local variable
     * in bind is wheel_left. Search for each spelling separately.
     */
    public final FixLooperView wheeLeft;
    public final FixLooperView wheelRight;
    public final LinearLayout wheelLayout;

    private ToneModeBinding(FrameLayout rootView, LinearLayout wheelLayout, ImageView toneImage, FixLooperView wheeLeft, FixLooperView wheelRight) {
        this.rootView = rootView;
        this.wheelLayout = wheelLayout;
        this.toneImage = toneImage;
        this.wheeLeft = wheeLeft;
        this.wheelRight = wheelRight;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ToneModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The layout constant is spelled frament_tone_mode_layout. Passing false keeps the
        // FrameLayout root as the return value, and a non-null parent is needed when attachToRoot
        // is true.
        View root = inflater.inflate(LayoutIds.frament_tone_mode_layout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToneModeBinding bind(View rootView) {
        int id2 = ViewIds.rl_wheel_layout;
        LinearLayout wheelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
        if (wheelLayout != null) {
            id2 = ViewIds.tone_image;
            ImageView toneImage = (ImageView) ViewBindings.findChildViewById(rootView, id2);
            if (toneImage != null) {
                id2 = ViewIds.whee_left;
                // The view with id whee_left must be a FixLooperView, as must wheel_right, or the
                // cast throws ClassCastException.
                FixLooperView wheel_left = (FixLooperView) ViewBindings.findChildViewById(rootView, id2);
                if (wheel_left != null) {
                    id2 = ViewIds.wheel_right;
                    FixLooperView wheelRight = (FixLooperView) ViewBindings.findChildViewById(rootView, id2);
                    if (wheelRight != null) {
                        // The root is cast to FrameLayout only after all four children are found.
                        return new ToneModeBinding((FrameLayout) rootView, wheelLayout, toneImage, wheel_left, wheelRight);
                    }
                }
            }
        }
        // If rl_wheel_layout and tone_image are found but whee_left is not, id2 equals whee_left
        // and the message names it.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
