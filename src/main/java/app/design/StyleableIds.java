/*
 * Pairs int arrays of attribute keys with index fields that name positions in them: each
 * Group_attr field is the slot of that attribute in the array named Group. All are public, static
 * and not final, and any code can write the array elements, so a change in one place is seen
 * everywhere. The index counts match the array lengths: 16, 7, 5, 4 and 3.
 */
package app.design;

public final class StyleableIds {
    public static int CircleProgress_c_background_color = 0;
    public static int CircleProgress_c_circle_starting_degree = 1;
    public static int CircleProgress_c_finished_color = 2;
    public static int CircleProgress_c_finished_stroke_width = 3;
    public static int CircleProgress_c_inner_bottom_text = 4;
    public static int CircleProgress_c_inner_bottom_text_color = 5;
    public static int CircleProgress_c_inner_bottom_text_size = 6;
    public static int CircleProgress_c_max = 7;
    public static int CircleProgress_c_prefix_text = 8;
    public static int CircleProgress_c_progress = 9;
    public static int CircleProgress_c_suffix_text = 10;
    public static int CircleProgress_c_text = 11;
    public static int CircleProgress_c_text_color = 12;
    public static int CircleProgress_c_text_size = 13;
    public static int CircleProgress_c_unfinished_color = 14;
    public static int CircleProgress_c_unfinished_stroke_width = 15;
    public static int DateTimePicker_dateStyle = 0;
    public static int DateTimePicker_glowEffectColor = 1;
    public static int DateTimePicker_interval = 2;
    public static int DateTimePicker_period = 3;
    public static int DateTimePicker_selectedColor = 4;
    public static int DateTimePicker_unavailableColor = 5;
    public static int DateTimePicker_unselectedColor = 6;
    public static int Theme_dateTimePickerStyle = 0;
    public static int Theme_locationInputBoxStyle = 1;
    public static int Theme_placeSearchButtonBarStyle = 2;
    public static int Theme_timePickerStyle = 3;
    public static int Theme_usageTimePickerStyle = 4;
    /**
     * Indices belong to a group, not to an attribute name: interval is slot 1 here but slot 2 in
     * DateTimePicker, because the TimePicker array holds the same four keys that sit in
     * DateTimePicker's slots 1, 2, 4 and 6. Always use an index with the array of its own group.
     */
    public static int TimePicker_glowEffectColor = 0;
    public static int TimePicker_interval = 1;
    public static int TimePicker_selectedColor = 2;
    public static int TimePicker_unselectedColor = 3;
    public static int rectangle_stroke_constraint_layout_layoutBgColor = 0;
    public static int rectangle_stroke_constraint_layout_layoutStrokeColor = 1;
    public static int rectangle_stroke_constraint_layout_layoutStrokeWidth = 2;

    /**
     * The keys in each array are in ascending order, and the index fields above must follow that
     * order; reordering a key or inserting one shifts every later index.
     */
    public static int[] CircleProgress = {
            2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757,
            2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765
    };

    public static int[] DateTimePicker = {
            2130968994, 2130969175, 2130969237, 2130969644, 2130969729, 2130970052, 2130970054
    };

    public static int[] Theme = {
            2130968995, 2130969403, 2130969647, 2130969996, 2130970057
    };

    public static int[] TimePicker = {
            2130969175, 2130969237, 2130969729, 2130970054
    };

    public static int[] rectangle_stroke_constraint_layout = {
            2130969291, 2130969295, 2130969296
    };
}
