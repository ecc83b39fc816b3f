/*
 * Binds four values (subtext, icon, subtext colour and main text) onto the views of a copy-item
 * row. Each setter stores its value, sets one bit in mDirtyFlags under the object lock, notifies
 * property listeners and requests a rebind. Later, executeBindings takes a copy of the mask,
 * clears it, and sends only the changed values to the views through ViewExtensionsKt helpers.
 * invalidateAll sets bit 0x10, which every mask in executeBindings contains, so a full refresh
 * updates every view. Setters and executeBindings share mDirtyFlags, which is why each access is
 * synchronized.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.home.util.ViewExtensionsKt;

import app.resources4.ViewIds;
import app.resources4.ViewIds2;

/**
 * The view fields (moreCopyIc, moreCopySubText, moreCopyText) and value fields (ic, subText,
 * subTextColor, text) used here are inherited from MoreCopyBinding.
 */
public class MoreCopyItemBinding extends MoreCopyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, so that mapBindings can find views that
     * carry an id but no binding expression.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The copy button goes to slot 4, which the private constructor casts to NaviTextView and
        // passes as the first view argument.
        sViewsWithIds.put(ViewIds2.more_copy_btn, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public MoreCopyItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 5 slots: slot 0 is the root
        // ConstraintLayout, slots 1 to 3 are the bound views and slot 4 is the copy button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreCopyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.brisavik.navi.base.view.NaviTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that were used to locate these views during mapping, now that fields
        // hold the views.
        rootLayout.setTag(null);
        moreCopyIc.setTag(null);
        moreCopySubText.setTag(null);
        moreCopyText.setTag(null);

        // Attaches this binding to the root view so that the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pushes all current values,
        // which are still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone passes every check in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter
            // until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // An unknown id returns false so the caller can try other bindings; a value of the wrong
        // type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (ViewIds.subText == variableId) {
            setSubText((String) variable);
        }
        else if (ViewIds.ic == variableId) {
            setIc((Drawable) variable);
        }
        else if (ViewIds.subTextColor == variableId) {
            setSubTextColor((Integer) variable);
        }
        else if (ViewIds.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIc(Drawable Ic) {
        // The field is written before the flag is set, so a rebind that sees bit 0x2 also reads
        // the new icon.
        this.ic = Ic;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ViewIds.ic);
        super.requestRebind();
    }

    @Override
    public void setSubText(String SubText) {
        this.subText = SubText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.subText);
        super.requestRebind();
    }

    @Override
    public void setSubTextColor(Integer SubTextColor) {
        this.subTextColor = SubTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ViewIds.subTextColor);
        super.requestRebind();
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ViewIds.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during binding sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mSubText = subText;
        android.graphics.drawable.Drawable mIc = ic;
        java.lang.Integer mSubTextColor = subTextColor;
        // Default used when the colour is null. For example, setSubTextColor(null) sets 0x4, the
        // 0x14 test passes, the null guard leaves 0, and moreSetTextColor receives 0.
        java.lang.Integer mSubTextColorAndroidColorTransp = 0;
        java.lang.String mText = text;

        // Each mask pairs a value's bit with 0x10. For example, after only setText the mask is
        // 0x8, so only the 0x18 test passes and only moreCopyText is updated.
        boolean dirtyFlags0x11L = (dirtyFlags & 0x11L) != 0;
        boolean dirtyFlags0x12L = (dirtyFlags & 0x12L) != 0;
        boolean dirtyFlags0x14L = (dirtyFlags & 0x14L) != 0;
        boolean dirtyFlags0x18L = (dirtyFlags & 0x18L) != 0;

        if (dirtyFlags0x14L) {
            // Null guard for safeUnbox(mSubTextColor)
            if (mSubTextColor != null) {
                mSubTextColorAndroidColorTransp = mSubTextColor;
            }
        }
        if (dirtyFlags0x12L) {

                ViewExtensionsKt.moreSetImage(this.moreCopyIc, mIc);
        }
        if (dirtyFlags0x11L) {

                ViewExtensionsKt.moreSetText(this.moreCopySubText, mSubText);
        }
        if (dirtyFlags0x14L) {

                ViewExtensionsKt.moreSetTextColor(this.moreCopySubText, mSubTextColorAndroidColorTransp);
        }
        if (dirtyFlags0x18L) {

                ViewExtensionsKt.moreSetText(this.moreCopyText, mText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subText
        flag 1 (0x2L): ic
        flag 2 (0x4L): subTextColor
        flag 3 (0x8L): text
        flag 4 (0x10L): null
    flag mapping end*/
}
