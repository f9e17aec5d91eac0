/*
 * Inflates or binds a layout with a ConstraintLayout root containing four included sub-layouts
 * with ids info1 to info4. Each included view is wrapped in an ItemTitleContentBinding as soon as
 * it is found, before the next id is searched. The root is exposed both through getRoot() and as
 * container. Any missing include aborts with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileOrderBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final ItemTitleContentBinding firstInfo;
    public final ItemTitleContentBinding fourthInfo;
    private final ConstraintLayout rootView;
    public final ItemTitleContentBinding secondInfo;
    public final ItemTitleContentBinding thirdInfo;

    private ProfileOrderBinding(ConstraintLayout rootView, ItemTitleContentBinding firstInfo, ItemTitleContentBinding secondInfo, ItemTitleContentBinding thirdInfo, ItemTitleContentBinding fourthInfo, ConstraintLayout container) {
        this.rootView = rootView;
        this.firstInfo = firstInfo;
        this.secondInfo = secondInfo;
        this.thirdInfo = thirdInfo;
        this.fourthInfo = fourthInfo;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ProfileOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // inflate is called with attachToRoot false so that the returned view is the
        // ConstraintLayout root. When attachToRoot is true, parent must be non-null for addView
        // below.
        View root = inflater.inflate(LayoutIds.item_profile_order, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nested binds run in order info1, info2, info3, info4. Any exception thrown by one of
     * those calls propagates from here before the later includes are checked.
     */
    public static ProfileOrderBinding bind(View rootView) {
        int id2 = ViewIds.info1;
        View info1 = ViewBindings.findChildViewById(rootView, id2);
        if (info1 != null) {
            // The nested binding is built from the include's root view, not from this layout's
            // root. Each ItemTitleContentBinding therefore sees only the children of its own
            // include.
            ItemTitleContentBinding firstInfo = ItemTitleContentBinding.bind(info1);
            id2 = ViewIds.info2;
            View info2 = ViewBindings.findChildViewById(rootView, id2);
            if (info2 != null) {
                ItemTitleContentBinding secondInfo = ItemTitleContentBinding.bind(info2);
                id2 = ViewIds.info3;
                View info3 = ViewBindings.findChildViewById(rootView, id2);
                if (info3 != null) {
                    ItemTitleContentBinding thirdInfo = ItemTitleContentBinding.bind(info3);
                    id2 = ViewIds.info4;
                    View info4 = ViewBindings.findChildViewById(rootView, id2);
                    if (info4 != null) {
                        ItemTitleContentBinding fourthInfo = ItemTitleContentBinding.bind(info4);
                        // container and rootView are the same cast object, so both fields refer to
                        // one ConstraintLayout.
                        ConstraintLayout container = (ConstraintLayout) rootView;
                        return new ProfileOrderBinding((ConstraintLayout) rootView, firstInfo, secondInfo, thirdInfo, fourthInfo, container);
                    }
                }
            }
        }
        // For example, if info1 and info2 are bound but info3 is missing, id2 equals info3 here
        // and only two nested bindings were created.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
