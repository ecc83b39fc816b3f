/*
 * Binds one bookmark header row. The edit label is shown or hidden from the item's isEditable
 * flag, and the title text is loaded from a string resource. setItem stores the item, sets bit 0x1
 * and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the
 * bits under the lock, then updates only the views whose bits are set. There is no id table, so
 * the views are found through their binding tags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.charger2.ScreenState;
import app.resources6.DataBindingIds;
import app.resources6.StringIds;

public class ItemMainBookmarkHeaderBinding extends ItemMainBookmarkHeaderBinding2 {
	private static final IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds = null;

	@NonNull
	private final ConstraintLayout rootLayout;

	/**
	 * Bit 0x1 means the item changed and 0x2 means a full refresh. The mask 0x3 covers every
	 * change that can affect the edit label.
	 */
	private long mDirtyFlags = -1L;

	public ItemMainBookmarkHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private ItemMainBookmarkHeaderBinding(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Slot 2 holds the edit label and slot 1 holds the title.
		super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		tvBookmarkEdit.setTag(null);
		tvFavoriteStationTitle.setTag(null);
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
		if (DataBindingIds.item == variableId) {
			setItem((ScreenState.BookmarkHeader) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(ScreenState.BookmarkHeader Item) {
		this.item = Item;
		synchronized (this) {
			// The bit is set before the rebind request so the coming pass sees the new item.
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
		synchronized (this) {
			// Copying the flags and then clearing them under the lock means that a setItem
			// arriving during the pass sets its bit again and schedules another pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ScreenState.BookmarkHeader item = this.item;
		int itemIsEditableViewVisible = 0;
		String tvFavoriteStationTitleAndroidResourcesStringElectroMainBookmarks = null;

		if ((dirtyFlags & 0x3L) != 0) {
				boolean itemIsEditable = false;
				// A null item leaves itemIsEditable false, so the label ends up GONE.
				if (item != null) {
					// read item.isEditable()
					itemIsEditable = item.isEditable();
				}
				if((dirtyFlags & 0x3L) != 0) {
					if(itemIsEditable) {
							dirtyFlags |= 0x8L;
					}
					else {
							dirtyFlags |= 0x4L;
					}
				}

				// read item.isEditable() ? View.VISIBLE : View.GONE
				itemIsEditableViewVisible = itemIsEditable ? View.VISIBLE : View.GONE;
		}
		// The title depends only on resources, so it is refreshed on a full invalidate (0x2) and
		// not on setItem alone. Example: setItem with an editable item gives dirty 0x1. Then 0x1 &
		// 0x3 makes the label VISIBLE, while 0x1 & 0x2 is zero and the title is left as it is.
		if ((dirtyFlags & 0x2L) != 0) {

				// read tv.favorite.station.title.getResources().getString(R.string.electro_main_bookmarks)
				tvFavoriteStationTitleAndroidResourcesStringElectroMainBookmarks = this.tvFavoriteStationTitle.getResources().getString(StringIds.electro_main_bookmarks);
		}
		if ((dirtyFlags & 0x3L) != 0) {
			this.tvBookmarkEdit.setVisibility(itemIsEditableViewVisible);
		}
		if ((dirtyFlags & 0x2L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFavoriteStationTitle, tvFavoriteStationTitleAndroidResourcesStringElectroMainBookmarks);
		}
	}
}
