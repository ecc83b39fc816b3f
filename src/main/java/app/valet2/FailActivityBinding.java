/*
 * Declares the abstract binding for the valet failure screen layout. Besides plain views for the
 * toolbar, the title, the description, the buttons and the two guidelines, it holds five
 * FailInfoContentBinding fields. These are child bindings for layouts included into this one, so
 * each can be reached and filled through its own binding. A FailViewModel is kept for the concrete
 * subclass to use. The inflate overloads build the binding from the valet_fail_activity layout,
 * and the bind overloads wrap an existing view from it. The forms without a component forward to
 * the deprecated ones with DataBindingUtil's default component.
 */
package app.valet2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.values.LayoutIds;
import fail.FailViewModel;

public abstract class FailActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnCs;

  @NonNull
  public final TextView btnHome;

  /**
   * This is a child binding rather than a view; content2 to content5 are the same kind.
   */
  @NonNull
  public final FailInfoContentBinding content1;

  @NonNull
  public final FailInfoContentBinding content2;

  @NonNull
  public final FailInfoContentBinding content3;

  @NonNull
  public final FailInfoContentBinding content4;

  @NonNull
  public final FailInfoContentBinding content5;

  /**
   * Guidelines only position other views in the ConstraintLayout and have no content of their own.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final TextView textFailDesc;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  /**
   * Holds the model passed to setViewModel; getViewModel returns it.
   */
  protected FailViewModel mViewModel;

  /**
   * The subclass passes each view or child binding in the order of these parameters, and each one
   * is assigned to the field of the same name.
   */
  protected FailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, TextView btnCs, TextView btnHome, FailInfoContentBinding content1,
      FailInfoContentBinding content2, FailInfoContentBinding content3,
      FailInfoContentBinding content4, FailInfoContentBinding content5, Guideline guideEnd,
      Guideline guideStart, TextView textFailDesc, TextView textTitle,
      ConstraintLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnCs = btnCs;
    this.btnHome = btnHome;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.content4 = content4;
    this.content5 = content5;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.textFailDesc = textFailDesc;
    this.textTitle = textTitle;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * The concrete subclass decides whether setting the model marks anything dirty.
   */
  public abstract void setViewModel(FailViewModel viewModel);

  public FailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FailActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FailActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Forwards the component unchanged to inflateInternal, together with the layout id.
    return ViewDataBinding.<FailActivityBinding>inflateInternal(inflater, LayoutIds.valet_fail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static FailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FailActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching the view.
    return ViewDataBinding.<FailActivityBinding>inflateInternal(inflater, LayoutIds.valet_fail_activity, null, false, component);
  }

  public static FailActivityBinding bind(@NonNull View view) {
    // Uses the default component, the same one the inflate forms without a component use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FailActivityBinding bind(@NonNull View view, Object component) {
    // The cast is unchecked, so the view must come from the valet_fail_activity layout.
    return (FailActivityBinding)bind(component, view, LayoutIds.valet_fail_activity);
  }
}
