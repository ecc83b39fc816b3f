/*
 * Binds the main notice screen by filling seven included notice rows with fixed titles from string
 * resources. The rows are mapped as child bindings, linked to this one and tracked as local fields
 * 0 to 6; a whole-row change sets one of bits 0x1 to 0x40. invalidateAll sets bit 0x80 and
 * invalidates every row. executeBindings reloads all seven titles only when bit 0x80 is set, then
 * always runs each row's pending bindings. hasPendingBindings and setLifecycleOwner fan out to the
 * rows.
 */
package app.valet2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.values.DataBindingIds;
import app.res.values.LayoutIds;
import app.res.values.StringResourceIds;

@SuppressWarnings("unchecked")
public class ValetMainNoticeBindingImpl extends ValetMainNoticeBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // Eight slots are mapped: slot 0 is the root, which includes seven copies of the notice
        // content layout at binding indexes 1 through 7.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0, 
            new String[] {"layout_main_notice_content", "layout_main_notice_content", "layout_main_notice_content", "layout_main_notice_content", "layout_main_notice_content", "layout_main_notice_content", "layout_main_notice_content"},
            new int[] {1, 2, 3, 4, 5, 6, 7},
            new int[] {LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content,
                LayoutIds.layout_main_notice_content});
        // No view here is found by resource id; the root comes from its tag and the rows come from
        // the includes.
        VIEWS_WITH_IDS = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout linearRoot;

    public ValetMainNoticeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }
    private ValetMainNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 7 gives each child binding a local field id from 0 to 6, which is
        // what onFieldChange switches on.
        super(bindingComponent, root, 7
            , (MainNoticeContentBinding) bindings[1]
            , (MainNoticeContentBinding) bindings[2]
            , (MainNoticeContentBinding) bindings[3]
            , (MainNoticeContentBinding) bindings[4]
            , (MainNoticeContentBinding) bindings[5]
            , (MainNoticeContentBinding) bindings[6]
            , (MainNoticeContentBinding) bindings[7]
            );
        // Linking each child as a contained binding routes the child's rebind requests through
        // this binding.
        setContainedBinding(this.content1);
        setContainedBinding(this.content2);
        setContainedBinding(this.content3);
        setContainedBinding(this.content4);
        setContainedBinding(this.content5);
        setContainedBinding(this.content6);
        setContainedBinding(this.content7);
        this.linearRoot = (android.widget.LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x80 is left, and executeBindings uses it to reload every title.
                mDirtyFlags = 0x80L;
        }
        // The rows are invalidated as well, so each one reapplies its title when executeBindingsOn
        // reaches it.
        content1.invalidateAll();
        content2.invalidateAll();
        content3.invalidateAll();
        content4.invalidateAll();
        content5.invalidateAll();
        content6.invalidateAll();
        content7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first, then the rows in order; the first row
            // with pending work returns true, and false means all eight are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content1.hasPendingBindings()) {
            return true;
        }
        if (content2.hasPendingBindings()) {
            return true;
        }
        if (content3.hasPendingBindings()) {
            return true;
        }
        if (content4.hasPendingBindings()) {
            return true;
        }
        if (content5.hasPendingBindings()) {
            return true;
        }
        if (content6.hasPendingBindings()) {
            return true;
        }
        if (content7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so any id is reported as set while nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // After setting the owner here, the same owner is passed to each of the seven rows.
        super.setLifecycleOwner(lifecycleOwner);
        content1.setLifecycleOwner(lifecycleOwner);
        content2.setLifecycleOwner(lifecycleOwner);
        content3.setLifecycleOwner(lifecycleOwner);
        content4.setLifecycleOwner(lifecycleOwner);
        content5.setLifecycleOwner(lifecycleOwner);
        content6.setLifecycleOwner(lifecycleOwner);
        content7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 6 match content1 to content7 in the order they were registered; any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContent1((MainNoticeContentBinding) object, fieldId);
            case 1 :
                return onChangeContent2((MainNoticeContentBinding) object, fieldId);
            case 2 :
                return onChangeContent3((MainNoticeContentBinding) object, fieldId);
            case 3 :
                return onChangeContent4((MainNoticeContentBinding) object, fieldId);
            case 4 :
                return onChangeContent5((MainNoticeContentBinding) object, fieldId);
            case 5 :
                return onChangeContent6((MainNoticeContentBinding) object, fieldId);
            case 6 :
                return onChangeContent7((MainNoticeContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent1(MainNoticeContentBinding ContentBinding, int fieldId) {
        // Only a change reported under the _all id marks this binding dirty, using bit 0x1 for
        // content1; other field ids from the row return false.
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent2(MainNoticeContentBinding ContentBinding, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent3(MainNoticeContentBinding ContentBinding, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent4(MainNoticeContentBinding ContentBinding, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent5(MainNoticeContentBinding ContentBinding, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent6(MainNoticeContentBinding ContentBinding, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent7(MainNoticeContentBinding ContentBinding, int fieldId) {
        // Same rule for the last row, which uses bit 0x40; the row bits therefore run 0x1, 0x2,
        // 0x4 and so on up to 0x40.
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock so that changes during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Row bits alone do not reload titles: for example, flags of 0x4 from content3 skip this
        // block, yet that row still rebinds through executeBindingsOn below.
        if ((dirtyFlags & 0x80L) != 0) {

            // Titles are read from the root view's resources at rebind time, and each setTitle
            // call marks that row dirty for its own pass.
            this.content1.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_1));
            this.content2.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_2));
            this.content3.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_3));
            this.content4.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_4));
            this.content5.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_5));
            this.content6.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_6));
            this.content7.setTitle(getRoot().getResources().getString(StringResourceIds.valet_main_notice_content_7));
        }
        // Each row's pending bindings run here, from content1 to content7, so the titles set above
        // reach the row views in this same pass.
        executeBindingsOn(content1);
        executeBindingsOn(content2);
        executeBindingsOn(content3);
        executeBindingsOn(content4);
        executeBindingsOn(content5);
        executeBindingsOn(content6);
        executeBindingsOn(content7);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content1
        flag 1 (0x2L): content2
        flag 2 (0x4L): content3
        flag 3 (0x8L): content4
        flag 4 (0x10L): content5
        flag 5 (0x20L): content6
        flag 6 (0x40L): content7
        flag 7 (0x80L): null
    flag mapping end*/
}
