/*
 * Inflates or binds an item layout whose root is a CardView holding an image, a pay-flag image, a
 * TintTextView name and a plain play view. The only inflate overload takes an explicit parent and
 * attach flag, then delegates to bind. bind looks the four children up in order and constructs the
 * binding only when all exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obbedor.base.app.widget.TintTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MingjiaItemBinding implements ViewBinding {
    public final ImageView image;
    public final ImageView ivPayFlag;
    public final View playVideo;
    private final CardView rootView;
    public final TintTextView videoName;

    private MingjiaItemBinding(CardView rootView, ImageView image, ImageView ivPayFlag, TintTextView videoName, View playVideo) {
        this.rootView = rootView;
        this.image = image;
        this.ivPayFlag = ivPayFlag;
        this.videoName = videoName;
        this.playVideo = playVideo;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }

    public static MingjiaItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing false to inflate returns the CardView root itself, and the parent only supplies
        // layout params. Attaching, when requested, is a separate addView and needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.item_mingjia_layout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MingjiaItemBinding bind(View rootView) {
        int id2 = ViewIds.iv_mingjia_image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id2);
        if (image != null) {
            id2 = ViewIds.iv_pay_flag;
            ImageView ivPayFlag = (ImageView) ViewBindings.findChildViewById(rootView, id2);
            if (ivPayFlag != null) {
                id2 = ViewIds.tv_videoName;
                // The view with id tv_videoName must be a TintTextView, or this cast throws
                // ClassCastException.
                TintTextView videoName = (TintTextView) ViewBindings.findChildViewById(rootView, id2);
                if (videoName != null) {
                    id2 = ViewIds.v_play_video;
                    // Kept as a plain View with no cast, so the layout may use any view class for
                    // v_play_video.
                    View v_play_video = ViewBindings.findChildViewById(rootView, id2);
                    if (v_play_video != null) {
                        // The root is cast to CardView only after all four children are found.
                        return new MingjiaItemBinding((CardView) rootView, image, ivPayFlag, videoName, v_play_video);
                    }
                }
            }
        }
        // For example, if iv_mingjia_image and iv_pay_flag are found but tv_videoName is not, id2
        // equals tv_videoName here.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
