/*
 * Connects the place fragment's layout to a MyPlaceViewModel and a SearchBarViewModel, forwards
 * them into three included child bindings (toolbar, top layout and floating button), and colors a
 * notification-bar placeholder from the view model's edit-mode LiveData. Setters and change
 * callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later snapshots and
 * clears those bits under the lock, applies only the updates whose inputs changed, then runs each
 * child's pending bindings. invalidateAll marks everything dirty here and in the children, and the
 * constructor calls it to force the first full pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.home.viewmodel.SearchBarViewModel;
import app.place2.MyPlaceViewModel;
import app.place2.AlertDialogHelper;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import androidx.databinding.adapters.ViewBindingAdapter;
import com.google.android.material.card.MaterialCardView;
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveView;

public class FragmentPlaceBinding extends PlaceBeehiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Seven slots: 0 is the root, 1 the placeholder bar, 2 to 4 the included layouts, 5 and 6
        // the id-only views; the include indices 2, 3 and 4 must match the casts in the private
        // constructor.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0, 
                new String[]{"layout_base_toolbar", "place_top_layout", "my_place_fab"},
                new int[]{2, 3, 4},
                new int[]{LayoutRes.layout_base_toolbar, LayoutRes.place_top_layout, LayoutRes.my_place_fab});
        viewsWithIds = new SparseIntArray();
        // Views found by id alone, with no binding expressions, go to slots 5 and 6.
        viewsWithIds.put(ViewIds2.place_beehive_view, 5);
        viewsWithIds.put(ViewIds2.container_ad, 6);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentPlaceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the array that the private constructor
        // unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private FragmentPlaceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching cases 0 to 3 of onFieldChange.
        super(bindingComponent, root, 4
                , (ToolbarBaseBinding) bindings[2]
                , (MaterialCardView) bindings[6]
                , (View) bindings[1]
                , (MyPlaceFabBinding) bindings[4]
                , (PlaceBeehiveView) bindings[5]
                , (PlaceTopLayoutBinding) bindings[3]
        );
        setContainedBinding(this.baseToolbar);
        // Clearing the tag removes the binding marker the layout placed on the view.
        this.dummyNotificationBar.setTag(null);
        setContainedBinding(this.fab);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.placeTopLayout);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // Forces a first pass so the views are populated even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the invalidateAll bit; every mask tested in executeBindings (0x54, 0x50,
            // 0x60) includes it, so this one bit triggers every update.
            dirtyFlags = 0x40L;
        }
        // Children keep their own flags, so they have to be invalidated separately.
        baseToolbar.invalidateAll();
        placeTopLayout.invalidateAll();
        fab.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Children get the same owner so the LiveData they observe follows the same lifecycle.
        baseToolbar.setLifecycleOwner(owner);
        placeTopLayout.setLifecycleOwner(owner);
        fab.setLifecycleOwner(owner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock only guards this binding's own flags; children are checked after it is
            // released.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (baseToolbar.hasPendingBindings()) {
            return true;
        }
        if (placeTopLayout.hasPendingBindings()) {
            return true;
        }
        if (fab.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean __flag = true;
        if (ViewIds.placeViewModel == variableId) {
            setPlaceViewModel((MyPlaceViewModel) variable);
        }
        else if (ViewIds.searchBarViewModel == variableId) {
            setSearchBarViewModel((SearchBarViewModel) variable);
        }
        else {
            // Returns false for any id this layout does not declare, so the caller can tell the
            // variable was not taken.
            __flag = false;
        }
        return __flag;
    }

    @Override
    public void setPlaceViewModel(@Nullable MyPlaceViewModel PlaceViewModel) {
        // The field is assigned before the bit is set, so a pass that sees 0x10 also reads the new
        // view model.
        this.placeViewModel = PlaceViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.placeViewModel);
        super.requestRebind();
    }
    @Override
    public void setSearchBarViewModel(@Nullable SearchBarViewModel SearchBarViewModel) {
        this.searchBarViewModel = SearchBarViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(ViewIds.searchBarViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot of an observed object; slot 2 is the edit-mode LiveData
        // registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onFabChanged((MyPlaceFabBinding) object, fieldId);
            case 1 :
                return onBaseToolbarChanged((ToolbarBaseBinding) object, fieldId);
            case 2 :
                return onEditModeChanged((LiveData) object, fieldId);
            case 3 :
                return onPlaceTopLayoutChanged((PlaceTopLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFabChanged(MyPlaceFabBinding FabBinding, int fieldId) {
        // Only a whole-object change (_all) marks this binding dirty; returning true makes the
        // base class schedule a rebind.
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBaseToolbarChanged(ToolbarBaseBinding BaseToolbarBinding, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which falls inside mask 0x54, so a new edit-mode value reruns the bar color
     * computation.
     */
    private boolean onEditModeChanged(LiveData<Boolean> EditModeObj, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPlaceTopLayoutChanged(PlaceTopLayoutBinding PlaceTopLayoutBinding, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyPlaceViewModel placeViewModel = this.placeViewModel;
        LiveData<java.lang.Boolean> editModeBEditMode = null;
        java.lang.Boolean editModeBEditModeGetValue = null;
        Drawable placeMainUtilsConvertNotiBarColorNotNullContextBooleanInt1 = null;
        SearchBarViewModel searchBarViewModel = this.searchBarViewModel;

        // Mask 0x54 is edit mode (0x4), place view model (0x10) and invalidateAll (0x40); after
        // setPlaceViewModel sets 0x10, 0x10 & 0x54 is nonzero and the LiveData is read again.
        if ((dirtyFlags & 0x54L) != 0) {
                    if (placeViewModel != null) {
                        // read placeViewModel.isEditMode()
                        editModeBEditMode = placeViewModel.isEditMode();
                    }
                    // observe the edit mode live data
                    updateLiveDataRegistration(2, editModeBEditMode);
                    if (editModeBEditMode != null) {
                        editModeBEditModeGetValue = editModeBEditMode.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so with no view model or no
                    // LiveData value yet the color is computed for false.
                    placeMainUtilsConvertNotiBarColorNotNullContextBooleanInt1 = AlertDialogHelper.convertNotiBarColor(getRoot().getContext(), ViewDataBinding.safeUnbox(editModeBEditModeGetValue), android.R.color.white);
        }
        // Mask 0x50: only a new place view model or a full invalidate pushes it into the children;
        // an edit-mode change alone does not.
        if ((dirtyFlags & 0x50L) != 0) {
            this.baseToolbar.setPlaceViewModel(placeViewModel);
            this.placeTopLayout.setPlaceViewModel(placeViewModel);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            ViewBindingAdapter.setBackground(this.dummyNotificationBar, placeMainUtilsConvertNotiBarColorNotNullContextBooleanInt1);
        }
        // Mask 0x60 pushes the search bar view model only when it changed or on a full invalidate.
        if ((dirtyFlags & 0x60L) != 0) {
            this.placeTopLayout.setSearchBarViewModel(searchBarViewModel);
        }
        // Children run their pending bindings right after receiving their variables, so the whole
        // tree is up to date when this pass ends.
        ViewDataBinding.executeBindingsOn(this.baseToolbar);
        ViewDataBinding.executeBindingsOn(this.placeTopLayout);
        ViewDataBinding.executeBindingsOn(this.fab);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fab
        flag 1 (0x2L): baseToolbar
        flag 2 (0x4L): placeViewModel.isEditMode()
        flag 3 (0x8L): placeTopLayout
        flag 4 (0x10L): placeViewModel
        flag 5 (0x20L): searchBarViewModel
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
