/*
 * Maps names to integer identifiers in public static int fields that other code reads directly.
 * None is final, so each can be reassigned at run time.
 */
package app.res2;

public final class ArrayRes {
  public static int blackbox_max = 2130903040;

  public static int blackbox_option = 2130903041;

  /**
   * The id jumps from 2130903041 to 2130903053 here, so never reach one entry by offsetting
   * another.
   */
  public static int car_type = 2130903053;

  public static int connector_type = 2130903054;

  public static int direction_type = 2130903055;

  public static int error_report_type = 2130903059;

  public static int fuel_type = 2130903061;

  public static int label_setting_blackbox_quality_list = 2130903064;

  public static int orientation_type = 2130903068;

  public static int search_category = 2130903069;

  public static int simul_speed = 2130903072;

  public static int sort_default = 2130903073;

  public static int sort_history = 2130903074;

  public static int sort_tag_add_destination = 2130903075;

  public static int tag_share_image = 2130903076;

  public static int widget_period_list = 2130903077;
}
