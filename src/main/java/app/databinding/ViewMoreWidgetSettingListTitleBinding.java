/*
 * Abstract binding for a list title row: a ConstraintLayout, moreWidgetSettingListTitle, a
 * NaviTextView, titleText, and a String title variable set through an abstract setTitle. Callers
 * either inflate LayoutRes.view_more_widget_setting_list_title or bind an existing view. Each
 * overload passes through DataBindingUtil's default component or a caller-given one, then through
 * ViewDataBinding's inflateInternal or bind. The constructor stores the two views and nothing
 * else.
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

public abstract class ViewMoreWidgetSettingListTitleBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout moreWidgetSettingListTitle;

    @NonNull
    public final NaviTextView titleText;

    /**
     * Holds the title last stored. It is protected so a subclass's setTitle can write it, and it
     * is null until then.
     */
    protected String title;

    protected ViewMoreWidgetSettingListTitleBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout moreWidgetSettingListTitle,
            NaviTextView titleText) {
        // The superclass receives the component, the root and the count of observable slots before
        // the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.moreWidgetSettingListTitle = moreWidgetSettingListTitle;
        this.titleText = titleText;
    }

    /**
     * Abstract; the concrete subclass decides what happens when a new title is supplied.
     */
    public abstract void setTitle(String title);

    /**
     * Returns the stored field without reading titleText, so the result can differ from the text
     * currently shown.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Supplies the default component; with attachToRoot true the view is added to root, and the
     * binding is returned in both cases.
     */
    @NonNull
    public static ViewMoreWidgetSettingListTitleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given, so the layout parameters declared on the root are not applied until the
     * view is added to a parent.
     */
    @NonNull
    public static ViewMoreWidgetSettingListTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreWidgetSettingListTitleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Marked deprecated. The parent-taking inflate overloads end here, passing the layout id
        // and the component to inflateInternal.
        return inflateInternal(inflater, LayoutRes.view_more_widget_setting_list_title, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewMoreWidgetSettingListTitleBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        return inflateInternal(inflater, LayoutRes.view_more_widget_setting_list_title, null, false, bindingComponent);
    }

    public static ViewMoreWidgetSettingListTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreWidgetSettingListTitleBinding bind(@NonNull View view,
            Object bindingComponent) {
        // The cast is needed because ViewDataBinding.bind is declared to return ViewDataBinding.
        return (ViewMoreWidgetSettingListTitleBinding) bind(bindingComponent, view, LayoutRes.view_more_widget_setting_list_title);
    }
}
