/*
 * Binds a screen layout of 13 mapped views, three of which are included child bindings: an edit
 * panel in slot 5 and two tab items in slots 3 and 4. All binding state is kept in one
 * pendingFlags word, guarded by synchronized(this). invalidateAll sets bit 0x10 and invalidates
 * each child, and a whole-object change in a child sets 0x1, 0x2 or 0x4. executeBindings takes the
 * flags and clears them under the lock. When 0x10 is set it writes fixed colors, an indicator
 * drawable, a selected state and a label into both tabs. It then runs each child's own pending
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.navigation2.ColorResources;
import app.resources6.DataBindingIds;
import app.resources6.DrawableResources;
import app.resources6.LayoutIds;
import app.resources6.StringIds;
import app.resources6.ViewIds;
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel;

public class ElectroBookmarkActivityBinding extends ElectroBookmarkBinding {

  /**
   * Tells mapBindings which slots are filled by included layouts rather than plain views, so those
   * slots receive child bindings.
   */
  private static final IncludedLayouts INCLUDES;

  /**
   * Maps view ids to slot indices for views that have an id but no binding tag, for example
   * btn_back to slot 7, which the constructor casts to AppCompatImageView.
   */
  private static final SparseIntArray VIEW_ID_MAP;

  @NonNull
  private final ConstraintLayout containerRoot;

  /**
   * Starts with every bit set, so the binding counts as dirty until invalidateAll sets 0x10. Bit
   * meanings: 0x1 edit panel changed, 0x2 recent-search tab changed, 0x4 bookmark tab changed,
   * 0x10 full rebind.
   */
  private long pendingFlags = -1L;

  public ElectroBookmarkActivityBinding(DataBindingComponent bindingComponent,
      @NonNull View view) {
    // 13 is the slot count, covering indices 0 through 12 as used by the casts in the private
    // constructor.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 13, INCLUDES, VIEW_ID_MAP));
  }

  private ElectroBookmarkActivityBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // The 3 is the number of observed local fields, the three child bindings, numbered 0 to 2 as
    // onFieldChange expects. Slots 1 and 2 are the tab containers, 3 and 4 the tabs, and 5 the
    // edit panel.
    super(bindingComponent, view, 3, (androidx.appcompat.widget.AppCompatImageView) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[9], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (android.view.View) bindings[11], (androidx.constraintlayout.widget.Guideline) bindings[10], (androidx.compose.ui.platform.ComposeView) bindings[12], (BookmarkRecentSearchEditBinding) bindings[5], (TabItemBinding) bindings[3], (TabItemBinding) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (android.widget.TextView) bindings[8]);
    this.containerRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to find these views.
    this.containerRoot.setTag(null);
    this.containerTabBookmark.setTag(null);
    this.containerTabRecentSearchStation.setTag(null);
    // Links each included binding to this one, so that rebind requests from the children go
    // through this parent.
    setContainedBinding(layoutBookmarkRecentSearchEdit);
    setContainedBinding(tabBookmark);
    setContainedBinding(tabRecentSearchStation);
    setRootTag(view);
    // Runs last so that the first executeBindings writes every tab value.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable BookmarkViewModel viewModel) {
    // Only stores the model. No dirty bit is set and no rebind is requested.
    this.viewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so any pending child bits are dropped. The children are
      // invalidated directly on the next lines.
      pendingFlags = 0x10L;
    }
    tabBookmark.invalidateAll();
    tabRecentSearchStation.invalidateAll();
    layoutBookmarkRecentSearchEdit.invalidateAll();
    // Schedules executeBindings for a later pass instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads its own flags under the lock, then asks each child. Any nonzero value or any pending
    // child means there is work left.
    synchronized(this) {
      if(pendingFlags != 0) {
        return true;
      }
    }
    if(tabBookmark.hasPendingBindings()) {
        return true;
    }
    if(tabRecentSearchStation.hasPendingBindings()) {
        return true;
    }
    if(layoutBookmarkRecentSearchEdit.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the child's index: 0 is the edit panel, 1 the recent-search tab, 2 the
    // bookmark tab. Returning true asks for a rebind, and unknown ids return false.
    switch(localFieldId) {
      case 0: {
        return onRecentSearchEditChanged((BookmarkRecentSearchEditBinding) object, fieldId);
      }
      case 1: {
        return onTabRecentSearchChanged((TabItemBinding) object, fieldId);
      }
      case 2: {
        return onTabBookmarkChanged((TabItemBinding) object, fieldId);
      }
    }
    return false;
  }
  private boolean onRecentSearchEditChanged(BookmarkRecentSearchEditBinding object, int fieldId) {
    // Only a whole-object change (_all) marks the panel dirty. Other field ids return false and
    // leave the flags alone.
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
          pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTabRecentSearchChanged(TabItemBinding object, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
          pendingFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onTabBookmarkChanged(TabItemBinding object, int fieldId) {
    if (fieldId == DataBindingIds._all) {
      synchronized(this) {
          pendingFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the same owner to every child, so observers in the children follow this binding's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    tabBookmark.setLifecycleOwner(lifecycleOwner);
    tabRecentSearchStation.setLifecycleOwner(lifecycleOwner);
    layoutBookmarkRecentSearchEdit.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returns false for any id other than viewModel, so the caller knows the variable was not
    // taken.
    boolean variableSet = true;
    if (DataBindingIds.viewModel == variableId) {
      setViewModel((BookmarkViewModel) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    int viewColorNeutral4String = 0;
    int viewColorCool = 0;
    synchronized(this) {
      // Taking and clearing the flags together means that changes arriving during this pass set
      // new bits for the next pass.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    // Only a full invalidation writes tab values. For example, a bookmark-tab change alone gives
    // dirtyFlags 0x4, and 0x4 & 0x10 is 0, so the tabs keep their earlier values.
    if ((dirtyFlags & 0x10L) != 0) {
      viewColorNeutral4String = ColorResources.neutral_4;
      viewColorCool = ColorResources.cool;
    }

    if ((dirtyFlags & 0x10L) != 0) {
      this.tabBookmark.setDefaultColor(viewColorNeutral4String);
      this.tabBookmark.setIndicator(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), DrawableResources.bg_tab_indicator_cool));
      // The bookmark tab is always bound as selected and the recent-search tab as not selected.
      // Both share the same colors and indicator.
      this.tabBookmark.setIsTabSelected(Boolean.TRUE);
      this.tabBookmark.setSelectedColor(viewColorCool);
      this.tabBookmark.setText(this.getRoot().getResources().getString(StringIds.electro_bookmark_tab_bookmark));
      this.tabRecentSearchStation.setDefaultColor(viewColorNeutral4String);
      this.tabRecentSearchStation.setIndicator(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), DrawableResources.bg_tab_indicator_cool));
      this.tabRecentSearchStation.setIsTabSelected(Boolean.FALSE);
      this.tabRecentSearchStation.setSelectedColor(viewColorCool);
      this.tabRecentSearchStation.setText(this.getRoot().getResources().getString(StringIds.electro_bookmark_tab_recent_search));
    }
    // Runs after the tab setters above, so each child binds the values written in this same pass.
    executeBindingsOn(tabBookmark);
    executeBindingsOn(tabRecentSearchStation);
    executeBindingsOn(layoutBookmarkRecentSearchEdit);
  }

    static {
        // Slot 0 contains the include at slot 5, slot 1 the tab at slot 3, and slot 2 the tab at
        // slot 4, which match the casts in the constructor.
        INCLUDES = new IncludedLayouts(13);
        INCLUDES.setIncludes(0, new String[]{"layout_electro_bookmark_recent_search_edit"}, new int[]{5}, new int[]{LayoutIds.layout_electro_bookmark_recent_search_edit});
        INCLUDES.setIncludes(1, new String[]{"layout_tab_item"}, new int[]{3}, new int[]{LayoutIds.layout_tab_item});
        INCLUDES.setIncludes(2, new String[]{"layout_tab_item"}, new int[]{4}, new int[]{LayoutIds.layout_tab_item});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(ViewIds.toolbar_layout, 6);
        VIEW_ID_MAP.put(ViewIds.btn_back, 7);
        VIEW_ID_MAP.put(ViewIds.tv_toolbar_title, 8);
        VIEW_ID_MAP.put(ViewIds.container_tab_bookmark_station, 9);
        VIEW_ID_MAP.put(ViewIds.gl_vertical, 10);
        VIEW_ID_MAP.put(ViewIds.divider_tab_bookmark, 11);
        VIEW_ID_MAP.put(ViewIds.layout_bookmark_edit, 12);
    }

}
