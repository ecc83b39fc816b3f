/*
 * Abstract data-binding base for the view_teltevio_media_player layout, with static factories that
 * either inflate that layout or bind an existing view. The overloads without a component argument
 * fetch DataBindingUtil's default component and forward to the deprecated overloads that take one.
 * Every path therefore ends in ViewDataBinding.bind or inflateInternal with the same layout id,
 * and the result is cast to this type.
 */
package app.teltevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res4.LayoutRes;

/**
 * Base binding for view_teltevio_media_player. Its only field is the root ConstraintLayout, which
 * the subclass takes from slot 0.
 */
public abstract class MediaPlayerBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout teltevioContainerMediaPlayerView;

    /**
     * Subclasses pass through the binding component, the root view and their count of observed
     * local fields, then the container they pulled from their bindings array.
     */
    protected MediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout teltevioContainerMediaPlayerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teltevioContainerMediaPlayerView = teltevioContainerMediaPlayerView;
    }

    public static MediaPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MediaPlayerBinding bind(@NonNull View view, Object _bindingComponent) {
        // ViewDataBinding.bind picks the binder mapped to this layout id, and the cast narrows
        // what it returns to this base type.
        return (MediaPlayerBinding)ViewDataBinding.bind(_bindingComponent, view, LayoutRes.view_teltevio_media_player);
    }

    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater, Object _bindingComponent) {
        // The null parent and false flag leave the inflated view detached and without parent
        // layout params.
        return (MediaPlayerBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_teltevio_media_player, null, false, _bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        return (MediaPlayerBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.view_teltevio_media_player, root, attachToRoot, _bindingComponent);
    }
}
