package com.brisavik.navi.vertical.composite;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.composite.CompositeReviewActivityBindingImpl;
import app.binding.composite.ViewCompositeReviewEmptyBindingImpl;
import app.binding.composite.ViewCompositeReviewItemBindingImpl;
import app.binding.composite.ViewCompositeReviewLoadingBindingImpl;
import app.di.modules2.CompositeLayouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the composite module's bound layouts (the review list and its rows) to their binding
 * classes; the vertical pages' common dialogs come through the common module's mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMPOSITEREVIEWACTIVITY = 1;

  private static final int LAYOUT_VIEWCOMPOSITEREVIEWEMPTY = 2;

  private static final int LAYOUT_VIEWCOMPOSITEREVIEWITEM = 3;

  private static final int LAYOUT_VIEWCOMPOSITEREVIEWLOADING = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(CompositeLayouts.composite_review_activity, LAYOUT_COMPOSITEREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CompositeLayouts.view_composite_review_empty, LAYOUT_VIEWCOMPOSITEREVIEWEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CompositeLayouts.view_composite_review_item, LAYOUT_VIEWCOMPOSITEREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CompositeLayouts.view_composite_review_loading, LAYOUT_VIEWCOMPOSITEREVIEWLOADING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMPOSITEREVIEWACTIVITY: {
          if ("layout/composite_review_activity_0".equals(tag)) {
            return new CompositeReviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for composite_review_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPOSITEREVIEWEMPTY: {
          if ("layout/view_composite_review_empty_0".equals(tag)) {
            return new ViewCompositeReviewEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_composite_review_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPOSITEREVIEWITEM: {
          if ("layout/view_composite_review_item_0".equals(tag)) {
            return new ViewCompositeReviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_composite_review_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPOSITEREVIEWLOADING: {
          if ("layout/view_composite_review_loading_0".equals(tag)) {
            return new ViewCompositeReviewLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_composite_review_loading is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brisavik.navi.vertical.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/composite_review_activity_0", CompositeLayouts.composite_review_activity);
      sKeys.put("layout/view_composite_review_empty_0", CompositeLayouts.view_composite_review_empty);
      sKeys.put("layout/view_composite_review_item_0", CompositeLayouts.view_composite_review_item);
      sKeys.put("layout/view_composite_review_loading_0", CompositeLayouts.view_composite_review_loading);
    }
  }
}
