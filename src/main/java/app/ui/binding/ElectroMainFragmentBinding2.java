/*
 * Binds the main fragment layout by looking up seventeen identified views plus the root
 * ConstraintLayout and handing them to the parent type. Beyond that it keeps only dirty-flag
 * bookkeeping. A view model can be stored through setVariable or setViewModel, but executeBindings
 * writes to no view, so a binding pass only clears the flags. The flags are read and written only
 * under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.electro.search.SearchViewModel;
import app.resources6.DataBindingIds;
import app.resources6.ViewIds;

public class ElectroMainFragmentBinding2 extends ElectroMainFragmentBinding {
	private static final IncludedLayouts sIncludes = null;

	/**
	 * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
	 * the highest slot, 17, needs the 18-slot array passed in the public constructor.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.bg_search_area, 1);
		sViewsWithIds.put(ViewIds.container_main, 2);
		sViewsWithIds.put(ViewIds.container_filter_area, 3);
		sViewsWithIds.put(ViewIds.cdl_main_home, 4);
		sViewsWithIds.put(ViewIds.container_home_fabs, 5);
		sViewsWithIds.put(ViewIds.container_home_bottom_sheet, 6);
		sViewsWithIds.put(ViewIds.container_home_bottom_sheet_scroll, 7);
		sViewsWithIds.put(ViewIds.ic_home_bottom_sheet_scroll, 8);
		sViewsWithIds.put(ViewIds.nsv_home, 9);
		sViewsWithIds.put(ViewIds.container_home_content, 10);
		sViewsWithIds.put(ViewIds.cdl_main_search, 11);
		sViewsWithIds.put(ViewIds.container_search_fabs, 12);
		sViewsWithIds.put(ViewIds.container_focused_station_card, 13);
		sViewsWithIds.put(ViewIds.container_search_area, 14);
		sViewsWithIds.put(ViewIds.bottom_sheet_scroll_disable_at_expand_view, 15);
		sViewsWithIds.put(ViewIds.fab_qr_scan_area, 16);
		sViewsWithIds.put(ViewIds.view_bridge, 17);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	/**
	 * Pending-work bits, where 0x2 is the full-invalidate bit. It starts as all ones, and the
	 * constructor then replaces it with 0x2 through invalidateAll.
	 */
	private long mDirtyFlags = -1L;

	public ElectroMainFragmentBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
	}

	private ElectroMainFragmentBinding2(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Hands the views over in the parent's parameter order, which is not slot order: the
		// CoordinatorLayout comes from slot 4 and the NestedScrollView from slot 9. A new view
		// must be added both to the table above and to this list.
		super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[15], (CoordinatorLayout) bindings[4], (ConstraintLayout) bindings[11], (ComposeView) bindings[3], (ComposeView) bindings[13], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[7], (ComposeView) bindings[10], (ComposeView) bindings[5], (ConstraintLayout) bindings[2], (ComposeView) bindings[14], (ComposeView) bindings[12], (ComposeView) bindings[16], (ImageView) bindings[8], (NestedScrollView) bindings[9], (ComposeView) bindings[17]);
		rootLayout = (ConstraintLayout) bindings[0];
		// Clears the root's binding tag, and setRootTag then marks the root as belonging to this
		// binding.
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only the viewModel id is accepted. Any other id returns false so the caller can tell the
		// variable is not part of this layout.
		if (DataBindingIds.viewModel == variableId) {
			setViewModel((SearchViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(SearchViewModel ViewModel) {
		// Stores the reference only. It sets no dirty bit and requests no rebind.
		this.viewModel = ViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Clearing the flags is all a pass does, so hasPendingBindings returns false after it.
	 */
	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
