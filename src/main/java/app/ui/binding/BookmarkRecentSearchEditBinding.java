package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel;

/**
 * Holds the views of layout_electro_bookmark_recent_search_edit. A subclass supplies setViewModel
 * and the binding logic.
 */
public abstract class BookmarkRecentSearchEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final EmptyResultBinding layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutRecentSearchEditContent;

  @NonNull
  public final RecyclerView rvRecentSearch;

  protected BookmarkViewModel viewModel;

  protected BookmarkRecentSearchEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnDelete, EmptyResultBinding layoutEmpty,
      ConstraintLayout layoutRecentSearchEditContent, RecyclerView rvRecentSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.layoutEmpty = layoutEmpty;
    this.layoutRecentSearchEditContent = layoutRecentSearchEditContent;
    this.rvRecentSearch = rvRecentSearch;
  }

  public abstract void setViewModel(BookmarkViewModel viewModel);

  public BookmarkViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static BookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (BookmarkRecentSearchEditBinding) ViewDataBinding.inflateInternal(inflater,
        LayoutIds.layout_electro_bookmark_recent_search_edit, root, attachToRoot, component);
  }

  @NonNull
  public static BookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookmarkRecentSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return (BookmarkRecentSearchEditBinding) ViewDataBinding.inflateInternal(inflater,
        LayoutIds.layout_electro_bookmark_recent_search_edit, null, false, component);
  }

  public static BookmarkRecentSearchEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookmarkRecentSearchEditBinding bind(@NonNull View view, Object component) {
    return (BookmarkRecentSearchEditBinding) ViewDataBinding.bind(component, view,
        LayoutIds.layout_electro_bookmark_recent_search_edit);
  }
}
