/*
 * Keeps the search bar layout in step with two view models, a SearchBarViewModel and a
 * MyPlaceViewModel. Setting either one ORs a bit into dirtyFlags and requests a rebind. Changes in
 * the three observed sources (the current-tag StateFlow, the edit-mode LiveData and the icon-state
 * LiveData) set further bits through onFieldChange. executeBindings takes and clears those bits
 * under the lock. It re-reads and re-registers only the sources whose bits are set, then updates
 * visibility, the search bar's icon state and, on a full invalidation, the click listeners. Clicks
 * arrive through four PositionClickListener instances, whose fixed ids are routed in
 * _internalCallbackOnClick to a view-model action, and nothing happens if that view model is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LiveData;

import app.ui.click.PositionClickListener;
import app.destination.DestinationTag;
import app.home.viewmodel.HomeSearchBarKtKt;
import app.home2.MediaKind;
import app.place2.AlertDialogHelper;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import kotlinx.coroutines.flow.StateFlow;

public class SearchBarBindingImpl extends PlaceTopLayoutBinding implements PositionClickListener.ClickCallback {

    /**
     * No included layouts, so mapBindings receives null for this argument.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array, for views that have ids but no binding
     * expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tv_tag_name fills slot 4 and iv_drop_down fills slot 5. Both are handed to the
        // superclass constructor below.
        sViewsWithIds.put(ViewIds2.tv_tag_name, 4);
        sViewsWithIds.put(ViewIds2.iv_drop_down, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener editClickListener;
    /**
     * Each listener carries a fixed source id, so one callback method can tell the four clickable
     * views apart.
     */
    private final android.view.View.OnClickListener teltevioMicClickListener;
    private final android.view.View.OnClickListener tagChangeClickListener;
    private final android.view.View.OnClickListener searchBarClickListener;

    /**
     * Bits: 0x1 current tag, 0x2 edit mode, 0x4 icon state, 0x8 search-bar view model, 0x10 place
     * view model, 0x20 full invalidation. The initial -1 is replaced by invalidateAll in the
     * constructor.
     */
    private long dirtyFlags = -1L;

    public SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5, and it matches the highest index read
        // in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, matching the observer slots 0 to 2 that are used in
        // onFieldChange and executeBindings.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.brisavik.navi.home.customview.HomeSearchBarView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            );
        // Each view is captured in a field before its tag is cleared.
        this.mapBtnEdit.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchBar.setTag(null);
        this.tagChangeBtn.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        this.editClickListener = new PositionClickListener(this, 4);
        this.teltevioMicClickListener = new PositionClickListener(this, 2);
        this.tagChangeClickListener = new PositionClickListener(this, 3);
        this.searchBarClickListener = new PositionClickListener(this, 1);
        // Forces the first executeBindings pass to attach the listeners and compute every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is a plain assignment rather than an OR. 0x20 is part of every mask in
            // executeBindings, so any bits set earlier add nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some value or listener still waits for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave variableSet false, so the caller learns that this layout has no such
        // variable.
        if (ViewIds.searchBarViewModel == variableId) {
            setSearchBarViewModel((app.home.viewmodel.SearchBarViewModel) variable);
        }
        else if (ViewIds.placeViewModel == variableId) {
            setPlaceViewModel((app.place2.MyPlaceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchBarViewModel(@Nullable app.home.viewmodel.SearchBarViewModel SearchBarViewModel) {
        this.searchBarViewModel = SearchBarViewModel;
        synchronized(this) {
            // 0x8 is in mask 0x2c, so only the icon-state branch is recomputed for a new
            // search-bar view model.
            dirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the variable changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(ViewIds.searchBarViewModel);
        super.requestRebind();
    }
    @Override
    public void setPlaceViewModel(@Nullable app.place2.MyPlaceViewModel PlaceViewModel) {
        this.placeViewModel = PlaceViewModel;
        synchronized(this) {
            // 0x10 is in both 0x31 and 0x32, so a new place view model recomputes both the tag
            // branch and the edit-mode branch.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.placeViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed at registration: 0 is the tag, 1 is edit mode, 2 is icon
        // state. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentTag((kotlinx.coroutines.flow.StateFlow<app.destination.DestinationTag>) object, fieldId);
            case 1 :
                return onChangeEditMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeTeltevioIconState((androidx.lifecycle.LiveData<app.home2.MediaKind>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentTag(StateFlow<DestinationTag> object, int fieldId) {
        // Only a change reported as _all marks the tag dirty. Any other fieldId returns false and
        // causes no rebind.
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditMode(LiveData<Boolean> object, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // 0x2 falls within 0x33 and 0x32, which re-reads edit mode and updates the
                    // root visibility.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTeltevioIconState(LiveData<MediaKind> object, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // 0x4 falls within 0x2c, which re-reads the icon state and pushes it to the
                    // search bar.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy shadows the field so that the rest of the pass works from one consistent
        // snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means any change that arrives during this pass sets fresh
            // bits and triggers another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        // The view models are read once into locals so the pass uses the same objects throughout,
        // even if a setter runs concurrently.
        app.home.viewmodel.SearchBarViewModel searchBarViewModel = this.searchBarViewModel;
        app.place2.MyPlaceViewModel placeViewModel = this.placeViewModel;
        boolean placeViewModelIsEditModeGetValueBoolean0 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> placeViewModelIsEditMode = null;
        kotlinx.coroutines.flow.StateFlow<app.destination.DestinationTag> placeViewModelGetCurrentTag = null;
        androidx.lifecycle.LiveData<app.home2.MediaKind> searchBarViewModelGetTeltevioIconState = null;
        java.lang.Boolean placeViewModelIsEditModeGetValue = null;
        app.destination.DestinationTag placeViewModelGetCurrentTagGetValue = null;
        app.home2.MediaKind searchBarViewModelGetTeltevioIconStateGetValue = null;
        boolean boolean0 = false;

        // 0x2c is 0x20, 0x8 and 0x4: a full invalidation, a new search-bar view model, or a change
        // in icon state.
        if ((dirtyFlags & 0x2cL) != 0) {
                if (searchBarViewModel != null) {
                    // read searchBarViewModel.teltevioIconState
                    searchBarViewModelGetTeltevioIconState = searchBarViewModel.getTeltevioIconState();
                }
                // This also runs when the source is null, so the observer on a previous LiveData
                // is dropped when the view model is cleared.
                updateLiveDataRegistration(2, searchBarViewModelGetTeltevioIconState);


                if (searchBarViewModelGetTeltevioIconState != null) {
                    // read searchBarViewModel.teltevioIconState.getValue()
                    searchBarViewModelGetTeltevioIconStateGetValue = searchBarViewModelGetTeltevioIconState.getValue();
                }
        }
        // 0x33 is the union of the two inner masks. If neither applies, the place view model is
        // not touched at all.
        if ((dirtyFlags & 0x33L) != 0) {

            // 0x31 is 0x20, 0x10 and 0x1: a full invalidation, a new place view model, or a change
            // in the tag.
            if ((dirtyFlags & 0x31L) != 0) {
                if (placeViewModel != null) {
                    // read placeViewModel.currentTag
                    placeViewModelGetCurrentTag = placeViewModel.getCurrentTag();
                }
                // Slot 0 matches case 0 in onFieldChange, so emissions from the StateFlow set bit
                // 0x1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, placeViewModelGetCurrentTag);

                if (placeViewModelGetCurrentTag != null) {
                    // read placeViewModel.currentTag.getValue()
                    placeViewModelGetCurrentTagGetValue = placeViewModelGetCurrentTag.getValue();
                }

                // read !TagDisplayHelper.isEmptyItem(placeViewModel.currentTag.getValue())
                boolean0 = !AlertDialogHelper.isEmptyItem(placeViewModelGetCurrentTagGetValue);
            }
            // 0x32 is 0x20, 0x10 and 0x2: a full invalidation, a new place view model, or a change
            // in edit mode.
            if ((dirtyFlags & 0x32L) != 0) {
                if (placeViewModel != null) {
                    // read placeViewModel.isEditMode
                    placeViewModelIsEditMode = placeViewModel.isEditMode();
                }
                updateLiveDataRegistration(1, placeViewModelIsEditMode);

                if (placeViewModelIsEditMode != null) {
                    // read placeViewModel.isEditMode.getValue()
                    placeViewModelIsEditModeGetValue = placeViewModelIsEditMode.getValue();
                }

                // read !ViewDataBinding.safeUnbox(placeViewModel.isEditMode.getValue())
                placeViewModelIsEditModeGetValueBoolean0 = !ViewDataBinding.safeUnbox(placeViewModelIsEditModeGetValue);
            }
        }
        // The listener objects are final and never change, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

                this.mapBtnEdit.setOnClickListener(editClickListener);
                HomeSearchBarKtKt.setOnClickTeltevioMicBtnListener(this.searchBar, teltevioMicClickListener);
                app.util3.ViewExtensionsKt.setOnClickFilter(this.searchBar, searchBarClickListener, null);
                app.util3.ViewExtensionsKt.setOnClickFilter(this.tagChangeBtn, tagChangeClickListener, null);
        }
        // Each UI update uses the same mask as the computation it applies. Otherwise the default
        // locals, false and null, would overwrite current values.
        if ((dirtyFlags & 0x31L) != 0) {

                app.binding.common.ViewUtils.visible(this.mapBtnEdit, boolean0);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                app.binding.common.ViewUtils.visible(this.rootLayout, placeViewModelIsEditModeGetValueBoolean0);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

                // Passes null when there is no view model, no LiveData, or no value yet.
                HomeSearchBarKtKt.updateTeltevioIconState(this.searchBar, searchBarViewModelGetTeltevioIconStateGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the fixed id given to each PositionClickListener in the constructor.
        switch(sourceId) {
            case 1: {
                // app.home.viewmodel.TeltevioViewModel vm (!=null) ? vm.goSearchScreen()
                app.home.viewmodel.SearchBarViewModel vm1;

                // The field is read at click time, so the click reaches the current view model. If
                // none is set, the click does nothing.
                vm1 = this.searchBarViewModel;


                        if ((vm1) != null) {
                            vm1.goSearchScreen();
                        }
                break;
            }
            case 2: {
                // app.home.viewmodel.TeltevioViewModel vm (!=null) ? vm.teltevioBtnClicked()
                app.home.viewmodel.SearchBarViewModel vm;

                // This is the same search-bar view model as in case 1, reached here through the
                // mic listener via setOnClickTeltevioMicBtnListener.
                vm = this.searchBarViewModel;


                        if ((vm) != null) {
                            vm.teltevioBtnClicked();
                        }
                break;
            }
            case 3: {
                // app.place2.MyPlaceViewModel vm (!=null) ? vm.showChangeTagScreen()
                app.place2.MyPlaceViewModel vm2;

                // This is the place view model, reached from tagChangeBtn. It is skipped while
                // unset.
                vm2 = this.placeViewModel;


                        if ((vm2) != null) {
                            vm2.showChangeTagScreen();
                        }
                break;
            }
            case 4: {
                // app.place2.MyPlaceViewModel vm (!=null) ? vm.actionEditMode()
                app.place2.MyPlaceViewModel vm;

                // This is reached from mapBtnEdit, which is visible only when the current tag is
                // judged non-empty.
                vm = this.placeViewModel;


                        if ((vm) != null) {
                            vm.actionEditMode();
                        }
                break;
            }
        }
    }

}
