package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ViewIds;
import m8.a_2;
import m8.b_2;

/**
 * The root view doubles as uploadAvatarLayout, so both fields refer to the same LinearLayout.
 */
public final class AvatarItemBinding implements a_2 {
    private final LinearLayout rootView;
    public final LinearLayout uploadAvatarLayout;
    public final ImageView userAvatar;
    public final TextView weChatText;

    private AvatarItemBinding(LinearLayout rootView, ImageView userAvatar, LinearLayout uploadAvatarLayout, TextView weChatText) {
        this.rootView = rootView;
        this.userAvatar = userAvatar;
        this.uploadAvatarLayout = uploadAvatarLayout;
        this.weChatText = weChatText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Needs an inflated LinearLayout root, which is cast directly with no lookup.
     */
    public static AvatarItemBinding bind(View rootView) {
        int id2 = ViewIds.iv_user_avatar;
        ImageView userAvatar = (ImageView) b_2.a(rootView, id2);
        if (userAvatar != null) {
            // The root is not looked up by ID, so it can never produce the missing-view error. A
            // wrong root type throws ClassCastException instead.
            LinearLayout uploadAvatarLayout = (LinearLayout) rootView;
            id2 = ViewIds.tv_test_we_chat;
            TextView weChatText = (TextView) b_2.a(rootView, id2);
            if (weChatText != null) {
                return new AvatarItemBinding(uploadAvatarLayout, userAvatar, uploadAvatarLayout, weChatText);
            }
        }
        // id2 holds the ID of the first unfound view.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
