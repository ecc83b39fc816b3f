/*
 * Declares the views and the item of the bookmark header row, along with the static factories that
 * build its binding. Each bind and inflate overload without a component forwards to the one that
 * takes DataBindingUtil's default component. That overload binds or inflates the
 * item_main_bookmark_header layout and casts the ViewDataBinding it gets back to this type.
 * setItem is abstract, so the subclass decides how a new item marks the binding dirty.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.charger2.ScreenState;
import app.resources6.LayoutIds;

public abstract class ItemMainBookmarkHeaderBinding2 extends ViewDataBinding {
	@NonNull
	public final TextView tvBookmarkEdit;

	@NonNull
	public final TextView tvFavoriteStationTitle;

	/**
	 * The current row data, read by getItem and by the subclass during a binding pass. It can be
	 * null.
	 */
	protected ScreenState.BookmarkHeader item;

	protected ItemMainBookmarkHeaderBinding2(Object bindingComponent, View root, int localFieldCount,
			TextView tvBookmarkEdit, TextView tvFavoriteStationTitle) {
		super(bindingComponent, root, localFieldCount);
		this.tvBookmarkEdit = tvBookmarkEdit;
		this.tvFavoriteStationTitle = tvFavoriteStationTitle;
	}

	public static ItemMainBookmarkHeaderBinding2 bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemMainBookmarkHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot) {
		return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public ScreenState.BookmarkHeader getItem() {
		return item;
	}

	public abstract void setItem(ScreenState.BookmarkHeader item);

	@Deprecated
	public static ItemMainBookmarkHeaderBinding2 bind(@NonNull View view, Object bindingComponent) {
		// The cast relies on this layout id resolving to a binding of this type.
		return (ItemMainBookmarkHeaderBinding2) bind(bindingComponent, view, LayoutIds.item_main_bookmark_header);
	}

	@Deprecated
	@NonNull
	public static ItemMainBookmarkHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
			ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
		return (ItemMainBookmarkHeaderBinding2) inflateInternal(inflater, LayoutIds.item_main_bookmark_header, viewGroup, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemMainBookmarkHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static ItemMainBookmarkHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
			Object bindingComponent) {
		// Inflates with no parent and without attaching, so the caller must add the returned root
		// view itself.
		return (ItemMainBookmarkHeaderBinding2) inflateInternal(inflater, LayoutIds.item_main_bookmark_header, null, false, bindingComponent);
	}
}
