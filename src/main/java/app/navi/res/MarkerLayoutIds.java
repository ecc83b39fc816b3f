/*
 * Four non-final static int values read by name, consecutive from 2131558401 to 2131558404.
 */
package app.navi.res;

public final class MarkerLayoutIds
{
  
  public static int aa_layout_map_search_marker = 2131558401;
  
  public static int aa_marker_multiroute_left_bubble = 2131558402;
  
  public static int aa_marker_multiroute_right_bubble = 2131558403;
  
  public static int aa_marker_road = 2131558404;
}
