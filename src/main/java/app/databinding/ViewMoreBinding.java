/*
 * Binds the profile screen to one ProfileViewModel: a ScrollView root, a LinearLayout at slot 1,
 * and nine included layouts at slots 2–10 beneath it. Setting the model marks bit 0x100 and
 * requests a rebind. executeBindings then reads the model's phone number, client number and
 * phone-number-exists LiveData, registers observers on them, and pushes their values into the
 * included bindings. Each observed LiveData or include owns one bit of mDirtyFlags through
 * onFieldChange, and bit 0x200 means a full refresh. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each fan out to all nine included bindings.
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

import app.account.profile.ProfileViewModel;
import app.res.theme.ColorRes;
import app.resources4.LayoutRes;
import app.resources4.Strings;
import app.resources4.ViewIds;

public class ViewMoreBinding extends MoreMyinfoActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Spacer and line includes at slots 3, 5, 7 and 9, kept here so they can be invalidated,
     * checked, given a lifecycle owner and executed with the other includes.
     */
    @Nullable
    private final ViewMoreSpace12Binding mboundView1;
    @Nullable
    private final ViewMoreLineBinding mboundView13;
    @Nullable
    private final ViewMoreSpace12Binding mboundView16;
    @Nullable
    private final ViewMoreLineBinding mboundView18;
    /**
     * Bits 0x1–0x80 match local field ids 0–7 in onFieldChange, 0x100 marks a new view model, and
     * 0x200 forces a full refresh. The initial -1 keeps every bit set until the constructor's
     * invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are eleven slots in all. The nine includes sit under the view at slot 1, and each
        // layout name is paired with its slot (2–10) and layout resource at the same position, so
        // the three arrays must stay aligned. view_more_space_12 appears at slots 3 and 7, and
        // view_more_line at slots 5 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
                new String[] {"view_more_myinfo_ext", "view_more_space_12", "view_more_copy", "view_more_line",
                        "view_more_sidebtn", "view_more_space_12", "view_more_default", "view_more_line", "view_more_withdraw"},
                new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10},
                new int[] {LayoutRes.view_more_myinfo_ext, LayoutRes.view_more_space_12, LayoutRes.view_more_copy,
                        LayoutRes.view_more_line, LayoutRes.view_more_sidebtn, LayoutRes.view_more_space_12,
                        LayoutRes.view_more_default, LayoutRes.view_more_line, LayoutRes.view_more_withdraw});
        sViewsWithIds = null;
    }

    public ViewMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local field ids that onFieldChange handles (0–7); it must grow if
        // another LiveData or include is observed.
        super(bindingComponent, root,
                8, (android.widget.LinearLayout) bindings[1],
                (app.databinding.MoreCopyBinding) bindings[4], (app.databinding.MoreMyinfoBindingBase) bindings[2],
                (app.databinding.MoreDefaultBinding) bindings[8], (app.databinding.MoreCopyBaseBinding) bindings[6],
                (app.databinding.ViewMoreWithdrawBinding) bindings[10]);
        this.baseContent.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        mboundView0.setTag(null);
        this.mboundView1 = (ViewMoreSpace12Binding) bindings[3];
        // Registers each include as contained by this binding, which the library uses to route the
        // include's rebind requests through this one.
        setContainedBinding(mboundView1);
        this.mboundView13 = (ViewMoreLineBinding) bindings[5];
        setContainedBinding(mboundView13);
        this.mboundView16 = (ViewMoreSpace12Binding) bindings[7];
        setContainedBinding(mboundView16);
        this.mboundView18 = (ViewMoreLineBinding) bindings[9];
        setContainedBinding(mboundView18);
        setContainedBinding(myinfoClientNumber);
        setContainedBinding(myinfoExt);
        setContainedBinding(myinfoLogout);
        setContainedBinding(myinfoPhoneNum);
        setContainedBinding(myinfoWithdraw);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 alone triggers a full pass because every mask in executeBindings contains it,
            // e.g. 0x304 & 0x200 is non-zero. The includes are then invalidated too, so they
            // redraw in the same pass.
            mDirtyFlags = 512;
        }
        myinfoExt.invalidateAll();
        mboundView1.invalidateAll();
        myinfoClientNumber.invalidateAll();
        mboundView13.invalidateAll();
        myinfoPhoneNum.invalidateAll();
        mboundView16.invalidateAll();
        myinfoLogout.invalidateAll();
        mboundView18.invalidateAll();
        myinfoWithdraw.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // After its own flags, each include is checked in the order it is bound, and the method
        // returns at the first one that is pending.
        if (myinfoExt.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (myinfoClientNumber.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (myinfoPhoneNum.hasPendingBindings()) {
            return true;
        }
        if (mboundView16.hasPendingBindings()) {
            return true;
        }
        if (myinfoLogout.hasPendingBindings()) {
            return true;
        }
        if (mboundView18.hasPendingBindings()) {
            return true;
        }
        if (myinfoWithdraw.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (ViewIds.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // The field is set before the flag, so the pass that the rebind schedules reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 makes every model-dependent block run, because every mask except the plain
            // 0x200 one also contains it.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so changes that arrive during the pass
            // set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.mViewModel;
        java.lang.Boolean viewModelIsPhoneNumberExistGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPhoneNumber = null;
        java.lang.String viewModelPhoneNumberGetValue = null;
        java.lang.String viewModelClientNumberGetValue = null;
        int viewModelIsPhoneNumberExistViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelClientNumber = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPhoneNumberExist = null;

        // 0x304 means a new model (0x100), a full refresh (0x200) or a change in the phone-number
        // LiveData (0x4, local id 2).
        if ((dirtyFlags & 0x304L) != 0) {



                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                }
                // Re-registering under id 2 moves the observer to the current model's LiveData.
                // With a null model, null is registered, nothing is observed, and the sub text is
                // set to null.
                updateLiveDataRegistration(2, viewModelPhoneNumber);


                if (viewModelPhoneNumber != null) {
                    // read viewModel.phoneNumber.getValue()
                    viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
                }
        }
        // 0x340 means a new model, a full refresh or a change in the phone-number-exists LiveData
        // (0x40, local id 6).
        if ((dirtyFlags & 0x340L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isPhoneNumberExist()
                    viewModelIsPhoneNumberExist = viewModel.isPhoneNumberExist();
                }
                updateLiveDataRegistration(6, viewModelIsPhoneNumberExist);


                // A null LiveData or a null value unboxes to false through safeUnbox, so the phone
                // row becomes GONE; only true makes it VISIBLE.
                if (viewModelIsPhoneNumberExist != null) {
                    // read viewModel.isPhoneNumberExist().getValue()
                    viewModelIsPhoneNumberExistGetValue = viewModelIsPhoneNumberExist.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isPhoneNumberExist().getValue())
                viewModelIsPhoneNumberExistViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPhoneNumberExistGetValue)
?View.VISIBLE
:View.GONE;
        }
        // 0x320 means a new model, a full refresh or a change in the client-number LiveData (0x20,
        // local id 5).
        if ((dirtyFlags & 0x320L) != 0) {



                if (viewModel != null) {
                    // read viewModel.clientNumber
                    viewModelClientNumber = viewModel.getClientNumber();
                }
                updateLiveDataRegistration(5, viewModelClientNumber);


                if (viewModelClientNumber != null) {
                    // read viewModel.clientNumber.getValue()
                    viewModelClientNumberGetValue = viewModelClientNumber.getValue();
                }
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // The separator include receives the raw Boolean, which may be null, while the phone
            // row's root receives the unboxed VISIBLE/GONE value.
            this.mboundView13.setVisible(viewModelIsPhoneNumberExistGetValue);
            this.myinfoPhoneNum.getRoot().setVisibility(viewModelIsPhoneNumberExistViewVISIBLEViewGONE);
        }
        // Labels and colours come from resources and do not depend on the model, so they are set
        // only on a full refresh (0x200).
        if ((dirtyFlags & 0x200L) != 0) {

            this.myinfoClientNumber.setText(getRoot().getResources().getString(Strings.more_myinfo_client_number));
            this.myinfoClientNumber.setSubTextColor(getColorFromResource(getRoot(), ColorRes.blue_gray_400));
            this.myinfoLogout.setText(getRoot().getResources().getString(Strings.more_myinfo_logout));
            this.myinfoPhoneNum.setText(getRoot().getResources().getString(Strings.more_myinfo_phone_number));
            this.myinfoPhoneNum.setSubTextColor(getColorFromResource(getRoot(), ColorRes.primary_1));
            this.myinfoPhoneNum.setBtnText(getRoot().getResources().getString(Strings.more_text_change));
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.myinfoClientNumber.setSubText(viewModelClientNumberGetValue);
        }
        // 0x300: the extension and withdraw includes receive the whole model whenever it is
        // replaced or everything is refreshed.
        if ((dirtyFlags & 0x300L) != 0) {

            this.myinfoExt.setViewModel(viewModel);
            this.myinfoWithdraw.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.myinfoPhoneNum.setSubText(viewModelPhoneNumberGetValue);
        }
        // Each include's pending bindings run after this binding has pushed values into it, so the
        // include shows those values in this same pass.
        executeBindingsOn(myinfoExt);
        executeBindingsOn(mboundView1);
        executeBindingsOn(myinfoClientNumber);
        executeBindingsOn(mboundView13);
        executeBindingsOn(myinfoPhoneNum);
        executeBindingsOn(mboundView16);
        executeBindingsOn(myinfoLogout);
        executeBindingsOn(mboundView18);
        executeBindingsOn(myinfoWithdraw);
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        myinfoExt.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        myinfoClientNumber.setLifecycleOwner(lifecycleOwner);
        mboundView13.setLifecycleOwner(lifecycleOwner);
        myinfoPhoneNum.setLifecycleOwner(lifecycleOwner);
        mboundView16.setLifecycleOwner(lifecycleOwner);
        myinfoLogout.setLifecycleOwner(lifecycleOwner);
        mboundView18.setLifecycleOwner(lifecycleOwner);
        myinfoWithdraw.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id sets the bit 1 << id, e.g. id 5 (client number) sets 0x20. Returning true
        // tells the library to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCopy((app.databinding.MoreMyinfoBindingBase) object, fieldId);
            case 1 :
                return onChangeLine((app.databinding.MoreDefaultBinding) object, fieldId);
            case 2 :
                return onChangePhoneNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMyinfoExt((app.databinding.MoreCopyBinding) object, fieldId);
            case 4 :
                return onChangeSidebtn((app.databinding.MoreCopyBaseBinding) object, fieldId);
            case 5 :
                return onChangeClientNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangePhoneNumberExist((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeWithdraw((app.databinding.ViewMoreWithdrawBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCopy(MoreMyinfoBindingBase Copy, int fieldId) {
        // Only a whole-object change (_all) dirties the binding; a change to a single property id
        // returns false and is ignored.
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLine(MoreDefaultBinding Line, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneNumber(androidx.lifecycle.LiveData<java.lang.String> PhoneNumber, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // Bit 0x4 is part of mask 0x304, so a new phone number value makes the next
                    // pass re-read the LiveData and reset the phone row's sub text.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMyinfoExt(MoreCopyBinding MyinfoExt, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSidebtn(MoreCopyBaseBinding Sidebtn, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientNumber(androidx.lifecycle.LiveData<java.lang.String> ClientNumber, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // Bit 0x20 is part of mask 0x320, which updates only the client number's sub
                    // text.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneNumberExist(androidx.lifecycle.LiveData<java.lang.Boolean> PhoneNumberExist, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // Bit 0x40 is part of mask 0x340, which reruns the visibility of the phone row
                    // and its separator.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWithdraw(ViewMoreWithdrawBinding Withdraw, int fieldId) {
        if (fieldId == ViewIds._all) {
            synchronized(this) {
                    // Setting this bit keeps hasPendingBindings true and schedules a pass. No
                    // block in executeBindings tests it, so that pass only runs the includes'
                    // pending bindings.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

}
