/*
 * Binds the single_choice_dialog_list_item layout without observers or variables. bind looks up
 * each child view by id, in a fixed order, and either returns a binding holding all of them or
 * throws a NullPointerException that names the first id not found. The inflate overloads always
 * inflate detached and then attach by hand if asked, before handing the root to bind. Once built,
 * the binding's fields never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class SingleChoiceDialogListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout contents;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout infoContents;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout textContents;

  /**
   * The constructor is private, so instances come only from bind, directly or through inflate.
   */
  private SingleChoiceDialogListItemBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout contents, @NonNull TextView description,
      @NonNull FrameLayout infoContents, @NonNull ImageView infoIcon, @NonNull TextView infoText,
      @NonNull TextView name, @NonNull LinearLayout rootView, @NonNull LinearLayout textContents) {
    this.root = root;
    this.contents = contents;
    this.description = description;
    this.infoContents = infoContents;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.name = name;
    this.rootView = rootView;
    this.textContents = textContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SingleChoiceDialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the view has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleChoiceDialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the item root, not the parent, which bind needs.
    View root = inflater.inflate(LayoutRes.single_choice_dialog_list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleChoiceDialogListItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the block can name the one that
    // failed.
    int id;
    // Any break leaves this labelled block and falls through to the throw. Because the lookups run
    // in order, the first missing view is the one reported.
    missingId: {
      id = ViewIds2.contents;
      // findChildViewById searches the views under rootView and returns null when nothing carries
      // that id.
      RelativeLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = ViewIds2.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds2.info_contents;
      FrameLayout infoContents = ViewBindings.findChildViewById(rootView, id);
      if (infoContents == null) {
        break missingId;
      }

      id = ViewIds2.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = ViewIds2.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds2.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. A different root type throws
      // ClassCastException here.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = ViewIds2.text_contents;
      LinearLayout textContents = ViewBindings.findChildViewById(rootView, id);
      if (textContents == null) {
        break missingId;
      }

      // This is reached only when all seven lookups found a view.
      return new SingleChoiceDialogListItemBinding((LinearLayout) rootView, contents, description,
          infoContents, infoIcon, infoText, name, rootView_, textContents);
    }
    // Turns the numeric id into its resource name, so the message reads "Missing required view
    // with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
