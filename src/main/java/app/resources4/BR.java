package app.resources4;

public class BR {
    public static final int _all = 0;

    public static final int destinationViewModel = 7;

    public static final int ic = 10;

    public static final int isNew = 12;

    public static final int moreItemNormalArrow = 24;

    public static final int moreItemNormalSubText = 25;

    public static final int moreItemNormalSubTextOff = 26;

    public static final int moreItemNormalText = 27;

    public static final int moreItemNormalTextOff = 28;

    public static final int moreItemSwitchGuideText = 42;

    public static final int moreItemsEmptyLandDesc = 60;

    public static final int moreItemsEmptyLandImg = 61;

    public static final int moreItemsEmptyLandTitle = 62;

    public static final int onClickFilter = 71;

    public static final int placeViewModel = 78;

    public static final int ripple = 79;

    public static final int subIc = 84;

    public static final int subText = 85;

    public static final int subTextColor = 86;

    public static final int text = 87;

    public static final int viewModel = 92;
}
