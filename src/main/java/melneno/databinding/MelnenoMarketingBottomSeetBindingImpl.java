/*
 * Fills a ten-slot array with a single mapBindings pass. The constructor casts the slots into the
 * base class fields and keeps the root view on its own, and a dirty-flag word feeds the library's
 * rebind cycle. The layout has no variables or observed fields, so executeBindings only resets
 * that flag.
 */
package melneno.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.resources3.ViewIds;

public class MelnenoMarketingBottomSeetBindingImpl extends MelnenoMarketingBottomSeetBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; the root holds slot 0, so the nine ids fill slots 1 to 9 in the order
     * listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.melneno_img_container, 1);
        sViewsWithIds.put(ViewIds.lottie_melneno, 2);
        sViewsWithIds.put(ViewIds.img_melneno, 3);
        sViewsWithIds.put(ViewIds.tv_melneno_msg, 4);
        sViewsWithIds.put(ViewIds.tv_melneno_detail, 5);
        sViewsWithIds.put(ViewIds.btn_melneno_nomore_check, 6);
        sViewsWithIds.put(ViewIds.btn_melneno_close, 7);
        sViewsWithIds.put(ViewIds.gl_vertical, 8);
        sViewsWithIds.put(ViewIds.btn_melneno_seemore, 9);
    }
    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * -1 marks every bit dirty until the first pass.
     */
    private long mDirtyFlags = -1L;

    public MelnenoMarketingBottomSeetBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the root plus nine id views; a slot number at or above this count would
        // fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MelnenoMarketingBottomSeetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Arguments follow the base constructor's order, not the slot order; for example
        // btnMelnenoClose takes slot 7 and tvMelnenoMsg slot 4.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (CheckBox) bindings[6]
                , (Button) bindings[9]
                , (ConstraintLayout) bindings[1]
                , (Guideline) bindings[8]
                , (ImageView) bindings[3]
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // The root ConstraintLayout is a different view from melnenoImgContainer, which sits in
        // slot 1.
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // After the root's tag is cleared, setRootTag links the root view to this binding so the
        // binding can be found from it.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so one pass runs after construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks the same monitor as invalidateAll and executeBindings, so the flag is read and
        // written under one lock.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are tracked, so this always reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            this.mDirtyFlags = 0L;
        }
    }
}
