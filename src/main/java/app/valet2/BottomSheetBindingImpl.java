/*
 * Binds the views of the bottom sheet dialog layout to the fields of
 * ValetBottomSheetDialogBinding, with no data variables behind them. The static table gives each
 * view id a slot in the array that mapBindings fills from the inflated view tree. The private
 * constructor casts those slots into the parent's fields. The dirty-flag field drives the usual
 * data-binding cycle: invalidateAll marks it, requestRebind schedules executeBindings, and
 * executeBindings only clears it because no expression is bound.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.ViewIds;

public class BottomSheetBindingImpl extends ValetBottomSheetDialogBinding  {

	/**
	 * There are no included layouts, so mapBindings receives null for them.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slot 0 is kept for the root, and ids mapped to slots 1 to 8 are found by view id rather
		// than by binding tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.guide_start, 1);
		sViewsWithIds.put(ViewIds.guide_end, 2);
		sViewsWithIds.put(ViewIds.img_bottom_sheet, 3);
		sViewsWithIds.put(ViewIds.tv_title, 4);
		sViewsWithIds.put(ViewIds.tv_message, 5);
		sViewsWithIds.put(ViewIds.layout_bottom, 6);
		sViewsWithIds.put(ViewIds.btn_negative, 7);
		sViewsWithIds.put(ViewIds.btn_positive, 8);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	public BottomSheetBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		// The count of nine covers the root at slot 0 plus the eight ids in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
	}
	private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.TextView) bindings[7]
			, (android.widget.TextView) bindings[8]
			, (androidx.constraintlayout.widget.Guideline) bindings[2]
			, (androidx.constraintlayout.widget.Guideline) bindings[1]
			, (android.widget.ImageView) bindings[3]
			, (android.widget.LinearLayout) bindings[6]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[4]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		// Clears the binding tag that mapBindings used to find the root, so the tag is not read
		// again.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// The mDirtyFlags initializer has already run after super, so this call replaces its
		// all-ones value with the single invalidate bit.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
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
		// Accepts every id and stores nothing, because this binding has no variable setters.
		boolean variableSet = true;
			return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): null
	flag mapping end*/
}
