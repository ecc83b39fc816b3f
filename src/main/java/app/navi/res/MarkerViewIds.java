/*
 * Names eighteen int values as public static non-final fields, read by field name, in three groups
 * whose values lie far apart.
 */
package app.navi.res;

public final class MarkerViewIds
{
  
  public static int aa_marker_road_name = 2131361823;
  
  public static int aa_marker_road_space = 2131361824;
  
  /**
   * aa_marker_road_tail_k is 2131361824 plus k, so tail_4 is 2131361828.
   */
  public static int aa_marker_road_tail_1 = 2131361825;
  
  public static int aa_marker_road_tail_2 = 2131361826;
  
  public static int aa_marker_road_tail_3 = 2131361827;
  
  public static int aa_marker_road_tail_4 = 2131361828;
  
  public static int multiroute_container = 2131363167;
  
  public static int multiroute_cost = 2131363168;
  
  public static int multiroute_distance = 2131363169;
  
  public static int multiroute_rg = 2131363170;
  
  public static int multiroute_time = 2131363171;
  
  /**
   * The search_marker values skip 2131363445 and 2131363446, so search_marker_tail is three above
   * search_marker_info, not one.
   */
  public static int search_marker_badge = 2131363440;
  
  public static int search_marker_cont = 2131363441;
  
  public static int search_marker_image = 2131363442;
  
  public static int search_marker_image_bg = 2131363443;
  
  public static int search_marker_info = 2131363444;
  
  public static int search_marker_tail = 2131363447;
  
  public static int search_marker_text = 2131363448;
}
