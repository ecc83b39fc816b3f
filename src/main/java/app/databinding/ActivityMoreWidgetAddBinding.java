/*
 * Abstract data-binding class for the activity_more_widget_add layout, exposing the two included
 * sub-layout bindings as final fields. The short inflate and bind overloads pass DataBindingUtil's
 * default binding component to the longer overloads. Those overloads inflate or bind against the
 * activity_more_widget_add layout resource, so every entry point ends on that one layout. The
 * protected constructor only stores the two included bindings after handing the root and field
 * count to the base class.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMoreWidgetAddBinding extends ViewDataBinding {

    @NonNull
    public final LayoutMoreWidgetAddDestinationBinding layoutMoreWidgetAddDestination;
    @NonNull
    public final LayoutMoreWidgetAddTagBinding2 layoutMoreWidgetAddTag;

    /**
     * _localFieldCount tells the base class how many observable fields it tracks. The two included
     * bindings are stored as given and cannot be reassigned.
     */
    protected ActivityMoreWidgetAddBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , LayoutMoreWidgetAddDestinationBinding layoutMoreWidgetAddDestination
        , LayoutMoreWidgetAddTagBinding2 layoutMoreWidgetAddTag
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutMoreWidgetAddDestination = layoutMoreWidgetAddDestination;
        this.layoutMoreWidgetAddTag = layoutMoreWidgetAddTag;
    }

    public static ActivityMoreWidgetAddBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMoreWidgetAddBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMoreWidgetAddBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMoreWidgetAddBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // The base class inflates the layout with the given parent and attach flag. When
        // attachToRoot is false, LayoutInflater still uses root to build layout params but does
        // not add the view to it.
        return androidx.databinding.ViewDataBinding.<ActivityMoreWidgetAddBinding>inflateInternal(inflater, app.resources4.R.layout.activity_more_widget_add, root, attachToRoot, component);
    }
    @Deprecated
    public static ActivityMoreWidgetAddBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // With a null parent and no attachment, the returned root view gets no layout params from
        // a container.
        return androidx.databinding.ViewDataBinding.<ActivityMoreWidgetAddBinding>inflateInternal(inflater, app.resources4.R.layout.activity_more_widget_add, null, false, component);
    }
    @Deprecated
    public static ActivityMoreWidgetAddBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // The base bind resolves the binding for this view and layout id. The cast holds only if
        // the view was inflated from activity_more_widget_add.
        return (ActivityMoreWidgetAddBinding)bind(component, view, app.resources4.R.layout.activity_more_widget_add);
    }
}
