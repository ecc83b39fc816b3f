/*
 * Binds the terms screen: a scroll view wraps a linear layout that holds seventeen included rows,
 * nine line separators and eight default item rows, alternating by slot index. On a full pass,
 * executeBindings gives every default row a title from a string resource and the same right-arrow
 * drawable. It then runs pending bindings on each child in slot order. One mDirtyFlags word is
 * shared by the change callbacks, invalidateAll, hasPendingBindings and executeBindings, and each
 * of those methods accesses it only while synchronized on the binding. Row changes reported
 * through onFieldChange only mark a bit, while the children still rebind through
 * executeBindingsOn.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.DrawableIds;
import app.resources4.LayoutIds;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;
import androidx.appcompat.content.res.AppCompatResources;

public class MoreTermsActivityBinding2 extends MoreTermsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots in all: 0 is the scroll view root, 1 the linear layout that holds the
        // includes, and 2 to 18 the included layouts. The count must match the 19 passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Each name is paired with the slot at the same position and its layout id. Even slots 2
        // to 18 therefore hold ViewMoreLineBinding and odd slots 3 to 17 hold MoreDefaultBinding,
        // and the casts in the private constructor depend on this split.
        sIncludes.setIncludes(1, 
            new String[] {"view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line"},
            new int[] {2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18},
            new int[] {LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line,
                LayoutIds.view_more_default,
                LayoutIds.view_more_line});
        // Null means no slot is looked up by view id; every slot comes from the root, slot 1 or
        // the include table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Separator children are kept only so they take part in invalidation, pending checks,
     * lifecycle forwarding and execution; no value is set on them here.
     */
    private final ViewMoreLineBinding mboundView10;
    private final ViewMoreLineBinding mboundView12;
    private final ViewMoreLineBinding mboundView14;
    private final ViewMoreLineBinding mboundView16;
    private final ViewMoreLineBinding mboundView18;
    private final ViewMoreLineBinding mboundView2;
    private final ViewMoreLineBinding mboundView4;
    private final ViewMoreLineBinding mboundView6;
    private final ViewMoreLineBinding mboundView8;

    /**
     * mapBindings walks the root's view tree once and returns the 19-slot array that the private
     * constructor unpacks.
     */
    public MoreTermsActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private MoreTermsActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 8 as the local field count, matching the eight MoreDefaultBinding rows observed
        // through onFieldChange ids 0 to 7. The odd-slot rows go to the superclass, which owns the
        // terms fields.
        super(bindingComponent, root, 8
            , (android.widget.LinearLayout) bindings[1]
            , (app.databinding.MoreDefaultBinding) bindings[15]
            , (app.databinding.MoreDefaultBinding) bindings[9]
            , (app.databinding.MoreDefaultBinding) bindings[17]
            , (app.databinding.MoreDefaultBinding) bindings[7]
            , (app.databinding.MoreDefaultBinding) bindings[13]
            , (app.databinding.MoreDefaultBinding) bindings[3]
            , (app.databinding.MoreDefaultBinding) bindings[11]
            , (app.databinding.MoreDefaultBinding) bindings[5]
            );
        // Clears the tags that marked these views for mapping, now that the references are held in
        // fields.
        this.baseContent.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (app.databinding.ViewMoreLineBinding) bindings[12];
        // setContainedBinding links each child to this binding as its containing binding, so a
        // rebind the child requests is routed through this one.
        setContainedBinding(this.mboundView10);
        this.mboundView12 = (app.databinding.ViewMoreLineBinding) bindings[14];
        setContainedBinding(this.mboundView12);
        this.mboundView14 = (app.databinding.ViewMoreLineBinding) bindings[16];
        setContainedBinding(this.mboundView14);
        this.mboundView16 = (app.databinding.ViewMoreLineBinding) bindings[18];
        setContainedBinding(this.mboundView16);
        this.mboundView18 = (app.databinding.ViewMoreLineBinding) bindings[2];
        setContainedBinding(this.mboundView18);
        this.mboundView2 = (app.databinding.ViewMoreLineBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        this.mboundView4 = (app.databinding.ViewMoreLineBinding) bindings[6];
        setContainedBinding(this.mboundView4);
        this.mboundView6 = (app.databinding.ViewMoreLineBinding) bindings[8];
        setContainedBinding(this.mboundView6);
        this.mboundView8 = (app.databinding.ViewMoreLineBinding) bindings[10];
        setContainedBinding(this.mboundView8);
        // The eight terms rows held by the superclass are linked the same way, after the
        // separators.
        setContainedBinding(this.termsAd);
        setContainedBinding(this.termsBusinessNavi);
        setContainedBinding(this.termsCaution);
        setContainedBinding(this.termsGps);
        setContainedBinding(this.termsOpensource);
        setContainedBinding(this.termsPermission);
        setContainedBinding(this.termsPersonal);
        setContainedBinding(this.termsService);
        // Tags the root with this binding so that later lookups on the root view can find it.
        setRootTag(root);
        // Must come last because invalidateAll dereferences every child field. It also replaces
        // the all-ones initial dirty value with just the 0x100 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any per-row bits. Those bits only affect
                // hasPendingBindings, and the 0x100 pass already repeats the full binding.
                mDirtyFlags = 0x100L;
        }
        // Children are invalidated in slot order 2 to 18 before the rebind is requested, so they
        // are already dirty when executeBindings reaches them.
        mboundView18.invalidateAll();
        termsPermission.invalidateAll();
        mboundView2.invalidateAll();
        termsService.invalidateAll();
        mboundView4.invalidateAll();
        termsGps.invalidateAll();
        mboundView6.invalidateAll();
        termsBusinessNavi.invalidateAll();
        mboundView8.invalidateAll();
        termsPersonal.invalidateAll();
        mboundView10.invalidateAll();
        termsOpensource.invalidateAll();
        mboundView12.invalidateAll();
        termsAd.invalidateAll();
        mboundView14.invalidateAll();
        termsCaution.invalidateAll();
        mboundView16.invalidateAll();
        // Schedules a later executeBindings pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the per-row bits 0x1 to 0x80 that executeBindings
            // never tests. For example, after case 3 marks 0x8 this returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the children in the same slot order and returns on the first one with work, so
        // the remaining children are not queried.
        if (mboundView18.hasPendingBindings()) {
            return true;
        }
        if (termsPermission.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (termsService.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (termsGps.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (termsBusinessNavi.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (termsPersonal.hasPendingBindings()) {
            return true;
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        if (termsOpensource.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (termsAd.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        if (termsCaution.hasPendingBindings()) {
            return true;
        }
        if (mboundView16.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding and all seventeen children are clean.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The superclass records the owner first, then each included row receives the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView18.setLifecycleOwner(lifecycleOwner);
        termsPermission.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        termsService.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        termsGps.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        termsBusinessNavi.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
        termsPersonal.setLifecycleOwner(lifecycleOwner);
        mboundView10.setLifecycleOwner(lifecycleOwner);
        termsOpensource.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        termsAd.setLifecycleOwner(lifecycleOwner);
        mboundView14.setLifecycleOwner(lifecycleOwner);
        termsCaution.setLifecycleOwner(lifecycleOwner);
        mboundView16.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 7 select one of the eight observed rows; each case casts to MoreDefaultBinding
        // and sets its own bit. For example, id 4 goes to onChangeTermsFifth and marks 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeTermsFirst((app.databinding.MoreDefaultBinding) object, fieldId);
            case 1 :
                return onChangeTermsSecond((app.databinding.MoreDefaultBinding) object, fieldId);
            case 2 :
                return onChangeTermsThird((app.databinding.MoreDefaultBinding) object, fieldId);
            case 3 :
                return onChangeTermsFourth((app.databinding.MoreDefaultBinding) object, fieldId);
            case 4 :
                return onChangeTermsFifth((app.databinding.MoreDefaultBinding) object, fieldId);
            case 5 :
                return onChangeTermsSixth((app.databinding.MoreDefaultBinding) object, fieldId);
            case 6 :
                return onChangeTermsSeventh((app.databinding.MoreDefaultBinding) object, fieldId);
            case 7 :
                return onChangeTermsEighth((app.databinding.MoreDefaultBinding) object, fieldId);
        }
        // Any other id is reported as unhandled.
        return false;
    }
    private boolean onChangeTermsFirst(app.databinding.MoreDefaultBinding TermsFirst, int fieldId) {
        // Acts only on the whole-object notification ViewIds._all. Any other field id returns
        // false and leaves the flags untouched.
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // ORs rather than assigns, so bits from other rows and a pending 0x100
                    // survive.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsSecond(app.databinding.MoreDefaultBinding TermsSecond, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsThird(app.databinding.MoreDefaultBinding TermsThird, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsFourth(app.databinding.MoreDefaultBinding TermsFourth, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsFifth(app.databinding.MoreDefaultBinding TermsFifth, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsSixth(app.databinding.MoreDefaultBinding TermsSixth, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsSeventh(app.databinding.MoreDefaultBinding TermsSeventh, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermsEighth(app.databinding.MoreDefaultBinding TermsEighth, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives while the views
        // are updated marks a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x100, so the lookups below run on the first pass and after each
        // later invalidateAll, but not when a single row reports a change.
        if ((dirtyFlags & 0x100L) != 0) {
                // Each row's title comes from the root's Resources, and each sub icon is a new
                // load of ic_arrow_right through AppCompatResources with the root's Context. These
                // values are handed to the child through its setters.
                this.termsAd.setText(getRoot().getResources().getString(StringResourceIds.more_terms_ad));
                this.termsAd.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsBusinessNavi.setText(getRoot().getResources().getString(StringResourceIds.more_terms_business_navi));
                this.termsBusinessNavi.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsCaution.setText(getRoot().getResources().getString(StringResourceIds.more_terms_caution));
                this.termsCaution.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsGps.setText(getRoot().getResources().getString(StringResourceIds.more_terms_gps));
                this.termsGps.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsOpensource.setText(getRoot().getResources().getString(StringResourceIds.more_terms_opensource));
                this.termsOpensource.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsPermission.setText(getRoot().getResources().getString(StringResourceIds.more_terms_permission));
                this.termsPermission.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsPersonal.setText(getRoot().getResources().getString(StringResourceIds.more_terms_personal));
                this.termsPersonal.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
                this.termsService.setText(getRoot().getResources().getString(StringResourceIds.more_terms_service));
                this.termsService.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
        }
        // Runs pending bindings on every child in slot order, even when only per-row bits were
        // set, so the rows apply the values just handed to them within this same pass.
        executeBindingsOn(mboundView18);
        executeBindingsOn(termsPermission);
        executeBindingsOn(mboundView2);
        executeBindingsOn(termsService);
        executeBindingsOn(mboundView4);
        executeBindingsOn(termsGps);
        executeBindingsOn(mboundView6);
        executeBindingsOn(termsBusinessNavi);
        executeBindingsOn(mboundView8);
        executeBindingsOn(termsPersonal);
        executeBindingsOn(mboundView10);
        executeBindingsOn(termsOpensource);
        executeBindingsOn(mboundView12);
        executeBindingsOn(termsAd);
        executeBindingsOn(mboundView14);
        executeBindingsOn(termsCaution);
        executeBindingsOn(mboundView16);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): termsFirst
        flag 1 (0x2L): termsSecond
        flag 2 (0x4L): termsThird
        flag 3 (0x8L): termsFourth
        flag 4 (0x10L): termsFifth
        flag 5 (0x20L): termsSixth
        flag 6 (0x40L): termsSeventh
        flag 7 (0x80L): termsEighth
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
