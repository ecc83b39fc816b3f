/*
 * Resolves data-binding layouts for the valet screens. A layout resource id is mapped to a local
 * code, the root view's tag is checked against the one tag accepted for that layout, and the
 * matching binding class is constructed. layoutCodes, the switch in getDataBinder and
 * ValetLayoutIdLookup each list the same 19 layouts and must be edited together. getLayoutId works
 * the other way, from a tag string to a resource id. Lookups for layouts or ids this module does
 * not list return null or 0, and collectDependencies names two further mappers.
 */
package com.brisavik.navi.vertical.valet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.res.values.LayoutIds;
import app.valet2.BottomSheetBindingImpl;
import app.valet2.CarItemBindingImpl;
import app.valet2.CarPictureActivityBindingImpl;
import app.valet2.ExpandItemBindingImpl;
import app.valet2.InfoContentBindingImpl;
import app.valet2.ItemCarPictureBindingImpl;
import app.valet2.ItemMainReservationBinding;
import app.valet2.MainCarListBindingImpl;
import app.valet2.NoticeBindingImpl;
import app.valet2.NoticeContentBindingImpl;
import app.valet2.NoticeContentBindingImpl2;
import app.valet2.TermsContentBindingImpl;
import app.valet2.ValetFailActivityBinding;
import app.valet2.ValetMainBinding;
import app.valet2.ValetMainNoticeBindingImpl;
import app.valet2.ValetPickNoticeBinding2;
import app.valet2.ValetRegisterBinding;
import app.valet2.ValetRegisterNoticeBinding2;
import app.valet2.ValetRegisterNoticeBindingImpl;

