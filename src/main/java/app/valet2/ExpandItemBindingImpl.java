/*
 * Shows an up or down arrow in the expand row, depending on the item's expanded state. Both views
 * carry binding tags, so mapBindings needs no id table and fills slot 0 with the root and slot 1
 * with the arrow. setItem sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings then loads the matching drawable through AppCompatResources and sets it on the
 * arrow.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.DrawableIds;
import app.valet3.ValetListItem.ExpandViewItem;

public class ExpandItemBindingImpl extends ExpandItemBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// A null table means that no view is looked up by id alone.
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

	public ExpandItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
		// Two slots: the root and the arrow ImageView.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}
	private ExpandItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			);
		this.ivExpand.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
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
		if (DataBindingIds.item == variableId) {
			setItem((ExpandViewItem) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(ExpandViewItem Item) {
		this.mItem = Item;
		synchronized(this) {
			// Uses the same lock as executeBindings, so this bit is either seen by the current
			// pass or left for the next one.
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
			// Copies the flags and clears them together under the lock.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		android.graphics.drawable.Drawable itemExpandEnqueueM3DrawableIconArrowDownBrightGrayContextViewGetContextDrawableIconArrowUpGrayContextViewGetContext = null;
		app.valet3.ValetListItem.ExpandViewItem item = mItem;
		boolean itemIsExpand = false;

		if ((dirtyFlags & 0x3L) != 0) {



			// A null item leaves itemIsExpand false, which selects the down arrow.
			if (item != null) {
				// read item.expanded
				itemIsExpand = item.isExpanded();
			}
			if((dirtyFlags & 0x3L) != 0) {
				if(itemIsExpand) {
						// Bits 0x4 and 0x8 only record which branch was taken in the local copy;
						// nothing below reads them.
						dirtyFlags |= 0x8L;
				}
				else {
						dirtyFlags |= 0x4L;
				}
			}


				// read item.expanded ? ic_arrow_up_gray : navi_ic_arrow_down_bright_gray
				itemExpandEnqueueM3DrawableIconArrowDownBrightGrayContextViewGetContextDrawableIconArrowUpGrayContextViewGetContext = androidx.appcompat.content.res.AppCompatResources.getDrawable((itemIsExpand) ? ivExpand.getContext()
 : ivExpand.getContext(), (itemIsExpand) ? DrawableIds.ic_arrow_up_gray
 : app.navigation2.DrawableIds.navi_ic_arrow_down_bright_gray);
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// Example: an expanded item gets ic_arrow_up_gray, while a collapsed item or a null
			// item gets navi_ic_arrow_down_bright_gray. Both drawables are resolved with the arrow
			// view's own context.
			androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivExpand, itemExpandEnqueueM3DrawableIconArrowDownBrightGrayContextViewGetContextDrawableIconArrowUpGrayContextViewGetContext);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): item
		flag 1 (0x2L): null
		flag 2 (0x4L): item.expanded is false
		flag 3 (0x8L): item.expanded is true
	flag mapping end*/
}
