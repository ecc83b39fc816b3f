/*
 * Binds a vertical layout holding six included expandable-content sections, giving each section
 * its title from string resources and then running the sections' own bindings. The constructor
 * maps the root view into a container plus six child bindings, registers each child with this
 * binding, and invalidates everything to schedule a first pass. One dirty-flag word, guarded by
 * the instance lock, records which children changed and whether the titles must be set.
 * executeBindings takes and clears that word, sets the titles when asked to, and then runs all six
 * children's pending bindings on every pass.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res.values.DataBindingIds;
import app.res.values.LayoutIds;
import app.res.values.StringResourceIds;

public class ValetPickNoticeBinding2 extends ValetPickNoticeBinding {

    /**
     * Root container, taken from binding slot 0; the constructor clears its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;

    // bits 0x1-0x20 mark a changed included layout, 0x40 requests setting the titles
    private long mDirtyFlags = -1L;

    // views for include
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the six includes take slots 1 to 6 (includes_idx plus 0 to 5),
        // which the private constructor casts to content1 through content6; the size 7 counts the
        // root plus the six includes, and all six use the same layout under view index 0.
        int includes_idx = 1;
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[] {"layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default"},
                new int[] {includes_idx+0,      includes_idx+1,     includes_idx+2,     includes_idx+3,     includes_idx+4,     includes_idx+5},
                new int[] {LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default,LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default});
        // Apart from the root and the includes, no views are bound by id, so no id table is given.
        sViewsWithIds = null;
    }

    public ValetPickNoticeBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree and returns the 7-element array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ValetPickNoticeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of locally observed fields, which matches localFieldId 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (ExpandContentBinding) bindings[1]
            , (ExpandContentBinding) bindings[2]
            , (ExpandContentBinding) bindings[3]
            , (ExpandContentBinding) bindings[4]
            , (ExpandContentBinding) bindings[5]
            , (ExpandContentBinding) bindings[6]
        );

        // Ties each included binding to this one as its container, so the children take part in
        // this binding's passes.
        this.setContainedBinding(this.content1);
        this.setContainedBinding(this.content2);
        this.setContainedBinding(this.content3);
        this.setContainedBinding(this.content4);
        this.setContainedBinding(this.content5);
        this.setContainedBinding(this.content6);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Links this binding to the root view, so the binding can be found from that view.
        this.setRootTag(root);
        // This must run after every content field is assigned, because invalidateAll dereferences
        // all six; it also sets 0x40, so the first pass sets the titles.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are read under the lock, while the children are asked
            // outside it; any pending work here or in a child gives true.
            if (mDirtyFlags != 0) return true;
        }
        if (this.content1.hasPendingBindings()) return true;
        if (this.content2.hasPendingBindings()) return true;
        if (this.content3.hasPendingBindings()) return true;
        if (this.content4.hasPendingBindings()) return true;
        if (this.content5.hasPendingBindings()) return true;
        if (this.content6.hasPendingBindings()) return true;
        return false;
    }
    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so pending child bits 0x1 to 0x20 are dropped;
        // executeBindings never reads those bits and runs every child on each pass.
        synchronized (this) { mDirtyFlags = 0x40L; }
        this.content1.invalidateAll();
        this.content2.invalidateAll();
        this.content3.invalidateAll();
        this.content4.invalidateAll();
        this.content5.invalidateAll();
        this.content6.invalidateAll();
        // Schedules executeBindings instead of running it straight away.
        this.requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) { super.setLifecycleOwner(lifecycleOwner); this.content1.setLifecycleOwner(lifecycleOwner); this.content2.setLifecycleOwner(lifecycleOwner); this.content3.setLifecycleOwner(lifecycleOwner); this.content4.setLifecycleOwner(lifecycleOwner); this.content5.setLifecycleOwner(lifecycleOwner); this.content6.setLifecycleOwner(lifecycleOwner); }
    @Override
    public boolean setVariable(int variableId, Object object) {
        // Reports every variable id as handled while storing nothing.
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 5 maps to content1 through content6; any other id falls through and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContent1((ExpandContentBinding) object, fieldId);
            case 1 :
                return onChangeContent2((ExpandContentBinding) object, fieldId);
            case 2 :
                return onChangeContent3((ExpandContentBinding) object, fieldId);
            case 3 :
                return onChangeContent4((ExpandContentBinding) object, fieldId);
            case 4 :
                return onChangeContent5((ExpandContentBinding) object, fieldId);
            case 5 :
                return onChangeContent6((ExpandContentBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContent1(ExpandContentBinding child, int childId) {
        // Only a whole-object change (_all) marks a child dirty; for example, _all on content3
        // sets 0x4, while a property-specific id returns false and leaves the flags as they are.
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent2(ExpandContentBinding child, int childId) {
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent3(ExpandContentBinding child, int childId) {
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent4(ExpandContentBinding child, int childId) {
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent5(ExpandContentBinding child, int childId) {
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent6(ExpandContentBinding child, int childId) {
        // 0x20 is the highest child bit; 0x40 is kept for the title request.
        if (childId == DataBindingIds._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen together under the lock, so a change that arrives while
        // binding is in progress sets fresh flags for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // constant titles
        if ((dirtyFlags & 0x40L) != 0) {
            // After invalidateAll the snapshot is 0x40, so all six titles are set; a later pass
            // caused only by a child bit such as 0x4 skips this block and leaves the titles
            // untouched.
            this.content1.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_1));
            this.content2.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_2));
            this.content3.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_3));
            this.content4.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_4));
            this.content5.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_5));
            this.content6.setTitle(getRoot().getResources().getString(StringResourceIds.valet_pick_notice_content_6));
        }

        // Each child's pending bindings run on every pass, whichever bits were set, so a child's
        // own changes always reach its views.
        ViewDataBinding.executeBindingsOn(content1);
        ViewDataBinding.executeBindingsOn(content2);
        ViewDataBinding.executeBindingsOn(content3);
        ViewDataBinding.executeBindingsOn(content4);
        ViewDataBinding.executeBindingsOn(content5);
        ViewDataBinding.executeBindingsOn(content6);
    }
}
