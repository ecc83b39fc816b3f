/*
 * Gives each bindable name its own int id, numbered 0 through 100 in the order the fields are
 * declared, so code can pass one int instead of a property name. Ninety-one of the 101 fields get
 * their value in their declaration and are compile-time constants. The other ten are blank finals,
 * assigned once in the static initializer when the class first initializes. No methods exist, so
 * the only shared state is these read-only ids.
 */
package app.resources6;

public class DataBindingIds {

  /**
   * _all holds 0, the lowest id. It is assigned in the static block, not here, so it is not a
   * constant expression and cannot be used as a switch case label.
   */
  public static final int _all;

  /**
   * Ids with an initializer are constant expressions, so the compiler copies their values into any
   * code that reads them. Changing one here means recompiling those readers as well.
   */
  public static final int OnStopTrackingTouch = 1;

  public static final int badgeText = 2;

  public static final int btnText = 3;

  public static final int content = 4;

  /**
   * defaultColor is a blank final, like indicator, isTabSelected, item, msg, searchLocation,
   * selectedColor, text and viewModel. Its value 5, between content (4) and desc (6), comes from
   * the static block.
   */
  public static final int defaultColor;

  public static final int desc = 6;

  public static final int descText = 7;

  public static final int descTextColor = 8;

  public static final int destinationViewModel = 9;

  public static final int editViewModel = 10;

  public static final int endTripPoi = 11;

  public static final int ic = 12;

  public static final int indicator;

  public static final int isEnabled = 14;

  public static final int isNew = 15;

  public static final int isOpened = 16;

  public static final int isShowBottomLine = 17;

  public static final int isTabSelected;

  public static final int isVisbleExpandViaBtn = 19;

  public static final int isVisibleBadgeText = 20;

  public static final int isVisibleExpandRightBtn = 21;

  public static final int item;

  public static final int moreErrorReportFullViewModel = 23;

  public static final int moreItemDesc = 24;

  public static final int moreItemFoldArrow = 25;

  public static final int moreItemFoldText = 26;

  public static final int moreItemNameDisable = 27;

  public static final int moreItemNormalArrow = 28;

  public static final int moreItemNormalSubText = 29;

  public static final int moreItemNormalSubTextOff = 30;

  public static final int moreItemNormalText = 31;

  public static final int moreItemNormalTextOff = 32;

  public static final int moreItemOnClickFilter = 33;

  public static final int moreItemSeekbarMax = 34;

  public static final int moreItemSeekbarText = 35;

  public static final int moreItemSeekbarValue = 36;

  public static final int moreItemSelected = 37;

  public static final int moreItemSwitchBetaChecked = 38;

  public static final int moreItemSwitchBetaGuideText = 39;

  public static final int moreItemSwitchBetaItemEnabled = 40;

  public static final int moreItemSwitchBetaOnCheckedChanged = 41;

  public static final int moreItemSwitchBetaOnClickFilter = 42;

  public static final int moreItemSwitchBetaOnClickSwitchFilter = 43;

  public static final int moreItemSwitchBetaText = 44;

  public static final int moreItemSwitchChecked = 45;

  public static final int moreItemSwitchGuideText = 46;

  public static final int moreItemSwitchItemEnabled = 47;

  public static final int moreItemSwitchPushChecked = 48;

  public static final int moreItemSwitchPushContentChecked = 49;

  public static final int moreItemSwitchPushContentGuideSubText = 50;

  public static final int moreItemSwitchPushContentGuideText = 51;

  public static final int moreItemSwitchPushContentOnCheckedChanged = 52;

  public static final int moreItemSwitchPushContentOnClickFilter = 53;

  public static final int moreItemSwitchPushContentText = 54;

  public static final int moreItemSwitchPushGuideText = 55;

  public static final int moreItemSwitchPushOnCheckedChanged = 56;

  public static final int moreItemSwitchPushOnClickFilter = 57;

  public static final int moreItemSwitchPushText = 58;

  public static final int moreItemSwitchText = 59;

  public static final int moreItemTitle = 60;

  public static final int moreItemTitleColor = 61;

  public static final int moreItemsEmptyDesc = 62;

  public static final int moreItemsEmptyImg = 63;

  public static final int moreItemsEmptyLandDesc = 64;

  public static final int moreItemsEmptyLandImg = 65;

  public static final int moreItemsEmptyLandTitle = 66;

  public static final int moreItemsEmptyTitle = 67;

  public static final int moreVoiceItemOnCheckedChanged = 68;

  public static final int moreVoiceItemOnClickFilter = 69;

  public static final int moreVoiceItemOnClickSwitchFilter = 70;

  public static final int moreVoiceItemSwitchChecked = 71;

  public static final int moreVoiceItemSwitchGuideText = 72;

  public static final int moreVoiceItemSwitchText = 73;

  /**
   * msg gets 74 in the static block, which fills the slot between moreVoiceItemSwitchText (73) and
   * onCheckedChanged (75).
   */
  public static final int msg;

  public static final int onCheckedChanged = 75;

  public static final int onClickFilter = 76;

  public static final int onClickModeGridBtn = 77;

  public static final int onClickModeMapBtn = 78;

  public static final int onClickSwitchFilter = 79;

  public static final int onClickTimeChangerIc = 80;

  public static final int onClickTimeChangerText = 81;

  public static final int onProgressChanged = 82;

  public static final int placeViewModel = 83;

  public static final int ripple = 84;

  public static final int searchBarVM = 85;

  /**
   * searchBarVM (85) and searchBarViewModel (86) are separate ids, so a binding keyed to one is
   * not matched by the other.
   */
  public static final int searchBarViewModel = 86;

  public static final int searchLocation;

  public static final int selected = 88;

  public static final int selectedColor;

  public static final int startTripPoi = 90;

  public static final int subIc = 91;

  public static final int subText = 92;

  public static final int subTextColor = 93;

  public static final int text;

  public static final int title = 95;

  public static final int tripViaCount = 96;

  public static final int updateClick = 97;

  public static final int updateVisible = 98;

  public static final int viewModel;

  /**
   * visible is 100, the highest id, so an array indexed by id needs 101 slots.
   */
  public static final int visible = 100;

  static {
    // Java requires each blank final above to be assigned exactly once here, or the class does not
    // compile. Each value equals its field's position in declaration order, so every id from 0 to
    // 100 is used exactly once.
    _all = 0;
    defaultColor = 5;
    indicator = 13;
    isTabSelected = 18;
    item = 22;
    msg = 74;
    searchLocation = 87;
    selectedColor = 89;
    text = 94;
    viewModel = 99;
  }
}
