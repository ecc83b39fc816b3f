/*
 * Keeps the address input box of the search screen in step with the view model's query, in both
 * directions. A new view model, or a change in the query LiveData, raises bits in dirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock, re-reads the
 * query, observes it as local field 0 and writes its value into etInputAddress. The text watcher
 * is installed only on a full invalidation and copies each edit back into the query. Views are
 * resolved once in the constructor through viewIds and handed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brisavik.navi.component.ui.view.ClearFocusEditText;
import com.brisavik.navi.home.ui.search.address.AddressSearchViewModel;

import app.drive.theme2.SingleEventLiveData;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

public class AddressSearchBinding2 extends SearchByAddressActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to their slots in the 21-entry bindings array. Slots 0 (root) and 1 (address
     * input) are not listed here, so mapBindings fills them without this table.
     */
    private static final SparseIntArray viewIds;

    // Pushes edits of the address input back into the view model's query
    private InverseBindingListener searchTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(AddressSearchBinding2.this.etInputAddress);
            AddressSearchViewModel viewModel = AddressSearchBinding2.this.viewModel;

            // The view model and its query may each be null; the edit is then dropped rather than
            // throwing.
            if (viewModel != null) {
                SingleEventLiveData<String> query = viewModel.query();
                if (query != null) {
                    query.setValue(text);
                }
            }
        }
    };
    /**
     * Bit 1 marks a new query value, bit 2 a new view model and bit 4 a full invalidation. The
     * field starts with every bit set, but the constructor's invalidateAll replaces that with 4.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds2.app_bar, 2);
        viewIds.put(ViewIds2.btn_back, 3);
        viewIds.put(ViewIds2.tv_category, 4);
        viewIds.put(ViewIds2.rv_search_address_list, 5);
        viewIds.put(ViewIds2.vg_search_tab, 6);
        viewIds.put(ViewIds2.tv_category_city, 7);
        viewIds.put(ViewIds2.tv_category_country, 8);
        viewIds.put(ViewIds2.tv_category_dong, 9);
        viewIds.put(ViewIds2.v_tab_divide_line, 10);
        viewIds.put(ViewIds2.v_recyclerview_top_margin, 11);
        viewIds.put(ViewIds2.vg_adress_filter_layout, 12);
        viewIds.put(ViewIds2.rg_change_address, 13);
        viewIds.put(ViewIds2.btn_change_road, 14);
        viewIds.put(ViewIds2.btn_change_address, 15);
        viewIds.put(ViewIds2.vg_dong_name_filter_layout, 16);
        viewIds.put(ViewIds2.vg_input_address_layout, 17);
        viewIds.put(ViewIds2.dummy, 18);
        viewIds.put(ViewIds2.iv_btn_delete_input_address, 19);
        viewIds.put(ViewIds2.iv_btn_search_input_address, 20);
    }

    public AddressSearchBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, viewIds));
    }

    private AddressSearchBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only the query LiveData at id 0.
        // Each cast reads a fixed slot, so a layout view of another type in that slot throws
        // ClassCastException here.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[2], (AppCompatImageView) bindings[3], (RadioButton) bindings[15], (RadioButton) bindings[14]
                , (View) bindings[18], (ClearFocusEditText) bindings[1], (ImageView) bindings[19], (ImageView) bindings[20], (RadioGroup) bindings[13]
                , (RecyclerView) bindings[5], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9]
                , (View) bindings[11], (View) bindings[10], (LinearLayout) bindings[12], (LinearLayout) bindings[16], (ConstraintLayout) bindings[17]
                , (LinearLayout) bindings[6]);

        // The input and root views have their tags cleared once they are captured from the
        // bindings array.
        this.etInputAddress.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Leaves dirtyFlags at 4, so the first executeBindings both sets the text and installs the
        // watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step keeps a change flagged during this pass
        // for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AddressSearchViewModel viewModel = this.viewModel;
        LiveData<String> query = null;
        String queryText = null;

        // Mask 7 covers all three bits, so any change re-fetches the query. Re-registering id 0
        // moves observation to the current view model's LiveData, or drops it when that is null.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                query = viewModel.query();
            }
            updateLiveDataRegistration(0, query);

            if (query != null) {
                queryText = query.getValue();
            }
        }

        if ((7 & dirtyFlags) != 0) {
            // queryText stays null when there is no view model, no query or no value, and that
            // null is written to the input.
            TextViewBindingAdapter.setText(this.etInputAddress, queryText);
        }

        // Only bit 4 installs the watcher. For example, setViewModel alone leaves the flags at 2;
        // 4 & 2 is 0, so the watcher already in place is kept.
        if ((4 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etInputAddress, null, null, null, searchTextWatcher);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any pending bits with 4. Because 4 lies inside mask 7, the
            // text is still rebound.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Any other variable id returns false and leaves the binding unchanged.
        if (ViewIds.viewModel == variableId) {
            setViewModel((AddressSearchViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AddressSearchViewModel viewModel) {
        // The field is written before bit 2 is raised, so the scheduled executeBindings reads the
        // new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(ViewIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the id passed to updateLiveDataRegistration for the query, and it is the only
        // observed slot.
        switch (localFieldId) {
            case 0:
                return onQueryChanged((SingleEventLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onQueryChanged(SingleEventLiveData<String> object, int fieldId) {
        // Only ViewIds._all counts as a change. Returning true reports that the binding now needs
        // a rebind.
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
