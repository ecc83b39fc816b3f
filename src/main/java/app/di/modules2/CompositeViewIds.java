package app.di.modules2;

import app.resources4.R;

/**
 * View ids that the composite screens' bindings and activities look up.
 */
public final class CompositeViewIds {
    private CompositeViewIds() {
    }

    public static final int area_scan = R.id.area_scan;
    public static final int btn_back = R.id.btn_back;
    public static final int container = R.id.container;
    public static final int cv_toggle_flash = R.id.cv_toggle_flash;
    public static final int cv_toggle_input = R.id.cv_toggle_input;
    public static final int cv_toggle_input_inner = R.id.cv_toggle_input_inner;
    public static final int iv_scan_receipt = R.id.iv_scan_receipt;
    public static final int iv_toggle_flash = R.id.iv_toggle_flash;
    public static final int preview = R.id.preview;
    public static final int rv_review_contents = R.id.rv_review_contents;
    public static final int text_toolbar_title = R.id.text_toolbar_title;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_layout = R.id.toolbar_layout;
    public static final int toolbar_shadow = R.id.toolbar_shadow;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_provider_name = R.id.tv_provider_name;
    public static final int tv_receipt_scan_desc = R.id.tv_receipt_scan_desc;
    public static final int tv_toggle_input = R.id.tv_toggle_input;
    public static final int tv_update_time = R.id.tv_update_time;
    public static final int v_rate = R.id.v_rate;
}
