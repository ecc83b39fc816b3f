/*
 * Two non-final static int values, one apart, read by field name.
 */
package app.form.res;

public final class BizGroupViewIds
{
  
  public static int biz_group_selector_edit_form = 2131558487;
  
  public static int biz_group_selector_loading_view = 2131558488;
}
