/*
 * Shows one WidgetAddTagItem in a row by copying its tag name and tag count strings into two text
 * views. setItem stores the item and sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * rereads both strings whenever either bit is set. A null item passes null to both texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.viewmodel.route.WidgetAddTagItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.brisavik.navi.base.view.NaviTextView;

public class TagItemBinding extends MoreWidgetAddTagItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The arrow and the bottom line are found by id alone, at slots 3 and 4; slots 0 to 2
        // carry binding expressions.
        viewsWithIds.put(ViewIds2.more_item_normal_arrow, 3);
        viewsWithIds.put(ViewIds2.bottom_line, 4);
    }

    public TagItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange has no case; the casts unpack the array
        // slots filled by mapBindings.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (NaviTextView) bindings[2]
                , (NaviTextView) bindings[1]
        );

        // Clears the binding markers on the three views that receive values.
        this.moreWidgetSettingListTitle.setTag(null);
        this.tvTagCount.setTag(null);
        this.tvTagName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidateAll bit, and mask 0x3 in executeBindings includes it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than item returns false; a value that is not a WidgetAddTagItem throws
        // ClassCastException.
        if (ViewIds.item == variableId) {
            setItem((WidgetAddTagItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable WidgetAddTagItem Item) {
        this.item = Item;
        synchronized(this) {
            // The item is stored before its bit is set, so a pass that sees 0x1 reads the new
            // item.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldType) {
        switch (fieldId) {
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so a setItem during this pass sets a fresh bit and
            // triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WidgetAddTagItem item = this.item;
        java.lang.String itemTagCount = null;
        java.lang.String itemTagName = null;

        // Mask 0x3 covers both bits, so a new item or a full invalidate rereads both fields; after
        // setItem(null) sets 0x1, the getters are skipped and both texts receive null.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (item != null) {
                        // read item.tagCount
                        itemTagCount = item.getTagCount();
                        // read item.tagName
                        itemTagName = item.getTagName();
                    }
        }
        // Both texts are always written together, since a single item supplies both strings.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvTagCount, itemTagCount);
            TextViewBindingAdapter.setText(this.tvTagName, itemTagName);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
