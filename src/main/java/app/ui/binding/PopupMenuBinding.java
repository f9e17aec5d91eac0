/*
 * Gives typed access to the popup menu layout's title, content containers, splitter and background
 * view. inflate builds LayoutIds.sledog_popup_menu, optionally adds it to a parent, and calls
 * bind. bind looks up five required children in a fixed order and builds the binding only if all
 * exist; otherwise it throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class PopupMenuBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootLayout;

    public final @NonNull TextView confirmTitle;
    /**
     * A FrameLayout here, whereas both pay dialog bindings cast their ll_content view to
     * LinearLayout; each cast follows its own layout.
     */
    public final @NonNull FrameLayout llContent;
    public final @NonNull LinearLayout llListContent;
    /**
     * Looked up under the id title_message_spliter, spelled as it stands in the resources.
     */
    public final @NonNull View titleMessageSplitter;
    public final @NonNull View vAnimBg;

    private PopupMenuBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView confirmTitle,
            @NonNull FrameLayout llContent,
            @NonNull LinearLayout llListContent,
            @NonNull View titleMessageSplitter,
            @NonNull View vAnimBg) {
        this.rootLayout = rootLayout;
        this.confirmTitle = confirmTitle;
        this.llContent = llContent;
        this.llListContent = llListContent;
        this.titleMessageSplitter = titleMessageSplitter;
        this.vAnimBg = vAnimBg;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Delegates with no parent and no attaching.
     */
    @NonNull
    public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root must be non-null when attachToRoot is true. The view is attached before bind, so it
     * remains attached if bind throws.
     */
    @NonNull
    public static PopupMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutIds.sledog_popup_menu, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PopupMenuBinding bind(@NonNull View rootView) {
        int id;

        // Each break skips construction with id left at the failing lookup. For example, a layout
        // lacking only v_anim_bg passes four lookups, and the message names v_anim_bg.
        missingId: {
            id = ViewIds.confirm_dilog_title;
            TextView confirmTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmTitle == null) break missingId;

            id = ViewIds.ll_content;
            FrameLayout llContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) break missingId;

            id = ViewIds.ll_list_content;
            LinearLayout llListContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llListContent == null) break missingId;

            id = ViewIds.title_message_spliter;
            View titleMessageSplitter = ViewBindings.findChildViewById(rootView, id);
            if (titleMessageSplitter == null) break missingId;

            id = ViewIds.v_anim_bg;
            View vAnimBg = ViewBindings.findChildViewById(rootView, id);
            if (vAnimBg == null) break missingId;

            // The root cast to RelativeLayout happens only here, after all five lookups.
            return new PopupMenuBinding(
                    (RelativeLayout) rootView,
                    confirmTitle,
                    llContent,
                    llListContent,
                    titleMessageSplitter,
                    vAnimBg);
        }
        // Turns the failing id into its resource name for the exception text.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
