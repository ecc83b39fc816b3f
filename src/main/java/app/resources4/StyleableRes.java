/*
 * Holds int arrays of attribute ids next to int fields whose values, 0 and 1 or 0 to 2, match the
 * lengths of the arrays whose names they extend. For example,
 * OutlineTextView[OutlineTextView_outlineWidth] reads OutlineTextView[1], which is 2130969618.
 */
package app.resources4;

public final class StyleableRes {
    /**
     * This array has length zero and no companion fields, so any index into it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] GpsCompassView = new int[0];
    /**
     * The arrays and the index fields are all non-final. Replacing an array with a shorter one
     * would leave an index field pointing past its end.
     */
    public static int[] OutlineTextView = {2130969617, 2130969618};
    /**
     * This field has no initializer, so Java gives it 0, the first slot of OutlineTextView.
     */
    public static int OutlineTextView_outlineColor;
    public static int OutlineTextView_outlineWidth = 1;
    public static int[] rectangle_stroke_constraint_layout = {2130969291, 2130969295, 2130969296};
    /**
     * This also defaults to 0. Together with the values 1 and 2 below, it covers all three
     * elements of the array above.
     */
    public static int rectangle_stroke_constraint_layout_layoutBgColor;
    public static int rectangle_stroke_constraint_layout_layoutStrokeColor = 1;
    public static int rectangle_stroke_constraint_layout_layoutStrokeWidth = 2;
}
