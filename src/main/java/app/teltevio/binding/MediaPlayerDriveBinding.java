/*
 * View binding for the teltevio_view_media_player_drive layout, whose root is a MotionLayout.
 * inflate loads the layout, attaches it to the parent when asked, and hands the root to bind. bind
 * looks up each required child by id in a fixed order and then either builds the holder of final
 * fields or throws, naming the first id it could not find. The root is exposed both through
 * getRoot and through the public teltevioMediaPlayerContainer field.
 */
package app.teltevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res4.IdRes;
import app.res4.LayoutRes;

public final class MediaPlayerDriveBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView ivMediaClose;
    @NonNull
    public final ImageView ivMediaNext;
    @NonNull
    public final ImageView ivMediaPlay;
    @NonNull
    public final ImageView ivMediaPrev;
    @NonNull
    private final MotionLayout root;
    @NonNull
    public final MotionLayout teltevioMediaPlayerContainer;
    @NonNull
    public final ConstraintLayout mediaPlayer;
    @NonNull
    public final ImageFilterView mediaPlayerBg;
    @NonNull
    public final TextView tvMediaMain;
    @NonNull
    public final TextView tvMediaMerged;
    @NonNull
    public final TextView tvMediaSub;

    private MediaPlayerDriveBinding(@NonNull MotionLayout root,
            @NonNull AppCompatImageView ivMediaClose, @NonNull ImageView ivMediaNext,
            @NonNull ImageView ivMediaPlay, @NonNull ImageView ivMediaPrev,
            @NonNull MotionLayout teltevioMediaPlayerContainer,
            @NonNull ConstraintLayout mediaPlayer, @NonNull ImageFilterView mediaPlayerBg,
            @NonNull TextView tvMediaMain, @NonNull TextView tvMediaMerged,
            @NonNull TextView tvMediaSub) {
        this.root = root;
        this.ivMediaClose = ivMediaClose;
        this.ivMediaNext = ivMediaNext;
        this.ivMediaPlay = ivMediaPlay;
        this.ivMediaPrev = ivMediaPrev;
        this.teltevioMediaPlayerContainer = teltevioMediaPlayerContainer;
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayerBg = mediaPlayerBg;
        this.tvMediaMain = tvMediaMain;
        this.tvMediaMerged = tvMediaMerged;
        this.tvMediaSub = tvMediaSub;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return root;
    }

    @NonNull
    public static MediaPlayerDriveBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPlayerDriveBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand afterwards, so a given parent
        // still supplies layout params; attachToParent true with a null parent fails at addView
        // with a NullPointerException.
        View root = inflater.inflate(LayoutRes.teltevio_view_media_player_drive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches the fresh root, so a layout lacking any required id throws from here.
        return bind(root);
    }

    @NonNull
    public static MediaPlayerDriveBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup sets id before it searches, so when the block is left early, id always holds
        // the id whose lookup failed.
        missingId: {
            id = IdRes.iv_media_close;
            // findChildViewById returns null when no descendant has the id, and the result is
            // taken as the declared view type.
            AppCompatImageView ivMediaClose = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaClose == null) {
                break missingId;
            }

            id = IdRes.iv_media_next;
            ImageView ivMediaNext = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaNext == null) {
                break missingId;
            }

            id = IdRes.iv_media_play;
            ImageView ivMediaPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaPlay == null) {
                break missingId;
            }

            id = IdRes.iv_media_prev;
            ImageView ivMediaPrev = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaPrev == null) {
                break missingId;
            }

            // The container is the root itself rather than a looked-up child, so it can never be
            // missing; the cast throws ClassCastException if the root is not a MotionLayout.
            MotionLayout teltevioMediaPlayerContainer = (MotionLayout) rootView;

            id = IdRes.media_player;
            ConstraintLayout mediaPlayer = ViewBindings.findChildViewById(rootView, id);
            if (mediaPlayer == null) {
                break missingId;
            }

            id = IdRes.media_player_bg;
            ImageFilterView mediaPlayerBg = ViewBindings.findChildViewById(rootView, id);
            if (mediaPlayerBg == null) {
                break missingId;
            }

            id = IdRes.tv_media_main;
            TextView tvMediaMain = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaMain == null) {
                break missingId;
            }

            id = IdRes.tv_media_merged;
            TextView tvMediaMerged = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaMerged == null) {
                break missingId;
            }

            id = IdRes.tv_media_sub;
            TextView tvMediaSub = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaSub == null) {
                break missingId;
            }

            // root and teltevioMediaPlayerContainer are the same rootView object.
            return new MediaPlayerDriveBinding((MotionLayout) rootView, ivMediaClose, ivMediaNext,
                    ivMediaPlay, ivMediaPrev, teltevioMediaPlayerContainer, mediaPlayer, mediaPlayerBg,
                    tvMediaMain, tvMediaMerged, tvMediaSub);
        }
        // Reached only through a break. If iv_media_close is found but iv_media_next is not, id is
        // IdRes.iv_media_next, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
