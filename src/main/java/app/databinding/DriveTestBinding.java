/*
 * Data binding for a developer test screen with eleven id-bearing child views and no bindable
 * variables. The public constructor maps the view tree into a twelve-slot array, hands the
 * children to the superclass and requests a rebind. Because nothing is bound, executeBindings only
 * clears the dirty flags that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.resources4.ViewIds2;

import com.brisavik.navi.drive.view.DriveTestView;

public class DriveTestBinding extends ActivityMoreDevBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is reserved for the root
     * layout, so the highest index, 11, matches the size 12 passed to mapBindings.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Nonzero means a rebind is pending. It stays -1 until the constructor's invalidateAll sets it
     * to 1, and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds2.title_webview, 1);
        viewsWithIds.put(ViewIds2.ed_weburl, 2);
        viewsWithIds.put(ViewIds2.btn_submit, 3);
        viewsWithIds.put(ViewIds2.tv_min_disk_size, 4);
        viewsWithIds.put(ViewIds2.et_min_disk_size, 5);
        viewsWithIds.put(ViewIds2.btn_min_disk_size_submit, 6);
        viewsWithIds.put(ViewIds2.btn_remote_config, 7);
        viewsWithIds.put(ViewIds2.btn_drive_test, 8);
        viewsWithIds.put(ViewIds2.btn_drive_scheme_test, 9);
        viewsWithIds.put(ViewIds2.btn_navi_scheme_test, 10);
        viewsWithIds.put(ViewIds2.drive_test, 11);
    }

    public DriveTestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private DriveTestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the superclass constructor declares its views, not in slot
        // order, so slot 9 comes first. The id table and this argument list must be kept in step.
        super(bindingComponent, root, 0, (Button) bindings[9], (Button) bindings[8], (Button) bindings[6], (Button) bindings[10], (Button) bindings[7], (Button) bindings[3], (DriveTestView) bindings[11], (EditText) bindings[2], (EditText) bindings[5], (TextView) bindings[1], (TextView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports it as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
