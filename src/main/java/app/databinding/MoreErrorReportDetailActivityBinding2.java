/*
 * Binds an error report detail screen to ErrorReportViewModel. Two Boolean LiveData values decide
 * whether the report button is enabled and whether the path detail type view is visible. Touch
 * handlers from the model are attached to the content editor, and each text edit goes back to the
 * model. An included view_more_line binding is invalidated, checked, run and given the lifecycle
 * owner together with this one. Changes only set bits in mDirtyFlags; executeBindings takes and
 * clears them under the lock and updates a view only when its mask overlaps.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.binding.common.ViewUtils;
import callback.TextChangeCallbackListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviEditText;
import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportViewModel;
import com.brisavik.navi.home.util.ViewExtensionsKt;
import com.brisavik.navi.view.CustomPeekViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MoreErrorReportDetailActivityBinding2 extends MoreErrorReportDetailActivityBinding implements TextChangeCallbackListener.TextChangeHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Root slot 0 includes view_more_line at slot 4, and slots 5 to 9 are views found by id,
        // for ten slots in all.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"view_more_line"}, new int[]{4}, new int[]{LayoutRes.view_more_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.error_report_root, 5);
        sViewsWithIds.put(ViewIds2.error_report_detail_type, 6);
        sViewsWithIds.put(ViewIds2.error_report_detail_type_text, 7);
        sViewsWithIds.put(ViewIds2.error_report_path_detail_type_text, 8);
        sViewsWithIds.put(ViewIds2.error_report_detail_pager, 9);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Created once with source id 1 and attached only on a full invalidation.
     */
    private final TextViewBindingAdapter.OnTextChanged mTextWatcher;
    /**
     * Bit layout: 1 showErrorDetailType (slot 0), 2 reportEnabled (slot 1), 4 a new view model, 8
     * a full invalidation; 15 covers them all.
     */
    private long mDirtyFlags = -1L;

    public MoreErrorReportDetailActivityBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MoreErrorReportDetailActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed LiveData slots that onFieldChange dispatches.
        super(bindingComponent, root, 2, (NaviButton) bindings[3], (NaviEditText) bindings[2], (CustomPeekViewPager) bindings[9], (ConstraintLayout) bindings[6], (NaviTextView) bindings[7], (ConstraintLayout) bindings[1], (NaviTextView) bindings[8], (ConstraintLayout) bindings[5]);
        this.errorReportDetailBtn.setTag((Object) null);
        this.errorReportDetailContent.setTag((Object) null);
        this.errorReportPathDetailType.setTag((Object) null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        // Taken from slot 4 and registered as contained, so it is bound along with this binding.
        this.mViewMoreLine = (ViewMoreLineBinding) bindings[4];
        this.setContainedBinding(this.mViewMoreLine);
        this.setRootTag(root);
        this.mTextWatcher = new TextChangeCallbackListener(this, 1);
        this.invalidateAll();
    }

    private final ViewMoreLineBinding mViewMoreLine;

    @Override
    public final void _internalCallbackOnTextChanged(int sourceId, CharSequence text, int start, int before, int count) {
        ErrorReportViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onReportTextChanged(text);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.mViewMoreLine.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ErrorReportViewModel viewModel = this.viewModel;
        // Initialized here because only the mask-14 branch assigns it; when that branch is skipped
        // the button is not updated and the value goes unused.
        boolean reportEnabled = false;
        Function0<Unit> onTouchMove;
        Function0<Unit> onTouchUp;
        Boolean showErrorDetailTypeValue;
        Boolean reportEnabledValue;
        Function0<Unit> onTouchDown;
        if ((dirtyFlags & 15L) != 0L) {
            // Touch handlers are fetched only on a new view model or full invalidation (mask 12 =
            // 8 + 4), so they stay fixed per model; a null model sets all three to null.
            if ((dirtyFlags & 12L) != 0L && viewModel != null) {
                onTouchMove = viewModel.onTouchMove();
                onTouchUp = viewModel.onTouchUp();
                onTouchDown = viewModel.onTouchDown();
            } else {
                onTouchMove = null;
                onTouchUp = null;
                onTouchDown = null;
            }

            // Mask 13 = 8 + 4 + 1 makes this refresh on a new model, an invalidation or a change
            // in showErrorDetailType.
            if ((dirtyFlags & 13L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> showErrorDetailType;
                if (viewModel != null) {
                    showErrorDetailType = viewModel.getShowErrorDetailType();
                } else {
                    showErrorDetailType = null;
                }

                // Re-registering slot 0 moves the observer to the current model's LiveData
                // whenever this branch runs.
                this.updateLiveDataRegistration(0, showErrorDetailType);
                if (showErrorDetailType != null) {
                    showErrorDetailTypeValue = showErrorDetailType.getValue();
                } else {
                    showErrorDetailTypeValue = null;
                }
            } else {
                showErrorDetailTypeValue = null;
            }

            if ((dirtyFlags & 14L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> reportEnabledData;
                if (viewModel != null) {
                    reportEnabledData = viewModel.getReportEnabled();
                } else {
                    reportEnabledData = null;
                }

                this.updateLiveDataRegistration(1, reportEnabledData);
                if (reportEnabledData != null) {
                    reportEnabledValue = reportEnabledData.getValue();
                } else {
                    reportEnabledValue = null;
                }
                // safeUnbox maps null to false, so a missing model or unset value leaves the
                // report button disabled; the raw Boolean, which may be null, still goes to
                // foregroundRipple.
                reportEnabled = ViewDataBinding.safeUnbox(reportEnabledValue);
            } else {
                reportEnabledValue = null;
            }
        } else {
            reportEnabledValue = null;
            onTouchMove = null;
            showErrorDetailTypeValue = null;
            onTouchDown = null;
            onTouchUp = null;
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.errorReportDetailBtn.setEnabled(reportEnabled);
            ViewExtensionsKt.foregroundRipple(this.errorReportDetailBtn, reportEnabledValue);
        }

        if ((dirtyFlags & 12L) != 0L) {
            // Handlers are passed in up, down, move order, the order setTouch takes them.
            ViewUtils.setTouch(this.errorReportDetailContent, onTouchUp, onTouchDown, onTouchMove);
        }

        if ((dirtyFlags & 8L) != 0L) {
            // The watcher is final, so it is attached only on bit 8: the first pass after
            // construction and each invalidateAll. The before, after and attribute-changed slots
            // stay null.
            TextViewBindingAdapter.setTextWatcher(this.errorReportDetailContent, null, this.mTextWatcher, null, null);
        }

        if ((dirtyFlags & 13L) != 0L) {
            ViewExtensionsKt.setVisibility(this.errorReportPathDetailType, showErrorDetailTypeValue);
        }

        // Runs on every pass whatever bits were set, so the included line layout stays current.
        ViewDataBinding.executeBindingsOn(this.mViewMoreLine);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 alone covers every mask, since 12, 13, 14 and 15 all contain it.
            this.mDirtyFlags = 8L;
        }

        this.mViewMoreLine.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (ViewIds.viewModel == variableId) {
            this.setViewModel((ErrorReportViewModel) value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(ErrorReportViewModel viewModel) {
        // Stored before bit 4 is set so the requested pass reads the new model. Bit 4 is in masks
        // 12, 13 and 14, so touch handlers and both LiveData registrations follow it, while the
        // text watcher on bit 8 is not reattached.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mViewMoreLine.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeShowErrorDetailType((androidx.lifecycle.LiveData) object, fieldId);
            case 1:
                return this.onChangeReportEnabled((androidx.lifecycle.LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bit 2 refreshes the button's enabled state and ripple; ids other than ViewIds._all return
     * false and leave the flags unchanged.
     */
    private boolean onChangeReportEnabled(androidx.lifecycle.LiveData<Boolean> reportEnabled, int fieldId) {
        if (fieldId != ViewIds._all) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    /**
     * Bit 1 refreshes only the visibility of the path detail type view.
     */
    private boolean onChangeShowErrorDetailType(androidx.lifecycle.LiveData<Boolean> showErrorDetailType, int fieldId) {
        if (ViewIds._all != fieldId) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }
}
