package com.kakao.DortaLorSDK.Engine.Map;

/**
 * Sizes, in pixels at the base density, of the images drawn on the map (pins, icons, the car).
 * The drawers scale them by the screen rate.
 */
public final class MapImageConstants {
    private MapImageConstants() {
    }

    public static final int IMG_SIZE_AROUND_GAP_IN = 4;
    public static final int IMG_SIZE_AROUND_GAP_TOP_ICON = 4;
    public static final int IMG_SIZE_AROUND_GAP_TOP_TEXT = 4;
    public static final int IMG_SIZE_AROUND_ICON_W = 48;
    public static final int IMG_SIZE_AROUND_NUM_BIG_H = 36;
    public static final int IMG_SIZE_AROUND_NUM_BIG_W = 36;
    public static final int IMG_SIZE_AROUND_NUM_SMALL_H = 24;
    public static final int IMG_SIZE_AROUND_NUM_SMALL_W = 24;
    public static final int IMG_SIZE_AROUND_PIN_H = 70;
    public static final int IMG_SIZE_AROUND_PIN_ICON_H = 50;
    public static final int IMG_SIZE_AROUND_PIN_ICON_W = 40;
    public static final int IMG_SIZE_AROUND_PIN_OIL_BIG_H = 120;
    public static final int IMG_SIZE_AROUND_PIN_OIL_BIG_W = 96;
    public static final int IMG_SIZE_AROUND_PIN_OIL_SMALL_H = 80;
    public static final int IMG_SIZE_AROUND_PIN_W = 56;
    public static final int IMG_SIZE_CAM_H = 64;
    public static final int IMG_SIZE_CAM_INFO_H = 48;
    public static final int IMG_SIZE_CAM_INFO_W = 48;
    public static final int IMG_SIZE_CAM_MOVE_H = 48;
    public static final int IMG_SIZE_CAM_MOVE_W = 48;
    public static final int IMG_SIZE_CAM_W = 64;
    public static final int IMG_SIZE_MAINMAP_CUR_POS = 48;
    public static final int IMG_SIZE_MAINMAP_PIN_L_H = 112;
    public static final int IMG_SIZE_MAINMAP_PIN_L_W = 90;
    public static final int IMG_SIZE_MAINMAP_PIN_M_H = 75;
    public static final int IMG_SIZE_MAINMAP_PIN_M_W = 60;
    public static final int IMG_SIZE_MAINMAP_PIN_S_H = 50;
    public static final int IMG_SIZE_MAINMAP_PIN_S_W = 40;
    public static final int IMG_SIZE_MAP_BG_L_H = 96;
    public static final int IMG_SIZE_MAP_BG_L_W = 96;
    public static final int IMG_SIZE_MAP_BG_M_H = 80;
    public static final int IMG_SIZE_MAP_BG_M_W = 80;
    public static final int IMG_SIZE_MAP_BG_S_H = 64;
    public static final int IMG_SIZE_MAP_BG_S_W = 64;
    public static final int IMG_SIZE_MAP_BG_XL_H = 112;
    public static final int IMG_SIZE_MAP_BG_XL_W = 112;
    public static final int IMG_SIZE_MAP_BG_XXL_H = 128;
    public static final int IMG_SIZE_MAP_BG_XXL_W = 128;
    public static final int IMG_SIZE_MAP_GOAL_H = 60;
    public static final int IMG_SIZE_MAP_GOAL_W = 60;
    public static final int IMG_SIZE_MAP_HUMP_H = 48;
    public static final int IMG_SIZE_MAP_HUMP_W = 48;
    public static final int IMG_SIZE_MAP_MULTIROUTE_H = 72;
    public static final int IMG_SIZE_MAP_MULTIROUTE_W = 72;
    public static final int IMG_SIZE_MAP_PIN_H = 75;
    public static final int IMG_SIZE_MAP_PIN_W = 60;
    public static final int IMG_SIZE_MAP_START_H = 60;
    public static final int IMG_SIZE_MAP_START_W = 60;
    public static final int IMG_SIZE_MAP_UTURN_H = 48;
    public static final int IMG_SIZE_MAP_UTURN_W = 48;
    public static final int IMG_SIZE_MAP_VIA_H = 60;
    public static final int IMG_SIZE_MAP_VIA_W = 60;
    public static final int IMG_SIZE_MAP_YUGO = 40;
    public static final int IMG_SIZE_NAVI_CAR_AIRPORT_H = 72;
    public static final int IMG_SIZE_NAVI_CAR_AIRPORT_W = 72;
    public static final int IMG_SIZE_NAVI_CAR_H = 60;
    public static final int IMG_SIZE_NAVI_CAR_W = 60;
}
