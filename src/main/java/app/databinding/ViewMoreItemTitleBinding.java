/*
 * Abstract binding for a title row: a ConstraintLayout and a NaviTextView, plus a String title
 * whose setter a subclass implements. The inflate overloads and bind resolve to
 * ViewDataBinding.inflateInternal or bind for LayoutRes.view_more_item_title, with
 * DataBindingUtil's default component unless one is passed. ActivityMoreNaviBinding holds four
 * instances of this type as rows.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreItemTitleBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout moreItemTitleRoot;

    @NonNull
    public final NaviTextView moreItemTitleText;

    /**
     * Current title. It is protected so a subclass's setTitle or code in this package can store
     * it, and it is null until assigned.
     */
    protected String title;

    protected ViewMoreItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout moreItemTitleRoot, NaviTextView moreItemTitleText) {
        // Forwards the component, root and observable slot count; the two view references are then
        // stored once.
        super(_bindingComponent, _root, _localFieldCount);
        this.moreItemTitleRoot = moreItemTitleRoot;
        this.moreItemTitleText = moreItemTitleText;
    }

    public abstract void setTitle(String title);

    /**
     * Returns the field as it stands, so it shows only what has been stored in it.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Supplies the default component. attachToRoot decides whether root receives the view, and the
     * binding is returned either way.
     */
    @NonNull
    public static ViewMoreItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached with no parent; the root's declared layout parameters wait until the view
     * is added to one.
     */
    @NonNull
    public static ViewMoreItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return inflateInternal(inflater, LayoutRes.view_more_item_title, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewMoreItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        // Marked deprecated. Uses a null parent and attachToRoot false with the given component.
        return inflateInternal(inflater, LayoutRes.view_more_item_title, null, false, bindingComponent);
    }

    public static ViewMoreItemTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreItemTitleBinding bind(@NonNull View view,
            Object bindingComponent) {
        // The cast is needed because ViewDataBinding.bind returns the general type.
        return (ViewMoreItemTitleBinding) bind(bindingComponent, view, LayoutRes.view_more_item_title);
    }
}
