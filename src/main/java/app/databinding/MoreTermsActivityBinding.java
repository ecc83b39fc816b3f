/*
 * Holds the views of the terms screen: a LinearLayout content container and eight
 * MoreDefaultBinding rows, one per terms entry, all supplied by a subclass constructor. The static
 * inflate and bind overloads fill in the default binding component when none is given. They then
 * hand the more_terms_activity layout id to ViewDataBinding, either to inflate a new view tree or
 * to bind one that already exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreTermsActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseContent;

  @NonNull
  public final MoreDefaultBinding termsAd;

  @NonNull
  public final MoreDefaultBinding termsBusinessNavi;

  @NonNull
  public final MoreDefaultBinding termsCaution;

  @NonNull
  public final MoreDefaultBinding termsGps;

  @NonNull
  public final MoreDefaultBinding termsOpensource;

  @NonNull
  public final MoreDefaultBinding termsPermission;

  @NonNull
  public final MoreDefaultBinding termsPersonal;

  @NonNull
  public final MoreDefaultBinding termsService;

  /**
   * All fields are final and set only here, so the row bindings stay fixed for the life of the
   * binding; _localFieldCount passes straight through to ViewDataBinding.
   */
  protected MoreTermsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseContent, MoreDefaultBinding termsAd, MoreDefaultBinding termsBusinessNavi,
      MoreDefaultBinding termsCaution, MoreDefaultBinding termsGps,
      MoreDefaultBinding termsOpensource, MoreDefaultBinding termsPermission,
      MoreDefaultBinding termsPersonal, MoreDefaultBinding termsService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseContent = baseContent;
    this.termsAd = termsAd;
    this.termsBusinessNavi = termsBusinessNavi;
    this.termsCaution = termsCaution;
    this.termsGps = termsGps;
    this.termsOpensource = termsOpensource;
    this.termsPermission = termsPermission;
    this.termsPersonal = termsPersonal;
    this.termsService = termsService;
  }

  @NonNull
  public static MoreTermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and then the no-parent path, so the returned root is not attached
    // to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root supplies layout parameters; when attachToRoot is true the inflated view is also added
    // to it, following LayoutInflater's usual meaning.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.more_terms_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static MoreTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToRoot false, the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.more_terms_activity, null, false, bindingComponent);
  }

  public static MoreTermsActivityBinding bind(@NonNull View view) {
    // Binds with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreTermsActivityBinding bind(@NonNull View view, Object bindingComponent
      ) {
    // Binds a view that was already inflated from more_terms_activity instead of inflating a new
    // one.
    return (MoreTermsActivityBinding)ViewDataBinding.bind(bindingComponent, view, LayoutRes.more_terms_activity);
  }
}
