/*
 * Binds the group selector's edit form layout, a ConstraintLayout root holding a TextInputLayout
 * and its TextInputEditText. inflate inflates the layout and passes the view to bind. bind looks
 * up both children by id in order and either returns a binding holding them or throws, naming the
 * first child missing.
 */
package app.binding.groupselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.form.res.BizGroupViewIds;
import app.form.res.InputViewIds;

public final class GroupSelectorEditFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextInputEditText etInput;

  @NonNull
  public final TextInputLayout tilInput;

  private GroupSelectorEditFormBinding(@NonNull ConstraintLayout root,
      @NonNull TextInputEditText etInput, @NonNull TextInputLayout tilInput) {
    this.root = root;
    this.etInput = etInput;
    this.tilInput = tilInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupSelectorEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupSelectorEditFormBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout id and the child ids come from different id holders; bind only needs the child
    // ids to exist somewhere below rootView. Attach is false and the view is added by hand, so
    // bind gets the layout's own root.
    View root = inflater.inflate(BizGroupViewIds.biz_group_selector_edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupSelectorEditFormBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The edit text is looked up before its layout, so if both are missing the message names
      // et_input.
      id = InputViewIds.et_input;
      TextInputEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = InputViewIds.til_input;
      TextInputLayout tilInput = ViewBindings.findChildViewById(rootView, id);
      if (tilInput == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new GroupSelectorEditFormBinding((ConstraintLayout) rootView, etInput, tilInput);
    }
    // Reached only through a break, with id holding the failed lookup's id; getResourceName throws
    // NotFoundException for an id with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
