/*
 * Concrete binding for the route result trip panel that turns five variables (start and end POIs,
 * a via count and two visibility flags) into view updates. Each setter stores its value, ORs its
 * own bit into mDirtyFlags, notifies property observers and requests a rebind. setVariable routes
 * generic calls to these setters by variable id. executeBindings then takes and clears the flags
 * under the lock and updates only the views whose bits are set. The constructor maps fourteen
 * views and calls invalidateAll, so the first pass updates every bound view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.route.filter.RouteResultViewsKt;
import app.route2.NppPoi;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

public class TripViewBinding extends RouteResultTripBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 5 to 13 are views found by id. Slots 0 to 4 are tagged views, whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.trip_bg, 5);
        sViewsWithIds.put(ViewIds2.back_ic, 6);
        sViewsWithIds.put(ViewIds2.v_start_name_gradient, 7);
        sViewsWithIds.put(ViewIds2.trip_expand_handle, 8);
        sViewsWithIds.put(ViewIds2.trip_expand_left_ic, 9);
        sViewsWithIds.put(ViewIds2.v_end_name_gradient, 10);
        sViewsWithIds.put(ViewIds2.expand_ic, 11);
        sViewsWithIds.put(ViewIds2.trip_list, 12);
        sViewsWithIds.put(ViewIds2.trip_handle, 13);
    }

    /**
     * Every bit is set at the start, so the binding counts as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TripViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private TripViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order. Slot 6
        // comes first, and the MotionLayout in slot 0 is twelfth.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[6], (androidx.appcompat.widget.AppCompatImageView) bindings[11], (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[5], (com.brisavik.navi.base.view.NaviTextView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.appcompat.widget.AppCompatImageView) bindings[9], (androidx.appcompat.widget.AppCompatImageView) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[13], (androidx.recyclerview.widget.RecyclerView) bindings[12], (com.brisavik.navi.base.view.NaviTextView) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0], (android.view.View) bindings[10], (android.view.View) bindings[7]);
        // Clearing these tags removes the markers that mapBindings used to find slots 0 to 4.
        this.tripEndName.setTag(null);
        this.tripExpandRightIc.setTag(null);
        this.tripStartName.setTag(null);
        this.tripViaIc.setTag(null);
        this.tripViewRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEndTripPoi(NppPoi endTripPoi) {
        this.endTripPoi = endTripPoi;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.endTripPoi);
        super.requestRebind();
    }

    @Override
    public void setIsVisbleExpandViaBtn(Boolean isVisibleExpandViaBtn) {
        this.isVisibleExpandViaBtn = isVisibleExpandViaBtn;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.isVisbleExpandViaBtn);
        super.requestRebind();
    }

    @Override
    public void setIsVisibleExpandRightBtn(Boolean isVisibleExpandRightBtn) {
        this.isVisibleExpandRightBtn = isVisibleExpandRightBtn;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewIds.isVisibleExpandRightBtn);
        super.requestRebind();
    }

    @Override
    public void setStartTripPoi(NppPoi startTripPoi) {
        this.startTripPoi = startTripPoi;
        synchronized (this) {
            // startTripPoi uses 0x10 and tripViaCount uses 0x8, so the bit order differs from the
            // order of the checks in setVariable.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ViewIds.startTripPoi);
        super.requestRebind();
    }

    @Override
    public void setTripViaCount(Integer tripViaCount) {
        this.tripViaCount = tripViaCount;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.tripViaCount);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (ViewIds.endTripPoi == variableId) {
            // For a known id, a value of the wrong type fails the cast with a ClassCastException.
            // Unknown ids return false without touching any state.
            setEndTripPoi((NppPoi) variable);
        } else if (ViewIds.isVisbleExpandViaBtn == variableId) {
            setIsVisbleExpandViaBtn((Boolean) variable);
        } else if (ViewIds.isVisibleExpandRightBtn == variableId) {
            setIsVisibleExpandRightBtn((Boolean) variable);
        } else if (ViewIds.tripViaCount == variableId) {
            setTripViaCount((Integer) variable);
        } else if (ViewIds.startTripPoi == variableId) {
            setStartTripPoi((NppPoi) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a setter that runs during this pass sets
        // its bit again for the next pass, so the change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        app.route2.NppPoi tripEndPoi = endTripPoi;
        java.lang.Boolean expandViaBtn = isVisibleExpandViaBtn;
        java.lang.Boolean expandRightBtn = isVisibleExpandRightBtn;
        java.lang.Integer viaCount = tripViaCount;
        app.route2.NppPoi tripStartPoi = startTripPoi;
        // Bits 0x1-0x10 mark the changed variables; 0x20 is set by invalidateAll to rebind everything.
        if ((dirtyFlags & 0x21L) != 0) {
            // Example: calling only setEndTripPoi leaves 0x1, and 0x1 & 0x21 is nonzero, so only
            // this branch runs.
            RouteResultViewsKt.routeResultTripPoiEndName(this.tripEndName, tripEndPoi);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag passes false.
            com.brisavik.navi.home.util.ViewExtensionsKt.setVisible(this.tripExpandRightIc, safeUnbox(expandRightBtn));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            RouteResultViewsKt.routeResultTripPoiStartName(this.tripStartName, tripStartPoi);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Example: setTripViaCount(3) leaves 0x8. Since 0x8 & 0x28 is nonzero, the icon is set
            // from 3; since 0x8 & 0x22 is zero, its visibility stays as it was. A null count is
            // unboxed to 0.
            RouteResultViewsKt.routeResultTripViaIc(this.tripViaIc, safeUnbox(viaCount));
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // tripViaIc depends on two variables, so its icon and its visibility update
            // independently. When both bits are set, the icon call runs first.
            com.brisavik.navi.home.util.ViewExtensionsKt.setVisible(this.tripViaIc, safeUnbox(expandViaBtn));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing into them. 0x20 alone matches every mask in
            // executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
