/*
 * Gives each of 101 names a small fixed int, using each value from 0 through 100 once. It also
 * exposes view ids declared in ViewIds2 under the same names by copying their values. The copying
 * fields have initializers, so they run before the static block, because Java runs static
 * initialization in textual order. The block then sets every blank final. All fields are final,
 * and the class has no methods.
 */
package app.resources4;

/**
 * The class is public and not final, with only the implicit constructor. It can therefore be
 * instantiated or subclassed, though every member is static.
 */
public class ViewIds {
    /**
     * This is a blank final: it has no initializer here, and the static block gives it 1. Because
     * it is not initialized with a constant expression, it is not a compile-time constant. Callers
     * read it at run time, which initializes this class, and it cannot be a switch case label.
     */
    public static final int OnStopTrackingTouch;
    /**
     * This field takes 0, the lowest value, even though it is declared after OnStopTrackingTouch,
     * which takes 1. From badgeText on, values follow declaration order, 2 through 100.
     */
    public static final int _all;
    public static final int badgeText;
    public static final int btnText;
    public static final int content;
    public static final int defaultColor;
    public static final int desc;
    public static final int descText;
    public static final int descTextColor;
    /**
     * destinationViewModel is 9 and editViewModel is 10. Each name ending in ViewModel has its own
     * value, so a lookup by one never matches another.
     */
    public static final int destinationViewModel;
    public static final int editViewModel;
    public static final int endTripPoi;
    public static final int ic;
    public static final int indicator;
    public static final int isEnabled;
    public static final int isNew;
    public static final int isOpened;
    public static final int isShowBottomLine;
    public static final int isTabSelected;
    public static final int isVisbleExpandViaBtn;
    public static final int isVisibleBadgeText;
    public static final int isVisibleExpandRightBtn;
    public static final int item;
    public static final int moreErrorReportFullViewModel;
    /**
     * The moreItem entries take 24 through 61, and the four moreItemsEmpty and two
     * moreItemsEmptyLand entries take 62 through 67, in declaration order. Inserting a name here
     * while keeping the rise would mean renumbering every later entry in the static block.
     */
    public static final int moreItemDesc;
    public static final int moreItemFoldArrow;
    public static final int moreItemFoldText;
    public static final int moreItemNameDisable;
    public static final int moreItemNormalArrow;
    public static final int moreItemNormalSubText;
    public static final int moreItemNormalSubTextOff;
    public static final int moreItemNormalText;
    public static final int moreItemNormalTextOff;
    public static final int moreItemOnClickFilter;
    public static final int moreItemSeekbarMax;
    public static final int moreItemSeekbarText;
    public static final int moreItemSeekbarValue;
    public static final int moreItemSelected;
    /**
     * The seven Beta switch entries take 38 through 44, separate from the plain switch entries at
     * 45, 46, 47 and 59. Code that handles one group gets none of the other's values.
     */
    public static final int moreItemSwitchBetaChecked;
    public static final int moreItemSwitchBetaGuideText;
    public static final int moreItemSwitchBetaItemEnabled;
    public static final int moreItemSwitchBetaOnCheckedChanged;
    public static final int moreItemSwitchBetaOnClickFilter;
    public static final int moreItemSwitchBetaOnClickSwitchFilter;
    public static final int moreItemSwitchBetaText;
    public static final int moreItemSwitchChecked;
    public static final int moreItemSwitchGuideText;
    public static final int moreItemSwitchItemEnabled;
    /**
     * The Push and PushContent switch entries fill 48 through 58. The Push text entry ends that
     * run at 58.
     */
    public static final int moreItemSwitchPushChecked;
    public static final int moreItemSwitchPushContentChecked;
    public static final int moreItemSwitchPushContentGuideSubText;
    public static final int moreItemSwitchPushContentGuideText;
    public static final int moreItemSwitchPushContentOnCheckedChanged;
    public static final int moreItemSwitchPushContentOnClickFilter;
    public static final int moreItemSwitchPushContentText;
    public static final int moreItemSwitchPushGuideText;
    public static final int moreItemSwitchPushOnCheckedChanged;
    public static final int moreItemSwitchPushOnClickFilter;
    public static final int moreItemSwitchPushText;
    public static final int moreItemSwitchText;
    public static final int moreItemTitle;
    public static final int moreItemTitleColor;
    public static final int moreItemsEmptyDesc;
    public static final int moreItemsEmptyImg;
    public static final int moreItemsEmptyLandDesc;
    public static final int moreItemsEmptyLandImg;
    public static final int moreItemsEmptyLandTitle;
    public static final int moreItemsEmptyTitle;
    /**
     * The six moreVoiceItem entries take 68 through 73, right after the empty-state entries.
     */
    public static final int moreVoiceItemOnCheckedChanged;
    public static final int moreVoiceItemOnClickFilter;
    public static final int moreVoiceItemOnClickSwitchFilter;
    public static final int moreVoiceItemSwitchChecked;
    public static final int moreVoiceItemSwitchGuideText;
    public static final int moreVoiceItemSwitchText;
    public static final int msg;
    /**
     * onCheckedChanged is 75 and onClickFilter is 76. They differ from the prefixed forms, such as
     * moreItemOnClickFilter at 33 and moreItemSwitchPushOnClickFilter at 57.
     */
    public static final int onCheckedChanged;
    public static final int onClickFilter;
    public static final int onClickModeGridBtn;
    public static final int onClickModeMapBtn;
    public static final int onClickSwitchFilter;
    public static final int onClickTimeChangerIc;
    public static final int onClickTimeChangerText;
    public static final int onProgressChanged;
    public static final int placeViewModel;
    public static final int ripple;
    public static final int searchBarVM;
    /**
     * searchBarVM is 85 and searchBarViewModel is 86. They are separate entries with different
     * values, so code keyed on one does not match the other.
     */
    public static final int searchBarViewModel;
    public static final int searchLocation;
    public static final int selected;
    public static final int selectedColor;
    public static final int startTripPoi;
    public static final int subIc;
    public static final int subText;
    public static final int subTextColor;
    public static final int text;
    public static final int title;
    public static final int tripViaCount;
    public static final int updateClick;
    public static final int updateVisible;
    public static final int viewModel;
    /**
     * visible takes 100, the top of the range. A new blank final here would need 101 to keep every
     * value in this block distinct.
     */
    public static final int visible;

