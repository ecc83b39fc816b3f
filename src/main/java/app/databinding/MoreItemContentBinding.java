/*
 * Implements the binding for a row that displays one `MoreItem.Content`. The title shows `"key :
 * "` followed by the key. The description shows a fixed prefix followed by the resolved string
 * resource. The switch mirrors the selected state. An extra text line shows the custom user item
 * and is visible only when that item is non-null. `setContent` raises flag `0x1` and
 * `invalidateAll` raises `0x2`; when either is set, `executeBindings` reads the content once and
 * pushes all five view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.ui.more.MoreItem;

public class MoreItemContentBinding extends MoreItemBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final NaviTextView userItemText;
    /**
     * The initial value `-1L` marks everything dirty until `invalidateAll` sets `0x2`.
     */
    private long mDirtyFlags = -1L;

    public MoreItemContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 title, 2 description, 3 user item text, 4 switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MoreItemContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order (switch, description, title), not the
        // slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userItemText = (com.brisavik.navi.base.view.NaviTextView) bindings[3];
        this.userItemText.setTag(null);
        this.swEnable.setTag(null);
        this.tvDesc.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with `0x2` still forces a full pass, because the update mask `0x3`
                // includes it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the content variable is accepted. Any other id returns false.
        if (ViewIds.content == variableId) {
            setContent((MoreItem.Content) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable com.brisavik.navi.home.ui.more.MoreItem.Content Content) {
        // Stores the value in the inherited `mContent`. The views change only on the next
        // `executeBindings` pass.
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ViewIds.content);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // `MoreItem.Content` is not observed, so changes inside it do not reach the views until
        // `setContent` is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brisavik.navi.home.ui.more.MoreItem.Content content = mContent;
        // A mask of `0x3` covers both a new content value and a full invalidation. Either one
        // recomputes every value.
        long contentDirtyFlags = dirtyFlags & 0x3L;
        java.lang.String userItemTextValue = null;
        int userItemTextVisibility = View.VISIBLE;
        boolean contentSelected;
        java.lang.String contentKeyText;
        java.lang.String contentDescText;

        if (contentDirtyFlags != 0) {
            int contentDesc;
            java.lang.Object contentUserCustomItem;
            java.lang.String contentKey;

                // With null content, the key is null, the description id is 0, selected is false
                // and the custom item is null, so the user item line is hidden.
                if (content != null) {
                    // read content.desc
                    contentDesc = content.getDesc();
                    // read content.userCustomItem
                    contentUserCustomItem = content.getUserCustomItem();
                    // read content.selected
                    contentSelected = content.getSelected();
                    // read content.key
                    contentKey = content.getKey();
                }
                else {
                    contentKey = null;
                    contentUserCustomItem = null;
                    contentDesc = 0;
                    contentSelected = false;
                }

                // A description id of 0 means there is no resource. The lookup is skipped and the
                // string stays null.
                java.lang.String contentDescString = contentDesc != 0 ? getRoot().getContext().getString(contentDesc) : null;
                boolean hasUserCustomItem = contentUserCustomItem != null;
                // `String.valueOf` turns a null item into the text `"null"`, but the line is
                // hidden in that case.
                java.lang.String contentUserCustomItemString = String.valueOf(contentUserCustomItem);

                // read ("key : ") + (content.key)
                contentKeyText = ("key : ") + (contentKey);
            if (contentDirtyFlags != 0) {
                dirtyFlags |= hasUserCustomItem ? 0x8L : 0x4L;
            }

                // read ("\uc124\uba85 : ") + (context.getString(content.desc))
                contentDescText = ("\uc124\uba85 : ") + (contentDescString);

                // the user item line is only shown when a custom item is present
                if (!hasUserCustomItem) {
                    userItemTextVisibility = View.GONE;
                }
                // Example: a custom item whose `toString` is `"42"` gives `"[user_item] \n42"`,
                // that is, two lines.
                userItemTextValue = "[user_item] \n" + contentUserCustomItemString;
        }
        else {
            // These defaults never reach the views, because the same `0x3` mask guards the update
            // below.
            contentDescText = null;
            contentKeyText = null;
            contentSelected = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.userItemText.setVisibility(userItemTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userItemText, userItemTextValue);
            // `contentSelected` is false whenever content is null, which unchecks the switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.swEnable, contentSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, contentDescText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, contentKeyText);
        }
    }

    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
        flag 2 (0x4L): (content.userCustomItem) != null ? View.VISIBLE : View.GONE
        flag 3 (0x8L): (content.userCustomItem) != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
