/*
 * Shows a card for one nearby place during navigation: its name, address, distance and category
 * icon, detail lines that depend on the category (fuel prices, parking fees or opening hours),
 * fuel-station option icons, and buttons for routing, closing and opening details.
 * setAroundInfoViewCategory stores a KNAroundData, derives categoryCode from its mCcode and runs
 * onOrientationChanged, which fills the views through updateViews and then lays them out for the
 * current orientation. updateViews has to run before the layout steps. setKeysForCategory, called
 * from it, chooses the JSON keys and the self-service and car-wash flags that the detail setters,
 * updateIconLayout and updateTextLayout read, and the detail setters decide the visibility that
 * the margins and the card height depend on. Button taps reach onClick through view tags and are
 * passed on to the listener given to initWithListener.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentShowCompletion;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_AroundInfoViewListener;
import com.kakao.DortaLorSDK.Engine.CagetoryPoi.KNCategoryPoiManager;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The class is its own click listener for the three button areas, and the tag each area gets in
 * bindButtons (0, 1 or 2) picks the action in onClick.
 */
public class KNNaviViewComponent_AroundInfoView extends KNNaviViewComponent implements View.OnClickListener {
    // Listener
    private KNNaviViewComponent_AroundInfoViewListener aroundInfoViewListener = null;

    // category 데이터
    private KNAroundData aroundData = null;
    /**
     * Derived from aroundData.mCcode in setAroundInfoViewCategory, and set to None when the data
     * is null; None makes updateViews clear guideList and skip every text update.
     */
    private KNCategoryPoiManager.KNCategoryPoiCode categoryCode = KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None;
    /**
     * Set from the flag passed to setAroundInfoViewCategory and changed by reLoadLayout, where a
     * change triggers a relayout only in portrait.
     */
    private boolean isExpand = false;
    /**
     * Set to true by a detail setter when it shows addInfoLayout, and to false when it hides it.
     */
    private boolean adShowFlag = false;
    /**
     * Taken from aroundData.mGuideList in updateViews. onClick only ever passes its first entry,
     * and the routing button does nothing while the list is null or empty.
     */
    private ArrayList<KNPOI> guideList = null;

    // Layouts
    private RelativeLayout baseLayout = null;
    private TableLayout infoTable = null;
    private RelativeLayout positiveLayout = null;
    private RelativeLayout moreLayout = null;
    private RelativeLayout negativeLayout = null;
    private LinearLayout addInfoLayout = null;
    private LinearLayout addinfoMain = null;
    private LinearLayout addinfoMore = null;
    private LinearLayout btnLayout = null;
    private LinearLayout iconLayout = null;

    // views
    private TextView tvName = null;
    private TextView tvAddress = null;
    private KNDistStyledTextView tvDistance = null;
    private TextView tvAddInfoDesc = null;
    private TextView tvAddInfoContent = null;
    private TextView tvAddInfoMoreDesc = null;
    private TextView tvAddInfoMoreContent = null;
    private TextView tvPositive = null;

    private ImageView ivCategoryIcon = null;

    // 상세 정보 key
    private String timeKey = null;
    /**
     * These hold the names of fields in aroundData.mPlaceType. setKeysForCategory resets all four
     * to null and then sets the ones the category and the configured gas type need; for example,
     * gasoline gives mainKey price_g and descKey price_p.
     */
    private String mainKey = null;
    private String extraKey = null;
    private String descKey = null;
    /**
     * These come from the "self" and "carwash" fields. updateViews clears them, and only the
     * fuel-station branch of setKeysForCategory reads them from the data.
     */
    private boolean btnServiceKey = false;
    private boolean btnWashKey = false;

    public KNNaviViewComponent_AroundInfoView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_AroundInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //  KNNaviViewComponent Methods
    @Override
    protected boolean canShow() { return aroundData != null; }

