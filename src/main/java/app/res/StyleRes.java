package app.res;

public final class StyleRes {
    /**
     * Static int fields that hold numeric style resource ids, one per theme name.
     */
    public static int DialogWindowTheme = 2131951935;
    public static int FloatingDialogTheme = 2131951974;
    public static int FloatingDialogWindowTheme = 2131951975;
}
