/*
 * Binds a home screen layout to a search bar view model, so that one icon view follows that
 * model's icon-state LiveData. The constructor resolves the layout's views into slots and marks
 * everything dirty. Setting the view model or a change in the observed LiveData ORs a bit into
 * dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock, re-subscribes to the current LiveData and pushes it to the icon. The flag word is shared
 * between those callers and the binding pass, which is why every access to it holds the object's
 * monitor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class HomeContentsBinding extends HomeFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to the slot in the bindings array where mapBindings stores that
     * view. Slots 2 to 30 are found by id. Slot 0 (root) and slot 1 (icVoiceBadge) are not in this
     * table, so they are found through their binding tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources4.ViewIds2.v_map_dim, 2);
        sViewsWithIds.put(app.resources4.ViewIds2.bg_home_app_bar, 3);
        sViewsWithIds.put(app.resources4.ViewIds2.container_search_bar, 4);
        sViewsWithIds.put(app.resources4.ViewIds2.v_search_bar_shadow, 5);
        sViewsWithIds.put(app.resources4.ViewIds2.cl_search_bar, 6);
        sViewsWithIds.put(app.resources4.ViewIds2.tv_search_bar, 7);
        sViewsWithIds.put(app.resources4.ViewIds2.iv_search_bar_teltevio, 8);
        sViewsWithIds.put(app.resources4.ViewIds2.cv_safe_drive, 9);
        sViewsWithIds.put(app.resources4.ViewIds2.iv_safe_drive, 10);
        sViewsWithIds.put(app.resources4.ViewIds2.tv_safe_drive, 11);
        sViewsWithIds.put(app.resources4.ViewIds2.rv_home_category, 12);
        sViewsWithIds.put(app.resources4.ViewIds2.container_map_layer, 13);
        sViewsWithIds.put(app.resources4.ViewIds2.iv_map_layer, 14);
        sViewsWithIds.put(app.resources4.ViewIds2.iv_myplace_tag_tooltip, 15);
        sViewsWithIds.put(app.resources4.ViewIds2.area_scroll_disable, 16);
        sViewsWithIds.put(app.resources4.ViewIds2.v_floating_banner_shadow, 17);
        sViewsWithIds.put(app.resources4.ViewIds2.tv_floating_banner, 18);
        sViewsWithIds.put(app.resources4.ViewIds2.cdl_home_contents, 19);
        sViewsWithIds.put(app.resources4.ViewIds2.container_fabs_portrait, 20);
        sViewsWithIds.put(app.resources4.ViewIds2.gps_compass_view, 21);
        sViewsWithIds.put(app.resources4.ViewIds2.container_home_contents, 22);
        sViewsWithIds.put(app.resources4.ViewIds2.container_home_content_top, 23);
        sViewsWithIds.put(app.resources4.ViewIds2.bg_bottom_sheet_scroll, 24);
        sViewsWithIds.put(app.resources4.ViewIds2.ic_bottom_sheet_scroll, 25);
        sViewsWithIds.put(app.resources4.ViewIds2.compose_home_contents_scroll, 26);
        sViewsWithIds.put(app.resources4.ViewIds2.compose_home_contents, 27);
        sViewsWithIds.put(app.resources4.ViewIds2.container_fabs_land, 28);
        sViewsWithIds.put(app.resources4.ViewIds2.gps_compass_view_land, 29);
        sViewsWithIds.put(app.resources4.ViewIds2.tv_debug_bulid_name, 30);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * Starts with all bits set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll replaces the value with the single "everything" bit.
     */
    private long dirtyFlags = -1;
    public HomeContentsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the slot count: indexes 0 to 30, matching the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private HomeContentsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Only one exists here: the icon-state
        // LiveData at localFieldId 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.compose.ui.platform.ComposeView) bindings[27]
            , (androidx.core.widget.NestedScrollView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.brisavik.navi.home.util.view.GpsCompassView) bindings[21]
            , (com.brisavik.navi.home.util.view.GpsCompassView) bindings[29]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate slot 1 and the root, so the
        // views carry no leftover tag values.
        this.icVoiceBadge.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run every branch, because 0x4 falls inside the 0x7
        // mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The 0x4 bit alone already selects every update in
                // executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true only for the searchBarVM id. Any other id returns false, so the caller
        // learns that this layout has no such variable and the value is not kept.
        if (app.resources4.ViewIds.searchBarVM == variableId) {
            setSearchBarVM((app.home.viewmodel.SearchBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchBarVM(app.home.viewmodel.SearchBarViewModel SearchBarVM) {
        // The field is inherited. This method only stores it, marks bit 0x2 and announces the
        // change before scheduling the rebind.
        this.searchBarVM = SearchBarVM;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.searchBarVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered by updateLiveDataRegistration(0, ...) in executeBindings.
                // Any other slot id is ignored and returns false.
                return onIconStateChanged((androidx.lifecycle.LiveData<app.home2.MediaKind>) object, fieldId);
        }
        return false;
    }
    private boolean onIconStateChanged(androidx.lifecycle.LiveData<app.home2.MediaKind> iconState, int fieldId) {
        // Only the whole-value notification marks the icon state dirty. Returning true tells the
        // base class that a rebind is needed.
        if (fieldId == app.resources4.ViewIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside one lock means a change that arrives while this
            // pass runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<app.home2.MediaKind> searchBarVMIconState = null;
        app.home.viewmodel.SearchBarViewModel searchBarVM = this.searchBarVM;
        app.home2.MediaKind searchBarVMIconStateValue = null;

        // 0x7 covers all three bits, so a new LiveData value (0x1), a new view model (0x2) or a
        // full invalidation (0x4) each re-read the state. For example, after setSearchBarVM the
        // flags are 0x2, and 0x2 & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {


                if (searchBarVM != null) {
                    searchBarVMIconState = searchBarVM.getTeltevioIconState();
                }
            // Moves the slot 0 observer to whatever LiveData the current view model exposes, so a
            // replaced view model stops driving the icon. With a null model, null is passed and
            // the slot observes nothing.
            updateLiveDataRegistration(0, searchBarVMIconState);


                if (searchBarVMIconState != null) {
                    searchBarVMIconStateValue = searchBarVMIconState.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                    // The LiveData object itself is handed to setIconSrc, not the unwrapped value.
                    // When there is no view model, it receives null.
                    com.brisavik.navi.home.util.ViewExtensionsKt.setIconSrc(this.icVoiceBadge, searchBarVMIconState);
        }
    }
    /* flag mapping
        flag 0 (0x1L): searchBarVM icon state
        flag 1 (0x2L): searchBarVM
        flag 2 (0x4L): null
    flag mapping end*/
}
