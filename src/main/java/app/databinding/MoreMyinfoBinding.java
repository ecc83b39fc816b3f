/*
 * Data binding that shows a profile's account text, nickname and circular image from a view model
 * exposing three LiveData strings. setViewModel sets bit 0x8. executeBindings reads each LiveData
 * from the current view model, registers it under local field ids 0 to 2 and copies its current
 * value into the matching view. onFieldChange sets the per-field bits 0x1, 0x2 and 0x4, and 0x10
 * is the invalidate-all bit. A view refreshes when its own field, the view model or everything
 * changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.account.profile.ProfileViewModel;
import app.binding.common.ViewUtils;
import app.resources4.BR;
import app.resources4.DrawableIds;

public class MoreMyinfoBinding extends MoreMyinfoBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout rootView;

    public MoreMyinfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the image, name and email views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MoreMyinfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed to the base class is the number of observable local fields, matching ids 0
        // to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (com.brisavik.navi.base.view.NaviTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.moreMyinfoEmail.setTag(null);
        this.moreMyinfoImg.setTag(null);
        this.moreMyinfoName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((app.account.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots used with updateLiveDataRegistration in executeBindings;
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeKakaoAccount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeKakaoNickName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeKakaoProfileImageUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeKakaoAccount(androidx.lifecycle.LiveData<java.lang.String> KakaoAccount, int fieldId) {
        // Only a BR._all notification sets the bit; returning true tells the base class the change
        // mattered.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKakaoNickName(androidx.lifecycle.LiveData<java.lang.String> KakaoNickName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKakaoProfileImageUrl(androidx.lifecycle.LiveData<java.lang.String> KakaoProfileImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(app.account.profile.ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three field masks (0x19, 0x1a, 0x1c), so a new view model causes every
            // LiveData to be read and registered again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelKakaoProfileImageUrl = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelKakaoAccount = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelKakaoNickName = null;
        java.lang.String viewModelKakaoProfileImageUrlGetValue = null;
        java.lang.String viewModelKakaoAccountGetValue = null;
        java.lang.String viewModelKakaoNickNameGetValue = null;

        // 0x1f covers every bit this binding uses, so the lookups below are skipped when nothing
        // is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // Example: after setViewModel the flags hold 0x8, and 0x8 & 0x19 is non-zero,
                    // so the account LiveData is fetched; with a null view model the registration
                    // gets null and the email view gets null text.
                    viewModelKakaoAccount = viewModel != null ? viewModel.getKakaoAccount() : null;
                    // Registering under local id 0 routes later changes of this LiveData to case 0
                    // of onFieldChange, which sets bit 0x1.
                    updateLiveDataRegistration(0, viewModelKakaoAccount);
                    viewModelKakaoAccountGetValue = viewModelKakaoAccount != null ? viewModelKakaoAccount.getValue() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    viewModelKakaoNickName = viewModel != null ? viewModel.getKakaoNickName() : null;
                    updateLiveDataRegistration(1, viewModelKakaoNickName);
                    viewModelKakaoNickNameGetValue = viewModelKakaoNickName != null ? viewModelKakaoNickName.getValue() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    viewModelKakaoProfileImageUrl = viewModel != null ? viewModel.getKakaoProfileImageUrl() : null;
                    updateLiveDataRegistration(2, viewModelKakaoProfileImageUrl);
                    viewModelKakaoProfileImageUrlGetValue = viewModelKakaoProfileImageUrl != null ? viewModelKakaoProfileImageUrl.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreMyinfoEmail, viewModelKakaoAccountGetValue);
        }
        // The image helper gets the possibly null URL and the mydefault drawable, which is loaded
        // from the image view's context on each refresh.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewUtils.setImageUrlCircle(this.moreMyinfoImg, viewModelKakaoProfileImageUrlGetValue, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.moreMyinfoImg.getContext(), DrawableIds.mydefault));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moreMyinfoName, viewModelKakaoNickNameGetValue);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
