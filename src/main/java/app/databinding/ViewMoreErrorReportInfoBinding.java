/*
 * Abstract binding for an info row made of an included divider binding, an ImageView and a
 * NaviTextView. Instances come from inflating LayoutRes.view_more_error_report_info or from bind
 * on an existing view. Both paths route through ViewDataBinding's inflateInternal or bind, using
 * DataBindingUtil's default component unless the caller passes one. The constructor only stores
 * the three references it is given; the class declares no variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class ViewMoreErrorReportInfoBinding extends ViewDataBinding {
    /**
     * The divider is an included layout, so it is held as its own ViewMoreLineBinding rather than
     * as a plain View.
     */
    @NonNull
    public final ViewMoreLineBinding dividerViewMoreLine;

    @NonNull
    public final ImageView infoIc;

    @NonNull
    public final NaviTextView infoText;

    protected ViewMoreErrorReportInfoBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ViewMoreLineBinding dividerViewMoreLine, ImageView infoIc,
            NaviTextView infoText) {
        // _localFieldCount is forwarded as the number of observable slots a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerViewMoreLine = dividerViewMoreLine;
        this.infoIc = infoIc;
        this.infoText = infoText;
    }

    /**
     * With attachToRoot true the new view is added to root; the binding is returned in both cases.
     */
    @NonNull
    public static ViewMoreErrorReportInfoBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given, so the layout parameters declared on the root are not applied until the
     * view is added to a parent.
     */
    @NonNull
    public static ViewMoreErrorReportInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewMoreErrorReportInfoBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Marked deprecated. The parent-taking inflate overloads end here with the layout id and
        // the component.
        return inflateInternal(inflater, LayoutRes.view_more_error_report_info, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ViewMoreErrorReportInfoBinding inflate(@NonNull LayoutInflater inflater,
            Object bindingComponent) {
        return inflateInternal(inflater, LayoutRes.view_more_error_report_info, null, false, bindingComponent);
    }

    public static ViewMoreErrorReportInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewMoreErrorReportInfoBinding bind(@NonNull View view,
            Object bindingComponent) {
        // The cast is needed because ViewDataBinding.bind is declared to return ViewDataBinding.
        return (ViewMoreErrorReportInfoBinding) bind(bindingComponent, view, LayoutRes.view_more_error_report_info);
    }
}
