/*
 * Pairs attribute-id arrays with index fields that give each attribute's position in its array.
 * Index fields without an initializer default to 0, the first slot, and NaviTextView_strokeWidth =
 * 4 selects 2130969846.
 */
package app.res.theme;

/**
 * Styleable 일단 이렇게 관리 합니다.
 **/

public final class StyleableIds {
    public static int NaviFont_fontType;
    public static int[] NaviFont = {2130969166};

    public static int[] NaviTextView = {2130969595, 2130969843, 2130969844, 2130969845, 2130969846};
    public static int NaviTextView_naviFontType;
    public static int NaviTextView_strokeColor = 1;
    public static int NaviTextView_strokeEnable = 2;
    public static int NaviTextView_strokeShadowEnable = 3;
    public static int NaviTextView_strokeWidth = 4;

    public static int[] HomeHexagonalPlaceView = {2130969593, 2130969869};
    public static int HomeHexagonalPlaceView_name;
    public static int HomeHexagonalPlaceView_symbol = 1;
}
