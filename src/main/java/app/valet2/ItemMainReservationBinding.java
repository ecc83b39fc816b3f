/*
 * Binds one ValetReservationItem to a card that shows its image, name and description, and
 * switches colors and clickability by the item's activated state. Setting the item or invalidating
 * raises a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the instance lock, reads the item once and writes every view. Only the item variable
 * is accepted and no observable fields are tracked, so a change inside an item shows only after
 * setItem or invalidateAll is called again.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.adapters.ViewBindingsKt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.navigation2.ColorResources;
import app.valet3.ValetReservationItem;
import app.res.values.DataBindingIds;
import app.res.values.ColorIds;
import app.res.values.ViewIds;

public class ItemMainReservationBinding extends ReservationItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView layoutCard;
    // variables
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives the untagged container_desc view slot 4 of the five-entry array built by
        // mapBindings; slots 0 to 3 hold the card, image, desc and title views, which mapBindings
        // finds through their tags.
        sViewsWithIds.put(ViewIds.container_desc, 4);
    }

    public ItemMainReservationBinding(DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Clears the tags mapBindings used to find the views. invalidateAll then replaces the all-ones
     * starting flags with the single bit 0x2, so the first executeBindings writes every view.
     */
    private ItemMainReservationBinding(DataBindingComponent component, View root, Object[] bindings) { super(component, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[3]); this.desc.setTag(null);
        this.image.setTag(null);
        this.layoutCard = (androidx.cardview.widget.CardView) bindings[0];
        this.layoutCard.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true only for the item variable id; any other id leaves the binding unchanged
        // and reports false.
        if (DataBindingIds.item == variableId) {
            setItem((ValetReservationItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ValetReservationItem Item) {
        // Bit 0x1 marks the item as changed; executeBindings treats it the same as the invalidate
        // bit 0x2.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) { return true; }
            }
        return false; }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the binding was built with zero local fields, so there is no observed
        // field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemImageUrl = null;
        int itemActivatedTitleColor = 0;
        boolean itemActivated = false;
        java.lang.String itemDesc = null;
        int itemActivatedCardColor = 0;
        int itemActivatedDescColor = 0;
        java.lang.String itemName = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ValetReservationItem item = this.mItem;

        // Mask 0x3 covers both the item bit and the invalidate bit. With a null item the strings
        // stay null and activated stays false, so the views show empty text with the deactivated
        // colors, and the card does not take clicks.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (item != null) {
                        // read item.imageUrl
                        itemImageUrl = item.getImageUrl();
                        // read item.desc
                        itemDesc = item.getDesc();
                        // read item.name
                        itemName = item.getName();
                        // read item.activated
                        itemActivated = item.getActivated();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemActivated) {
                            dirtyFlags |= 0xa8L;
                    }
                    else {
                            dirtyFlags |= 0x54L;
                    }
                }
                // read item.activated ? @color/neutral2 : @color/white2
                itemActivatedTitleColor = getColorFromResource(this.title, itemActivated ? ColorResources.neutral2 : ColorResources.white2);
                // read item.activated ? @color/white : @color/valet_main_reservation_item_deactivated_background
                itemActivatedCardColor = getColorFromResource(this.layoutCard, itemActivated ? ColorIds.white : ColorIds.valet_main_reservation_item_deactivated_background);
                // read item.activated ? @color/valet_main_reservation_item_activated_desc : @color/white2
                itemActivatedDescColor = getColorFromResource(this.desc, itemActivated ? ColorIds.valet_main_reservation_item_activated_desc : ColorResources.white2);
        }
        // Example: an activated item gives a white card that takes clicks, neutral2 title text and
        // the activated desc color. A deactivated item gets the deactivated card background and
        // white2 text for both labels, and clicks are off.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.desc, itemDesc);
            ViewBindingsKt.setImageFromUrl(this.image, itemImageUrl, null);
            this.layoutCard.setCardBackgroundColor(itemActivatedCardColor);
            this.layoutCard.setClickable(itemActivated);
            this.title.setTextColor(itemActivatedTitleColor);
            TextViewBindingAdapter.setText(this.title, itemName);
            this.desc.setTextColor(itemActivatedDescColor);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

}
