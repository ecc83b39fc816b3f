/*
 * Binds the search result layout: a list, a progress bar, and an included empty-result layout
 * whose message comes from a string resource. The included binding is registered as observed field
 * 0, so its changes return through onFieldChange and set bit 0x1. invalidateAll sets bit 0x4 and
 * also invalidates the child. executeBindings writes the message only on a full refresh, then
 * always runs the child's own pending bindings. hasPendingBindings and setLifecycleOwner also
 * reach into the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DataBindingIds;
import app.resources6.LayoutIds;
import app.resources6.StringIds;
import app.resources6.ViewIds;

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;

public class LayoutElectroSearchResultBinding extends LayoutElectroSearchResultBinding2 {
	/**
	 * Uses four slots: the root at 0, the included layout at 1, and the list and progress bar at 2
	 * and 3 from the id table below.
	 */
	private static final IncludedLayouts sIncludes = new IncludedLayouts(4);

	static {
		// Records the include under slot 0, the root, as its parent, and mapBindings places the
		// child binding in slot 1.
		sIncludes.setIncludes(0, new String[] {"layout_electro_result_empty"}, new int[] {1},
				new int[] {LayoutIds.layout_electro_result_empty});
	}

	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.rv_search_result_destinations, 2);
		sViewsWithIds.put(ViewIds.pb_result, 3);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	private long mDirtyFlags = -1L;

	public LayoutElectroSearchResultBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private LayoutElectroSearchResultBinding(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// One local field is declared so the included binding can be observed.
		super(bindingComponent, root, 1, (EmptyResultBinding) bindings[1], (ProgressBar) bindings[3], (RecyclerView) bindings[2]);
		// Registers the child so its change notifications reach onFieldChange with local id 0.
		setContainedBinding(layoutResultEmpty);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x4L;
		}
		// The child is invalidated too, so a full refresh also redraws the empty-result layout.
		layoutResultEmpty.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the child counts as pending here.
		if (layoutResultEmpty.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (DataBindingIds.viewModel == variableId) {
			setViewModel((SearchViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(SearchViewModel ViewModel) {
		// Stores the reference only. It sets no bit and requests no rebind.
		this.viewModel = ViewModel;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Passed on to the child so its lifecycle-aware bindings follow the same owner.
		layoutResultEmpty.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeLayoutResultEmpty((EmptyResultBinding) object, fieldId);
		}
		return false;
	}
	private boolean onChangeLayoutResultEmpty(EmptyResultBinding LayoutResultEmpty, int fieldId) {
		// Only a whole-object change of the child (_all) marks this binding. Any other field id
		// returns false and leaves the flags alone.
		if (fieldId == DataBindingIds._all) {
			synchronized (this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String layoutResultEmptyRootAndroidResourcesStringElectroSearchRecentResultEmpty = null;

		// Example: a child change gives dirty 0x1, and 0x1 & 0x4 is zero, so the message is not
		// reset but the child is still rebound below. After invalidateAll, dirty is 0x4, so the
		// string is reloaded and set.
		if ((dirtyFlags & 0x4L) != 0) {

				// read getRoot().getResources().getString(R.string.electro_search_recent_result_empty)
				layoutResultEmptyRootAndroidResourcesStringElectroSearchRecentResultEmpty = getRoot().getResources().getString(StringIds.electro_search_recent_result_empty);
		}
		if ((dirtyFlags & 0x4L) != 0) {
			this.layoutResultEmpty.setMsg(layoutResultEmptyRootAndroidResourcesStringElectroSearchRecentResultEmpty);
		}
		// Runs on every pass whatever the flags are, so the child's pending bindings are applied
		// in the same pass as this one.
		executeBindingsOn(layoutResultEmpty);
	}
}
