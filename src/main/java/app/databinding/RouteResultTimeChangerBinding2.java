/*
 * Binds the time changer block of the route result. Two views, timeChangeIc and timeChangeText,
 * receive click handling, and twelve more are only located by id for the superclass fields.
 * Callers supply two OnClickListener variables through setVariable or the typed setters; each
 * setter stores the listener, marks its bit, notifies observers and requests a rebind. The first
 * executeBindings pass attaches two PositionClickListener instances that forward clicks to
 * _internalCallbackOnClick. That method reads the current listener field at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;
import app.util3.ViewExtensionsKt;
import app.ui.click.PositionClickListener;

public class RouteResultTimeChangerBinding2 extends RouteResultTimeChangerBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 14 are found by these view ids; slots 0 to 2 do not appear in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.time_change_bg, 3);
        sViewsWithIds.put(ViewIds2.btn_fuel, 4);
        sViewsWithIds.put(ViewIds2.iv_fuel, 5);
        sViewsWithIds.put(ViewIds2.container_fuel_menu, 6);
        sViewsWithIds.put(ViewIds2.iv_fuel_menu, 7);
        sViewsWithIds.put(ViewIds2.tv_fuel_tag, 8);
        sViewsWithIds.put(ViewIds2.tv_fuel, 9);
        sViewsWithIds.put(ViewIds2.divider_fuel, 10);
        sViewsWithIds.put(ViewIds2.iv_destination_around_menu, 11);
        sViewsWithIds.put(ViewIds2.tv_destination_around, 12);
        sViewsWithIds.put(ViewIds2.area_fuel, 13);
        sViewsWithIds.put(ViewIds2.area_destination_around, 14);
    }
    // views
    @NonNull
    private final MotionLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public RouteResultTimeChangerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slots 0 to 14: the three slots missing from the id table plus the twelve
        // mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RouteResultTimeChangerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing here is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageSwitcher) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeChangeIc.setTag(null);
        this.timeChangeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        // The numbers 1 and 2 are the source ids matched in _internalCallbackOnClick.
        // executeBindings puts mCallback1 on timeChangeText and mCallback2 on timeChangeIc.
        mCallback1 = new PositionClickListener(this, 1);
        // Runs after both callbacks exist, because the first executeBindings pass hands them to
        // the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, so this makes the next pass attach
                // the click handlers again.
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
        // An unknown id returns false. A known id paired with a value that is not an
        // OnClickListener throws ClassCastException at the cast.
        if (app.resources4.ViewIds.onClickTimeChangerText == variableId) {
            setOnClickTimeChangerText((android.view.View.OnClickListener) variable);
        }
        else if (app.resources4.ViewIds.onClickTimeChangerIc == variableId) {
            setOnClickTimeChangerIc((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickTimeChangerText(@Nullable android.view.View.OnClickListener OnClickTimeChangerText) {
        // Storing the field is enough for clicks to reach the new listener, since the attached
        // callbacks read it on each click. Bit 0x1 is recorded, but executeBindings does not test
        // it.
        this.mOnClickTimeChangerText = OnClickTimeChangerText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding as an Observable learn of the change before the rebind is
        // requested.
        notifyPropertyChanged(app.resources4.ViewIds.onClickTimeChangerText);
        super.requestRebind();
    }
    @Override
    public void setOnClickTimeChangerIc(@Nullable android.view.View.OnClickListener OnClickTimeChangerIc) {
        // Same steps as the text listener, using bit 0x2.
        this.mOnClickTimeChangerIc = OnClickTimeChangerIc;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.resources4.ViewIds.onClickTimeChangerIc);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the 0x4 pass touches the views, so a later setter call leaves the attached handlers
        // as they are. The third argument to setOnClickFilter is null in both calls.
        if ((dirtyFlags & 0x4L) != 0) {
                ViewExtensionsKt.setOnClickFilter(this.timeChangeIc, mCallback2, null);
                ViewExtensionsKt.setOnClickFilter(this.timeChangeText, mCallback1, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 arrives from mCallback1 on timeChangeText and source 2 from mCallback2 on
        // timeChangeIc. Each case copies the field to a local first, so a concurrent setter cannot
        // swap it between the null check and the call.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                android.view.View.OnClickListener onClickTimeChangerText = mOnClickTimeChangerText;
                // onClickTimeChangerText != null
                boolean onClickTimeChangerTextJavaLangObjectNull = false;



                onClickTimeChangerTextJavaLangObjectNull = (onClickTimeChangerText) != (null);
                // A click while no listener is set is ignored.
                if (onClickTimeChangerTextJavaLangObjectNull) {




                    onClickTimeChangerText.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                android.view.View.OnClickListener onClickTimeChangerIc = mOnClickTimeChangerIc;
                // onClickTimeChangerIc != null
                boolean onClickTimeChangerIcJavaLangObjectNull = false;



                onClickTimeChangerIcJavaLangObjectNull = (onClickTimeChangerIc) != (null);
                // As in case 1, a click on the icon is dropped while its listener is null.
                if (onClickTimeChangerIcJavaLangObjectNull) {




                    onClickTimeChangerIc.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickTimeChangerText
        flag 1 (0x2L): onClickTimeChangerIc
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
