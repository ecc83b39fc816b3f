/*
 * A floating menu button opens a five-item panel of nearby-place categories, and picking one
 * highlights it, logs an event through KNSdkInstance and tells the listener which category to
 * show. Clicks, the outside-touch area and a delayed Handler message all funnel into closeLayout
 * to hide the panel. Selection state lives in selectedCategory and previousCategory: onClick and
 * initCodeSelect change it, updateSelectionIcon redraws it, and notifyCategorySelected reports it.
 * initComponent must run first, because it sets the category to None, inflates and binds every
 * view, and then places the button.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundMenuViewListener;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager.KNCategoryPoiCode;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

import java.util.HashMap;
import java.util.Map;

import static com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
import static com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode.kNNaviMode_Safety;
import static com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;

// 주변 검색 메뉴 (주유소, 맛집, 숙박, 지역명소, 주차장) 버튼과 선택 목록
public class KNNaviViewComponent_AroundMenuView extends KNNaviViewComponent implements View.OnClickListener {

    /**
     * Panel holding the five category items; it starts GONE and only the menu button toggles it to
     * VISIBLE.
     */
    RelativeLayout menuLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout oilIconLayout;
    private RelativeLayout foodIconLayout;
    private RelativeLayout hotelIconLayout;
    private RelativeLayout travelIconLayout;
    private RelativeLayout parkingIconLayout;

    private ImageView menuButton;

    private ImageView oilIcon;
    private ImageView foodIcon;
    private ImageView hotelIcon;
    private ImageView travelIcon;
    private ImageView parkingIcon;

    private TextView oilText;
    private TextView foodText;
    private TextView hotelText;
    private TextView travelText;
    private TextView parkingText;

    /**
     * Current choice; KNCategoryPoiCode_None means nothing is selected.
     */
    private KNCategoryPoiCode selectedCategory;
    /**
     * Choice after the last handled click, compared against selectedCategory to detect a re-tap or
     * a change; it starts null and applyNightMode also sets it to null.
     */
    private KNCategoryPoiCode previousCategory;
    private KNNaviViewComponent_AroundMenuViewListener listener;
    /**
     * Values from the last updatePosition call; onOrientationChanged reads shifted and canShow
     * reads expanded.
     */
    private boolean expanded = false;
    private boolean shifted = false;
    private boolean initialized = false;
    /**
     * Handler built with no looper argument, so it posts to the looper of the thread that creates
     * the view; message 1000 closes the panel.
     */
    private Handler autoCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is treated as a close request, whatever its what value.
            closeLayout();
        }
    };

    public KNNaviViewComponent_AroundMenuView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_AroundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 뷰 구성을 위한 작업중 하나
     */
    private void bindOilIcon(View view) {
        // 주유소 아이콘 뷰 구성
        oilIconLayout = (RelativeLayout)view.findViewById(R.id.menu_view_icon_oil);
        // Tags 1 to 5 name the five category items and 7 names the menu button; onClick switches
        // on them, so each tag must stay unique.
        oilIconLayout.setTag(1);
        oilIconLayout.setOnClickListener(this);
    }

    /**
     * 뷰 구성을 위한 작업중 하나
     */
    private void bindIconViews(View view) {
        // 펼치기 메뉴버튼
        menuButton = (ImageView)view.findViewById(R.id.menu_view_button);
        // Tag 7 makes a click here toggle the panel in onClick instead of changing the selection.
        menuButton.setTag(7);
        menuButton.setOnClickListener(this);

        // 아이콘 이미지 뷰 구성
        oilIcon = (ImageView)view.findViewById(R.id.img_icon_oil);
        foodIcon = (ImageView)view.findViewById(R.id.img_icon_food);
        hotelIcon = (ImageView)view.findViewById(R.id.img_icon_hotel);
        travelIcon = (ImageView)view.findViewById(R.id.img_icon_travel);
        parkingIcon = (ImageView)view.findViewById(R.id.img_icon_parking);

        // This needs the label TextViews, because refreshIcons also recolours them; initComponent
        // therefore binds the labels first.
        refreshIcons();
    }

    /**
     * 뷰 구성을 위한 작업중 하나
     */
    private void refreshIcons() {
        // Resets every icon to its unselected drawable for the current night mode, so
        // updateSelectionIcon only has to highlight one item afterwards.
        oilIcon.setImageResource(nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_icon_oil_dark : R.drawable.kn_navi_view_component_around_menu_view_icon_oil);
        foodIcon.setImageResource(nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_icon_food_dark : R.drawable.kn_navi_view_component_around_menu_view_icon_food);
        hotelIcon.setImageResource(nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_icon_hotel_dark : R.drawable.kn_navi_view_component_around_menu_view_icon_hotel);
        travelIcon.setImageResource(nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_icon_travel_dark : R.drawable.kn_navi_view_component_around_menu_view_icon_travel);
        parkingIcon.setImageResource(nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_icon_parking_dark : R.drawable.kn_navi_view_component_around_menu_view_icon_parking);

        // Unselected labels are white in both day and night mode; a selected label turns
        // 0xff55aeff.
        oilText.setTextColor(0xffffffff);
        foodText.setTextColor(0xffffffff);
        hotelText.setTextColor(0xffffffff);
        travelText.setTextColor(0xffffffff);
        parkingText.setTextColor(0xffffffff);
    }

    /**
     * 뷰 구성을 위한 작업중 하나
     */
    private void bindLabelViews(View view) {
        // Every label shares one typeface fetched once from the SDK singleton.
        Typeface tfNotoSanCJKkr = KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular();

        oilText = (TextView)view.findViewById(R.id.txt_icon_oil);
        oilText.setTypeface(tfNotoSanCJKkr);
        foodText = (TextView)view.findViewById(R.id.txt_icon_food);
        foodText.setTypeface(tfNotoSanCJKkr);
        hotelText = (TextView)view.findViewById(R.id.txt_icon_hotel);
        hotelText.setTypeface(tfNotoSanCJKkr);
        travelText = (TextView)view.findViewById(R.id.txt_icon_travel);
        travelText.setTypeface(tfNotoSanCJKkr);
        parkingText = (TextView)view.findViewById(R.id.txt_icon_parking);
        parkingText.setTypeface(tfNotoSanCJKkr);
    }

    /**
     * Binds the panel, the food, hotel, travel and parking items, and the outside-touch area; the
     * oil item is bound in bindOilIcon.
     */
    private void bindLayoutViews(View view) {
        menuLayout = (RelativeLayout)view.findViewById(R.id.menu_view_layout);
        menuLayout.setVisibility(View.GONE);

        // 식당 아이콘 뷰 구성
        foodIconLayout = (RelativeLayout)view.findViewById(R.id.menu_view_icon_food);
        foodIconLayout.setTag(2);
        foodIconLayout.setOnClickListener(this);

        // 숙박 아이콘 뷰 구성
        hotelIconLayout = (RelativeLayout)view.findViewById(R.id.menu_view_icon_hotel);
        hotelIconLayout.setTag(3);
        hotelIconLayout.setOnClickListener(this);

        travelIconLayout = (RelativeLayout)view.findViewById(R.id.menu_view_icon_travel);
        travelIconLayout.setTag(4);
        travelIconLayout.setOnClickListener(this);

        parkingIconLayout = (RelativeLayout)view.findViewById(R.id.menu_view_icon_parking);
        parkingIconLayout.setTag(5);
        parkingIconLayout.setOnClickListener(this);

        emptyLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_around_menu_view_empty_layout);
        emptyLayout.setTag(6);
        // The outside area reacts only while the panel is visible, so touches there pass through
        // normally when the panel is closed.
        emptyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 선택 목록이 펼쳐진 상태에서 바깥을 터치하면 닫는다.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    closeLayout();
                    // A MOVE event closes the panel but is not consumed, so a drag that starts
                    // outside the panel still reaches the views underneath. Other events are
                    // consumed. Once the panel is GONE, the rest of the gesture returns false.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return false;
                    } else {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * 버튼 선택, 해제 등에 따라 변화되는 아이콘들을 처리
     */
    private void updateSelectionIcon() {
        // Left empty only when the default branch runs, and in that case the menu button image is
        // not changed.
        String updateImageKey = "";

        // Clears any earlier highlight before the chosen item is drawn as selected.
        refreshIcons();

        // Differing values mean a new choice, which is highlighted. Equal values mean the same
        // item was tapped again: selection resets to None and the button shows the default icon.
        // Example: previous Food, tap food, equal, so selected becomes None.
        if (previousCategory != selectedCategory) {
            switch (selectedCategory) {
                case KNCategoryPoiCode_Food: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_food_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_food";
                    }

                    // The selected drawable has no dark variant; only the menu button key depends
                    // on night mode.
                    foodIcon.setImageResource(R.drawable.kn_navi_view_component_around_menu_view_icon_food_select);
                    foodText.setTextColor(0xff55aeff);
                    break;
                }
                case KNCategoryPoiCode_Hotel: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_hotel_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_hotel";
                    }

                    hotelIcon.setImageResource(R.drawable.kn_navi_view_component_around_menu_view_icon_hotel_select);
                    hotelText.setTextColor(0xff55aeff);
                    break;
                }
                case KNCategoryPoiCode_Travel: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_travel_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_travel";
                    }

                    travelIcon.setImageResource(R.drawable.kn_navi_view_component_around_menu_view_icon_travel_select);
                    travelText.setTextColor(0xff55aeff);
                    break;
                }
                case KNCategoryPoiCode_Parking: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_parking_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_parking";
                    }

                    parkingIcon.setImageResource(R.drawable.kn_navi_view_component_around_menu_view_icon_parking_select);
                    parkingText.setTextColor(0xff55aeff);
                    break;
                }
                case KNCategoryPoiCode_OilSt: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_oil_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_oil";
                    }

                    oilIcon.setImageResource(R.drawable.kn_navi_view_component_around_menu_view_icon_oil_select);
                    oilText.setTextColor(0xff55aeff);
                    break;
                }
                // None highlights no item, because refreshIcons has already reset them all, and
                // the menu button just shows the default icon.
                case KNCategoryPoiCode_None: {
                    if (nightMode == true) {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_default_dark";
                    } else {
                        updateImageKey = "kn_navi_view_component_around_menu_view_icon_default";
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // 같은 버튼을 다시 선택하면 선택 해제
            selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_None;

            if (nightMode == true) {
                updateImageKey = "kn_navi_view_component_around_menu_view_icon_default_dark";
            } else {
                updateImageKey = "kn_navi_view_component_around_menu_view_icon_default";
            }
        }

        // 선택한 아이콘 표시 (선택 해제라면 기본 아이콘 표시)
        if (updateImageKey.equals("") == false) {
            // The menu button mirrors the choice with a bitmap looked up by name in the SDK image
            // pool, not with a drawable resource ID.
            menuButton.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(updateImageKey));
        }
    }

    /**
     * 버튼 선택 시 동작 처리.
     */
    private void notifyCategorySelected(KNCategoryPoiCode category) {
        // Each category logs one event and then calls its own listener method. Drive mode logs one
        // key, Safety mode logs two keys under another event name, and any other mode logs
        // nothing. With no listener, only the event is sent.
        switch (category) {
            case KNCategoryPoiCode_Food: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "맛집");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "맛집");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                // The listener is optional, so the null check lets selection work before
                // initWithListener is called.
                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowRestaurant();
                }
                break;
            }
            case KNCategoryPoiCode_Hotel: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "숙박");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "숙박");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowHotel();
                }
                break;
            }
            case KNCategoryPoiCode_Travel: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "지역명소");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "지역명소");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowTravel();
                }
                break;
            }
            case KNCategoryPoiCode_Parking: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "주차장");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "주차장");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowParkingLot();
                }
                break;
            }
            case KNCategoryPoiCode_OilSt: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "주유소");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "주유소");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowGasSt();
                }
                break;
            }
            case KNCategoryPoiCode_Tag: {
                if (delegate.naviMode() == kNNaviMode_Drive) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("주변검색이용", "내장소");
                    KNSdkInstance.getInstance().reqKinsightEvent("길안내시작이후", dic);
                } else if (delegate.naviMode() == kNNaviMode_Safety) {
                    Map<String, Object> dic = new HashMap<>();
                    dic.put("메뉴이용", "주변검색");
                    dic.put("주변검색", "내장소");
                    KNSdkInstance.getInstance().reqKinsightEvent("안전운행", dic);
                }

                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowLocalTagPoi();
                }
                break;
            }
            // None and any unlisted code both ask the listener to show nothing, which is how a
            // deselection is reported.
            case KNCategoryPoiCode_None: // 선택 해제의 경우 (버튼을 다시 누른다던가)
            default: {
                if (listener != null) {
                    listener.naviAroundMenuViewNeedsToShowNothing();
                }
                break;
            }
        }
    }

    /**
     * The new listener is told the current selection right away, so it starts in step with the
     * icon; right after initComponent, that is None, which triggers the show-nothing callback.
     */
    public void initWithListener(KNNaviViewComponent_AroundMenuViewListener listener) {
        this.listener = listener;

        // 현재 선택 항목을 리스너에 알린다.
        notifyCategorySelected(selectedCategory);
    }

    @Override
    public void onClick(View v) {
        // Any click cancels a pending auto-close, so a choice or toggle made within the 5 seconds
        // is not followed by a second, late close.
        if (autoCloseHandler.hasMessages(1000)) {
            autoCloseHandler.removeMessages(1000);
        }

        // The tag is cast to Integer, so every view that uses this listener needs an Integer tag
        // from the bind methods.
        switch ((Integer)v.getTag()) {
            case 1: { // 주유소 항목
                selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_OilSt;
                updateSelectionIcon();
                closeLayout();
                break;
            }
            case 2: { // 식당 항목
                selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_Food;
                updateSelectionIcon();
                closeLayout();
                break;
            }
            case 3: { // 숙박 항목
                selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_Hotel;
                updateSelectionIcon();
                closeLayout();
                break;
            }
            case 4: { // 지역명소 항목
                selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_Travel;
                updateSelectionIcon();
                closeLayout();
                break;
            }
            case 5: { // 주차장 항목
                selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_Parking;
                updateSelectionIcon();
                closeLayout();
                break;
            }
            case 7: { // 선택목록 펼치기 항목
                // Opening makes the outside area clickable and schedules a close after 5000 ms.
                // Closing goes through the handler message rather than a direct call, so it runs
                // on a later pass of the looper.
                if (menuLayout.getVisibility() == View.GONE) {
                    menuLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setClickable(true);
                    autoCloseHandler.sendEmptyMessageDelayed(1000, 5000);
                } else {
                    autoCloseHandler.sendEmptyMessage(1000);
                }
                break;
            }
        }

        // updateSelectionIcon may already have turned a re-tap into None. Example: previous Food,
        // tap food, selected becomes None, None differs from Food, so the listener is told to show
        // nothing. Tapping the menu button changes neither value, so nothing is sent.
        if (previousCategory != selectedCategory) {
            // 선택이 바뀐 경우에만 notify.
            notifyCategorySelected(selectedCategory);
        }

        // Records what was just handled, so the next tap on the same item counts as a re-tap.
        previousCategory = selectedCategory;
    }

    //
    // public
    //

    // 선택항목 취소.
    public void initCodeSelect() {
        // Does nothing when nothing is selected, so clearing an empty selection sends no callback.
        if (selectedCategory != KNCategoryPoiCode.KNCategoryPoiCode_None) {
            selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_None;
            // Setting previousCategory equal to None steers updateSelectionIcon into its equal
            // branch, which draws the default menu button icon; the listener is then told to show
            // nothing.
            previousCategory = selectedCategory;
            updateSelectionIcon();
            notifyCategorySelected(selectedCategory);
        }
    }

    // 현재 선택된 항목(주유소, 식당 등)의 정보
    public KNCategoryPoiCode getSelectedCategory() {
        return selectedCategory;
    }

    public void closeLayout() {
        // Null checks let this run before the views are bound, for instance from a handler message
        // or an external call.
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        }
        // Making the outside area unclickable again lets clicks there reach other views once the
        // panel is hidden.
        if (emptyLayout != null && emptyLayout.isClickable() == true) {
            emptyLayout.setClickable(false);
        }
    }

    /**
     * Stores both flags and re-runs layout only if at least one of them changed, so repeated calls
     * with the same values cost nothing.
     */
    public void updatePosition(boolean expanded, boolean shifted) {
        boolean isPositionChanged = false;

        if (this.shifted != shifted) {
            this.shifted = shifted;
            isPositionChanged = true;
        }
        if (this.expanded != expanded) {
            this.expanded = expanded;
            isPositionChanged = true;
        }

        if (isPositionChanged) {
            onOrientationChanged();
        }
    }

    //
    // KNNaviViewComponent
    //
    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        // The category is set to None before any view exists, so updateSelectionIcon and
        // initWithListener see a defined value.
        super.initComponent(context, delegate);

        showable = true;
        appearActionPortrait = KNNaviViewComponentAppearAction_FadeIn;
        appearActionLandscape = KNNaviViewComponentAppearAction_FadeIn;
        selectedCategory = KNCategoryPoiCode.KNCategoryPoiCode_None;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added later with addView, so the bind methods can
        // look up children in the detached tree first.
        View view = inflater.inflate(R.layout.kn_navi_around_menu_view, this, false);

        // Order matters: labels must be bound before bindIconViews, because its refreshIcons call
        // sets label colours. The panel and menu button must exist before onOrientationChanged.
        bindLayoutViews(view);
        bindOilIcon(view);
        bindLabelViews(view);
        bindIconViews(view);

        addView(view);
        // Runs once here so the button and panel get their first placement even before any
        // orientation change.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // Pixel sizes come from dimension resources, so the layout scales with screen density.
        int icon_size = (int)getResources().getDimension(R.dimen.layout_navi_margin_50);
        int margin_10 = (int)getResources().getDimension(R.dimen.layout_navi_margin_10);
        int margin_8_5 = (int)getResources().getDimension(R.dimen.layout_navi_margin_8_5);
        int margin_27 = (int)getResources().getDimension(R.dimen.layout_navi_margin_27);
        int margin_1 = (int)getResources().getDimension(R.dimen.layout_navi_margin_1);
        // 가로 화면에서만 화면 폭의 1/4 만큼 밀어낸다.
        int horizontalMargin = margin_8_5 + (delegate.isPortrait() == false && shifted == true ? (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.25) : 0);

        // 펼치기 버튼 위치
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(icon_size, icon_size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The button sits at the bottom right. In portrait, its bottom margin adds margin_27 on
        // top of margin_10; in landscape, margin_10 is used alone.
        params.setMargins(0, 0, horizontalMargin, delegate.isPortrait() ? margin_10 + margin_27 : margin_10);
        menuButton.setLayoutParams(params);

        // 선택 목록 위치
        if (menuLayout != null) {
            RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams)menuLayout.getLayoutParams();
            // The panel's right margin is the button's extra shift minus margin_1 in landscape.
            // Example: landscape, shifted, widthPixels 1920: horizontalMargin is margin_8_5 + 480,
            // so the panel margin is 480 - margin_1. Portrait gives 0.
            menuParams.rightMargin = horizontalMargin - margin_8_5 - (delegate.isPortrait() == true ? 0 : margin_1);
            menuLayout.setLayoutParams(menuParams);
        }
    }

    @Override
    protected void applyNightMode(boolean nightMode) {
        // Work happens only when the mode actually changes; repeat calls with the same value leave
        // the icons and backgrounds alone.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;

            // 배경
            if (menuLayout != null) {
                menuLayout.setBackgroundResource(this.nightMode == true ? R.drawable.kn_navi_view_component_around_menu_view_bg_dark : R.drawable.kn_navi_view_component_around_menu_view_bg);
            }
            if (menuButton != null) {
                menuButton.setBackgroundResource(this.nightMode == true ? R.drawable.kn_navi_view_component_around_menu_button_background_dark : R.drawable.kn_navi_view_component_around_menu_button_background);
            }

            // Copying previousCategory back and setting it to null makes the two values differ, so
            // updateSelectionIcon redraws the last handled choice in the new colours instead of
            // treating it as a re-tap and clearing it.
            if (previousCategory != null) {
                selectedCategory = previousCategory;
                previousCategory = null;
            }

            // Redraws every icon and the menu button image for the new mode, because both
            // drawables and image pool keys depend on nightMode.
            updateSelectionIcon();
        }
    }

    @Override
    protected boolean canShow() {
        // The menu is hidden only in landscape while expanded is true; in portrait it can always
        // show.
        if (delegate.isPortrait() == true || expanded == false) {
            return true;
        } else {
            return false;
        }
    }

}
