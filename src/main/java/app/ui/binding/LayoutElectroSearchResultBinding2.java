/*
 * Exposes the search result layout's included empty-result binding, progress bar and result list
 * as public fields. It also holds the view model reference and the static factories for
 * layout_electro_search_result. Overloads without a component forward to the ones that take
 * DataBindingUtil's default component, which bind or inflate and then cast to this type.
 * setViewModel is abstract and left to the subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;

public abstract class LayoutElectroSearchResultBinding2 extends ViewDataBinding {
	@NonNull
	public final EmptyResultBinding layoutResultEmpty;

	@NonNull
	public final ProgressBar pbResult;

	@NonNull
	public final RecyclerView rvSearchResultDestinations;

	/**
	 * Held for getViewModel and written by the subclass through setViewModel. It can be null.
	 */
	protected SearchViewModel viewModel;

	protected LayoutElectroSearchResultBinding2(Object bindingComponent, View root, int localFieldCount,
			EmptyResultBinding layoutResultEmpty, ProgressBar pbResult,
			RecyclerView rvSearchResultDestinations) {
		super(bindingComponent, root, localFieldCount);
		this.layoutResultEmpty = layoutResultEmpty;
		this.pbResult = pbResult;
		this.rvSearchResultDestinations = rvSearchResultDestinations;
	}

	public static LayoutElectroSearchResultBinding2 bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LayoutElectroSearchResultBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot) {
		return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public SearchViewModel getViewModel() {
		return viewModel;
	}

	public abstract void setViewModel(SearchViewModel viewModel);

	@Deprecated
	public static LayoutElectroSearchResultBinding2 bind(@NonNull View view, Object bindingComponent) {
		// The cast relies on layout_electro_search_result resolving to a binding of this type.
		return (LayoutElectroSearchResultBinding2) bind(bindingComponent, view, LayoutIds.layout_electro_search_result);
	}

	@Deprecated
	@NonNull
	public static LayoutElectroSearchResultBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
		return (LayoutElectroSearchResultBinding2) inflateInternal(inflater, LayoutIds.layout_electro_search_result, viewGroup, attachToRoot, bindingComponent);
	}

	@NonNull
	public static LayoutElectroSearchResultBinding2 inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayoutElectroSearchResultBinding2 inflate(@NonNull LayoutInflater inflater,
			Object bindingComponent) {
		// Returns an unattached root because there is no parent and attachToRoot is false.
		return (LayoutElectroSearchResultBinding2) inflateInternal(inflater, LayoutIds.layout_electro_search_result, null, false, bindingComponent);
	}
}
