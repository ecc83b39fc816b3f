/*
 * Binds one error report row. It reads an item from the view model's LiveData and puts the item's
 * address, date, checked state and image URI into the row's views, then wires the delete control
 * to the view model. setViewModel and the LiveData callbacks through onFieldChange only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits and
 * refreshes only the views whose inputs changed. The delete listener is one reused
 * ErrorReportClickListener that forwards clicks to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorReportItemBinding extends ViewMoreErrorReportItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that have an id but no bound expression, so
     * mapBindings can place them by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 5 to 7 match the casts of bindings[5], [6] and [7] in the constructor; slots 0 to
        // 4 are the views that carry expressions.
        sViewsWithIds.put(app.resources4.ViewIds2.error_report_item_checkbox, 5);
        sViewsWithIds.put(app.resources4.ViewIds2.error_report_item_image, 6);
        sViewsWithIds.put(app.resources4.ViewIds2.error_report_item_location, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    // listeners
    @Nullable
    private ErrorReportClickListener clickListener;
    /**
     * Starts with every bit set (see the flag mapping at the end of the class). The constructor
     * narrows it straight away to the full-refresh bit through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ErrorReportItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ErrorReportItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observed LiveData, registered under id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (android.view.View) bindings[5]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[7]
            );
        this.errorReportItemAddress.setTag(null);
        this.errorReportItemDate.setTag(null);
        this.errorReportItemDelete.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Makes the first pass bind every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and falls inside both masks that executeBindings
                // tests (0x7 and 0x6), so every view is refreshed.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (app.resources4.ViewIds.viewModel == variableId) {
            setViewModel((app.ui.tripitem.ItemDeleteViewModel) variable);
        }
        else {
            // An unknown variable id returns false and changes nothing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.ui.tripitem.ItemDeleteViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside both masks, so a new view model refreshes the row contents and the
            // delete listener: 0x2 & 0x7 and 0x2 & 0x6 are both non-zero.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...).
            case 0 :
                return onChangeData((androidx.lifecycle.LiveData<app.report2.ErrorReportItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.LiveData<app.report2.ErrorReportItem> Data, int fieldId) {
        // Only a change to the whole object sets 0x1. Returning true tells the base class that a
        // rebind is needed; any other field id is ignored.
        if (fieldId == app.resources4.ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change made during binding sets new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<app.report2.ErrorReportItem> viewModelData = null;
        java.lang.String stringValueDate = null;
        app.ui.tripitem.ItemDeleteViewModel viewModel = this.viewModel;
        java.lang.String stringValueAddress = null;
        boolean dataChecked = false;
        app.report2.ErrorReportItem dataValue = null;
        ErrorReportClickListener viewModelOnClickDeleteListener = null;
        java.lang.String dataImageUri = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                }
                // Keeps local field 0 observing whichever LiveData the current view model exposes,
                // including none.
                updateLiveDataRegistration(0, viewModelData);


                if (viewModelData != null) {
                    // read viewModel.data.getValue()
                    dataValue = viewModelData.getValue();
                }


                // With no view model, no LiveData or no value yet, the defaults stay in place:
                // null texts and URI, unchecked.
                if (dataValue != null) {
                    // read viewModel.data.getValue().getChecked()
                    dataChecked = dataValue.getChecked();
                    // read viewModel.data.getValue().getAddress()
                    stringValueAddress = dataValue.getAddress();
                    // read viewModel.data.getValue().getImageUri()
                    dataImageUri = dataValue.getImageUri();
                    // read viewModel.data.getValue().getDate()
                    stringValueDate = dataValue.getDate();
                }
        }
        // Only a view model change or a full refresh reaches the listener. A LiveData-only change
        // gives 0x1 & 0x6 = 0 and leaves the listener as it is.
        if ((dirtyFlags & 0x6L) != 0) {

                // The listener instance is created on first use and then retargeted. Without a
                // view model the local stays null, and setOnClickListener below removes the
                // listener.
                if (viewModel != null) {
                    // read viewModel::onClickDelete
                    viewModelOnClickDeleteListener = (((clickListener == null) ? (clickListener = new ErrorReportClickListener()) : clickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorReportItemAddress, stringValueAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorReportItemDate, stringValueDate);
            com.brisavik.navi.home.util.ViewExtensionsKt.selectCheckbox(this.mboundView0, dataChecked);
            com.brisavik.navi.home.util.ViewExtensionsKt.errorReportImageUri(this.mboundView1, dataImageUri);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.errorReportItemDelete.setOnClickListener(viewModelOnClickDeleteListener);
        }
    }
    // Listener Stub Implementations
    public static class ErrorReportClickListener implements android.view.View.OnClickListener{
        private app.ui.tripitem.ItemDeleteViewModel viewModel;
        /**
         * Returns null for a null view model, so a caller can pass the result straight to
         * setOnClickListener to clear it.
         */
        public ErrorReportClickListener setValue(app.ui.tripitem.ItemDeleteViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model given by the latest setValue.
            this.viewModel.onClickDelete(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