    /**
     * Reads the Integer tag set in bindButtons: 0 is the routing button, 1 the close button and 2
     * the detail button; any other tag falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        int i_tag = (Integer)view.getTag();

        switch (i_tag)
        {
            case 0: // 목적지/경유지 설정
            {
                // Needs a listener and at least one guide entry, and only guideList.get(0) is
                // passed on.
                if( aroundInfoViewListener != null && guideList != null && guideList.size() > 0 ) {
                    // Uses the same conditions as updatePositiveText, so the action matches the
                    // label: Safety navi mode first, then the Parking or Tag categories; every
                    // other category calls naviAroundInfoViewNeedsToSetAs instead.
                    if(delegate != null && delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                        aroundInfoViewListener.naviAroundInfoViewNeedsToSetAsGoal(guideList.get(0));
                    }
                    else if(categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Parking
                            || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Tag) {
                        aroundInfoViewListener.naviAroundInfoViewNeedsToSetAsGoal(guideList.get(0));
                    }
                    else {
                        aroundInfoViewListener.naviAroundInfoViewNeedsToSetAs(guideList.get(0));
                    }
                }
                break;
            }

            case 1: // 닫기
            {
                if( aroundInfoViewListener != null ) {
                    aroundInfoViewListener.naviAroundInfoViewNeedsToClose();
                }
                break;
            }

            case 2: // 자세히
            {
                if (aroundInfoViewListener != null) {
                    // Passes the whole aroundData to the listener, not a single guide entry.
                    aroundInfoViewListener.naviAroundInfoViewNeedsToShowPlaceDetail(aroundData);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void show(boolean show, KNNaviViewComponentShowCompletion completion) {
        // A component without data stays hidden: with aroundData null, canShow is false, so a
        // request to show turns into a hide.
        show = this.canShow() && show;

        // Show 가 변경되는 경우
        if( this.show != show ) {
            this.show = show;

            // Visibility 변경
            if( show ) {
                // Visibility is only changed when it differs from the current value.
                if( getVisibility() != View.VISIBLE ){
                    setVisibility(View.VISIBLE);
                }
            }
            else{
                if( getVisibility() != View.GONE ){
                    setVisibility(View.GONE);
                }
            }

            // The completion runs only when the shown state actually changed; a repeated
            // show(true) returns without calling it.
            if( completion != null ) {
                completion.Completion();
            }
        }
    }

    // Bind Views
    private void bindBaseLayout(View view){
        baseLayout = (RelativeLayout) view.findViewById(R.id.kn_navi_around_info_rl_base);
    }

    //Bind info table
    private void bindInfoTable(View view) { infoTable = (TableLayout) view.findViewById(R.id.kn_navi_around_info_tl);}
    //Bind 상세정보,버튼,아이콘 layouts
    private void bindAddInfoLayouts(View view){
        // All five layouts come from the inflated card. iconLayout is later moved by
        // updateIconLayout, which detaches it and reattaches it to the first table row or to
        // baseLayout.
        addInfoLayout= (LinearLayout) view.findViewById(R.id.kn_navi_around_info_ll_addinfo);
        addinfoMain = (LinearLayout)view.findViewById(R.id.kn_navi_around_info_ll_addinfo_main);
        addinfoMore = (LinearLayout)view.findViewById(R.id.kn_navi_around_info_ll_addinfo_more);
        btnLayout = (LinearLayout)view.findViewById(R.id.kn_navi_around_info_ll_buttons);
        //주유 정보 icons
        iconLayout = (LinearLayout)view.findViewById(R.id.kn_navi_around_info_ll_icons);
    }

    //Bind POI명,주소,거리,상세정보 TextViews
    private void bindTextViews(View view) {
        tvName = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_name);
        tvAddress = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_addr);
        // Cast to KNDistStyledTextView because updateViews gives it the raw distance through
        // setDist.
        tvDistance = (KNDistStyledTextView) view.findViewById(R.id.kn_navi_around_info_tv_distance);
        tvAddInfoDesc = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_addinfo_desc);
        tvAddInfoContent = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_addinfo_content);
        tvAddInfoMoreDesc = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_addinfo_more_desc);
        tvAddInfoMoreContent = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_addinfo_more_content);
        tvPositive = (TextView) view.findViewById(R.id.kn_navi_around_info_tv_positive);

    }

    //Category icon
    private void bindIconView(View view) {
        ivCategoryIcon = (ImageView) view.findViewById(R.id.kn_navi_around_info_iv_category_icon);
    }

    //Bind Buttons
    private void bindButtons(View view) {
        positiveLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_around_info_rl_positive_layout);
        moreLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_around_info_rl_more_layout);
        negativeLayout = (RelativeLayout)view.findViewById(R.id.kn_navi_around_info_rl_negative_layout);
        // onClick switches on these tags (0 routing, 2 detail, 1 close), so a tag changed here
        // must be changed in the matching case there too.
        positiveLayout.setTag(0);
        moreLayout.setTag(2);
        negativeLayout.setTag(1);

        positiveLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
    }

    //update TextViews
    private void updateViews() {
        // Both a None category and null data clear guideList, so the routing button does nothing,
        // while the views keep the text of the previous place.
        if (categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None || aroundData == null) {
            guideList = null;
            return;
        }

        // guideList refers to the same list object that aroundData holds.
        guideList = aroundData.mGuideList;
        //시설명 세팅
        if(!tvName.getText().toString().equalsIgnoreCase(aroundData.mPoiName)) {
            tvName.setText(aroundData.mPoiName);
            if(!tvName.isSelected()) {
                // 한줄이 넘어갈 경우 Marquee를 위해 true로 변경
                tvName.setSelected(true);
            }
        }

        //주소 세팅
        if(!tvAddress.getText().toString().equalsIgnoreCase(aroundData.mAddress)) {
            tvAddress.setText(aroundData.mAddress);
        }

        //거리
        tvDistance.setDist(aroundData.mDistance);

        //categoryIcon 세팅
        setCategoryImage(aroundData);

        // With no mPlaceType the string keys keep their previous values and the fuel icon flags
        // stay false. Every detail setter checks mPlaceType first, so the keys are not read in
        // that case.
        btnServiceKey = false;
        btnWashKey = false;
        // setKeysForCategory receives the raw mCcode int rather than the enum field and compares
        // it against the enum values.
        if(aroundData.mPlaceType != null){
            setKeysForCategory(aroundData.mCcode,aroundData.mPlaceType);
        }
        // 상세 정보
        updateDetailText();
    }

    //----------------------------카테고리별 TextData 세팅----------------------------//
    //카테고리 이미지 icon
    private void setCategoryImage(KNAroundData aroundData) {
        // A None category returns before the switch and leaves the icon unchanged.
        if (categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None) {
            return;
        }
        // imageName stays null for PowSt and for unlisted categories, so the bitmap of the
        // previous place is kept.
        String imageName = null;
        switch (categoryCode){
            //주차장
            case KNCategoryPoiCode_Parking :{
                imageName = "kn_navi_view_component_around_info_view_parking";
                break;
            }

            //음식점
            case KNCategoryPoiCode_Food : {
                imageName = "kn_navi_view_component_around_info_view_food";
                break;
            }

            //카페
            case KNCategoryPoiCode_Cafe : {
                imageName = "kn_navi_view_component_around_info_view_coffee";
                break;
            }

            //주점
            case KNCategoryPoiCode_Bar : {
                imageName = "kn_navi_view_component_around_info_view_beer";
                break;
            }

            //숙박
            case KNCategoryPoiCode_Hotel : {
                imageName = "kn_navi_view_component_around_info_view_hotel";
                break;
            }

            //관광지
            case KNCategoryPoiCode_Travel : {
                imageName = "kn_navi_view_component_around_info_view_travel";
                break;
            }

            //태그공유
            case KNCategoryPoiCode_Tag : {
                imageName = "kn_navi_view_component_around_info_view_tag_poi";
                break;
            }

            //주유소
            case KNCategoryPoiCode_OilSt:
            case KNCategoryPoiCode_GasSt: {
                // Brand 0 is treated as 6, and only brand 6 then depends on the configured gas
                // type: LPG uses image gas_0 and any other type gas_6. For example, brand 3 gives
                // kn_navi_view_component_around_info_view_gas_3, and brand 0 with LPG gives
                // kn_navi_view_component_around_info_view_gas_0.
                int i_type=aroundData.mOilBrand;
                if(i_type==0) i_type=6;
                imageName = "kn_navi_view_component_around_info_view_gas_"+i_type;
                if (i_type==6){
                    if (KNSdkInstance.getInstance().getKNConfiguration().gasType == KNConfiguration.KNConfigurationGasType.KNConfigurationGasType_LPG) {
                        imageName="kn_navi_view_component_around_info_view_gas_0";
                    }
                    else{
                        imageName="kn_navi_view_component_around_info_view_gas_6";
                    }
                }
                break;}
            //충전소
            case KNCategoryPoiCode_PowSt : {
                break;
            }
            default:
                break;
        }

        if (imageName != null) {
            // The bitmap is looked up by the built name in the SDK image pool.
            ivCategoryIcon.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap(imageName));
        }
    }

    //주유소
    private void setOilText(KNAroundData aroundData){
        // Fills the fuel price rows from mPlaceType using mainKey and descKey; without detail info
        // or place data, the whole detail area is hidden.
        String gasType = null;
        String gasPrice = null;
        String morePrice = null;

        if(aroundData.mDetailInfo && aroundData.mPlaceType != null){

            // Paddings are pixel sizes of dimen resources; rightPadding is used only for the
            // portrait premium label.
            int desPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_1_5);
            int leftPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_3_5);
            int rightPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_4_5);

            adShowFlag = true;
            addInfoLayout.setVisibility(View.VISIBLE);

            //유종,가격
            if( !TextUtils.isEmpty(mainKey)){
                // optInt returns 0 for a missing key, so a station without the configured price
                // shows KNNumToStr(0) followed by 원.
                KNConfiguration.KNConfigurationGasType type = KNSdkInstance.getInstance().getKNConfiguration().gasType;
                int price = aroundData.mPlaceType.optInt(mainKey);
                gasPrice = KNGlobalDef.KNNumToStr(price) + "원";

                // The label character follows the configured gas type; any other type leaves
                // gasType null.
                switch (type){
                    case KNConfigurationGasType_Gasoline:
                        gasType = "휘";
                        break;
                    case KNConfigurationGasType_Diesel:
                        gasType = "경";
                        break;
                    case KNConfigurationGasType_LPG:
                        gasType = "엘";
                        break;
                    default:
                        break;
                }
                tvAddInfoDesc.setVisibility(View.VISIBLE);
                tvAddInfoDesc.setText(gasType);
                tvAddInfoDesc.setTextColor(Color.parseColor("#AAB6C0"));
                tvAddInfoDesc.setPadding(leftPadding,desPadding,leftPadding,desPadding);
                tvAddInfoDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);

                tvAddInfoContent.setText(gasPrice);
                tvAddInfoContent.setTextColor(Color.BLACK);
                tvAddInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_18));
            }

            //고급휘발유 가격
            if( !TextUtils.isEmpty(descKey) && aroundData.mPlaceType.has(descKey)) {
                int price = aroundData.mPlaceType.optInt(descKey);
                morePrice = KNGlobalDef.KNNumToStr(price) + "원";
                addinfoMore.setVisibility(View.VISIBLE);
                tvAddInfoMoreDesc.setVisibility(View.VISIBLE);
                // Portrait shows the two-character label with rightPadding, and landscape shows a
                // single character with leftPadding.
                tvAddInfoMoreDesc.setText(delegate.isPortrait() ? "고급" : "고");
                tvAddInfoMoreDesc.setTextColor(Color.parseColor("#AAB6C0"));
                tvAddInfoMoreDesc.setPadding(delegate.isPortrait() ? rightPadding : leftPadding, desPadding, delegate.isPortrait() ? rightPadding : leftPadding, desPadding);
                tvAddInfoMoreDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);


                tvAddInfoMoreContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_18));
                tvAddInfoMoreContent.setTextColor(Color.BLACK);
                tvAddInfoMoreContent.setText(morePrice);
            }
            else {
                // Reached for diesel and LPG, whose descKey is null, and for gasoline when price_p
                // is absent.
                addinfoMore.setVisibility(View.GONE);
            }
        }
        else {
            adShowFlag = false;
            addInfoLayout.setVisibility(View.GONE);
        }
    }

    //주차장
    private void setParkingText(KNAroundData aroundData){
        // Shows the basic fee for the basic time and the daily maximum from mPlaceType. The detail
        // area appears only when both price_org_time and price_org are present.
        String timeText = null;
        String priceText = null;
        String moreDesc = null;
        String morePrice = null;

        if(aroundData.mDetailInfo && aroundData.mPlaceType != null){

            // Both keys must exist; if either one is missing, the whole detail area is hidden
            // instead of showing half a row.
            if( !aroundData.mPlaceType.has(timeKey) || !aroundData.mPlaceType.has(mainKey) ){
                adShowFlag = false;
                addInfoLayout.setVisibility(View.GONE);
            }else {

                adShowFlag = true;
                addInfoLayout.setVisibility(View.VISIBLE);

                int desPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_1_5);
                int leftPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_5_5);
                int rightPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_7_5);

                //기본요금시간,기본요금가격
                if( !TextUtils.isEmpty(timeKey)){

                    // For example, price_org_time 30 and price_org 1000 give the label 30분 and the
                    // content KNNumToStr(1000) followed by 원.
                    int price = aroundData.mPlaceType.optInt(mainKey);
                    int time = aroundData.mPlaceType.optInt(timeKey);
                    priceText = KNGlobalDef.KNNumToStr(price) + "원";
                    timeText = time + "분";
                    tvAddInfoDesc.setVisibility(View.VISIBLE);
                    tvAddInfoDesc.setText(timeText);
                    tvAddInfoDesc.setTextColor(Color.parseColor("#AAB6C0"));
                    tvAddInfoDesc.setPadding(leftPadding, desPadding, leftPadding, desPadding);
                    tvAddInfoDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);
                    tvAddInfoContent.setText(priceText);
                    tvAddInfoContent.setTextColor(Color.BLACK);
                    tvAddInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
                }

                //하루 최대요금
                if (!TextUtils.isEmpty(descKey) && aroundData.mPlaceType.has(descKey)) {
                    // The daily maximum gets the fixed label 1일 and the wider rightPadding.
                    int price = aroundData.mPlaceType.optInt(descKey);
                    moreDesc = "1일";
                    morePrice = KNGlobalDef.KNNumToStr(price) + "원";
                    addinfoMore.setVisibility(View.VISIBLE);
                    tvAddInfoMoreDesc.setVisibility(View.VISIBLE);
                    tvAddInfoMoreDesc.setText(moreDesc);
                    tvAddInfoMoreDesc.setTextColor(Color.parseColor("#AAB6C0"));
                    tvAddInfoMoreDesc.setPadding(rightPadding, desPadding, rightPadding, desPadding);
                    tvAddInfoMoreDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);
                    tvAddInfoMoreContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
                    tvAddInfoMoreContent.setTextColor(Color.BLACK);
                    tvAddInfoMoreContent.setText(morePrice);
                } else {
                    addinfoMore.setVisibility(View.GONE);
                }
            }
        }
        else {
            adShowFlag = false;
            addInfoLayout.setVisibility(View.GONE);
        }
    }

    //기타 정보
    private void setDefaultText(KNAroundData aroundData){
        // Shows today's opening hours together with either a break time or a holiday line. A true
        // is_holiday flag replaces all of this with a red closed-today message.
        String openHrs;
        String openHour = "영업";
        String descCotent = null;
        String descColor = null;
        String moreDesc =null;

        if( aroundData.mDetailInfo && aroundData.mPlaceType != null){
            adShowFlag = true;
            addInfoLayout.setVisibility(View.VISIBLE);

            int desPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_1_5);
            int leftPadding = getDimensionPixelSize(R.dimen.layout_navi_margin_5);
            // optBoolean yields false when is_holiday is missing, so a place without the flag
            // takes the opening-hours path.
            if (!aroundData.mPlaceType.optBoolean("is_holiday") ) {
                // Without open_hour the area is hidden again, undoing the show just above.
                if( !aroundData.mPlaceType.has(mainKey) ) {
                    adShowFlag = false;
                    addInfoLayout.setVisibility(View.GONE);
                }
                else {
                    //오늘 영업시간
                    openHrs = aroundData.mPlaceType.optString(mainKey);
                    tvAddInfoDesc.setVisibility(View.VISIBLE);
                    tvAddInfoDesc.setText(openHour);
                    tvAddInfoDesc.setTextColor(Color.parseColor("#AAB6C0"));
                    tvAddInfoDesc.setPadding(leftPadding, desPadding, leftPadding, desPadding);
                    tvAddInfoDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);
                    tvAddInfoContent.setText(openHrs);
                    tvAddInfoContent.setTextColor(Color.BLACK);
                    tvAddInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));

                    //쉬는시간
                    if (!TextUtils.isEmpty(aroundData.mPlaceType.optString(descKey))) {
                        // descKey is break_time or holiday, as chosen by setKeysForCategory, and
                        // break_time is preferred when both fields exist.
                        if (descKey.equalsIgnoreCase("break_time")) {
                            // A break time has no label: tvAddInfoMoreDesc is hidden and the time
                            // is wrapped in smaller grey text, so 12:00~13:00 becomes ( 준비시간
                            // 12:00~13:00 ).
                            tvAddInfoMoreDesc.setVisibility(View.GONE);
                            String time = aroundData.mPlaceType.optString(descKey);
                            descCotent = "( 준비시간 " + time + " )";
                            descColor = "#AAB6C0";
                            tvAddInfoMoreContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
                            tvAddInfoMoreContent.setTextColor(Color.parseColor(descColor));

                        } else if (descKey.equalsIgnoreCase("holiday")) {
                            tvAddInfoMoreDesc.setVisibility(View.VISIBLE);
                            descCotent = aroundData.mPlaceType.optString(descKey);
                            moreDesc = "휴무";
                            descColor = "#AAB6C0";

                            //holiday detail
                            tvAddInfoMoreDesc.setText(moreDesc);
                            tvAddInfoMoreDesc.setTextColor(Color.parseColor(descColor));
                            tvAddInfoMoreDesc.setPadding(leftPadding, desPadding, leftPadding, desPadding);
                            tvAddInfoMoreDesc.setBackgroundResource(R.drawable.kn_navi_view_component_around_info_bg_circle_grey);
                            tvAddInfoMoreContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
                            tvAddInfoMoreContent.setTextColor(Color.BLACK);
                        }

                        if (!TextUtils.isEmpty(descCotent)) {
                            addinfoMore.setVisibility(View.VISIBLE);
                            tvAddInfoMoreContent.setText(descCotent);
                        }
                    } else {
                        addinfoMore.setVisibility(View.GONE);
                    }
                }
            }else {
                // A holiday keeps addInfoLayout visible but hides the label and the second row,
                // showing only the closed-today text in red at text_size_15.
                tvAddInfoDesc.setVisibility(View.GONE);
                addinfoMore.setVisibility(View.GONE);
                tvAddInfoContent.setText("오늘은 휴무입니다.");
                tvAddInfoContent.setTextColor(Color.parseColor("#F31206"));
                tvAddInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
            }
        }
        else {
            adShowFlag = false;
            addInfoLayout.setVisibility(View.GONE);
        }
    }

    //update buttons
    private void updatePositiveText() {
        // The label rules match onClick case 0: Safety mode and the Parking or Tag categories get
        // the destination label, and every other category gets the waypoint label.
        if( delegate != null && delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
            // 안전운전 모드에서는 목적지로 안내
            if(tvPositive != null) {
                tvPositive.setText("목적지로 길안내");
            }
        }
        else if(categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Parking
                || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Tag) {
            if(tvPositive != null) {
                tvPositive.setText("목적지로 길안내");
            }
        }
        else {
            if(tvPositive != null) {
                tvPositive.setText("경유지로 길안내");
            }
        }
    }

    //update Oillayout
    private void updateIconLayout() {
        // Lays out the fuel option icons for the current orientation; the table's right margin is
        // reserved in both orientations whatever the category.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTable.getLayoutParams();
        // 오른쪽 margin
        int heartRightMargin = delegate.isPortrait() ? R.dimen.layout_navi_margin_80 : R.dimen.layout_navi_margin_103;
        params.rightMargin = getDimensionPixelSize(heartRightMargin);
        infoTable.setLayoutParams(params);

        // An Android view can have only one parent, so iconLayout is detached from wherever the
        // previous pass put it before it is added again; for non-fuel categories it simply stays
        // detached.
        if(iconLayout.getParent() != null) {
            ((ViewGroup)iconLayout.getParent()).removeView(iconLayout);
        }

        // 주유소 아이콘
        if(categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_OilSt || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_GasSt) {
            // iconLayout을 tablelayout의 첫째 Row에 붙임
            if(delegate.isPortrait()) {
                // In portrait the icons follow the content of the first row, so child 0 of
                // infoTable must be a TableRow.
                TableRow.LayoutParams tableParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableParams.leftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_8);
                tableParams.gravity = Gravity.CENTER_VERTICAL;
                ((TableRow) infoTable.getChildAt(0)).addView(iconLayout, tableParams);
            }
            else { // iconLayout을 tvDistance 아래에 오른쪽 정렬로 붙인다.
                // In landscape the icons sit under tvDistance inside baseLayout, aligned to its
                // right edge.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.kn_navi_around_info_tv_distance);
                relativeParams.addRule(RelativeLayout.BELOW, R.id.kn_navi_around_info_tv_distance);
                relativeParams.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_2);
                baseLayout.addView(iconLayout, relativeParams);
            }

            // Child 0 is the self-service icon and child 1 the car-wash icon, matching
            // btnServiceKey and btnWashKey.
            ImageView ivOil = (ImageView)iconLayout.getChildAt(0);
            ImageView ivWash = (ImageView)iconLayout.getChildAt(1);

            // For example, self true and carwash false shows only the first icon, while carwash
            // alone shows the wash icon with a left margin of 0.
            if(btnServiceKey || btnWashKey) {
                iconLayout.setVisibility(View.VISIBLE);
                ivOil.setVisibility( btnServiceKey ? View.VISIBLE : View.GONE );
                ivWash.setVisibility( btnWashKey ? View.VISIBLE : View.GONE );

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ivWash.getLayoutParams();
                layoutParams.leftMargin = ( btnServiceKey ? getDimensionPixelSize(R.dimen.layout_navi_margin_5) : 0); // 셀프주유 아이콘이 있는 경우 leftMargin 붙임
                ivWash.setLayoutParams(layoutParams);
            }
            else
            {
                //주유 옵션이 없을 경우 Visibility Gone 처리
                iconLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            iconLayout.setVisibility(View.GONE);
        }
    }

    //update addnfolayout
    private void updateAddInfoLayout() {
        // Margins and orientation are applied only while the detail area is visible, so this must
        // run after updateViews has set that visibility.
        if (addInfoLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addInfoLayout.getLayoutParams();
            // tvName 과 문구노출 부분 top margin
            int infoTopMargin = delegate.isPortrait() ? R.dimen.layout_navi_margin_9_5 : R.dimen.layout_navi_margin_9;
            params.topMargin = getDimensionPixelSize(infoTopMargin);
            params.rightMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_18);
            addInfoLayout.setLayoutParams(params);
            // Portrait places the two detail rows side by side, and landscape stacks them.
            addInfoLayout.setOrientation(delegate.isPortrait() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
        // 버튼 영역 bottom margin 값 조절
        int btnBottomMargin = delegate.isPortrait() ? R.dimen.layout_navi_margin_8 : R.dimen.layout_navi_margin_6_5;
        params.bottomMargin = getDimensionPixelSize(btnBottomMargin);
        params.leftMargin = delegate.isPortrait() ? 0 : getDimensionPixelSize(R.dimen.layout_navi_margin_6_5);
        btnLayout.setLayoutParams(params);

        // The offset of the second row depends on whether its label is shown. In portrait a
        // holiday line (label visible) gets margin_20 and a break-time line margin_5; in landscape
        // the top margin is margin_6 or margin_4 in the same way.
        if (addinfoMore.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addinfoMore.getLayoutParams();
            // addInfoMore Layout margin 값 조절
            if(delegate.isPortrait())
                layoutParams.leftMargin = getDimensionPixelSize((tvAddInfoMoreDesc.getVisibility() == View.VISIBLE) ? R.dimen.layout_navi_margin_20 : R.dimen.layout_navi_margin_5);
            else
                layoutParams.leftMargin = 0;
            layoutParams.topMargin = delegate.isPortrait() ? 0 : getDimensionPixelSize((tvAddInfoMoreDesc.getVisibility() == View.VISIBLE) ? R.dimen.layout_navi_margin_6 : R.dimen.layout_navi_margin_4);
            addinfoMore.setLayoutParams(layoutParams);
        }
    }

    //updatecategoryIcon
    private void updateCategoryIcon() {
        // Positions the category icon and swaps the car-wash drawable between its portrait and
        // landscape versions. It works even while iconLayout is detached, since it only touches
        // that layout's child 1.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCategoryIcon.getLayoutParams();
        int rightMargin = delegate.isPortrait() ? R.dimen.layout_navi_margin_11 : R.dimen.layout_navi_margin_16_5;
        params.leftMargin = getDimensionPixelSize(rightMargin);
        params.topMargin = getDimensionPixelSize(delegate.isPortrait() ? R.dimen.layout_navi_margin_14 : R.dimen.layout_navi_margin_14);
        ivCategoryIcon.setLayoutParams(params);
        ImageView ivWash = (ImageView)iconLayout.getChildAt(1);
        ivWash.setImageResource(delegate.isPortrait() ? R.drawable.kn_navi_view_component_around_info_view_wash_port : R.drawable.kn_navi_view_component_around_info_view_wash_land);
    }

    // update 주소and text
    private void updateTextLayout() {
        // In landscape with at least one fuel option icon, the address ends left of iconLayout and
        // gets the smaller right margin; otherwise the rule value 0 clears LEFT_OF and margin_17_5
        // is used.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAddress.getLayoutParams();
        int rightTo = (delegate.isPortrait() || (!btnServiceKey && !btnWashKey)) ? 0 : R.id.kn_navi_around_info_ll_icons;
        params.addRule(RelativeLayout.LEFT_OF, rightTo);
        int topMargin = delegate.isPortrait() ? R.dimen.layout_navi_margin_0_5 : R.dimen.layout_navi_margin_minus_0_5;
        params.topMargin = getDimensionPixelSize(topMargin);
        int rightMargin = delegate.isPortrait() || (!btnServiceKey && !btnWashKey) ? R.dimen.layout_navi_margin_17_5 : R.dimen.layout_navi_margin_10;
        params.rightMargin = getDimensionPixelSize(rightMargin);
        tvAddress.setLayoutParams(params);
        //addInfo margin
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tvAddInfoContent.getLayoutParams();
        // Content text is indented only when its label is visible; for example, a closed-today
        // card hides tvAddInfoDesc, so the red message starts at margin 0.
        if (tvAddInfoDesc.getVisibility() == View.VISIBLE) {
            //Info Desc
            int margin = delegate.isPortrait() ? R.dimen.layout_navi_margin_4 : R.dimen.layout_navi_margin_5;
            layoutParam.leftMargin = getDimensionPixelSize(margin);
        }else layoutParam.leftMargin = 0;
        tvAddInfoContent.setLayoutParams(layoutParam);

        //addInfoMore
        layoutParam = (LinearLayout.LayoutParams) tvAddInfoMoreContent.getLayoutParams();
        if (tvAddInfoMoreDesc.getVisibility() == View.VISIBLE){
            //Info Desc
            int margin = delegate.isPortrait() ? R.dimen.layout_navi_margin_4 : R.dimen.layout_navi_margin_5;
            layoutParam.leftMargin = getDimensionPixelSize(margin);
        }else layoutParam.leftMargin = 0;
        tvAddInfoMoreContent.setLayoutParams(layoutParam);

        //길안내 버튼
        RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) tvPositive.getLayoutParams();
        // Portrait pads only the top of the routing label, while landscape also adds a left margin
        // and right padding.
        if(delegate.isPortrait()) {
            btnParam.bottomMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_0_8);
            tvPositive.setPadding(0, getDimensionPixelSize(R.dimen.layout_navi_margin_0_8), 0, 0);
        }
        else {
            btnParam.bottomMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_0_3);
            btnParam.leftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_0_5);
            tvPositive.setPadding(0, getDimensionPixelSize(R.dimen.layout_navi_margin_0_3),
                    getDimensionPixelSize(R.dimen.layout_navi_margin_0_5), 0);
        }

        tvPositive.setLayoutParams(btnParam);
    }

    //자세히 버튼
    private void updateMoreButton() {
        // The detail button appears only for Food, Cafe, Bar and Travel places that carry a
        // non-empty mPlaceUrl; every other case, null data included, hides it.
        if (aroundData != null) {
            if (categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Food
                    || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Cafe
                    || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Bar
                    || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Travel) {
                if (!TextUtils.isEmpty(aroundData.mPlaceUrl)) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    // 카테고리별 상세 정보 key 세팅
    private void setKeysForCategory(int categoryCode, JSONObject placeType){

        // The int parameter hides the categoryCode field and holds the raw mCcode, which is why
        // the comparisons use getValue(). All four keys are reset first so that keys from a
        // previous place never carry over to the next.
        timeKey = null;
        mainKey = null;
        extraKey = null;
        descKey = null;

        // PowSt shares the fuel branch, so it also reads carwash and self, although
        // updateDetailText sets no text for it.
        if(categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_OilSt.getValue()
                || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_GasSt.getValue()
                || categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_PowSt.getValue() ) {

            KNConfiguration.KNConfigurationGasType type = KNSdkInstance.getInstance().getKNConfiguration().gasType;
            switch (type){
                case KNConfigurationGasType_Gasoline :
                    mainKey = "price_g";
                    descKey = "price_p";
                    break;
                case KNConfigurationGasType_Diesel :
                    mainKey = "price_d";
                    break;
                case KNConfigurationGasType_LPG :
                    mainKey = "price_l";
                    break;
                default:
                    break;}

            //세차,셀프주유
            btnWashKey = placeType.optBoolean("carwash");
            btnServiceKey = placeType.optBoolean("self");

        }//주차장
        else if(categoryCode == KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_Parking.getValue()){
            timeKey = "price_org_time";
            mainKey = "price_org";
            descKey = "price_max_day";
        }//나머지 카테고리
        else {
            mainKey = "open_hour";
            // break_time wins when both break_time and holiday exist.
            if( placeType.has("break_time") ) {
                descKey = "break_time";
            } else if( placeType.has("holiday") ) {
                descKey = "holiday";
            }
        }
    }

    /**
     * Dispatches on the enum field, not the raw code. Every category other than Parking, OilSt,
     * GasSt and PowSt, including Hotel and Tag, gets the opening-hours layout.
     */
    private void updateDetailText(){
        switch (categoryCode) {
            case KNCategoryPoiCode_Parking:
                setParkingText(aroundData);
                break;

            case KNCategoryPoiCode_OilSt:
            case KNCategoryPoiCode_GasSt:
                setOilText(aroundData);
                break;

            // PowSt changes no detail view, so the detail area keeps whatever visibility it had
            // before.
            case KNCategoryPoiCode_PowSt:
                // 전기차충전소
                break;

            default:
                setDefaultText(aroundData);
                break;
        }
    }

