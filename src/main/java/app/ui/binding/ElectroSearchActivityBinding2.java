/*
 * Declares the search screen binding's public view references and its view model slot. It also
 * supplies static bind and inflate entry points that route to the data binding library for the
 * electro_search_activity layout. Each entry point without a component argument adds
 * DataBindingUtil's default component and forwards to the overload that takes one. The library
 * builds the concrete binding, and the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;
import app.resources6.LayoutIds;

public abstract class ElectroSearchActivityBinding2 extends ViewDataBinding
{
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ElectroSearchRecentBinding layoutRecentDefault;
    @NonNull
    public final LayoutElectroSearchRecentEditBinding layoutRecentEdit;
    @NonNull
    public final LayoutElectroSearchResultBinding2 layoutResult;
    @NonNull
    public final LayoutElectroSearchSuggestKeywordBinding layoutSuggestKeyword;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView tvEditTitle;
    /**
     * Kept here so getViewModel can return it; the subclass's setViewModel assigns it and
     * schedules a rebind.
     */
    protected SearchViewModel viewModel;
    
    /**
     * Stores views the subclass has already resolved by slot; localFieldCount sizes the library's
     * table of observed fields.
     */
    protected ElectroSearchActivityBinding2(final Object bindingComponent, final View view, final int localFieldCount, final ImageView btnBack, final ImageView btnClose, final EditText etSearch, final ElectroSearchRecentBinding layoutRecentDefault, final LayoutElectroSearchRecentEditBinding layoutRecentEdit, final LayoutElectroSearchResultBinding2 layoutResult, final LayoutElectroSearchSuggestKeywordBinding layoutSuggestKeyword, final ConstraintLayout toolbarLayout, final TextView tvEditTitle) {
        super(bindingComponent, view, localFieldCount);
        this.btnBack = btnBack;
        this.btnClose = btnClose;
        this.etSearch = etSearch;
        this.layoutRecentDefault = layoutRecentDefault;
        this.layoutRecentEdit = layoutRecentEdit;
        this.layoutResult = layoutResult;
        this.layoutSuggestKeyword = layoutSuggestKeyword;
        this.toolbarLayout = toolbarLayout;
        this.tvEditTitle = tvEditTitle;
    }
    
    public static ElectroSearchActivityBinding2 bind(@NonNull final View view) {
        // The view must be the root of an electro_search_activity layout, since the library looks
        // up the binding by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static ElectroSearchActivityBinding2 bind(@NonNull final View view, final Object bindingComponent) {
        return (ElectroSearchActivityBinding2)ViewDataBinding.bind(bindingComponent, view, LayoutIds.electro_search_activity);
    }
    
    @NonNull
    public static ElectroSearchActivityBinding2 inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root in a hierarchy.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ElectroSearchActivityBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static ElectroSearchActivityBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final Object bindingComponent) {
        // A null parent with attach false leaves the root detached.
        return (ElectroSearchActivityBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.electro_search_activity, null, false, bindingComponent);
    }
    
    @Deprecated
    @NonNull
    public static ElectroSearchActivityBinding2 inflate(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // When attachToParent is true, the inflater adds the inflated root to viewGroup.
        return (ElectroSearchActivityBinding2)ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.electro_search_activity, viewGroup, attachToParent, bindingComponent);
    }
    
    public SearchViewModel getViewModel() {
        return this.viewModel;
    }
    
    /**
     * Implementations assign the field and trigger a rebind.
     */
    public abstract void setViewModel(final SearchViewModel viewModel);
}