/**
 * Holds no instance state; every lookup reads static tables that are filled when their class
 * loads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must keep
   * meaning that the layout is not one of this module's.
   */
  private static final int LAYOUT_ITEMCARPICTURE = 1;

  private static final int LAYOUT_ITEMMAINCAR = 2;

  private static final int LAYOUT_ITEMMAINEXPANDVIEW = 3;

  private static final int LAYOUT_ITEMMAINRESERVATION = 4;

  private static final int LAYOUT_LAYOUTEXPANDCONTENTDEFAULT = 5;

  private static final int LAYOUT_LAYOUTFAILINFOCONTENT = 6;

  private static final int LAYOUT_LAYOUTINFOCONTENT = 7;

  private static final int LAYOUT_LAYOUTMAINCARLIST = 8;

  private static final int LAYOUT_LAYOUTMAINNOTICECONTENT = 9;

  private static final int LAYOUT_LAYOUTNOTICE = 10;

  private static final int LAYOUT_LAYOUTTERMSCONTENT = 11;

  private static final int LAYOUT_LAYOUTVALETMAINNOTICE = 12;

  private static final int LAYOUT_LAYOUTVALETPICKNOTICE = 13;

  private static final int LAYOUT_LAYOUTVALETREGISTERNOTICE = 14;

  private static final int LAYOUT_VALETBOTTOMSHEETDIALOG = 15;

  private static final int LAYOUT_VALETCARPICTUREACTIVITY = 16;

  private static final int LAYOUT_VALETFAILACTIVITY = 17;

  private static final int LAYOUT_VALETMAINACTIVITY = 18;

  private static final int LAYOUT_VALETREGISTERACTIVITY = 19;

  // Maps layout resource ids to the local codes switched on in getDataBinder.
  private static final SparseIntArray layoutCodes = new SparseIntArray(19);

  static {
    // Keys are resource ids from LayoutIds and values are the codes above. An id added here needs
    // a case in the switch, or getDataBinder returns null for it after the tag check.
    layoutCodes.put(LayoutIds.item_car_picture, LAYOUT_ITEMCARPICTURE);
    layoutCodes.put(LayoutIds.item_main_car, LAYOUT_ITEMMAINCAR);
    layoutCodes.put(LayoutIds.item_main_expand_view, LAYOUT_ITEMMAINEXPANDVIEW);
    layoutCodes.put(LayoutIds.item_main_reservation, LAYOUT_ITEMMAINRESERVATION);
    layoutCodes.put(LayoutIds.layout_expand_content_default, LAYOUT_LAYOUTEXPANDCONTENTDEFAULT);
    layoutCodes.put(LayoutIds.layout_fail_info_content, LAYOUT_LAYOUTFAILINFOCONTENT);
    layoutCodes.put(LayoutIds.layout_info_content, LAYOUT_LAYOUTINFOCONTENT);
    layoutCodes.put(LayoutIds.layout_main_car_list, LAYOUT_LAYOUTMAINCARLIST);
    layoutCodes.put(LayoutIds.layout_main_notice_content, LAYOUT_LAYOUTMAINNOTICECONTENT);
    layoutCodes.put(LayoutIds.layout_notice, LAYOUT_LAYOUTNOTICE);
    layoutCodes.put(LayoutIds.layout_terms_content, LAYOUT_LAYOUTTERMSCONTENT);
    layoutCodes.put(LayoutIds.layout_valet_main_notice, LAYOUT_LAYOUTVALETMAINNOTICE);
    layoutCodes.put(LayoutIds.layout_valet_pick_notice, LAYOUT_LAYOUTVALETPICKNOTICE);
    layoutCodes.put(LayoutIds.layout_valet_register_notice, LAYOUT_LAYOUTVALETREGISTERNOTICE);
    layoutCodes.put(LayoutIds.valet_bottom_sheet_dialog, LAYOUT_VALETBOTTOMSHEETDIALOG);
    layoutCodes.put(LayoutIds.valet_car_picture_activity, LAYOUT_VALETCARPICTUREACTIVITY);
    layoutCodes.put(LayoutIds.valet_fail_activity, LAYOUT_VALETFAILACTIVITY);
    layoutCodes.put(LayoutIds.valet_main_activity, LAYOUT_VALETMAINACTIVITY);
    layoutCodes.put(LayoutIds.valet_register_activity, LAYOUT_VALETREGISTERACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base-adapters and common mappers, so layouts and binding ids outside this module
    // can be looked up through them.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brisavik.navi.vertical.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // An id that is not in layoutCodes gives 0, which skips both the tag check and the switch and
    // falls through to null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a root view with no tag is rejected with a RuntimeException before any
      // case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and otherwise throws IllegalArgumentException
      // naming the layout and the tag received. For example, LayoutIds.item_main_car maps to code
      // 2, whose case requires the tag layout/item_main_car_0 and builds CarItemBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCARPICTURE: {
          if ("layout/item_car_picture_0".equals(tag)) {
            return new ItemCarPictureBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_car_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINCAR: {
          if ("layout/item_main_car_0".equals(tag)) {
            return new CarItemBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_car is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXPANDVIEW: {
          if ("layout/item_main_expand_view_0".equals(tag)) {
            return new ExpandItemBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_expand_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINRESERVATION: {
          if ("layout/item_main_reservation_0".equals(tag)) {
            return new ItemMainReservationBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_reservation is invalid. Received: " + tag);
        }
        // Binding class names do not always follow layout names: this layout builds
        // ValetRegisterNoticeBinding2 and layout_fail_info_content builds
        // NoticeContentBindingImpl, so read the case, not the name, before changing which class a
        // layout gets.
        case  LAYOUT_LAYOUTEXPANDCONTENTDEFAULT: {
          if ("layout/layout_expand_content_default_0".equals(tag)) {
            return new ValetRegisterNoticeBinding2(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_expand_content_default is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFAILINFOCONTENT: {
          if ("layout/layout_fail_info_content_0".equals(tag)) {
            return new NoticeContentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_fail_info_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINFOCONTENT: {
          if ("layout/layout_info_content_0".equals(tag)) {
            return new InfoContentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_info_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARLIST: {
          if ("layout/layout_main_car_list_0".equals(tag)) {
            return new MainCarListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_car_list is invalid. Received: " + tag);
        }
        // Builds NoticeContentBindingImpl2, a different class from the one built for
        // layout_fail_info_content.
        case  LAYOUT_LAYOUTMAINNOTICECONTENT: {
          if ("layout/layout_main_notice_content_0".equals(tag)) {
            return new NoticeContentBindingImpl2(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_notice_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICE: {
          if ("layout/layout_notice_0".equals(tag)) {
            return new NoticeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTERMSCONTENT: {
          if ("layout/layout_terms_content_0".equals(tag)) {
            return new TermsContentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_terms_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVALETMAINNOTICE: {
          if ("layout/layout_valet_main_notice_0".equals(tag)) {
            return new ValetMainNoticeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_valet_main_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVALETPICKNOTICE: {
          if ("layout/layout_valet_pick_notice_0".equals(tag)) {
            return new ValetPickNoticeBinding2(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_valet_pick_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVALETREGISTERNOTICE: {
          if ("layout/layout_valet_register_notice_0".equals(tag)) {
            return new ValetRegisterNoticeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_valet_register_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_VALETBOTTOMSHEETDIALOG: {
          if ("layout/valet_bottom_sheet_dialog_0".equals(tag)) {
            return new BottomSheetBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for valet_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VALETCARPICTUREACTIVITY: {
          if ("layout/valet_car_picture_activity_0".equals(tag)) {
            return new CarPictureActivityBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for valet_car_picture_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VALETFAILACTIVITY: {
          if ("layout/valet_fail_activity_0".equals(tag)) {
            return new ValetFailActivityBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for valet_fail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VALETMAINACTIVITY: {
          if ("layout/valet_main_activity_0".equals(tag)) {
            return new ValetMainBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for valet_main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VALETREGISTERACTIVITY: {
          if ("layout/valet_register_activity_0".equals(tag)) {
            return new ValetRegisterBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for valet_register_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are absent from layoutCodes, since each of the 19 codes either
    // returns or throws inside its own case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // In the multi-root variant, a null or empty array returns null at once. For a known id the
    // first view must carry a tag, but no binding is built, so the result is null either way.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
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
    // Reverse lookup from tag to resource id, where a null or unknown tag gives 0. For example,
    // layout/valet_main_activity_0 returns LayoutIds.valet_main_activity.
    Integer tmpVal = ValetLayoutIdLookup.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 through 4.
    String tmpVal = ValetBrIdLookup.namesById.get(localId);
    return tmpVal;
  }

  /**
   * The nested holder classes are initialized on first use, so these tables are built only when
   * getLayoutId or convertBrIdToString is first called.
   */
  private static class ValetBrIdLookup {
    static final SparseArray<String> namesById = new SparseArray<String>(5);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "desc");
      namesById.put(2, "item");
      namesById.put(3, "title");
      namesById.put(4, "viewModel");
    }
  }

  private static class ValetLayoutIdLookup {
    /**
     * Holds the 19 tags accepted in the switch, each mapped to the same LayoutIds resource as its
     * entry in layoutCodes; a tag added to the switch must also appear here for getLayoutId to
     * find it.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(19);

    static {
      idsByTag.put("layout/item_car_picture_0", LayoutIds.item_car_picture);
      idsByTag.put("layout/item_main_car_0", LayoutIds.item_main_car);
      idsByTag.put("layout/item_main_expand_view_0", LayoutIds.item_main_expand_view);
      idsByTag.put("layout/item_main_reservation_0", LayoutIds.item_main_reservation);
      idsByTag.put("layout/layout_expand_content_default_0", LayoutIds.layout_expand_content_default);
      idsByTag.put("layout/layout_fail_info_content_0", LayoutIds.layout_fail_info_content);
      idsByTag.put("layout/layout_info_content_0", LayoutIds.layout_info_content);
      idsByTag.put("layout/layout_main_car_list_0", LayoutIds.layout_main_car_list);
      idsByTag.put("layout/layout_main_notice_content_0", LayoutIds.layout_main_notice_content);
      idsByTag.put("layout/layout_notice_0", LayoutIds.layout_notice);
      idsByTag.put("layout/layout_terms_content_0", LayoutIds.layout_terms_content);
      idsByTag.put("layout/layout_valet_main_notice_0", LayoutIds.layout_valet_main_notice);
      idsByTag.put("layout/layout_valet_pick_notice_0", LayoutIds.layout_valet_pick_notice);
      idsByTag.put("layout/layout_valet_register_notice_0", LayoutIds.layout_valet_register_notice);
      idsByTag.put("layout/valet_bottom_sheet_dialog_0", LayoutIds.valet_bottom_sheet_dialog);
      idsByTag.put("layout/valet_car_picture_activity_0", LayoutIds.valet_car_picture_activity);
      idsByTag.put("layout/valet_fail_activity_0", LayoutIds.valet_fail_activity);
      idsByTag.put("layout/valet_main_activity_0", LayoutIds.valet_main_activity);
      idsByTag.put("layout/valet_register_activity_0", LayoutIds.valet_register_activity);
    }
  }
}