    //리스너 초기화
    public void initWithListener(KNNaviViewComponent_AroundInfoViewListener listener) {
        // Without a listener, every button tap is ignored.
        this.aroundInfoViewListener = listener;
    }

    //주변정보 관련 데이터 세팅
    public void setAroundInfoViewCategory(KNAroundData data, boolean flag, KNNaviViewComponentShowCompletion completion) {
        // Acts only on a different object reference: passing the same instance again, even with
        // new contents or a new flag, changes nothing and does not run the completion.
        if(aroundData != data) {
            aroundData = data;
            categoryCode = KNCategoryPoiManager.KNCategoryPoiCode.KNCategoryPoiCode_None;
            if(aroundData != null) {
                // fromInt maps the raw mCcode to the enum used by the switches in this class.
                categoryCode = KNCategoryPoiManager.KNCategoryPoiCode.fromInt(aroundData.mCcode);
            }
            isExpand = flag;

            // Layout runs before show, so the card is filled and sized when it becomes visible;
            // with null data, show(true) becomes a hide through canShow.
            onOrientationChanged();
            show(true, completion);
        }
    }

    //reload Layouts
    public void reLoadLayout(boolean isExpand) {
        if(this.isExpand != isExpand) {
            this.isExpand = isExpand;
            // portrait 일때만 동작
            if(delegate != null && delegate.isPortrait()) {
                onOrientationChanged();
            }
        }
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        // onOrientationChanged at the end calls delegate.isPortrait() without a null check, so
        // delegate must be set by this point.
        super.initComponent(context, delegate);

        this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
        this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching, so fonts can be applied and views bound before the tree is
        // added with addView.
        View v = inflater.inflate(R.layout.kn_navi_around_info_view, this, false);
        KNGlobalDef.setTypeFont(v, context);

        bindBaseLayout(v);
        bindInfoTable(v);
        bindAddInfoLayouts(v);
        bindTextViews(v);
        bindIconView(v);
        bindButtons(v);

        addView(v);

        // aroundData is still null here, so updateViews returns early and only the layout steps
        // run.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // The order matters: updateViews sets the keys, option flags and detail visibility that
        // every later step reads.
        updateViews();
        updatePositiveText();
        updateIconLayout();
        updateAddInfoLayout();
        updateTextLayout();
        updateCategoryIcon();
        updateMoreButton();

        setBackgroundResource(delegate.isPortrait() ? R.drawable.kn_navi_view_component_around_info_view_bg_port : R.drawable.kn_navi_view_component_around_info_view_bg_land);

        // Height is chosen from the detail visibility left by updateViews. Portrait uses
        // margin_168 with details and margin_138 without; landscape uses margin_194_5 when both
        // detail rows show, margin_164_5 with one and margin_136_5 with none.
        int height = 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if(delegate.isPortrait())
        {
            // RGView의 Visible 상태에 따라 위치 조정
            KNNaviViewComponent_RGView rgView = (KNNaviViewComponent_RGView) ((RelativeLayout)getParent()).findViewById(R.id.navi_view_rg_view);
            // getParent() is cast to RelativeLayout, so in portrait the component must already be
            // attached to a RelativeLayout; the card is placed under the RG view while that view
            // is visible.
            boolean isRGVisible = (rgView != null && rgView.getVisibility() == View.VISIBLE);

            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            if( addInfoLayout.getVisibility() == View.VISIBLE ) {
                height = getDimensionPixelSize(R.dimen.layout_navi_margin_168);
            }
            else{
                height = getDimensionPixelSize(R.dimen.layout_navi_margin_138);
            }

            params.height = height;

            // Each placement clears the other's rule with the value 0, so a rule left by an
            // earlier pass never combines with the new one.
            if( isRGVisible ) {
                params.addRule(RelativeLayout.BELOW, R.id.navi_view_rg_view);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.topMargin = 0;
            } else {
                params.addRule(RelativeLayout.BELOW, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // When KNGlobalDef.getIsUpperLollipop() is true, the card is pushed down by the
                // status bar height.
                params.topMargin = KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : 0;
            }
        }
        else
        {
            params.width = getDimensionPixelSize(R.dimen.layout_navi_margin_276_5);
            if( addInfoLayout.getVisibility() == View.VISIBLE ) {
                if(addinfoMore.getVisibility() == View.VISIBLE)
                    height = getDimensionPixelSize(R.dimen.layout_navi_margin_194_5);
                else
                    height = getDimensionPixelSize(R.dimen.layout_navi_margin_164_5);
            }
            else{
                height = getDimensionPixelSize(R.dimen.layout_navi_margin_136_5);
            }
            params.height = height;

            // Landscape always aligns to the parent top and drops any BELOW rule left by a
            // portrait pass.
            params.topMargin = KNGlobalDef.getIsUpperLollipop() ? delegate.getStatusBarHeight() : 0;
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        setLayoutParams(params);
    }
}
