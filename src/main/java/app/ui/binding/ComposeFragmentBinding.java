/*
 * Wraps a layout whose root is itself a ComposeView and exposes that view through both getRoot and
 * composeView. inflate builds LayoutIds.fragment_compose and defers to bind, which does no child
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

public final class ComposeFragmentBinding implements ViewBinding {
    private final @NonNull ComposeView rootView;

    /**
     * The same object as the private root, since bind passes the one cast view for both arguments.
     */
    public final @NonNull ComposeView composeView;

    private ComposeFragmentBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public @NonNull ComposeView getRoot() {
        return rootView;
    }

    /**
     * When attachToRoot is true, root must be non-null because addView is called on it directly.
     */
    public static ComposeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View rootView = inflater.inflate(LayoutIds.fragment_compose, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static ComposeFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ComposeView fails here with ClassCastException.
        ComposeView composeView = (ComposeView) rootView;

        return new ComposeFragmentBinding((ComposeView) rootView, composeView);
    }

}
