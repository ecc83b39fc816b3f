/*
 * Binds a layout that contains seven included child bindings, four ViewMoreLineBinding and three
 * MoreDefaultBinding, and fills the rows' texts, arrow icons, new-report flag and a version text
 * from an ErrorReportViewModel. Setters and LiveData callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * view model's LiveData, updates the views the bits select and then runs each child.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all visit the children
 * in the same order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.errorreport.ErrorReportViewModel;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringResourceIds;
import app.resources4.ViewIds;

public class MoreContactActivityBinding2 extends MoreContactActivityBinding {

    /**
     * There are ten binding slots. The includes sit inside slot 1, the LinearLayout, and take
     * slots 3 through 9, alternating view_more_line and view_more_default. Slots 3, 5, 7 and 9
     * therefore hold line bindings, and slots 4, 6 and 8 hold default-row bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line", "view_more_default", "view_more_line"},
            new int[] {3, 4, 5, 6, 7, 8, 9},
            new int[] {LayoutRes.view_more_line, LayoutRes.view_more_default,
                LayoutRes.view_more_line, LayoutRes.view_more_default,
                LayoutRes.view_more_line, LayoutRes.view_more_default,
                LayoutRes.view_more_line});
        // No id-only views need mapping, so every slot comes from a tagged view or an include.
        sViewsWithIds = null;
    }
    @NonNull
    private final ScrollView scrollView;
    private final ViewMoreLineBinding moreLine1;
    private final ViewMoreLineBinding moreLine2;
    private final ViewMoreLineBinding moreLine3;
    private final ViewMoreLineBinding moreLine4;

    /**
     * The bits are 0x1 contactErrorReport, 0x2 version-text LiveData, 0x4 contactNewLocation, 0x8
     * contactService, 0x10 new-error-report LiveData, 0x20 viewModel and 0x40 full invalidation.
     * The value -1 marks everything dirty until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public MoreContactActivityBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MoreContactActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable field slots, 0 to 4, are reserved here; these are the ids onFieldChange
        // switches on.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[1]
            , (app.databinding.MoreDefaultBinding) bindings[6]
            , (app.databinding.MoreDefaultBinding) bindings[4]
            , (app.databinding.MoreDefaultBinding) bindings[8]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        // Clears the tag that mapBindings used to find each view.
        this.baseContent.setTag(null);
        // Linking each included binding to this one lets the child's rebind requests reach this
        // binding.
        setContainedBinding(this.contactErrorReport);
        setContainedBinding(this.contactNewLocation);
        setContainedBinding(this.contactService);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.moreLine1 = (app.databinding.ViewMoreLineBinding) bindings[3];
        setContainedBinding(this.moreLine1);
        this.moreLine2 = (app.databinding.ViewMoreLineBinding) bindings[5];
        setContainedBinding(this.moreLine2);
        this.moreLine3 = (app.databinding.ViewMoreLineBinding) bindings[7];
        setContainedBinding(this.moreLine3);
        this.moreLine4 = (app.databinding.ViewMoreLineBinding) bindings[9];
        setContainedBinding(this.moreLine4);
        this.moreBottomSpaceVersionText.setTag(null);

        setRootTag(root);
        // This sets 0x40, so the first pass fills the static texts and icons and reads both
        // LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough because 0x40 is part of every mask that executeBindings
            // tests.
            mDirtyFlags = 0x40L;
        }
        moreLine1.invalidateAll();
        contactNewLocation.invalidateAll();
        moreLine2.invalidateAll();
        contactErrorReport.invalidateAll();
        moreLine3.invalidateAll();
        contactService.invalidateAll();
        moreLine4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first; after that, any child with pending work
            // also counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (moreLine1.hasPendingBindings()) {
            return true;
        }
        if (contactNewLocation.hasPendingBindings()) {
            return true;
        }
        if (moreLine2.hasPendingBindings()) {
            return true;
        }
        if (contactErrorReport.hasPendingBindings()) {
            return true;
        }
        if (moreLine3.hasPendingBindings()) {
            return true;
        }
        if (contactService.hasPendingBindings()) {
            return true;
        }
        if (moreLine4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted and any other id returns false. A value of the wrong
        // type throws ClassCastException.
        if (ViewIds.viewModel == variableId) {
            setViewModel((ErrorReportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public void setViewModel(ErrorReportViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 falls in masks 0x62 and 0x70, so a new view model re-reads both LiveData
            // values but leaves the static texts alone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner is passed on to every child binding.
        super.setLifecycleOwner(lifecycleOwner);
        moreLine1.setLifecycleOwner(lifecycleOwner);
        contactNewLocation.setLifecycleOwner(lifecycleOwner);
        moreLine2.setLifecycleOwner(lifecycleOwner);
        contactErrorReport.setLifecycleOwner(lifecycleOwner);
        moreLine3.setLifecycleOwner(lifecycleOwner);
        contactService.setLifecycleOwner(lifecycleOwner);
        moreLine4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to one dirty bit: slot 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8 and 4 to
        // 0x10. Unknown slots return false.
        switch (localFieldId) {
            case 0: {
                return onChangeContactErrorReport((app.databinding.MoreDefaultBinding) object, fieldId);
            }
            case 1: {
                return onChangeVersionText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            }
            case 2: {
                return onChangeContactNewLocation((app.databinding.MoreDefaultBinding) object, fieldId);
            }
            case 3: {
                return onChangeContactService((app.databinding.MoreDefaultBinding) object, fieldId);
            }
            case 4: {
                return onChangeNewErrorReport((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }
    /**
     * This handler and the next four act only on ViewIds._all; any other field id returns false
     * and sets no bit. Bits 0x1, 0x4 and 0x8 are in no mask of executeBindings, so they only keep
     * hasPendingBindings true until the next pass. The children rerun on every pass in any case.
     */
    private boolean onChangeContactErrorReport(app.databinding.MoreDefaultBinding ContactErrorReport, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVersionText(androidx.lifecycle.LiveData<java.lang.String> VersionText, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContactNewLocation(app.databinding.MoreDefaultBinding ContactNewLocation, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContactService(app.databinding.MoreDefaultBinding ContactService, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewErrorReport(androidx.lifecycle.LiveData<java.lang.Boolean> NewErrorReport, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under the lock means a change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ErrorReportViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNewErrorReport = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelVersionText = null;
        java.lang.Boolean viewModelIsNewErrorReportGetValue = null;
        java.lang.String viewModelVersionTextGetValue = null;

        // Mask 0x72 joins the two LiveData masks. Example: a version-text change sets only 0x2, so
        // 0x72 and 0x62 match but 0x70 does not. isNewErrorReport is then neither read nor
        // applied, and the setIsNew call below is skipped.
        if ((dirtyFlags & 0x72L) != 0) {
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    viewModelVersionText = viewModel.getVersionText();
                }
                // Re-registering slot 1 on each pass makes the observation follow a swapped view
                // model, and later changes arrive as bit 0x2.
                updateLiveDataRegistration(1, viewModelVersionText);
                if (viewModelVersionText != null) {
                    viewModelVersionTextGetValue = viewModelVersionText.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    viewModelIsNewErrorReport = viewModel.isNewErrorReport();
                }
                // Slot 4 likewise feeds onChangeNewErrorReport and bit 0x10.
                updateLiveDataRegistration(4, viewModelIsNewErrorReport);
                if (viewModelIsNewErrorReport != null) {
                    viewModelIsNewErrorReportGetValue = viewModelIsNewErrorReport.getValue();
                }
            }
        }
        // The strings and arrow icons are fixed resources, so they are set only on full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
            this.contactErrorReport.setText(getRoot().getResources().getString(StringResourceIds.more_contact_error_report));
            this.contactErrorReport.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
            this.contactNewLocation.setText(getRoot().getResources().getString(StringResourceIds.more_contact_new_location));
            this.contactNewLocation.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
            this.contactService.setText(getRoot().getResources().getString(StringResourceIds.more_contact_service));
            this.contactService.setSubIc(AppCompatResources.getDrawable(getRoot().getContext(), DrawableIds.ic_arrow_right));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The Boolean is null when the view model, its LiveData or the value is missing.
            this.contactErrorReport.setIsNew(viewModelIsNewErrorReportGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.moreBottomSpaceVersionText, viewModelVersionTextGetValue);
        }
        // The children run after this binding has pushed its values into them.
        executeBindingsOn(moreLine1);
        executeBindingsOn(contactNewLocation);
        executeBindingsOn(moreLine2);
        executeBindingsOn(contactErrorReport);
        executeBindingsOn(moreLine3);
        executeBindingsOn(contactService);
        executeBindingsOn(moreLine4);
    }
}
