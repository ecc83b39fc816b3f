/*
 * Concrete data binding for the valet main screen that keeps its views in step with a
 * ValetMainViewModel and sends two clicks back to it. The constructor maps 22 view slots and wires
 * in two included bindings. It then calls invalidateAll, so the first executeBindings pass runs
 * the full setup. Setters and LiveData change callbacks only set bits in mDirtyFlags under a lock
 * and request a rebind. executeBindings later snapshots and clears those bits, re-reads the car
 * list, tooltip flag and empty-car flag, and updates text, visibility and listeners; it then runs
 * the two included bindings. A lifecycle owner must be set for the LiveData registrations to
 * deliver changes.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.brisavik.navi.vertical.common.base.recyclerview.BaseRecyclerView;
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainViewModel;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.BindingClickListener;
import app.res.values.DataBindingIds;
import app.res.values.LayoutIds;
import app.res.values.StringResourceIds;
import app.res.values.ViewIds;
import app.valet3.ValetListItem.ValetCarItem;
import app.ui.adapters.ViewBindingsKt;

public class ValetMainBinding extends ValetMainBindingBase implements BindingClickListener.BindingClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout containerLayout1;
    @NonNull
    private final ConstraintLayout containerLayout2;
    @NonNull
    private final ConstraintLayout containerLayout3;
    /**
     * Created once in the constructor with source ids 2 and 1; each hands its id to
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener tooltipClickListener;
    private final View.OnClickListener addCarClickListener;
    /**
     * One bit per change source: 1 notice include, 2 car list LiveData, 4 car item include, 8
     * tooltip LiveData, 16 empty-car LiveData, 32 view model, 64 full refresh. Bits 128 and 256
     * are set only inside executeBindings to record whether the car list had entries. The
     * constructor's invalidateAll replaces the initial -1 with 64.
     */
    private long mDirtyFlags = -1L;

    static {
        // The item_main_car include inside slot 4 lands in slot 8, and the
        // layout_valet_main_notice include inside slot 6 lands in slot 9.
        sIncludes = new IncludedLayouts(22);
        sIncludes.setIncludes(4, new String[]{"item_main_car"}, new int[]{8}, new int[]{LayoutIds.item_main_car});
        sIncludes.setIncludes(6, new String[]{"layout_valet_main_notice"}, new int[]{9}, new int[]{LayoutIds.layout_valet_main_notice});
        // Views found by id rather than by binding tag fill slots 10 through 21; mapBindings fills
        // the remaining slots from the layout's binding tags and the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar_layout, 10);
        sViewsWithIds.put(ViewIds.btn_back, 11);
        sViewsWithIds.put(ViewIds.text_toolbar_title, 12);
        sViewsWithIds.put(ViewIds.line_toolbar, 13);
        sViewsWithIds.put(ViewIds.sv_content, 14);
        sViewsWithIds.put(ViewIds.layout_reservation_available_list, 15);
        sViewsWithIds.put(ViewIds.text_reservation_available_list, 16);
        sViewsWithIds.put(ViewIds.rv_reservation_items, 17);
        sViewsWithIds.put(ViewIds.valet_main_content, 18);

        sViewsWithIds.put(ViewIds.text_car_info_title, 19);
        sViewsWithIds.put(ViewIds.tv_info_title, 20);
        sViewsWithIds.put(ViewIds.image_tooltip_rectangle, 21);
    }

    public ValetMainBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 22-slot array that the private
        // constructor casts into fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ValetMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed as the local field count matches the five observable slots handled in
        // onFieldChange.
        super(bindingComponent, root, 5, (AppCompatImageView) bindings[11], (TextView) bindings[5], (TextView) bindings[1], (ImageView) bindings[21], (ValetMainNoticeBinding) bindings[9], (CarItemBinding) bindings[8], (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[7], (View) bindings[13], (BaseRecyclerView) bindings[17], (NestedScrollView) bindings[14], (TextView) bindings[19], (TextView) bindings[16], (TextView) bindings[12], (ConstraintLayout) bindings[10], (TextView) bindings[20], (TextView) bindings[3], (TextView) bindings[2], (ConstraintLayout) bindings[18]);
        // Clearing the tags removes the binding markers that the layout carried for mapBindings.
        this.btnEmptyAddCar.setTag(null);
        this.btnSelectCar.setTag(null);
        // Registers the included bindings as children of this one; their pending work is still run
        // explicitly at the end of executeBindings and checked in hasPendingBindings.
        setContainedBinding(this.infoContent);
        setContainedBinding(this.layoutMainCar);
        this.layoutTooltip.setTag(null);
        this.containerLayout1 = (ConstraintLayout) bindings[0];
        this.containerLayout1.setTag(null);
        this.containerLayout2 = (ConstraintLayout) bindings[4];
        this.containerLayout2.setTag(null);
        this.containerLayout3 = (ConstraintLayout) bindings[6];
        this.containerLayout3.setTag(null);
        this.tvRegisterSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Source id 2 routes to clickTooltip and id 1 routes to clickAddOrChangeCar in
        // _internalCallbackOnClick.
        this.tooltipClickListener = new BindingClickListener(this, 2);
        this.addCarClickListener = new BindingClickListener(this, 1);
        // Runs last, so every field above is set before the first rebind is requested.
        invalidateAll();
    }

    /**
     * Each onChange handler reacts only to a whole-object change (DataBindingIds._all). Any
     * specific property id returns false and requests no rebind.
     */
    private boolean onChangeInfoContent(ValetMainNoticeBinding infoContent, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValetMainItemCars(LiveData<List<ValetCarItem>> valetMainItemCars, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayoutMainCar(CarItemBinding layoutMainCar, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMyCarEmptyTooltip(LiveData<Boolean> myCarEmptyTooltip, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMyCarEmpty(LiveData<Boolean> myCarEmpty, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or either included binding still has work.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.layoutMainCar.hasPendingBindings() || this.infoContent.hasPendingBindings();
    }

    // Applies the pending view model changes to the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ValetCarItem carItem;
        // The flags are snapshotted and cleared under the same lock the setters use, so a bit set
        // while this pass runs survives into the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String carNumberConstraint = null;
        ValetMainViewModel viewModel = this.viewModel;
        List<ValetCarItem> valetCars = null;
        boolean isEmpty = false;
        Boolean boolValue = null;
        Boolean isMyCarEmpty = null;
        boolean hasValetCars = false;
        // 122 is bits 2, 8, 16, 32 and 64, meaning any change that needs a view model value
        // re-read; bits 1 and 4 alone skip straight to running the included bindings.
        if ((dirtyFlags & 122) != 0) {
            // 98 is bits 2, 32 and 64: the car list changed, the view model changed, or a full
            // refresh was requested.
            boolean onlyValetCarItems = (dirtyFlags & 98) != 0;
            if (onlyValetCarItems) {
                LiveData<List<ValetCarItem>> valetCarItems = null;
                if (viewModel != null) {
                    valetCarItems = viewModel.getValetMainItemCars();
                }
                // Observes the list in slot 1 and replaces any earlier LiveData there; a null view
                // model passes null, which ends observation of that slot.
                updateLiveDataRegistration(1, valetCarItems);
                if (valetCarItems != null) {
                    valetCars = valetCarItems.getValue();
                }
                // A null list and an empty list both count as no cars. That outcome is recorded as
                // bit 256 (cars) or bit 128 (none) for the steps below.
                hasValetCars = valetCars != null && valetCars.size() > 0;
                if (onlyValetCarItems) {
                    if (hasValetCars) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
            }
            // 104 is bits 8, 32 and 64; the 112 check below is bits 16, 32 and 64.
            if ((dirtyFlags & 104) != 0) {
                LiveData<Boolean> emptyTooltip = viewModel != null ? viewModel.isNeedMyCarEmptyTooltipShow() : null;
                updateLiveDataRegistration(3, emptyTooltip);
                if (emptyTooltip != null) {
                    boolValue = emptyTooltip.getValue();
                }
            }
            if ((dirtyFlags & 112) != 0) {
                LiveData<Boolean> myCarEmpty = viewModel != null ? viewModel.isMyCarEmpty() : null;
                updateLiveDataRegistration(4, myCarEmpty);
                if (myCarEmpty != null) {
                    isMyCarEmpty = myCarEmpty.getValue();
                }
                // safeUnbox turns null into false, so isEmpty is true whenever the empty-car value
                // is false or null. The car item layout therefore gets the opposite flag to the
                // add-car button: a value of true gives btnEmptyAddCar true and layoutMainCar
                // false.
                isEmpty = !ViewDataBinding.safeUnbox(isMyCarEmpty);
            }
        } else {
            isEmpty = false;
        }
        // Bit 256 is set only when the list had entries, so get(0) stays in range; for example, a
        // two-car list shows the first car's number.
        if ((dirtyFlags & 256) != 0) {
            if (valetCars != null) {
                carItem = valetCars.get(0);
            } else {
                carItem = null;
            }
            if (carItem != null) {
                carNumberConstraint = carItem.getCarNumber();
            }
        }
        // For a null or empty list, the button text falls back to the valet_main_selected_car_none
        // string.
        if ((98 & dirtyFlags) != 0) {
            if (!hasValetCars) {
                carNumberConstraint = this.btnSelectCar.getResources().getString(StringResourceIds.valet_main_selected_car_none);
            }
        }
        if ((112 & dirtyFlags) != 0) {
            ViewBindingsKt.visible(this.btnEmptyAddCar, isMyCarEmpty);
            ViewBindingsKt.visible(this.layoutMainCar.getRoot(), isEmpty);
        }
        if ((98 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.btnSelectCar, carNumberConstraint);
        }
        // Bit 64 alone: the listeners and the static title texts depend on no view model value, so
        // they are applied only after invalidateAll, not on ordinary changes.
        if ((dirtyFlags & 64) != 0) {
            ViewBindingsKt.onClickDebounce(this.btnSelectCar, this.addCarClickListener);
            ViewBindingsKt.onClickDebounce(this.layoutTooltip, this.tooltipClickListener);
            ViewBindingsKt.setBoldText(this.tvRegisterSubTitle, this.tvRegisterSubTitle.getResources().getString(StringResourceIds.valet_main_sub_title));
            ViewBindingsKt.setPrimary4Text(this.tvTitle, this.tvTitle.getResources().getString(StringResourceIds.valet_main_title));
        }
        if ((dirtyFlags & 104) != 0) {
            ViewBindingsKt.visible(this.layoutTooltip, boolValue);
        }
        // Included bindings run on every pass, which is how bits 1 and 4 take effect.
        ViewDataBinding.executeBindingsOn(this.layoutMainCar);
        ViewDataBinding.executeBindingsOn(this.infoContent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 64 is contained in every mask checked and so
            // forces all branches anyway.
            this.mDirtyFlags = 64;
        }
        // Included bindings are invalidated too, since their state is kept apart from mDirtyFlags.
        this.layoutMainCar.invalidateAll();
        this.infoContent.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so that LiveData inside the included layouts is observed with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutMainCar.setLifecycleOwner(lifecycleOwner);
        this.infoContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, and a value of the
        // wrong type fails the cast.
        if (DataBindingIds.viewModel != variableId) {
            return false;
        }
        setViewModel((ValetMainViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(ValetMainViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 32 is part of every mask checked in executeBindings(), so a new view model causes all observed
            // values to be re-read.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a LiveData or include was registered under: 0 notice include, 1
        // car list, 2 car item include, 3 tooltip flag, 4 empty-car flag.
        switch (localFieldId) {
            case 0:
                return onChangeInfoContent((ValetMainNoticeBinding) object, fieldId);
            case 1:
                return onChangeValetMainItemCars((LiveData<List<ValetCarItem>>) object, fieldId);
            case 2:
                return onChangeLayoutMainCar((CarItemBinding) object, fieldId);
            case 3:
                return onChangeMyCarEmptyTooltip((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeMyCarEmpty((LiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a click before setViewModel, or after it is set
        // to null, does nothing; other source ids are ignored.
        if (sourceId != 1) {
            if (sourceId == 2) {
                ValetMainViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.clickTooltip();
                }
            }
        } else {
            ValetMainViewModel viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                viewModel2.clickAddOrChangeCar();
            }
        }
    }
}
