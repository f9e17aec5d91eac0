/*
 * Wraps an already-inflated row whose root is a LinearLayout and exposes its avatar ImageView and
 * tvTestWeChat TextView as typed fields. bind looks both children up by id and builds the binding
 * only when both exist. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout uploadAvatarLayout;
    public final ImageView userAvatar;
    public final TextView tvTestWeChat;

    private AvatarItemBinding(LinearLayout rootView, ImageView userAvatar, LinearLayout uploadAvatarLayout, TextView tvTestWeChat) {
        this.rootView = rootView;
        this.userAvatar = userAvatar;
        this.uploadAvatarLayout = uploadAvatarLayout;
        this.tvTestWeChat = tvTestWeChat;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The lookups run in order iv_user_avatar, then tv_test_we_chat. id2 is overwritten before
     * each search, so the failure path below always reports the id that was last tried.
     */
    public static AvatarItemBinding bind(View rootView) {
        int id2 = ViewIds.iv_user_avatar;
        ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id2);
        if (userAvatar != null) {
            // The root itself is used as uploadAvatarLayout, so getRoot() and uploadAvatarLayout
            // return the same object. A root that is not a LinearLayout throws ClassCastException
            // here.
            LinearLayout uploadAvatarLayout = (LinearLayout) rootView;
            id2 = ViewIds.tv_test_we_chat;
            TextView tvTestWeChat = (TextView) ViewBindings.findChildViewById(rootView, id2);
            if (tvTestWeChat != null) {
                return new AvatarItemBinding(uploadAvatarLayout, userAvatar, uploadAvatarLayout, tvTestWeChat);
            }
        }
        // Reached only after a lookup returns null. If the avatar is found but tv_test_we_chat is
        // not, id2 equals tv_test_we_chat and the message names it.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
