/*
 * Six public static int fields give animation resource names their ids, with values rising in
 * declaration order; the class has nothing else.
 */
package app.resources4;

public final class AnimRes {
    public static int arrow_test3 = 2131820552;
    public static int drive_score_not_regist_1 = 2131820558;
    public static int drive_score_not_regist_2 = 2131820559;
    public static int drive_score_not_regist_3 = 2131820560;
    public static int motion_home_tab = 2131820578;
    public static int motion_splash = 2131820579;
}