    // View ids read through this holder by the widgets and the blackbox list; their values are ViewIds2's.
    public static final int iv_add = ViewIds2.iv_add;
    /**
     * Like iv_add above, each of these finals copies the same-named field of ViewIds2 when this
     * class is initialized. Their values come only from there.
     */
    public static final int iv_arrow_right = ViewIds2.iv_arrow_right;
    public static final int iv_car_ins = ViewIds2.iv_car_ins;
    public static final int iv_refresh = ViewIds2.iv_refresh;
    public static final int iv_root = ViewIds2.iv_root;
    public static final int iv_title = ViewIds2.iv_title;
    /**
     * The four blackbox row ids also come from ViewIds2. This class sets no relation between these
     * values and the 0 to 100 range assigned in the static block.
     */
    public static final int item_blackbox_date = ViewIds2.item_blackbox_date;
    public static final int item_blackbox_duration = ViewIds2.item_blackbox_duration;
    public static final int item_blackbox_end = ViewIds2.item_blackbox_end;
    public static final int item_blackbox_start = ViewIds2.item_blackbox_start;
    /**
     * The layout_ entries from here through layout_work are copied the same way, before the static
     * block runs.
     */
    public static final int layout_car_insurance = ViewIds2.layout_car_insurance;
    public static final int layout_gps_error = ViewIds2.layout_gps_error;
    public static final int layout_home = ViewIds2.layout_home;
    public static final int layout_network_error = ViewIds2.layout_network_error;
    public static final int layout_recent_destination = ViewIds2.layout_recent_destination;
    public static final int layout_success = ViewIds2.layout_success;
    public static final int layout_work = ViewIds2.layout_work;
    /**
     * progress_refresh sits among the copied view ids. Its value, too, is whatever ViewIds2 holds
     * for that name at initialization.
     */
    public static final int progress_refresh = ViewIds2.progress_refresh;
    public static final int tv_add = ViewIds2.tv_add;
    public static final int tv_car_ins = ViewIds2.tv_car_ins;
    public static final int tv_eta_home = ViewIds2.tv_eta_home;
    public static final int tv_eta_work = ViewIds2.tv_eta_work;
    public static final int tv_last_update_success_time = ViewIds2.tv_last_update_success_time;
    public static final int tv_recent_destination = ViewIds2.tv_recent_destination;
    public static final int tv_register_home = ViewIds2.tv_register_home;
    public static final int tv_register_work = ViewIds2.tv_register_work;
    /**
     * This is the last copied field. Every field initializer up to here runs before the static
     * block below.
     */
    public static final int tv_title = ViewIds2.tv_title;

