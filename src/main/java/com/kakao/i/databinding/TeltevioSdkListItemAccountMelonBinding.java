/*
 * Inflates or wraps the teltevio_sdk_list_item_account_melon layout and resolves its fourteen
 * named children into public final fields in one pass. A caller either uses inflate, which builds
 * the view tree and hands it to bind, or calls bind directly on a tree it already holds. bind
 * walks the children in a fixed order, from descriptionView to underline, and stops at the first
 * id it cannot find. The binding keeps no state beyond these view references and the root returned
 * by getRoot.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Holds direct references to the views of teltevio_sdk_list_item_account_melon, so callers avoid
 * repeated id lookups. Instances come only from bind, which throws rather than return a binding
 * with a view absent.
 */
public final class TeltevioSdkListItemAccountMelonBinding implements ViewBinding {
  /**
   * Held privately and handed out only through getRoot. It is typed as the LinearLayout that bind
   * casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final ImageView imgAttention;

  @NonNull
  public final ImageView imgMelonAccountType;

  @NonNull
  public final Button melonLoginButton;

  @NonNull
  public final Button melonLogoutButton;

  @NonNull
  public final LinearLayout panelMelon;

  @NonNull
  public final ConstraintLayout panelMelonAccount;

  @NonNull
  public final ConstraintLayout panelMelonLogin;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The talk item binding uses the same id for its own switchAccount. Each binding finds it only
   * under its own root, so the two never collide.
   */
  @NonNull
  public final SwitchCompat switchAccount;

  @NonNull
  public final TextView textMelonLoginWarn;

  @NonNull
  public final TextView titleAccount;

  @NonNull
  public final TextView txtMelonAccountId;

  @NonNull
  public final View underline;

  /**
   * Stores the references as given and checks none of them. All null checks happen in bind before
   * this is called.
   */
  private TeltevioSdkListItemAccountMelonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionView, @NonNull ImageView imgAttention,
      @NonNull ImageView imgMelonAccountType, @NonNull Button melonLoginButton,
      @NonNull Button melonLogoutButton, @NonNull LinearLayout panelMelon,
      @NonNull ConstraintLayout panelMelonAccount, @NonNull ConstraintLayout panelMelonLogin,
      @NonNull RecyclerView recyclerView, @NonNull SwitchCompat switchAccount,
      @NonNull TextView textMelonLoginWarn, @NonNull TextView titleAccount,
      @NonNull TextView txtMelonAccountId, @NonNull View underline) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.imgAttention = imgAttention;
    this.imgMelonAccountType = imgMelonAccountType;
    this.melonLoginButton = melonLoginButton;
    this.melonLogoutButton = melonLogoutButton;
    this.panelMelon = panelMelon;
    this.panelMelonAccount = panelMelonAccount;
    this.panelMelonLogin = panelMelonLogin;
    this.recyclerView = recyclerView;
    this.switchAccount = switchAccount;
    this.textMelonLoginWarn = textMelonLoginWarn;
    this.titleAccount = titleAccount;
    this.txtMelonAccountId = txtMelonAccountId;
    this.underline = underline;
  }

  /**
   * Returns the same view that was passed to bind. After inflate, that is the freshly inflated
   * item root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to resolve
   * against. The view is left detached, and the caller must add it somewhere itself.
   */
  @NonNull
  public static TeltevioSdkListItemAccountMelonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static TeltevioSdkListItemAccountMelonBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater always returns the layout's own root. A non-null parent
    // still lets it build layout params for that parent, and attaching is then done separately.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_account_melon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only once the view has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree built from this layout, not only one made by inflate. rootView must be a
   * LinearLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static TeltevioSdkListItemAccountMelonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it still holds the id
    // that failed. For example, if panelMelon is absent, the first five lookups succeed, id
    // becomes R.id.panelMelon, the lookup returns null, and the break skips every later check.
    missingId: {
      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.img_attention;
      ImageView imgAttention = ViewBindings.findChildViewById(rootView, id);
      if (imgAttention == null) {
        break missingId;
      }

      id = R.id.imgMelonAccountType;
      ImageView imgMelonAccountType = ViewBindings.findChildViewById(rootView, id);
      if (imgMelonAccountType == null) {
        break missingId;
      }

      id = R.id.melonLoginButton;
      Button melonLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (melonLoginButton == null) {
        break missingId;
      }

      id = R.id.melonLogoutButton;
      Button melonLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (melonLogoutButton == null) {
        break missingId;
      }

      id = R.id.panelMelon;
      LinearLayout panelMelon = ViewBindings.findChildViewById(rootView, id);
      if (panelMelon == null) {
        break missingId;
      }

      id = R.id.panelMelonAccount;
      ConstraintLayout panelMelonAccount = ViewBindings.findChildViewById(rootView, id);
      if (panelMelonAccount == null) {
        break missingId;
      }

      id = R.id.panelMelonLogin;
      ConstraintLayout panelMelonLogin = ViewBindings.findChildViewById(rootView, id);
      if (panelMelonLogin == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switchAccount;
      SwitchCompat switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      id = R.id.textMelonLoginWarn;
      TextView textMelonLoginWarn = ViewBindings.findChildViewById(rootView, id);
      if (textMelonLoginWarn == null) {
        break missingId;
      }

      id = R.id.title_account;
      TextView titleAccount = ViewBindings.findChildViewById(rootView, id);
      if (titleAccount == null) {
        break missingId;
      }

      id = R.id.txtMelonAccountId;
      TextView txtMelonAccountId = ViewBindings.findChildViewById(rootView, id);
      if (txtMelonAccountId == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast assumes the layout's root is
      // a LinearLayout.
      return new TeltevioSdkListItemAccountMelonBinding((LinearLayout) rootView, descriptionView,
          imgAttention, imgMelonAccountType, melonLoginButton, melonLogoutButton, panelMelon,
          panelMelonAccount, panelMelonLogin, recyclerView, switchAccount, textMelonLoginWarn,
          titleAccount, txtMelonAccountId, underline);
    }
    // getResourceName turns the numeric id into its package:type/entry name. In the example above,
    // the message would end in id/panelMelon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
