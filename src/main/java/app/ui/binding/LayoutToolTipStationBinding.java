/*
 * Binds the station tooltip layout. Its root ConstraintLayout is itself one of the exposed views,
 * so no separate root field is kept. Three identified views fill slots 1 to 3 of a four-slot
 * array. No variable or observed field is bound, and a binding pass only clears the 0x1 flag that
 * invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.resources6.ViewIds;

import com.google.android.material.card.MaterialCardView;

public class LayoutToolTipStationBinding extends LayoutToolTipStationBinding2 {
	private static final IncludedLayouts sIncludes = null;

	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.cv_tool_tip, 1);
		sViewsWithIds.put(ViewIds.tv_balloon, 2);
		sViewsWithIds.put(ViewIds.tool_tip_arrow_up, 3);
	}

	private long mDirtyFlags = -1L;

	public LayoutToolTipStationBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private LayoutToolTipStationBinding(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Slot 0, the root, becomes containerToolTip, and its tag is cleared next in place of a
		// separate root field.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (MaterialCardView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);
		containerToolTip.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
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
		// Accepts every id and stores nothing.
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Clears the flag without touching any view.
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
