/*
 * Fills the car list item views from a ValetCarItem. mapBindings collects eight views into an
 * array: tagged views go in slots 0 to 5 and the two id-only views in slots 6 and 7. The
 * constructor hands these to CarItemBinding. Setting an item marks bit 0x1 of mDirtyFlags and asks
 * for a rebind. executeBindings then reads the car number, the model and the registration flag,
 * and writes them to the two texts and to three visibility calls. Bit 0x2 is the invalidate-all
 * flag, so either bit triggers the full update.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.ViewIds;
import app.ui.adapters.ViewBindingsKt;
import app.valet3.ValetListItem.ValetCarItem;

public class CarItemBindingImpl extends CarItemBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Only views without a binding expression are looked up by id; the others are found
		// through their binding tags.
		sViewsWithIds.put(ViewIds.container_desc, 6);
		sViewsWithIds.put(ViewIds.divider, 7);
	}

	public CarItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private CarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
			, (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
			, (android.view.View) bindings[7]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[2]
			, (android.widget.TextView) bindings[1]
			);
		// Clears the binding tags once mapBindings has used them to find these views.
		this.btnRegisterGarteLor.setTag(null);
		this.btnRegisterGarteLorCancel.setTag(null);
		this.containerRoot.setTag(null);
		this.icMore.setTag(null);
		this.tvCarDetail.setTag(null);
		this.tvCarNumber.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Only bit 0x2 is set here, and it still passes the 0x3 mask in executeBindings.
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
		// Any id other than item returns false, so the caller can tell that the variable does not
		// belong to this binding.
		if (DataBindingIds.item == variableId) {
			setItem((ValetCarItem) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(ValetCarItem Item) {
		this.mItem = Item;
		synchronized(this) {
			// Uses the same lock that executeBindings holds when it reads and clears the flags, so
			// a newly set item is not lost between that read and the clear.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(DataBindingIds.item);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Copies the flags and clears them under the lock; bits set after this point cause
			// another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String itemCarNumber = null;
		java.lang.String itemCarModel = null;
		boolean itemGarteLorRegistered = false;
		app.valet3.ValetListItem.ValetCarItem item = mItem;
		boolean itemGarteLorRegisteredFalse = false;

		if ((dirtyFlags & 0x3L) != 0) {



			// With a null item the strings stay null and the flag stays false, so the register
			// button gets true, the cancel button and the more icon get false, and both texts
			// receive null.
			if (item != null) {
				// read item.carNumber
				itemCarNumber = item.getCarNumber();
				// read item.carModel
				itemCarModel = item.getCarModel();
				// read item.garteLorRegistered
				itemGarteLorRegistered = item.isGarteLorRegistered();
			}


			// read !item.garteLorRegistered
			itemGarteLorRegisteredFalse = !itemGarteLorRegistered;
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// For a registered car this call gets false and the next two calls get true; for an
			// unregistered car it is the reverse.
			ViewBindingsKt.visible(this.btnRegisterGarteLor, itemGarteLorRegisteredFalse);
			ViewBindingsKt.visible(this.btnRegisterGarteLorCancel, itemGarteLorRegistered);
			ViewBindingsKt.visible(this.icMore, itemGarteLorRegistered);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarDetail, itemCarModel);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarNumber, itemCarNumber);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): item
		flag 1 (0x2L): null
	flag mapping end*/
}
