/*
 * Maps each name to an integer identifier through public static int fields. None is final, so any
 * class may reassign one, and none can serve as a switch case label.
 */
package app.res2;

public final class AnimRes {
  public static int bottom_in = 2130771985;

  public static int bottom_out = 2130771986;

  public static int fade_in = 2130772004;

  public static int fade_out = 2130772005;

  public static int hold = 2130772008;

  public static int left_in = 2130772009;

  public static int left_out = 2130772010;

  public static int right_in = 2130772033;

  public static int right_out = 2130772034;

  public static int slide_in_up = 2130772038;

  public static int slide_out_up = 2130772040;

  public static int top_in = 2130772043;

  public static int top_out = 2130772044;
}
