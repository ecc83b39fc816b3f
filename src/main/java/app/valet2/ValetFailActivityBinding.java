/*
 * Binds the valet failure screen: three buttons wired to a FailViewModel, a highlighted title, and
 * five included info blocks of layout_fail_info_content whose titles come from string resources.
 * The five child bindings are observed as local fields 0 to 4, so a full change in any of them
 * marks one dirty bit here. Pending-work checks, invalidation, lifecycle owner and rebinding are
 * all passed on to the children. Static text and click listeners are applied only on a full
 * invalidation, while each click looks up the view model when it happens, so setting a new view
 * model changes what the buttons do without rewriting any view.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ui.adapters.ViewBindingsKt;
import callback.BindingClickListener;
import fail.FailViewModel;
import app.resources4.BR;
import app.res.values.LayoutIds;
import app.res.values.StringResourceIds;
import app.res.values.ViewIds;

public class ValetFailActivityBinding extends FailActivityBinding implements BindingClickListener.BindingClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutBottom;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    // variables
    private long mDirtyFlags = -1L;
    // OnClickListener Callbacks
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    static {
        // Fifteen binding slots: the five includes sit in slots 6 to 10, inside the view at slot
        // 3, and four untagged views with ids take slots 11 to 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(3,
                new String[] {"layout_fail_info_content", "layout_fail_info_content", "layout_fail_info_content", "layout_fail_info_content", "layout_fail_info_content"},
                new int[] {6, 7, 8, 9, 10},
                new int[] {LayoutIds.layout_fail_info_content, LayoutIds.layout_fail_info_content, LayoutIds.layout_fail_info_content, LayoutIds.layout_fail_info_content, LayoutIds.layout_fail_info_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar_layout, 11);
        sViewsWithIds.put(ViewIds.guide_start, 12);
        sViewsWithIds.put(ViewIds.guide_end, 13);
        sViewsWithIds.put(ViewIds.text_fail_desc, 14);
    }

    public ValetFailActivityBinding(DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Registers each included binding as a child so its changes come back through onFieldChange,
     * and clears the lookup tags. It then builds three click listeners whose ids 1, 2 and 3 pick
     * the branch in _internalCallbackOnClick; mCallback2 carries id 1 and mCallback1 carries id 2,
     * so the field names do not match the ids.
     */
    private ValetFailActivityBinding(DataBindingComponent component, View root, Object[] bindings) { super(component, root, 5, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[5], (FailInfoContentBinding) bindings[6], (FailInfoContentBinding) bindings[7], (FailInfoContentBinding) bindings[8], (FailInfoContentBinding) bindings[9], (FailInfoContentBinding) bindings[10], (androidx.constraintlayout.widget.Guideline) bindings[13], (androidx.constraintlayout.widget.Guideline) bindings[12], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]); this.btnBack.setTag(null);
        this.btnCs.setTag(null);
        this.btnHome.setTag(null);
        setContainedBinding(this.content1);
        setContainedBinding(this.content2);
        setContainedBinding(this.content3);
        setContainedBinding(this.content4);
        setContainedBinding(this.content5);
        this.layoutBottom = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.layoutBottom.setTag(null);
        this.layoutRoot.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        this.mCallback2 = new BindingClickListener(this, 1);
        this.mCallback1 = new BindingClickListener(this, 2);
        this.mCallback3 = new BindingClickListener(this, 3);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int tag) {
        // index is the local field slot: slots 0 to 4 map to content1 to content5, and any other
        // slot is ignored.
        if (index == 0) { return onChangeContent1((FailInfoContentBinding) object, tag); }
        if (index == 1) { return onChangeContent2((FailInfoContentBinding) object, tag); }
        if (index == 2) { return onChangeContent3((FailInfoContentBinding) object, tag); }
        if (index == 3) { return onChangeContent4((FailInfoContentBinding) object, tag); }
        if (index == 4) { return onChangeContent5((FailInfoContentBinding) object, tag); }
        return false; }

    private boolean onChangeContent5(FailInfoContentBinding content, int tag) {
        // Only a change reported as BR._all, meaning the whole child changed, sets bit 0x10; a
        // change to a single property returns false and marks nothing.
        if (tag == BR._all) { synchronized (this) { this.mDirtyFlags |= 0x10L; } return true; }
        return false; }

    private boolean onChangeContent4(FailInfoContentBinding content, int tag) {
        if (tag == BR._all) { synchronized (this) { this.mDirtyFlags |= 0x8L; } return true; }
        return false; }

    private boolean onChangeContent3(FailInfoContentBinding content, int tag) {
        if (tag == BR._all) { synchronized (this) { this.mDirtyFlags |= 0x4L; } return true; }
        return false; }

    private boolean onChangeContent2(FailInfoContentBinding content, int tag) {
        if (tag == BR._all) { synchronized (this) { this.mDirtyFlags |= 0x2L; } return true; }
        return false; }

    private boolean onChangeContent1(FailInfoContentBinding content, int tag) {
        if (tag == BR._all) { synchronized (this) { this.mDirtyFlags |= 0x1L; } return true; }
        return false; }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) { return true; }
        }
        // Even with none of its own bits set, this binding stays pending while any child has
        // unfinished work, so the screen does not count as settled until all five children are.
        if (content1.hasPendingBindings()) { return true; }
        if (content2.hasPendingBindings()) { return true; }
        if (content3.hasPendingBindings()) { return true; }
        if (content4.hasPendingBindings()) { return true; }
        if (content5.hasPendingBindings()) { return true; }
        return false; }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by the single full-rebind
            // bit 0x40; the children are invalidated too before the rebind request.
            mDirtyFlags = 0x40L;
        }
        content1.invalidateAll();
        content2.invalidateAll();
        content3.invalidateAll();
        content4.invalidateAll();
        content5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((FailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(FailViewModel ViewModel) {
        // Sets bit 0x20, but executeBindings acts only on 0x40, so no view is rewritten; the new
        // model takes effect when the next click reads mViewModel.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passed on so the included bindings observe lifecycle-aware data with the same owner as
        // this screen.
        super.setLifecycleOwner(lifecycleOwner);
        content1.setLifecycleOwner(lifecycleOwner);
        content2.setLifecycleOwner(lifecycleOwner);
        content3.setLifecycleOwner(lifecycleOwner);
        content4.setLifecycleOwner(lifecycleOwner);
        content5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Listeners and all titles are set only on a full rebind, so a change flagged by a child
        // or a new view model skips this block. Titles are read from the root view's resources.
        if ((dirtyFlags & 0x40L) != 0) {
            // btnBack gets listener id 1 and btnHome gets id 3, and both call onClickGoToHome;
            // btnCs gets id 2, which calls onClickGoToCS.
            ViewBindingsKt.onClickDebounce(this.btnBack, this.mCallback2);
            ViewBindingsKt.onClickDebounce(this.btnCs, this.mCallback1);
            ViewBindingsKt.onClickDebounce(this.btnHome, this.mCallback3);
            this.content1.setTitle(getRoot().getResources().getString(StringResourceIds.valet_fail_content_1));
            this.content2.setTitle(getRoot().getResources().getString(StringResourceIds.valet_fail_content_2));
            this.content3.setTitle(getRoot().getResources().getString(StringResourceIds.valet_fail_content_3));
            this.content4.setTitle(getRoot().getResources().getString(StringResourceIds.valet_fail_content_4));
            this.content5.setTitle(getRoot().getResources().getString(StringResourceIds.valet_fail_content_5));
            ViewBindingsKt.setHighlightText(this.textTitle, this.textTitle.getResources().getString(StringResourceIds.valet_fail_title));
        }
        // Runs each child's own pending bindings after this binding's, so the titles set above
        // reach the child views in the same pass.
        executeBindingsOn(content1);
        executeBindingsOn(content2);
        executeBindingsOn(content3);
        executeBindingsOn(content4);
        executeBindingsOn(content5);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to BindingClickListener in the constructor; an unknown id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                FailViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // With no view model set, the click is dropped rather than failing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickGoToHome();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                FailViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickGoToCS();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                FailViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClickGoToHome();
                }
                break;
            }
        }
    }

    /* flag mapping
        flag 0 (0x1L): content1
        flag 1 (0x2L): content2
        flag 2 (0x4L): content3
        flag 3 (0x8L): content4
        flag 4 (0x10L): content5
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
