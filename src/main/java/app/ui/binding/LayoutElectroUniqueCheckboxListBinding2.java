/*
 * Holds public references to a checkbox-list row's guidelines, check image, bottom line and name
 * label. It provides static bind and inflate entry points for the
 * layout_electro_unique_checkbox_list layout. Each overload without a component argument uses
 * DataBindingUtil's default component. The data binding library builds the concrete binding, and
 * the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;

public abstract class LayoutElectroUniqueCheckboxListBinding2 extends ViewDataBinding
{
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final ImageView imageCheck;
    /**
     * Typed as a plain View, so any view class in the layout fits this field.
     */
    @NonNull
    public final View lineBottom;
    @NonNull
    public final TextView textName;
    
    /**
     * Receives views the subclass has already resolved by slot; localFieldCount sizes the
     * library's observed-field table.
     */
    protected LayoutElectroUniqueCheckboxListBinding2(final Object bindingComponent, final View view, final int localFieldCount, final Guideline guideEnd, final Guideline guideStart, final ImageView imageCheck, final View lineBottom, final TextView textName) {
        super(bindingComponent, view, localFieldCount);
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.imageCheck = imageCheck;
        this.lineBottom = lineBottom;
        this.textName = textName;
    }
    
    public static LayoutElectroUniqueCheckboxListBinding2 bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutElectroUniqueCheckboxListBinding2 bind(@NonNull final View view, final Object bindingComponent) {
        // The view must be the root of layout_electro_unique_checkbox_list for the library to
        // return a binding of this type.
        return (LayoutElectroUniqueCheckboxListBinding2)ViewDataBinding.bind(bindingComponent, view, LayoutIds.layout_electro_unique_checkbox_list);
    }
    
    @NonNull
    public static LayoutElectroUniqueCheckboxListBinding2 inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static LayoutElectroUniqueCheckboxListBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static LayoutElectroUniqueCheckboxListBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        // Inflated without a parent; the caller must attach the root.
        return (LayoutElectroUniqueCheckboxListBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_electro_unique_checkbox_list, null, false, bindingComponent);
    }
    
    @Deprecated
    @NonNull
    public static LayoutElectroUniqueCheckboxListBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // When attachToParent is true, the inflater adds the root to viewGroup.
        return (LayoutElectroUniqueCheckboxListBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_electro_unique_checkbox_list, viewGroup, attachToParent, bindingComponent);
    }
}
