/*
 * Binds a settings row that pairs a title and a guide text with an on/off switch and an optional
 * bottom divider. Each of the nine setters stores a value, sets one dirty bit and requests a
 * rebind. executeBindings takes and clears the bits, derives the title color, the divider
 * visibility and the unboxed checked state for changed inputs only, then updates the affected
 * views. Click listeners go separately to the row root and to the switch, and the checked-change
 * listener goes to the switch. Bit 0x200 marks a full rebind and appears in every mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources4.ViewIds;
import app.design.ColorRes;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;

public class MoreItemSwitchBinding extends SwitchItemBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Dirty bits: 0x1 guide text, 0x2 row click, 0x4 enabled, 0x8 title disable, 0x10 title, 0x20
   * switch click, 0x40 bottom line, 0x80 checked-change listener, 0x100 checked, 0x200 full
   * rebind. Starting at -1 reports pending work until the constructor's invalidateAll sets 0x200.
   */
  private long mDirtyFlags = -1L;

  public MoreItemSwitchBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // There are five slots. Slot 0 is the root ConstraintLayout, which the base class exposes as
    // moreItemSwitchRoot, so the row's click listener lands on the inflated root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MoreItemSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[4]
        , (SwitchCompat) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (NaviTextView) bindings[2]
        , (NaviTextView) bindings[1]
        );
    this.moreItemNormalLineBottom.setTag(null);
    this.moreItemSwitchOnoff.setTag(null);
    this.moreItemSwitchRoot.setTag(null);
    this.moreItemSwitchSubText.setTag(null);
    this.tvMoreItemSwitchText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x200L;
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
    if (ViewIds.moreItemSwitchGuideText == variableId) {
      setMoreItemSwitchGuideText((String) variable);
    }
    else if (ViewIds.onClickFilter == variableId) {
      setOnClickFilter((View.OnClickListener) variable);
    }
    else if (ViewIds.moreItemSwitchItemEnabled == variableId) {
      setMoreItemSwitchItemEnabled((Boolean) variable);
    }
    else if (ViewIds.moreItemNameDisable == variableId) {
      setMoreItemNameDisable((Boolean) variable);
    }
    else if (ViewIds.moreItemSwitchText == variableId) {
      setMoreItemSwitchText((String) variable);
    }
    else if (ViewIds.onClickSwitchFilter == variableId) {
      setOnClickSwitchFilter((View.OnClickListener) variable);
    }
    else if (ViewIds.isShowBottomLine == variableId) {
      setIsShowBottomLine((Boolean) variable);
    }
    else if (ViewIds.onCheckedChanged == variableId) {
      setOnCheckedChanged((CompoundButton.OnCheckedChangeListener) variable);
    }
    else if (ViewIds.moreItemSwitchChecked == variableId) {
      setMoreItemSwitchChecked((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMoreItemSwitchGuideText(@Nullable String MoreItemSwitchGuideText) {
    this.mMoreItemSwitchGuideText = MoreItemSwitchGuideText;
    // Setting the bit under the lock keeps an executeBindings pass on another thread from clearing
    // it unseen. notifyPropertyChanged then informs observers, and requestRebind schedules the
    // view update.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.moreItemSwitchGuideText);
    super.requestRebind();
  }

  @Override
  public void setOnClickFilter(@Nullable View.OnClickListener OnClickFilter) {
    this.mOnClickFilter = OnClickFilter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ViewIds.onClickFilter);
    super.requestRebind();
  }

  @Override
  public void setMoreItemSwitchItemEnabled(@Nullable Boolean MoreItemSwitchItemEnabled) {
    this.mMoreItemSwitchItemEnabled = MoreItemSwitchItemEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ViewIds.moreItemSwitchItemEnabled);
    super.requestRebind();
  }

  @Override
  public void setMoreItemNameDisable(@Nullable Boolean MoreItemNameDisable) {
    this.mMoreItemNameDisable = MoreItemNameDisable;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ViewIds.moreItemNameDisable);
    super.requestRebind();
  }

  @Override
  public void setMoreItemSwitchText(@Nullable String MoreItemSwitchText) {
    this.mMoreItemSwitchText = MoreItemSwitchText;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ViewIds.moreItemSwitchText);
    super.requestRebind();
  }

  @Override
  public void setOnClickSwitchFilter(@Nullable View.OnClickListener OnClickSwitchFilter) {
    this.mOnClickSwitchFilter = OnClickSwitchFilter;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(ViewIds.onClickSwitchFilter);
    super.requestRebind();
  }

  @Override
  public void setIsShowBottomLine(@Nullable Boolean IsShowBottomLine) {
    this.mIsShowBottomLine = IsShowBottomLine;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(ViewIds.isShowBottomLine);
    super.requestRebind();
  }

  @Override
  public void setOnCheckedChanged(@Nullable CompoundButton.OnCheckedChangeListener OnCheckedChanged) {
    this.mOnCheckedChanged = OnCheckedChanged;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(ViewIds.onCheckedChanged);
    super.requestRebind();
  }

  @Override
  public void setMoreItemSwitchChecked(@Nullable Boolean MoreItemSwitchChecked) {
    this.mMoreItemSwitchChecked = MoreItemSwitchChecked;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(ViewIds.moreItemSwitchChecked);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags in one locked step means a setter that runs during this pass
      // leaves a new bit and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final String moreItemSwitchGuideText = this.mMoreItemSwitchGuideText;
    final View.OnClickListener onClickFilter = this.mOnClickFilter;
    final Boolean moreItemSwitchItemEnabled = this.mMoreItemSwitchItemEnabled;
    final Boolean moreItemNameDisable = this.mMoreItemNameDisable;
    Boolean moreItemNameDisableFalse = false;
    final String moreItemSwitchText = this.mMoreItemSwitchText;
    final View.OnClickListener onClickSwitchFilter = this.mOnClickSwitchFilter;
    final Boolean isShowBottomLine = this.mIsShowBottomLine;
    final CompoundButton.OnCheckedChangeListener onCheckedChanged = this.mOnCheckedChanged;
    final Boolean moreItemSwitchChecked = this.mMoreItemSwitchChecked;
    boolean isShowBottomLineBoolean = false;
    boolean moreItemSwitchCheckedBoolean = false;
    boolean moreItemNameDisableBoolean = false;
    int moreItemNormalLineBottomVisibility = 0;
    int tvMoreItemSwitchTextFromResourceColorValue_400Color = 0;
    int tvMoreItemSwitchTextFromResourceColorValue_950Color = 0;
    int tvMoreItemSwitchTextColor = 0;

    // A null disable flag unboxes to false, so the title takes the enabled color.
    if ((dirtyFlags & 0x208L) != 0) {



        // read moreItemNameDisable
        moreItemNameDisableBoolean = safeUnbox(moreItemNameDisable);
        // read moreItemNameDisable ? true : false
        moreItemNameDisableFalse = moreItemNameDisableBoolean ? true : false;
        // These bits record only the branch taken, and only in the local copy; no later mask tests
        // 0x400 or 0x800.
        if((dirtyFlags & 0x208L) != 0) {
            if(moreItemNameDisableFalse) { {
                    dirtyFlags |= 0x800L;
                }
            }
            else {
                {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        // Only the color that will be used is resolved from resources through the title view: TRUE
        // gives blue_gray_400, while null or FALSE gives blue_gray_950.
        if(moreItemNameDisableFalse) {
                    tvMoreItemSwitchTextFromResourceColorValue_400Color = ViewDataBinding.getColorFromResource(tvMoreItemSwitchText, ColorRes.blue_gray_400);
        }
        else {
            tvMoreItemSwitchTextFromResourceColorValue_950Color = ViewDataBinding.getColorFromResource(tvMoreItemSwitchText, ColorRes.blue_gray_950);
        }
        tvMoreItemSwitchTextColor = moreItemNameDisableFalse ? tvMoreItemSwitchTextFromResourceColorValue_400Color : tvMoreItemSwitchTextFromResourceColorValue_950Color;
    }
    if ((dirtyFlags & 0x240L) != 0) {



        // read isShowBottomLine
        isShowBottomLineBoolean = safeUnbox(isShowBottomLine);
        if((dirtyFlags & 0x240L) != 0) {
            if(isShowBottomLineBoolean) { {
                    dirtyFlags |= 0x2000L;
                }
            }
            else {
                {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        // read isShowBottomLine ? VISIBLE : GONE
        moreItemNormalLineBottomVisibility = isShowBottomLineBoolean ? View.VISIBLE : View.GONE;
    }
    // A null checked value unboxes to false, which turns the switch off.
    if ((dirtyFlags & 0x300L) != 0) {



        // read moreItemSwitchChecked
        moreItemSwitchCheckedBoolean = safeUnbox(moreItemSwitchChecked);
    }
    if ((dirtyFlags & 0x240L) != 0) {

        // For example, setIsShowBottomLine(true) sets 0x40, 0x40 & 0x240 is nonzero, and the
        // divider becomes VISIBLE. Null or false gives GONE, which also drops the divider's space
        // from the layout.
        this.moreItemNormalLineBottom.setVisibility(moreItemNormalLineBottomVisibility);
    }
    if ((dirtyFlags & 0x300L) != 0) {

        // On the first pass the checked state is set here before any change listener is attached
        // below, so that listener does not receive the initial value.
        CompoundButtonBindingAdapter.setChecked(this.moreItemSwitchOnoff, moreItemSwitchCheckedBoolean);
    }
    if ((dirtyFlags & 0x204L) != 0) {

        // The same enabled value goes to both the switch and the whole row, passed as the boxed
        // Boolean without unboxing.
        ViewExtensionsKt.moreSetEnable(this.moreItemSwitchOnoff, moreItemSwitchItemEnabled);
        ViewExtensionsKt.moreSetEnable(this.moreItemSwitchRoot, moreItemSwitchItemEnabled);
    }
    if ((dirtyFlags & 0x220L) != 0) {

        // The switch gets its own click listener, separate from the row's listener and from the
        // checked-change listener set below.
        this.moreItemSwitchOnoff.setOnClickListener(onClickSwitchFilter);
    }
    if ((dirtyFlags & 0x280L) != 0) {

        // The null third argument means no two-way change listener is attached, so only the given
        // listener receives checked changes.
        CompoundButtonBindingAdapter.setListeners(this.moreItemSwitchOnoff, onCheckedChanged, null);
    }
    if ((dirtyFlags & 0x202L) != 0) {

        this.moreItemSwitchRoot.setOnClickListener(onClickFilter);
    }
    if ((dirtyFlags & 0x201L) != 0) {

        ViewExtensionsKt.moreSetText(this.moreItemSwitchSubText, moreItemSwitchGuideText);
    }
    if ((dirtyFlags & 0x208L) != 0) {

        // The color is set only when the disable flag changed or on a full rebind, so a change to
        // the title text alone keeps the current color.
        this.tvMoreItemSwitchText.setTextColor(tvMoreItemSwitchTextColor);
    }
    if ((dirtyFlags & 0x210L) != 0) {

        TextViewBindingAdapter.setText(this.tvMoreItemSwitchText, moreItemSwitchText);
    }
  }

}
