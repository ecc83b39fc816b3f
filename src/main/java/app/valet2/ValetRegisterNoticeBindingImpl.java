/*
 * Concrete binding for the register notice screen: it maps a root linear layout and nine included
 * layout_expand_content_default layouts into slots 0 to 9, links the nine nested bindings to this
 * one and gives each a title string. A ten-bit dirty mask drives rebinding. Bits 0x1 to 0x100
 * record changes reported for content1 to content9, and bit 0x200 is set only by invalidateAll and
 * is the only bit that reloads the titles. Every binding pass then forwards to all nine nested
 * bindings.
 */
package app.valet2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import app.res.values.DataBindingIds;
import app.res.values.LayoutIds;
import app.res.values.StringResourceIds;

public class ValetRegisterNoticeBindingImpl extends ValetRegisterNoticeBinding  {

  /**
   * Describes the nine includes; it is built once for the class in the static block below.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits are set at first, so hasPendingBindings reports true until the constructor's
   * invalidateAll replaces the mask with 0x200.
   */
  private long mDirtyFlags = -1L;

  static {
    // Ten entries cover the root and its nine includes. setIncludes(0, ...) places them under the
    // view in slot 0 and assigns them to slots 1 to 9, all built from
    // layout_expand_content_default.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0,
        new String[] {"layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default", "layout_expand_content_default"},
        new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9},
        new int[] {LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default, LayoutIds.layout_expand_content_default});
    // No plain views need id lookups, so there is no id table.
    sViewsWithIds = null;
  }

  public ValetRegisterNoticeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 10 must match the slot count above: index 0 is the root, and indexes 1 to 9 are
    // cast to the nested bindings in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  /**
   * Each onChangeContentN handler reacts only to a change of all fields of its nested binding
   * (DataBindingIds._all), sets that section's own bit and returns true to mark the change
   * handled; any other field id returns false. For example, content4 owns bit 0x8, which is 1
   * shifted left by 3 and matches local field id 3.
   */
  private boolean onChangeContent4(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent3(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent2(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent1(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  /**
   * content9 owns the highest section bit, 0x100, which is 1 shifted left by 8, one below the
   * invalidateAll bit 0x200.
   */
  private boolean onChangeContent9(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {

      synchronized(this) {

        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent8(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {

      synchronized(this) {

        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent7(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {

        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent6(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {

        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeContent5(ExpandContentBinding ExpandContent, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {

        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks its own mask first, under the lock, then each nested binding in order; the first
    // pending one ends the scan.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (content1.hasPendingBindings()) {
      return true;
    }
    if (content2.hasPendingBindings()) {
      return true;
    }
    if (content3.hasPendingBindings()) {
      return true;
    }
    if (content4.hasPendingBindings()) {
      return true;
    }
    if (content5.hasPendingBindings()) {
      return true;
    }
    if (content6.hasPendingBindings()) {
      return true;
    }
    if (content7.hasPendingBindings()) {
      return true;
    }
    if (content8.hasPendingBindings()) {
      return true;
    }
    if (content9.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared under the lock, so flags raised while this pass runs stay set
    // for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only the invalidateAll bit reloads titles; section bits alone skip this block. For example,
    // a mask of 0x8 from content4 goes straight to the forwarding calls below.
    if ((dirtyFlags & 0x200L) != 0) {
      // Each title is read from the root view's resources, so it follows that view's current
      // configuration.
      this.content1.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_1));
      this.content2.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_2));
      this.content3.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_3));
      this.content4.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_4));
      this.content5.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_5));
      this.content6.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_6));
      this.content7.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_7));
      this.content8.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_8));
      this.content9.setTitle(getRoot().getResources().getString(StringResourceIds.valet_register_notice_content_9));
    }
    // These calls run on every pass whatever the mask, so each nested binding applies its own
    // pending work, such as the titles just set.
    executeBindingsOn(content1);
    executeBindingsOn(content2);
    executeBindingsOn(content3);
    executeBindingsOn(content4);
    executeBindingsOn(content5);
    executeBindingsOn(content6);
    executeBindingsOn(content7);
    executeBindingsOn(content8);
    executeBindingsOn(content9);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment rather than OR drops any section bits, since the 0x200 pass redoes every
      // section anyway.
      mDirtyFlags = 0x200L;
    }
    // The nested bindings are invalidated too, so the whole tree rebinds; requestRebind then
    // schedules the pass.
    content1.invalidateAll();
    content2.invalidateAll();
    content3.invalidateAll();
    content4.invalidateAll();
    content5.invalidateAll();
    content6.invalidateAll();
    content7.invalidateAll();
    content8.invalidateAll();
    content9.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Hands the same owner to every nested binding, so all nine share this binding's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    content1.setLifecycleOwner(lifecycleOwner);
    content2.setLifecycleOwner(lifecycleOwner);
    content3.setLifecycleOwner(lifecycleOwner);
    content4.setLifecycleOwner(lifecycleOwner);
    content5.setLifecycleOwner(lifecycleOwner);
    content6.setLifecycleOwner(lifecycleOwner);
    content7.setLifecycleOwner(lifecycleOwner);
    content8.setLifecycleOwner(lifecycleOwner);
    content9.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Accepts any variable id and reports it handled without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 to 8 map to content1 to content9; any other id falls through and is
    // reported as not handled.
    switch (localFieldId) {
      case 0 :
        return onChangeContent1((ExpandContentBinding) object, fieldId);
      case 1 :
        return onChangeContent2((ExpandContentBinding) object, fieldId);
      case 2 :
        return onChangeContent3((ExpandContentBinding) object, fieldId);
      case 3 :
        return onChangeContent4((ExpandContentBinding) object, fieldId);
      case 4 :
        return onChangeContent5((ExpandContentBinding) object, fieldId);
      case 5 :
        return onChangeContent6((ExpandContentBinding) object, fieldId);
      case 6 :
        return onChangeContent7((ExpandContentBinding) object, fieldId);
      case 7 :
        return onChangeContent8((ExpandContentBinding) object, fieldId);
      case 8 :
        return onChangeContent9((ExpandContentBinding) object, fieldId);
    }
    return false;
  }

  private ValetRegisterNoticeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 9 local fields, one per nested binding; slots 1 to 9 become content1 to content9 in
    // the same order.
    super(bindingComponent, root, 9
        , (ExpandContentBinding) bindings[1], (ExpandContentBinding) bindings[2], (ExpandContentBinding) bindings[3], (ExpandContentBinding) bindings[4], (ExpandContentBinding) bindings[5], (ExpandContentBinding) bindings[6], (ExpandContentBinding) bindings[7], (ExpandContentBinding) bindings[8], (ExpandContentBinding) bindings[9]
        );
    // Marks this binding as the container of each nested binding before any pass runs.
    setContainedBinding(this.content1);
    setContainedBinding(this.content2);
    setContainedBinding(this.content3);
    setContainedBinding(this.content4);
    setContainedBinding(this.content5);
    setContainedBinding(this.content6);
    setContainedBinding(this.content7);
    setContainedBinding(this.content8);
    setContainedBinding(this.content9);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag the layout left on the root view before setRootTag stores this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Must come last: it calls invalidateAll on every nested binding, which the super call has
    // only just assigned, and then requests the first pass.
    invalidateAll();
  }
}
