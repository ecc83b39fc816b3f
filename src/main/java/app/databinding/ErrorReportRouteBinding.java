/*
 * Binds an error-report route row: it shows a route start text and a route goal text taken from
 * two LiveData strings on a RouteViewModel. setViewModel and LiveData callbacks through
 * onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings later reads
 * those bits and refreshes only the affected texts, re-registering each LiveData observer as it
 * goes. The bit set is shared between setter, callbacks and the bind pass under the instance lock,
 * so those three can run in any order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.BR;
import app.resources4.R;

public class ErrorReportRouteBinding extends ViewMoreErrorReportRouteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Pending work bits: 0x1 means the routeGoal LiveData changed, 0x2 the routeStart LiveData
     * changed, 0x4 the view model was replaced and 0x8 a full refresh. Starting at -1 marks
     * everything dirty until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views that have ids but no binding tags get fixed slots 3 to 7 in the array that
        // mapBindings fills. Slots 0 to 2 hold the root and the two tagged text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_report_route, 3);
        sViewsWithIds.put(R.id.error_report_route_start_dot, 4);
        sViewsWithIds.put(R.id.error_report_route_mid_dot_1, 5);
        sViewsWithIds.put(R.id.error_report_route_mid_dot_2, 6);
        sViewsWithIds.put(R.id.error_report_route_end_dot, 7);
    }

    public ErrorReportRouteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 8 is the slot count, one more than the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ErrorReportRouteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: local field 0 is routeGoal and 1 is routeStart,
        // matching onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
                , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
                , (android.view.View) bindings[7]
                , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[6]
                , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
                , (android.view.View) bindings[4]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.errorReportRouteGoal.setTag(null);
        this.errorReportRouteStart.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so both texts are set, to null, even before any view model
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the bits rather than ORing them in. 0x8 alone falls inside both
                // masks 0xd and 0xe, so the next pass re-reads both fields.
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
        if (BR.viewModel == variableId) {
            // A value of another type fails the cast here. Unknown ids return false without
            // touching state.
            setViewModel((app.ui.tripitem.RouteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.ui.tripitem.RouteViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRouteGoalChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onRouteStartChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onRouteGoalChanged(androidx.lifecycle.LiveData<java.lang.String> ViewModelRouteGoal, int fieldId) {
        // Only BR._all counts as a change. Returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onRouteStartChanged(androidx.lifecycle.LiveData<java.lang.String> ViewModelRouteStart, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelRouteGoal = null;
        java.lang.String viewModelRouteGoalGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRouteStart = null;
        app.ui.tripitem.RouteViewModel viewModel = this.viewModel;
        java.lang.String viewModelRouteStartGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd combines a goal change, a new view model and a full refresh. For example,
                // setViewModel sets 0x4, which hits both 0xd and 0xe, so both fields are re-read.
                // A routeStart emission sets only 0x2, so this goal branch is skipped.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.routeGoal
                        viewModelRouteGoal = viewModel.getRouteGoal();
                    }
                    // Moves the field-0 observer onto the current LiveData, or drops it when the
                    // view model is null. The text then becomes null.
                    updateLiveDataRegistration(0, viewModelRouteGoal);

                    if (viewModelRouteGoal != null) {
                        // read viewModel.routeGoal.getValue()
                        viewModelRouteGoalGetValue = viewModelRouteGoal.getValue();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.routeStart
                        viewModelRouteStart = viewModel.getRouteStart();
                    }
                    // Same pattern for field 1. It must run on each start refresh so later
                    // emissions keep arriving.
                    updateLiveDataRegistration(1, viewModelRouteStart);

                    if (viewModelRouteStart != null) {
                        // read viewModel.routeStart.getValue()
                        viewModelRouteStartGetValue = viewModelRouteStart.getValue();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorReportRouteGoal, viewModelRouteGoalGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorReportRouteStart, viewModelRouteStartGetValue);
        }
    }
}
