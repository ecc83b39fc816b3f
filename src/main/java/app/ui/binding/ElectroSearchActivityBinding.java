/*
 * Binds the search screen layout to a SearchViewModel. The search EditText shows the view model's
 * current keyword, and an inverse listener writes the user's edits back into it. Four included
 * layouts are bound as child bindings. Changes are recorded as bits in dirtyFlags under the
 * object's lock, and requestRebind schedules executeBindings, which takes and clears the bits,
 * pushes values to views and then runs each child binding. Bits: 0x1 recent-default layout, 0x2
 * result layout, 0x4 keyword LiveData, 0x8 suggest layout, 0x10 recent-edit layout, 0x20 view
 * model, 0x40 full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel;
import app.resources6.DataBindingIds;
import app.resources6.LayoutIds;
import app.resources6.ViewIds;

public class ElectroSearchActivityBinding extends ElectroSearchActivityBinding2
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Each view id here is looked up directly and given a bindings slot: toolbar 6, back button 7,
     * edit title 8, close button 9.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once per binding and installed on etSearch only during a full invalidation pass (bit
     * 0x40).
     */
    private InverseBindingListener etSearchTextWatcher;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        // The included layouts found under slot 0, the root, go to slots 2 to 5 of the 10-slot
        // array, in the order recent-default, recent-edit, suggest-keyword, result.
        ElectroSearchActivityBinding.INCLUDES.setIncludes(0, new String[] { "layout_electro_search_recent_default", "layout_electro_search_recent_edit", "layout_electro_search_suggest_keyword", "layout_electro_search_result" }, new int[] { 2, 3, 4, 5 }, new int[] { LayoutIds.layout_electro_search_recent_default, LayoutIds.layout_electro_search_recent_edit, LayoutIds.layout_electro_search_suggest_keyword, LayoutIds.layout_electro_search_result });
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.toolbar_layout, 6);
        ElectroSearchActivityBinding.sViewsWithIds.put(ViewIds.btn_back, 7);
        ElectroSearchActivityBinding.sViewsWithIds.put(ViewIds.tv_edit_title, 8);
        ElectroSearchActivityBinding.sViewsWithIds.put(ViewIds.btn_close, 9);
    }
    
    public ElectroSearchActivityBinding(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Resolves every view and included binding into a 10-slot array before the private
        // constructor casts them by slot; slot 1, etSearch, is in neither static table.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, ElectroSearchActivityBinding.INCLUDES, ElectroSearchActivityBinding.sViewsWithIds));
    }
    
    private ElectroSearchActivityBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        // The 5 passed here is the count of observable local fields, ids 0 to 4, which
        // onFieldChange dispatches on. Slot 1 is the search field, 2 to 5 the included bindings, 6
        // the toolbar, 7 back, 8 the title and 9 close.
        super(dataBindingComponent, view, 5, (ImageView)bindings[7], (ImageView)bindings[9], (EditText)bindings[1], (ElectroSearchRecentBinding)bindings[2], (LayoutElectroSearchRecentEditBinding)bindings[3], (LayoutElectroSearchResultBinding2)bindings[5], (LayoutElectroSearchSuggestKeywordBinding)bindings[4], (ConstraintLayout)bindings[6], (TextView)bindings[8]);
        // Writes the edited search text back into the view model's current keyword
        this.etSearchTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ElectroSearchActivityBinding.this.etSearch);
                final SearchViewModel viewModel = ElectroSearchActivityBinding.this.viewModel;
                // If no view model or no keyword LiveData is set yet, the edited text is dropped
                // rather than stored.
                if (viewModel != null) {
                    final MutableLiveData<String> currKeyword = viewModel.getCurrKeyword();
                    if (currKeyword != null) {
                        currKeyword.setValue(textString);
                    }
                }
            }
        };
        // invalidateAll below overwrites this value. The watcher and child bindings must already
        // exist by then, because invalidateAll touches the children and the first executeBindings
        // installs the watcher.
        this.dirtyFlags = -1L;
        this.etSearch.setTag(null);
        // Attaches each included binding to this one as its container.
        this.setContainedBinding(this.layoutRecentDefault);
        this.setContainedBinding(this.layoutRecentEdit);
        this.setContainedBinding(this.layoutResult);
        this.setContainedBinding(this.layoutSuggestKeyword);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    /**
     * Reached through onFieldChange for local field 2 when the observed keyword LiveData emits.
     * Setting bit 0x4 makes the next executeBindings re-read the keyword. Any fieldId other than
     * _all is ignored and reported as not handled.
     */
    private boolean onChangeCurrKeyword(final MutableLiveData<String> currKeyword, final int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local field 0 sets bit 0x1. executeBindings has no branch for this bit, so it only makes
     * hasPendingBindings report true until the next pass clears it.
     */
    private boolean onChangeLayoutRecentDefault(final ElectroSearchRecentBinding electroSearchRecentBinding, final int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local field 4 sets bit 0x10, handled in the same way as the other included layouts.
     */
    private boolean onChangeLayoutRecentEdit(final LayoutElectroSearchRecentEditBinding layoutElectroSearchRecentEditBinding, final int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local field 1 sets bit 0x2.
     */
    private boolean onChangeLayoutResult(final LayoutElectroSearchResultBinding2 layoutElectroSearchResultBinding2, final int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Local field 3 sets bit 0x8.
     */
    private boolean onChangeLayoutSuggestKeyword(final LayoutElectroSearchSuggestKeywordBinding layoutElectroSearchSuggestKeywordBinding, final int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock, then asks each child outside it; pending
        // work in any child makes the whole screen pending.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.layoutRecentDefault.hasPendingBindings()) {
            return true;
        }
        if (this.layoutRecentEdit.hasPendingBindings()) {
            return true;
        }
        if (this.layoutSuggestKeyword.hasPendingBindings()) {
            return true;
        }
        return this.layoutResult.hasPendingBindings();
    }
    
    @Override
    protected void executeBindings() {
        String string = null;
        final long dirtyFlags;
        // Snapshots the bits and clears them under the lock. Changes that arrive while views are
        // being updated set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SearchViewModel viewModel = this.viewModel;
        // 0x64 is 0x40 | 0x20 | 0x4, so a full invalidation, a new view model or a keyword change
        // all re-read the keyword. For example, after only setViewModel, dirtyFlags is 0x20; 0x20
        // & 0x64 is nonzero, so the keyword is fetched and written to etSearch.
        if ((dirtyFlags & 0x64L) != 0x0L) {
            LiveData<String> currKeyword = null;
            if (viewModel != null) {
                currKeyword = viewModel.getCurrKeyword();
            }
            // Observes the keyword LiveData as local field 2, so later values reach
            // onChangeCurrKeyword. It runs even when currKeyword is null, tying field 2 to the
            // current view model's LiveData on each pass.
            this.updateLiveDataRegistration(2, currKeyword);
            if (currKeyword != null) {
                string = currKeyword.getValue();
            }
        }
        if ((dirtyFlags & 0x64L) != 0x0L) {
            // With no view model or an unset LiveData value, string stays null and null is passed
            // as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, string);
        }
        // Only a full invalidation installs the inverse listener, so it is attached after
        // construction and not on every keyword change.
        if ((dirtyFlags & 0x40L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, null, null, null, this.etSearchTextWatcher);
        }
        // The child bindings run on every pass, whether or not any bit was set.
        executeBindingsOn(this.layoutRecentDefault);
        executeBindingsOn(this.layoutRecentEdit);
        executeBindingsOn(this.layoutSuggestKeyword);
        executeBindingsOn(this.layoutResult);
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x40 alone. That bit is inside the 0x64 mask and also
            // triggers the watcher install, so it covers everything.
            this.dirtyFlags = 64L;
        }
        // The children are invalidated too, so a full refresh of this screen rebinds every
        // included layout.
        this.layoutRecentDefault.invalidateAll();
        this.layoutRecentEdit.invalidateAll();
        this.layoutSuggestKeyword.invalidateAll();
        this.layoutResult.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the index a field was registered under. Unknown ids return false,
        // meaning no rebind is requested.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 4: {
                return this.onChangeLayoutRecentEdit((LayoutElectroSearchRecentEditBinding)object, fieldId);
            }
            case 3: {
                return this.onChangeLayoutSuggestKeyword((LayoutElectroSearchSuggestKeywordBinding)object, fieldId);
            }
            case 2: {
                return this.onChangeCurrKeyword((MutableLiveData<String>)object, fieldId);
            }
            case 1: {
                return this.onChangeLayoutResult((LayoutElectroSearchResultBinding2)object, fieldId);
            }
            case 0: {
                return this.onChangeLayoutRecentDefault((ElectroSearchRecentBinding)object, fieldId);
            }
        }
    }
    
    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each included binding, so their LiveData observation follows
        // this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutRecentDefault.setLifecycleOwner(lifecycleOwner);
        this.layoutRecentEdit.setLifecycleOwner(lifecycleOwner);
        this.layoutSuggestKeyword.setLifecycleOwner(lifecycleOwner);
        this.layoutResult.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only the viewModel variable id is accepted; any other id returns false and the value is
        // ignored.
        if (DataBindingIds.viewModel == variableId) {
            this.setViewModel((SearchViewModel)variable);
            return true;
        }
        return false;
    }
    
    @Override
    public void setViewModel(final SearchViewModel viewModel) {
        // The field is assigned before bit 0x20 is set, so the next executeBindings reads the new
        // model. notifyPropertyChanged then lets observers of this binding see the change.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }
}
