/*
 * Fills a bookmark row from a StationItem.Bookmark: the station name, the ready count for each
 * charger type, and the visibility, text colour and background of each charger badge. setItem
 * stores the item, sets bit 0x1 in mDirtyFlags and requests a rebind; invalidateAll sets 0x2
 * instead. executeBindings snapshots and clears the flags under the lock, derives every view value
 * from one read of mItem, and applies them all when either bit was set. A null item is accepted
 * and gives a row with every badge gone, grey styling and an empty title.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class ItemMainBookmarkItemBindingImpl extends ItemMainBookmarkItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only layout_charger is found by id. The other eight views are found by their binding
        // tags, which fixes slots 0 to 7, so layout_charger takes slot 8.
        sViewsWithIds.put(ViewIds.layout_charger, 8);
    }

    public ItemMainBookmarkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the eight tagged views plus layout_charger.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMainBookmarkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers, not the field order: slot 0 is the outer container
        // and slot 1 the title.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tag on each view that carried one. layout_charger is not cleared
        // because it was found by id.
        this.containerBookmark.setTag(null);
        this.tvBookmarkRapidCharger.setTag(null);
        this.tvBookmarkRapidChargerCount.setTag(null);
        this.tvBookmarkSlowCharger.setTag(null);
        this.tvBookmarkSlowChargerCount.setTag(null);
        this.tvBookmarkTeslaCharger.setTag(null);
        this.tvBookmarkTeslaChargerCount.setTag(null);
        this.tvBookmarkTitle.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the row is filled even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 on its own is enough to recompute everything, because every block in
                // executeBindings tests the mask 0x3. That is why overwriting a pending 0x1 here
                // loses nothing.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is recognised. Any other id leaves the binding unchanged and
        // returns false. A value of the wrong type makes the cast throw ClassCastException.
        if (app.resources6.DataBindingIds.item == variableId) {
            setItem((app.charger2.StationItem.Bookmark) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable app.charger2.StationItem.Bookmark Item) {
        // The field is written before the rebind is requested, so the pass triggered below sees
        // the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding for the item property, then requests the
        // rebind that runs executeBindings.
        notifyPropertyChanged(app.resources6.DataBindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field callback ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setItem arriving during this pass sets a
        // fresh bit and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mItem is read once, so every view in a pass comes from the same item even if setItem
        // runs meanwhile.
        app.charger2.StationItem.Bookmark item = mItem;
        java.lang.String itemName = null;
        java.lang.Integer itemRapidReady = null;
        int itemTeslaReady = 0;
        boolean itemTesla = false;
        java.lang.Integer itemSlowReady = null;
        java.lang.Integer itemRapidTotal = null;
        java.lang.Integer itemSlowTotal = null;
        boolean notTesla = false;
        int itemRapidChargerCountInt = 0;
        int tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady = 0;
        boolean tvBookmarkSlowChargerCountCastingToIntegerItemRapidReady0 = false;
        boolean tvBookmarkTeslaChargerCountCastingToIntegerItemTeslaReady0 = false;
        boolean tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady0 = false;
        boolean itemRapidTotal0 = false;
        boolean intItemSlowTotal0 = false;
        boolean itemRapidChargerCount = false;
        boolean intItemSlowTotal = false;
        java.lang.String tvBookmarkSlowChargerCountAndroidStringElectroMainNearChargerCountItemRapidReady = null;
        java.lang.String tvBookmarkTeslaChargerCountAndroidStringElectroMainNearChargerCountItemTeslaReady = null;
        java.lang.String tvBookmarkRapidChargerCountAndroidStringElectroMainNearChargerCountItemSlowReady = null;
        int innerTvBookmarkTeslaChargerCountVISIBLEGONE = 0;
        int innerTvBookmarkRapidChargerVISIBLEGONETesla = 0;
        int innerTvBookmarkSlowCharger = 0;
        int tvBookmarkTeslaChargerAndroidColorNeutral2ColorPrimary1 = 0;
        int tvBookmarkSlowChargerAndroidColorNeutral2ColorPrimary1 = 0;
        int tvBookmarkRapidChargerAndroidColorNeutral2ColorPrimary1 = 0;
        android.graphics.drawable.Drawable tvBookmarkTeslaChargerAndroidDrawableBgRecPrimary6R2StrPrimary12TvBookmarkTeslaChargerAndroidDrawableBgRecGray6R2StrNeutral5 = null;
        android.graphics.drawable.Drawable tvBookmarkSlowChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkSlowChargerAndroidDrawableBgRecPrimary6R2StrPrimary12 = null;
        android.graphics.drawable.Drawable tvBookmarkRapidChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkRapidChargerAndroidDrawableBgRecPrimary6R2StrPrimary12 = null;

        // Runs only when the item changed or everything was invalidated. Otherwise nothing is
        // derived and, further down, no view is written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, the boxed counts and name stay null, the tesla ready count
                // stays 0 and isTesla stays false. The row is then handled like a station without
                // the tesla flag that has nothing ready.
                if (item != null) {
                    // read item.rapidReady
                    itemRapidReady = item.getRapidReady();
                    // read item.teslaReady
                    itemTeslaReady = item.getTeslaReady();
                    // read item.tesla
                    itemTesla = item.isTesla();
                    // read item.slowReady
                    itemSlowReady = item.getSlowReady();
                    // read item.name
                    itemName = item.getName();
                }

                if((dirtyFlags & 0x3L) != 0) {
                    if(itemTesla) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    // The boxed count is handed to the format string unconverted, unlike the
                    // safeUnbox value used for the comparison below.
                    tvBookmarkSlowChargerCountAndroidStringElectroMainNearChargerCountItemRapidReady = tvBookmarkSlowChargerCount.getResources().getString(app.resources6.StringIds.electro_main_near_charger_count, itemRapidReady);
                    // read safeUnbox(itemRapidReady)
                    itemRapidChargerCountInt = androidx.databinding.ViewDataBinding.safeUnbox(itemRapidReady);
                    // read itemTeslaReady > 0
                    tvBookmarkTeslaChargerCountCastingToIntegerItemTeslaReady0 = (itemTeslaReady) > (0);
                    // teslaReady is a primitive int, so it is boxed for the format arguments. The
                    // tesla badge and its count are then shown only when isTesla is true.
                    tvBookmarkTeslaChargerCountAndroidStringElectroMainNearChargerCountItemTeslaReady = tvBookmarkTeslaChargerCount.getResources().getString(app.resources6.StringIds.electro_main_near_charger_count, java.lang.Integer.valueOf(itemTeslaReady));
                    // read itemTesla ? VISIBLE : GONE
                    innerTvBookmarkTeslaChargerCountVISIBLEGONE = ((itemTesla) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read !itemTesla
                    notTesla = !itemTesla;
                    // safeUnbox next turns a null slowReady into 0, so a missing count reads as
                    // none ready and selects the neutral2 colour and gray6 background.
                    tvBookmarkRapidChargerCountAndroidStringElectroMainNearChargerCountItemSlowReady = tvBookmarkRapidChargerCount.getResources().getString(app.resources6.StringIds.electro_main_near_charger_count, itemSlowReady);
                    // read safeUnbox(itemSlowReady)
                    tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady = androidx.databinding.ViewDataBinding.safeUnbox(itemSlowReady);

                if((dirtyFlags & 0x3L) != 0) {
                    if(tvBookmarkTeslaChargerCountCastingToIntegerItemTeslaReady0) {
                            dirtyFlags |= 0x880000L;
                    }
                    else {
                            dirtyFlags |= 0x440000L;
                    }
                }
                // For a station with isTesla set, the two total reads below are skipped and both
                // totals stay false. Its rapid and slow badges are hidden regardless of those
                // totals.
                if((dirtyFlags & 0x3L) != 0) {
                    if(notTesla) {
                            dirtyFlags |= 0x20200L;
                    }
                    else {
                            dirtyFlags |= 0x10100L;
                    }
                }

                    // read safeUnbox(itemRapidReady) > 0
                    tvBookmarkSlowChargerCountCastingToIntegerItemRapidReady0 = (itemRapidChargerCountInt) > (0);

                    // read (itemTeslaReady) > (0) ? @color/primary1 : @color/neutral2
                    tvBookmarkTeslaChargerAndroidColorNeutral2ColorPrimary1 = (tvBookmarkTeslaChargerCountCastingToIntegerItemTeslaReady0) ? (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkTeslaCharger, app.navigation2.ColorResources.primary1)) : (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkTeslaCharger, app.navigation2.ColorResources.neutral2));
                    // read (itemTeslaReady) > (0) ? @drawable/bg_rec_primary6_r2_str_primary1_2 : @drawable/bg_rec_gray6_r2_str_neutral5
                    tvBookmarkTeslaChargerAndroidDrawableBgRecPrimary6R2StrPrimary12TvBookmarkTeslaChargerAndroidDrawableBgRecGray6R2StrNeutral5 = ((tvBookmarkTeslaChargerCountCastingToIntegerItemTeslaReady0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkTeslaCharger.getContext(), app.resources6.DrawableResources.bg_rec_primary6_r2_str_primary1_2)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkTeslaCharger.getContext(), app.resources6.DrawableResources.bg_rec_gray6_r2_str_neutral5)));

                    // read safeUnbox(itemSlowReady) > 0
                    tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady0 = (tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady) > (0);

                if((dirtyFlags & 0x3L) != 0) {
                    if(tvBookmarkSlowChargerCountCastingToIntegerItemRapidReady0) {
                            dirtyFlags |= 0x28L;
                    }
                    else {
                            dirtyFlags |= 0x14L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady0) {
                            dirtyFlags |= 0x880L;
                    }
                    else {
                            dirtyFlags |= 0x440L;
                    }
                }

                    // read safeUnbox(itemRapidReady) > 0 ? @color/primary1 : @color/neutral2
                    tvBookmarkSlowChargerAndroidColorNeutral2ColorPrimary1 = ((tvBookmarkSlowChargerCountCastingToIntegerItemRapidReady0) ? (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkSlowCharger, app.navigation2.ColorResources.primary1)) : (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkSlowCharger, app.navigation2.ColorResources.neutral2)));
                    // read safeUnbox(itemRapidReady) > 0 ? @drawable/bg_rec_primary6_r2_str_primary1_2 : @drawable/bg_rec_gray6_r2_str_neutral5
                    tvBookmarkSlowChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkSlowChargerAndroidDrawableBgRecPrimary6R2StrPrimary12 = ((tvBookmarkSlowChargerCountCastingToIntegerItemRapidReady0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkSlowCharger.getContext(), app.resources6.DrawableResources.bg_rec_primary6_r2_str_primary1_2)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkSlowCharger.getContext(), app.resources6.DrawableResources.bg_rec_gray6_r2_str_neutral5)));
                    // read safeUnbox(itemSlowReady) > 0 ? @color/primary1 : @color/neutral2
                    tvBookmarkRapidChargerAndroidColorNeutral2ColorPrimary1 = (tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady0) ? (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkRapidCharger, app.navigation2.ColorResources.primary1)) : (androidx.databinding.ViewDataBinding.getColorFromResource(tvBookmarkRapidCharger, app.navigation2.ColorResources.neutral2));
                    // read safeUnbox(itemSlowReady) > 0 ? @drawable/bg_rec_primary6_r2_str_primary1_2 : @drawable/bg_rec_gray6_r2_str_neutral5
                    tvBookmarkRapidChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkRapidChargerAndroidDrawableBgRecPrimary6R2StrPrimary12 = (tvBookmarkRapidChargerCountCastingToIntegerItemSlowReady0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkRapidCharger.getContext(), app.resources6.DrawableResources.bg_rec_primary6_r2_str_primary1_2)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvBookmarkRapidCharger.getContext(), app.resources6.DrawableResources.bg_rec_gray6_r2_str_neutral5));
        }

        // 0x200 and 0x20000 are only set for stations that are not Tesla stations
        if((dirtyFlags & 0x200L) != 0) {

                // A null item leaves the total null, and safeUnbox below counts it as 0, which
                // hides its badge pair.
                if (item != null) {
                    // read item.rapidTotal
                    itemRapidTotal = item.getRapidTotal();
                }

                    // read safeUnbox(itemRapidTotal) > 0
                    itemRapidTotal0 = (androidx.databinding.ViewDataBinding.safeUnbox(itemRapidTotal)) > (0);
        }
        if((dirtyFlags & 0x20000L) != 0) {

                // Works the same way for slowTotal: a null item or a total of 0 gives false.
                if (item != null) {
                    // read item.slowTotal
                    itemSlowTotal = item.getSlowTotal();
                }

                    // read safeUnbox(itemSlowTotal) > 0
                    intItemSlowTotal0 = (androidx.databinding.ViewDataBinding.safeUnbox(itemSlowTotal)) > (0);
        }
        // Example: a station without the tesla flag, with rapidTotal 4 and slowTotal 0, gives true
        // then false here, so one badge pair is VISIBLE and the other GONE. A station with isTesla
        // set gives false for both, whatever its totals.
        if ((dirtyFlags & 0x3L) != 0) {

                // read itemTesla ? false : (itemRapidTotal > 0)
                itemRapidChargerCount = ((itemTesla) ? (false) : (itemRapidTotal0));
                // read itemTesla ? false : (itemSlowTotal > 0)
                intItemSlowTotal = ((itemTesla) ? (false) : (intItemSlowTotal0));

            if((dirtyFlags & 0x3L) != 0) {
                if(itemRapidChargerCount) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(intItemSlowTotal) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read itemRapidChargerCount ? VISIBLE : GONE
                innerTvBookmarkRapidChargerVISIBLEGONETesla = ((itemRapidChargerCount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read intItemSlowTotal ? VISIBLE : GONE
                innerTvBookmarkSlowCharger = ((intItemSlowTotal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // the rapid charger views show the slow charger values and the slow charger views the rapid ones
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: rapidReady 3 and slowReady 0 give primary1 text and the primary6 background
            // on tvBookmarkSlowCharger, and neutral2 text with the gray6 background on
            // tvBookmarkRapidCharger. Every view is rewritten on each pass, including views whose
            // values are unchanged.
            this.tvBookmarkRapidCharger.setTextColor(tvBookmarkRapidChargerAndroidColorNeutral2ColorPrimary1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvBookmarkRapidCharger, tvBookmarkRapidChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkRapidChargerAndroidDrawableBgRecPrimary6R2StrPrimary12);
            // The badge and its count share one visibility value, so they always appear or hide
            // together.
            this.tvBookmarkRapidCharger.setVisibility(innerTvBookmarkSlowCharger);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBookmarkRapidChargerCount, tvBookmarkRapidChargerCountAndroidStringElectroMainNearChargerCountItemSlowReady);
            this.tvBookmarkRapidChargerCount.setVisibility(innerTvBookmarkSlowCharger);
            this.tvBookmarkSlowCharger.setTextColor(tvBookmarkSlowChargerAndroidColorNeutral2ColorPrimary1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvBookmarkSlowCharger, tvBookmarkSlowChargerAndroidDrawableBgRecGray6R2StrNeutral5TvBookmarkSlowChargerAndroidDrawableBgRecPrimary6R2StrPrimary12);
            this.tvBookmarkSlowCharger.setVisibility(innerTvBookmarkRapidChargerVISIBLEGONETesla);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBookmarkSlowChargerCount, tvBookmarkSlowChargerCountAndroidStringElectroMainNearChargerCountItemRapidReady);
            this.tvBookmarkSlowChargerCount.setVisibility(innerTvBookmarkRapidChargerVISIBLEGONETesla);
            this.tvBookmarkTeslaCharger.setTextColor(tvBookmarkTeslaChargerAndroidColorNeutral2ColorPrimary1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvBookmarkTeslaCharger, tvBookmarkTeslaChargerAndroidDrawableBgRecPrimary6R2StrPrimary12TvBookmarkTeslaChargerAndroidDrawableBgRecGray6R2StrNeutral5);
            this.tvBookmarkTeslaCharger.setVisibility(innerTvBookmarkTeslaChargerCountVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBookmarkTeslaChargerCount, tvBookmarkTeslaChargerCountAndroidStringElectroMainNearChargerCountItemTeslaReady);
            this.tvBookmarkTeslaChargerCount.setVisibility(innerTvBookmarkTeslaChargerCountVISIBLEGONE);
            // A null name, as from a null item, leaves the title empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBookmarkTitle, itemName);
        }
    }
    // bit 0: item changed, bit 1: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
