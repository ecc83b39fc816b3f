/*
 * Connects the car picture screen views to CarPictureActivityBinding without binding any data to
 * them. mapBindings finds the root at slot 0 and the four id-mapped views at slots 1 to 4, and the
 * constructor casts them into the parent's fields. The view model can be set through setVariable
 * or setViewModel but is only stored. Because of that, the dirty flags only cycle between the
 * invalidate bit and zero, and executeBindings writes nothing to the views.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.ViewIds;
import valet.image.PickImageViewModel;

public class CarPictureActivityBindingImpl extends CarPictureActivityBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Every non-root view is found by id, because none of them carries a binding expression.
		sViewsWithIds.put(ViewIds.toolbar_layout, 1);
		sViewsWithIds.put(ViewIds.btn_back, 2);
		sViewsWithIds.put(ViewIds.btn_title, 3);
		sViewsWithIds.put(ViewIds.rv_car_pictures, 4);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	public CarPictureActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		// The count of five covers the root plus the four ids in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private CarPictureActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.appcompat.widget.AppCompatImageView) bindings[2]
			, (android.widget.TextView) bindings[3]
			, (com.brisavik.navi.vertical.common.base.recyclerview.BaseRecyclerView) bindings[4]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Replaces the all-ones initial flags with the invalidate bit and schedules the first
		// pass.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		// Returns false for any other id, so the caller can try another binding.
		if (DataBindingIds.viewModel == variableId) {
			setViewModel((PickImageViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(PickImageViewModel ViewModel) {
		// Sets no dirty bit and requests no rebind, so storing a new model leaves the views
		// unchanged.
		this.mViewModel = ViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Only clears the pending flags, which makes hasPendingBindings return false
			// afterwards.
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): viewModel
		flag 1 (0x2L): null
	flag mapping end*/
}
