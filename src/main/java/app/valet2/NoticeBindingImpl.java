/*
 * Fills the notice title view from the title value and defers the work through a dirty-flag word.
 * setTitle stores the value and sets bit 0x1, and invalidateAll sets bit 0x2; both request a
 * rebind. executeBindings later takes and clears the flags under the object lock and, when either
 * bit is set, hands the current title to setHighlightBoldText on the title view. The constructor
 * calls invalidateAll, so the first pass applies whatever title is present, even null.
 */
package app.valet2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.ViewIds;

@SuppressWarnings("unchecked")
public class NoticeBindingImpl extends NoticeBinding {

    /**
     * Only the info dot is found by resource id, at bindings index 2; the root (index 0) and the
     * title view (index 1) are found through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.ic_info_dot, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public NoticeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: root, title view and info dot, matching the indexes cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private NoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root and title view carried the binding tags that mapBindings used to find them;
        // those tags are cleared now that the views are held in fields.
        this.constraintRoot.setTag(null);
        this.valetRegisterNoticeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the flags instead of ORing into them, leaving only the
                // full-rebind bit; because executeBindings tests 0x3, that bit alone reapplies the
                // title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether the title bit or the full-rebind bit, means executeBindings has
            // not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the title variable is recognised; any other id returns false and changes nothing.
        if (DataBindingIds.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the title changed before the rebind is requested.
        notifyPropertyChanged(DataBindingIds.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setTitle that arrives during the view
            // update sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleJava = title;
        // For example, after only setTitle("x") the flags are 0x1, and 0x1 & 0x3 is nonzero, so
        // the text is reapplied; with flags at 0 the view is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.adapters.ViewBindingsKt.setHighlightBoldText(this.valetRegisterNoticeTitle, titleJava);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
