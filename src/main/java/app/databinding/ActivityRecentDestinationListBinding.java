/*
 * Binds a recent-destination list screen to RecentDestinationListViewModel. Five Boolean LiveData
 * values drive the visibility of the content, header, empty view, edit controls and bottom
 * buttons, plus whether the remove button is enabled. Four buttons and the sort order view send
 * clicks back into the view model. Observers, setViewModel and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and refreshes just the views whose mask overlaps them. Until a view model is set, clicks do
 * nothing and no LiveData is observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.common.ViewUtils;
import app.ui.click.PositionClickListener;
import app.recent.RecentDestinationListViewModel;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;
import app.util3.ViewExtensionsKt;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.customview.DestinationSortOrderView;
import com.brisavik.navi.home.ui.recent.RecentSortOrderViewKtKt;

public class ActivityRecentDestinationListBinding extends RecentDestinationListBinding implements PositionClickListener.ClickCallback {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three ids of views that carry no binding expression to slots 12 to 14 of the 15-slot
     * bindings array, so the constructor can hand them to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.top_line, 12);
        sViewsWithIds.put(ViewIds2.bottom_line, 13);
        sViewsWithIds.put(ViewIds2.edit_btn_divider, 14);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    private final View.OnClickListener mRemoveCallback;
    private final View.OnClickListener mUncheckAllCallback;
    private final View.OnClickListener mEditCallback;
    private final View.OnClickListener mCheckAllCallback;
    private ActivityRecentDestinationListBinding.SortOrderClickListener mSortOrderClickListener;
    /**
     * Bit layout: 1 isEmpty (slot 0), 2 editMode (slot 1), 4 allItemCheck (slot 2), 8 the second
     * isEmpty registration (slot 3), 16 enableBtnRemove (slot 4), 32 a new view model, 64 a full
     * invalidation. The constructor's invalidateAll replaces the initial -1 with 64.
     */
    private long mDirtyFlags = -1L;

    public ActivityRecentDestinationListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 15-slot array with slot 0 as the root;
        // the indices cast below must match that layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityRecentDestinationListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields and matches the five LiveData slots that
        // onFieldChange dispatches.
        super(bindingComponent, root, 5, (View) bindings[5], (View) bindings[13], (FrameLayout) bindings[6], (NaviButton) bindings[9], (RecyclerView) bindings[4], (NaviButton) bindings[11], (LinearLayout) bindings[7], (View) bindings[14], (NaviTextView) bindings[1], (FrameLayout) bindings[2], (NaviButton) bindings[10], (DestinationSortOrderView) bindings[3], (View) bindings[12], (NaviButton) bindings[8]);
        // mapBindings finds these views by their layout tags; clearing the tags afterwards leaves
        // the views untagged for ordinary use.
        this.bottomDivider.setTag((Object) null);
        this.buttonContainer.setTag((Object) null);
        this.checkAllBtn.setTag((Object) null);
        this.contentView.setTag((Object) null);
        this.editBtn.setTag((Object) null);
        this.editBtnContainer.setTag((Object) null);
        this.errorView.setTag((Object) null);
        this.headerContainer.setTag((Object) null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        this.removeBtn.setTag((Object) null);
        this.sortOrderView.setTag((Object) null);
        this.uncheckAllBtn.setTag((Object) null);
        this.setRootTag(root);
        // Each PositionClickListener carries the source id that _internalCallbackOnClick switches
        // on: 1 uncheck all, 2 check all, 3 remove, 4 edit. Only the ids must match the switch;
        // creation order does not matter.
        this.mRemoveCallback = new PositionClickListener(this, 3);
        this.mUncheckAllCallback = new PositionClickListener(this, 1);
        this.mEditCallback = new PositionClickListener(this, 4);
        this.mCheckAllCallback = new PositionClickListener(this, 2);
        // Sets bit 64 and requests the first pass, which is the pass that attaches the click
        // listeners.
        this.invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        RecentDestinationListViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.updateAllItemCheckState(false);
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.updateAllItemCheckState(true);
                }
                break;
            case 3:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.requestRemoveCheckedItems();
                }
                break;
            case 4:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    // Only switches edit mode on; the editMode LiveData then hides editBtn and
                    // passes its value to editBtnContainer on the next pass.
                    viewModel.updateEditMode(true);
                }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 64 from invalidateAll, means the views have not yet caught up
        // with the model.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen under the lock, so a LiveData change arriving mid-pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RecentDestinationListViewModel viewModel = this.viewModel;
        Boolean isEmptyValue;
        boolean showContent;
        boolean showEditBtn;
        Boolean allItemCheckValue;
        boolean showCheckAllBtn;
        ActivityRecentDestinationListBinding.SortOrderClickListener sortOrderClickListener;
        boolean enableRemoveBtn;
        Boolean editModeValue;
        boolean showButtons;
        // 127 covers all seven bits. Each mask below is 96 (new view model or full invalidation)
        // plus one LiveData bit, for example 97 = 64 + 32 + 1.
        if ((dirtyFlags & 127L) != 0L) {
            if ((dirtyFlags & 97L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> isEmpty;
                if (viewModel != null) {
                    isEmpty = viewModel.isEmpty();
                } else {
                    isEmpty = null;
                }

                // Re-registering slot 0 on each pass moves the observer to the current view
                // model's LiveData; with no view model the slot receives null.
                this.updateLiveDataRegistration(0, isEmpty);
                if (isEmpty != null) {
                    isEmptyValue = isEmpty.getValue();
                } else {
                    isEmptyValue = null;
                }
                // safeUnbox turns null into false, so a missing view model or unset value gives
                // showContent = true.
                showContent = !ViewDataBinding.safeUnbox(isEmptyValue);
            } else {
                showContent = false;
                isEmptyValue = null;
            }

            if ((dirtyFlags & 98L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> editMode;
                if (viewModel != null) {
                    editMode = viewModel.isEditMode();
                } else {
                    editMode = null;
                }

                this.updateLiveDataRegistration(1, editMode);
                if (editMode != null) {
                    editModeValue = editMode.getValue();
                } else {
                    editModeValue = null;
                }
                // editBtn shows while editMode is false or null; the raw editModeValue goes on to
                // editBtnContainer.
                showEditBtn = !ViewDataBinding.safeUnbox(editModeValue);
            } else {
                editModeValue = null;
                showEditBtn = false;
            }

            if ((dirtyFlags & 100L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> allItemCheck;
                if (viewModel != null) {
                    allItemCheck = viewModel.isAllItemCheck();
                } else {
                    allItemCheck = null;
                }

                this.updateLiveDataRegistration(2, allItemCheck);
                if (allItemCheck != null) {
                    allItemCheckValue = allItemCheck.getValue();
                } else {
                    allItemCheckValue = null;
                }
                // Check-all shows unless every item is checked, while uncheck-all later receives
                // the raw allItemCheckValue, so for a non-null value exactly one of the two is
                // shown.
                showCheckAllBtn = !ViewDataBinding.safeUnbox(allItemCheckValue);
            } else {
                allItemCheckValue = null;
                showCheckAllBtn = false;
            }

            if ((dirtyFlags & 104L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> bottomIsEmpty;
                if (viewModel != null) {
                    // isEmpty() is read again and registered under slot 3 with its own bit 8, so
                    // the bottom divider and button container refresh on mask 104, apart from the
                    // content views on 97.
                    bottomIsEmpty = viewModel.isEmpty();
                } else {
                    bottomIsEmpty = null;
                }

                this.updateLiveDataRegistration(3, bottomIsEmpty);
                showButtons = !ViewDataBinding.safeUnbox(bottomIsEmpty != null ? bottomIsEmpty.getValue() : null);
            } else {
                showButtons = false;
            }

            if ((dirtyFlags & 112L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> enableBtnRemove;
                if (viewModel != null) {
                    enableBtnRemove = viewModel.getEnableBtnRemove();
                } else {
                    enableBtnRemove = null;
                }

                this.updateLiveDataRegistration(4, enableBtnRemove);
                // A null LiveData or value yields false and keeps removeBtn disabled.
                enableRemoveBtn = ViewDataBinding.safeUnbox(enableBtnRemove != null ? enableBtnRemove.getValue() : null);
            } else {
                enableRemoveBtn = false;
            }

            // The listener is created once and reused, with setValue pointing it at the current
            // view model; without a view model the sort order view receives null.
            if ((dirtyFlags & 96L) != 0L && viewModel != null) {
                ActivityRecentDestinationListBinding.SortOrderClickListener listener = this.mSortOrderClickListener;
                if (listener == null) {
                    listener = new ActivityRecentDestinationListBinding.SortOrderClickListener();
                    this.mSortOrderClickListener = listener;
                }

                sortOrderClickListener = listener.setValue(viewModel);
            } else {
                sortOrderClickListener = null;
            }
        } else {
            sortOrderClickListener = null;
            isEmptyValue = null;
            showButtons = false;
            editModeValue = null;
            enableRemoveBtn = false;
            allItemCheckValue = null;
            showCheckAllBtn = false;
            showContent = false;
            showEditBtn = false;
        }

        // Each view update repeats its computation mask, so a pass caused by one bit touches only
        // its views. Example: dirtyFlags 16 fails 104, 100, 64, 97, 98 and 96, and passes only
        // 112, so just removeBtn changes.
        if ((dirtyFlags & 104L) != 0L) {
            ViewUtils.visible(this.bottomDivider, showButtons);
            ViewUtils.visible(this.buttonContainer, showButtons);
        }

        if ((dirtyFlags & 100L) != 0L) {
            ViewUtils.visible(this.checkAllBtn, showCheckAllBtn);
            ViewUtils.visible(this.uncheckAllBtn, allItemCheckValue);
        }

        // Bit 64 comes only from invalidateAll, and the callbacks are final. The filters are
        // therefore attached on the first pass and after each full invalidation, never by
        // setViewModel's bit 32.
        if ((dirtyFlags & 64L) != 0L) {
            ViewExtensionsKt.setOnClickFilter(this.checkAllBtn, this.mCheckAllCallback, null);
            ViewExtensionsKt.setOnClickFilter(this.editBtn, this.mEditCallback, null);
            ViewExtensionsKt.setOnClickFilter(this.removeBtn, this.mRemoveCallback, null);
            ViewExtensionsKt.setOnClickFilter(this.uncheckAllBtn, this.mUncheckAllCallback, null);
        }

        if ((dirtyFlags & 97L) != 0L) {
            ViewUtils.visible(this.contentView, showContent);
            ViewUtils.visible(this.errorView, isEmptyValue);
            ViewUtils.visible(this.headerContainer, showContent);
        }

        if ((dirtyFlags & 98L) != 0L) {
            ViewUtils.visible(this.editBtn, showEditBtn);
            ViewUtils.visible(this.editBtnContainer, editModeValue);
        }

        if ((dirtyFlags & 112L) != 0L) {
            this.removeBtn.setEnabled(enableRemoveBtn);
        }

        if ((dirtyFlags & 96L) != 0L) {
            RecentSortOrderViewKtKt.setSortOrderClick(this.sortOrderView, sortOrderClickListener);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by local slot to the handler that sets that slot's bit; a
        // true return makes the base class request a rebind.
        switch (localFieldId) {
            case 0:
                return this.onChangeIsEmpty((androidx.lifecycle.LiveData) object, fieldId);
            case 1:
                return this.onChangeEditMode((androidx.lifecycle.LiveData) object, fieldId);
            case 2:
                return this.onChangeAllItemCheck((androidx.lifecycle.LiveData) object, fieldId);
            case 3:
                return this.onChangeBottomIsEmpty((androidx.lifecycle.LiveData) object, fieldId);
            case 4:
                return this.onChangeEnableBtnRemove((androidx.lifecycle.LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 2 handler that sets bit 4 so checkAllBtn and uncheckAllBtn refresh. As in every handler
     * here, only ViewIds._all counts; any other field id returns false and leaves the flags
     * unchanged.
     */
    private boolean onChangeAllItemCheck(androidx.lifecycle.LiveData<Boolean> allItemCheck, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    /**
     * Slot 3 handler; bit 8 reaches only the bottom divider and button container.
     */
    private boolean onChangeBottomIsEmpty(androidx.lifecycle.LiveData<Boolean> isEmpty, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    /**
     * Bit 2 refreshes editBtn and editBtnContainer.
     */
    private boolean onChangeEditMode(androidx.lifecycle.LiveData<Boolean> editMode, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    /**
     * Bit 16 refreshes only the enabled state of removeBtn.
     */
    private boolean onChangeEnableBtnRemove(androidx.lifecycle.LiveData<Boolean> enableBtnRemove, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
    }

    /**
     * Bit 1 refreshes contentView, errorView and headerContainer.
     */
    private boolean onChangeIsEmpty(androidx.lifecycle.LiveData<Boolean> isEmpty, int fieldId) {
        if (ViewIds._all != fieldId) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 64 alone is in every mask used by executeBindings
            // and so refreshes all views.
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the viewModel id is accepted; other ids return false to show they were not handled.
        if (ViewIds.viewModel == variableId) {
            this.setViewModel((RecentDestinationListViewModel) value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The model is stored before bit 32 is raised so the requested pass reads the new instance.
     * Bit 32 is in every mask except the click-listener one, so all LiveData slots re-register
     * against the new model.
     */
    @Override
    public void setViewModel(RecentDestinationListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    /**
     * Handed to sortOrderView and forwards the chosen order to the model last given through
     * setValue. onClick dereferences that model, and executeBindings only calls setValue with a
     * non-null model.
     */
    public static class SortOrderClickListener implements DestinationSortOrderView.OnClickSortOrderListener {
        private RecentDestinationListViewModel viewModel;

        @Override
        public void onClick(DestinationSortOrderView.SortOrder sortOrder) {
            this.viewModel.updateSortOrder(sortOrder);
        }

        /**
         * Returns this for a non-null model and null otherwise, so the result can go straight to
         * the view.
         */
        public ActivityRecentDestinationListBinding.SortOrderClickListener setValue(RecentDestinationListViewModel viewModel) {
            this.viewModel = viewModel;
            ActivityRecentDestinationListBinding.SortOrderClickListener listener;
            if (viewModel == null) {
                listener = null;
            } else {
                listener = this;
            }

            return listener;
        }
    }
}
