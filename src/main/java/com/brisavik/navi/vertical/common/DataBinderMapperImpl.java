package com.brisavik.navi.vertical.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.R;
import app.ui.binding3.LayoutVerticalBottomSheetCheckboxListBindingImpl;
import app.ui.binding3.LayoutVerticalBottomSheetListBindingImpl;
import app.ui.binding3.VerticalBottomSheetCheckboxListDialogBindingImpl;
import app.ui.binding3.VerticalBottomSheetDialogBindingImpl;
import app.ui.binding3.VerticalErrorDialogBindingImpl;
import app.ui.binding3.VerticalListDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the vertical pages' common bound layouts (the error and bottom-sheet dialogs) to their
 * binding classes, for the vertical modules that list this mapper among their dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTVERTICALBOTTOMSHEETCHECKBOXLIST = 1;

  private static final int LAYOUT_LAYOUTVERTICALBOTTOMSHEETLIST = 2;

  private static final int LAYOUT_VERTICALBOTTOMSHEETCHECKBOXLISTDIALOG = 3;

  private static final int LAYOUT_VERTICALBOTTOMSHEETDIALOG = 4;

  private static final int LAYOUT_VERTICALBOTTOMSHEETLISTDIALOG = 5;

  private static final int LAYOUT_VERTICALERRORDIALOG = 6;

  private static final int LAYOUT_EXPANDABLELAYOUTVIEW = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vertical_bottom_sheet_checkbox_list, LAYOUT_LAYOUTVERTICALBOTTOMSHEETCHECKBOXLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vertical_bottom_sheet_list, LAYOUT_LAYOUTVERTICALBOTTOMSHEETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_bottom_sheet_checkbox_list_dialog, LAYOUT_VERTICALBOTTOMSHEETCHECKBOXLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_bottom_sheet_dialog, LAYOUT_VERTICALBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_bottom_sheet_list_dialog, LAYOUT_VERTICALBOTTOMSHEETLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vertical_error_dialog, LAYOUT_VERTICALERRORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expandable_layout_view, LAYOUT_EXPANDABLELAYOUTVIEW);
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
        case  LAYOUT_LAYOUTVERTICALBOTTOMSHEETCHECKBOXLIST: {
          if ("layout/layout_vertical_bottom_sheet_checkbox_list_0".equals(tag)) {
            return new LayoutVerticalBottomSheetCheckboxListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vertical_bottom_sheet_checkbox_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVERTICALBOTTOMSHEETLIST: {
          if ("layout/layout_vertical_bottom_sheet_list_0".equals(tag)) {
            return new LayoutVerticalBottomSheetListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vertical_bottom_sheet_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VERTICALBOTTOMSHEETCHECKBOXLISTDIALOG: {
          if ("layout/vertical_bottom_sheet_checkbox_list_dialog_0".equals(tag)) {
            return new VerticalBottomSheetCheckboxListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vertical_bottom_sheet_checkbox_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VERTICALBOTTOMSHEETDIALOG: {
          if ("layout/vertical_bottom_sheet_dialog_0".equals(tag)) {
            return new VerticalBottomSheetDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vertical_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VERTICALBOTTOMSHEETLISTDIALOG: {
          if ("layout/vertical_bottom_sheet_list_dialog_0".equals(tag)) {
            return new VerticalListDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vertical_bottom_sheet_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VERTICALERRORDIALOG: {
          if ("layout/vertical_error_dialog_0".equals(tag)) {
            return new VerticalErrorDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vertical_error_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPANDABLELAYOUTVIEW: {
          if ("layout/expandable_layout_view_0".equals(tag)) {
            return new app.ui.binding3.ExpandableLayoutViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for expandable_layout_view is invalid. Received: " + tag);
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
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/layout_vertical_bottom_sheet_checkbox_list_0", R.layout.layout_vertical_bottom_sheet_checkbox_list);
      sKeys.put("layout/layout_vertical_bottom_sheet_list_0", R.layout.layout_vertical_bottom_sheet_list);
      sKeys.put("layout/vertical_bottom_sheet_checkbox_list_dialog_0", R.layout.vertical_bottom_sheet_checkbox_list_dialog);
      sKeys.put("layout/vertical_bottom_sheet_dialog_0", R.layout.vertical_bottom_sheet_dialog);
      sKeys.put("layout/vertical_bottom_sheet_list_dialog_0", R.layout.vertical_bottom_sheet_list_dialog);
      sKeys.put("layout/vertical_error_dialog_0", R.layout.vertical_error_dialog);
      sKeys.put("layout/expandable_layout_view_0", R.layout.expandable_layout_view);
    }
  }
}
