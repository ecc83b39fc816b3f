/*
 * Names eleven int values as public static non-final fields, read by field name; they run
 * 2130903042 to 2130903052 one apart, so each value is 2130903042 plus the field's position
 * counting from zero.
 */
package app.navi.res;

public final class CarListIds
{
  
  public static int car_main_menu_list = 2130903042;
  
  public static int car_my_home_my_work_list = 2130903043;
  
  public static int car_search_nearby_category = 2130903044;
  
  public static int car_setting_around_option = 2130903045;
  
  public static int car_setting_connector_list = 2130903046;
  
  public static int car_setting_fuel_list = 2130903047;
  
  public static int car_setting_map_mode_list = 2130903048;
  
  public static int car_setting_map_scale_list = 2130903049;
  
  public static int car_setting_map_text_size_list = 2130903050;
  
  public static int car_setting_route_option_list = 2130903051;
  
  public static int car_setting_voice_volume_list = 2130903052;
}
