/*
 * Two non-final static int values, 2131689477 and 2131689479, not adjacent.
 */
package app.navi.res;

public final class LauncherIconIds
{
  
  public static int icon_launcher = 2131689477;
  
  public static int img_emptystatus_widget = 2131689479;
}
