/*
 * Holds seven int ids with consecutive values, one per name. The fields are public static but not
 * final, so each read happens at run time and any code can reassign one.
 */
package app.resources6;

public final class DimenResources {
  public static int electro_main_coordinator_home_margin_top = 2131165380;
  public static int electro_main_coordinator_search_margin_top = 2131165381;
  public static int electro_map_bottom_height_collapse = 2131165382;
  public static int electro_map_bottom_height_default = 2131165383;
  public static int electro_map_circle_stroke_width = 2131165384;
  public static int electro_map_extra_padding = 2131165385;
  public static int electro_toolbar_height = 2131165386;
}