    static {
        // This is assigned first although its value is 1. The order of the assignments does not
        // matter, only that each field is set once.
        OnStopTrackingTouch = 1;
        _all = 0;
        badgeText = 2;
        btnText = 3;
        content = 4;
        defaultColor = 5;
        desc = 6;
        descText = 7;
        descTextColor = 8;
        destinationViewModel = 9;
        editViewModel = 10;
        endTripPoi = 11;
        ic = 12;
        indicator = 13;
        isEnabled = 14;
        isNew = 15;
        isOpened = 16;
        isShowBottomLine = 17;
        isTabSelected = 18;
        isVisbleExpandViaBtn = 19;
        isVisibleBadgeText = 20;
        isVisibleExpandRightBtn = 21;
        item = 22;
        // 23 belongs to moreErrorReportFullViewModel alone and sits between item at 22 and the
        // moreItem run starting at 24.
        moreErrorReportFullViewModel = 23;
        moreItemDesc = 24;
        moreItemFoldArrow = 25;
        moreItemFoldText = 26;
        moreItemNameDisable = 27;
        moreItemNormalArrow = 28;
        moreItemNormalSubText = 29;
        moreItemNormalSubTextOff = 30;
        moreItemNormalText = 31;
        moreItemNormalTextOff = 32;
        moreItemOnClickFilter = 33;
        moreItemSeekbarMax = 34;
        moreItemSeekbarText = 35;
        moreItemSeekbarValue = 36;
        moreItemSelected = 37;
        // The Beta entries start at 38, one after moreItemSelected at 37.
        moreItemSwitchBetaChecked = 38;
        moreItemSwitchBetaGuideText = 39;
        moreItemSwitchBetaItemEnabled = 40;
        moreItemSwitchBetaOnCheckedChanged = 41;
        moreItemSwitchBetaOnClickFilter = 42;
        moreItemSwitchBetaOnClickSwitchFilter = 43;
        moreItemSwitchBetaText = 44;
        moreItemSwitchChecked = 45;
        moreItemSwitchGuideText = 46;
        moreItemSwitchItemEnabled = 47;
        moreItemSwitchPushChecked = 48;
        moreItemSwitchPushContentChecked = 49;
        moreItemSwitchPushContentGuideSubText = 50;
        moreItemSwitchPushContentGuideText = 51;
        moreItemSwitchPushContentOnCheckedChanged = 52;
        moreItemSwitchPushContentOnClickFilter = 53;
        moreItemSwitchPushContentText = 54;
        moreItemSwitchPushGuideText = 55;
        moreItemSwitchPushOnCheckedChanged = 56;
        moreItemSwitchPushOnClickFilter = 57;
        moreItemSwitchPushText = 58;
        moreItemSwitchText = 59;
        moreItemTitle = 60;
        moreItemTitleColor = 61;
        moreItemsEmptyDesc = 62;
        moreItemsEmptyImg = 63;
        moreItemsEmptyLandDesc = 64;
        moreItemsEmptyLandImg = 65;
        moreItemsEmptyLandTitle = 66;
        moreItemsEmptyTitle = 67;
        // The voice entries continue directly from moreItemsEmptyTitle at 67, so 68 is the next
        // value.
        moreVoiceItemOnCheckedChanged = 68;
        moreVoiceItemOnClickFilter = 69;
        moreVoiceItemOnClickSwitchFilter = 70;
        moreVoiceItemSwitchChecked = 71;
        moreVoiceItemSwitchGuideText = 72;
        moreVoiceItemSwitchText = 73;
        msg = 74;
        onCheckedChanged = 75;
        onClickFilter = 76;
        onClickModeGridBtn = 77;
        onClickModeMapBtn = 78;
        onClickSwitchFilter = 79;
        onClickTimeChangerIc = 80;
        onClickTimeChangerText = 81;
        onProgressChanged = 82;
        placeViewModel = 83;
        ripple = 84;
        // These two adjacent values, 85 and 86, keep the two search bar names apart.
        searchBarVM = 85;
        searchBarViewModel = 86;
        searchLocation = 87;
        selected = 88;
        selectedColor = 89;
        startTripPoi = 90;
        subIc = 91;
        subText = 92;
        subTextColor = 93;
        text = 94;
        title = 95;
        tripViaCount = 96;
        updateClick = 97;
        updateVisible = 98;
        viewModel = 99;
        // 100 is the last value. Together with _all at 0, it bounds the 101 values this block
        // hands out.
        visible = 100;
    }
}
