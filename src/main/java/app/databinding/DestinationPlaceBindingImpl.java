/*
 * Binds an empty-state list layout to two view models. It watches a StateFlow of DestinationTag
 * taken from the place view model to decide whether the empty container shows, and it sends clicks
 * on the two add buttons to the destination view model. Setters and the flow observer only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * reapplies only the parts they cover. The bits are 0x1 for a new flow value, 0x2 for the place
 * view model, 0x4 for the destination view model and 0x8 for a full invalidation.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import app.ui.click.PositionClickListener;
import app.destination.DestinationTag;
import app.place2.HomeViewModel;
import app.place2.MyPlaceViewModel;
import app.place2.AlertDialogHelper;
import app.binding.common.ViewUtils;
import app.resources4.BR;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Passes itself as the callback to both PositionClickListener instances, which is why it
 * implements PositionClickListener.ClickCallback.
 */
public class DestinationPlaceBindingImpl extends PlaceListEmptyBinding implements PositionClickListener.ClickCallback {

    /**
     * Both lookup tables are null, so mapBindings finds the three LinearLayouts through the
     * binding tags in the layout rather than through view ids.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout layoutEmpty;
    @NonNull
    private final android.widget.LinearLayout layoutAddDestination;
    @NonNull
    private final android.widget.LinearLayout layoutAddPlace;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x8 before any
     * pass. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot: the StateFlow registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentTag((StateFlow<DestinationTag>)object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentTag(StateFlow<DestinationTag> CurrentTag, int fieldId) {
        // Only BR._all marks the binding dirty; returning true tells the base class that a rebind
        // is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public DestinationPlaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root and its tagged children into an array of three, indexed 0
        // to 2 as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DestinationPlaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, which reserves slot 0 for the observed StateFlow.
        super(bindingComponent, root, 1
            );
        // bindings
        this.layoutEmpty = (android.widget.LinearLayout) bindings[0];
        // Each tag is cleared once its view has been taken from the bindings array.
        this.layoutEmpty.setTag(null);
        this.layoutAddDestination = (android.widget.LinearLayout) bindings[1];
        this.layoutAddDestination.setTag(null);
        this.layoutAddPlace = (android.widget.LinearLayout) bindings[2];
        this.layoutAddPlace.setTag(null);
        setRootTag(root);
        // Listeners
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // Sets bit 0x8 so the first pass both reads the tag flow and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone falls inside every mask that
                // executeBindings tests.
                mDirtyFlags = 0x8L;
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
        // Returns false for any id other than the two view-model variables, so the caller can tell
        // that the variable was not handled.
        if (BR.placeViewModel == variableId) {
            setPlaceViewModel((MyPlaceViewModel) variable);
        }
        else if (BR.destinationViewModel == variableId) {
            setDestinationViewModel((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlaceViewModel(@Nullable app.place2.MyPlaceViewModel PlaceViewModel) {
        this.mPlaceViewModel = PlaceViewModel;
        synchronized(this) {
            // Bit 0x2 is inside the 0xb mask, so a new place view model makes the next pass fetch
            // its tag flow and re-register the observer.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.placeViewModel);
        super.requestRebind();
    }
    @Override
    public void setDestinationViewModel(@Nullable app.place2.HomeViewModel DestinationViewModel) {
        this.mDestinationViewModel = DestinationViewModel;
        synchronized(this) {
            // Bit 0x4 is outside every mask in executeBindings, so no view is rebound. Clicks
            // still use the new model because _internalCallbackOnClick reads the field at click
            // time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.destinationViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that arrives while the views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // placeViewModel != null
        boolean placeViewModelJavaLangObjectNull = false;
        // placeViewModel.getCurrentTag()
        StateFlow<DestinationTag> placeViewModelCurrentTag = null;
        // TagDisplayHelper.isEmptyItem(placeViewModel.getCurrentTag().getValue())
        boolean destinationViewModelCurrentTagIsEmptyNearPlaceViewModel = false;
        // Reads the model once into a local so the whole pass works from one value.
        app.place2.MyPlaceViewModel placeViewModel = mPlaceViewModel;
        // placeViewModel.getCurrentTag().getValue()
        DestinationTag placeViewModelCurrentTagValue = null;

        // Mask 0xb is 0x1|0x2|0x8. For example, after setPlaceViewModel the flags are 0x2, and 0x2
        // & 0xb = 0x2, so this block runs. After setDestinationViewModel alone, 0x4 & 0xb = 0, so
        // it is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
            // read placeViewModel != null
            placeViewModelJavaLangObjectNull = (placeViewModel) != (null);
            if (placeViewModelJavaLangObjectNull) {
                // read placeViewModel.getCurrentTag()
                placeViewModelCurrentTag = placeViewModel.getCurrentTag();
            }

                // Runs even when the model is null. A null flow removes the observer from slot 0,
                // and a non-null flow replaces the previous one, so later emissions come back
                // through onFieldChange as local field 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, placeViewModelCurrentTag);


            if (placeViewModelCurrentTag != null) {
                // read placeViewModel.getCurrentTag().getValue()
                placeViewModelCurrentTagValue = placeViewModelCurrentTag.getValue();
            }
            // read TagDisplayHelper.isEmptyItem(placeViewModel.getCurrentTag().getValue())
            destinationViewModelCurrentTagIsEmptyNearPlaceViewModel = AlertDialogHelper.isEmptyItem(placeViewModelCurrentTagValue);
        }

        if ((dirtyFlags & 0xbL) != 0) {

            // Uses the same mask as the read above, so the empty container is updated every time
            // the tag is re-read.
            ViewUtils.visible(this.layoutEmpty, destinationViewModelCurrentTagIsEmptyNearPlaceViewModel);
        }
        // Only a full invalidation reattaches the listeners; they are fixed at construction, so
        // other bits skip this step.
        if ((dirtyFlags & 0x8L) != 0) {

            this.layoutAddDestination.setOnClickListener(this.mCallback1);
            this.layoutAddPlace.setOnClickListener(this.mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // destinationViewModel
        app.place2.HomeViewModel destinationViewModel = mDestinationViewModel;
        // destinationViewModel != null
        boolean destinationViewModelJavaLangObjectNull = false;

        // Source id 1 comes from layoutAddDestination and 2 from layoutAddPlace, following the ids
        // given to the listeners in the constructor.
        switch(sourceId) {
            case 1: {
                // destinationViewModel
                destinationViewModel = mDestinationViewModel;
                // destinationViewModel != null
                destinationViewModelJavaLangObjectNull = (destinationViewModel) != (null);
                // A click that arrives before a destination view model is set does nothing.
                if (destinationViewModelJavaLangObjectNull) {

                    destinationViewModel.showAddDestinationScreen();
                }
                break;
            }
            case 2: {
                // destinationViewModel
                destinationViewModel = mDestinationViewModel;
                // destinationViewModel != null
                destinationViewModelJavaLangObjectNull = (destinationViewModel) != (null);
                if (destinationViewModelJavaLangObjectNull) {

                    destinationViewModel.showAddDestinationScreen();
                }
                break;
            }
        }
    }
}
