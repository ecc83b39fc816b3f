/*
 * Shows the route's sections in a list panel, highlights the current or tapped section, and passes
 * taps and close requests to a listener. initComponent inflates the layout, wires the close button
 * and the list, then sizes the panel through onOrientationChanged. setListData fills the inner
 * adapter and then either scrolls to the current section taken from the route info or checks the
 * last row. Rows are numbered in reverse, and each row's traffic line is coloured from the traffic
 * state of that row and of the row above it. The panel's width, top margin, side alignment and
 * list bottom margin depend on the delegate's orientation and on the singleLandScape, destInfoMode
 * and simulDriveMode fields, which are read only when onOrientationChanged runs.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNSectionInfoViewListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView.KNDestinfoMode;
import com.kakao.DortaLorSDK.Util.KNImagePool;

import java.util.ArrayList;

import static com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromBottom;
import static com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
import static com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Detail;
import static com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent_DestInfoView.KNDestinfoMode.KNDestinfoViewType_Drive;

/**
 * The type Kn navi view component section info view.
 */
public class KNNaviViewComponent_SectionInfoView extends KNNaviViewComponent implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private RelativeLayout listLayout = null;                           // 추월안내, 경로리스트 레이아웃
    private RelativeLayout closeLayout = null;                          // 리스트 닫기 버튼

    private ListView listView = null;                                   // 경로리스트 리스트뷰
    private SectionInfoAdapter adapter = null;                          // 경로리스트 아답터

    /**
     * Divider that is shown only in landscape and hidden in portrait.
     */
    private View borderView = null;

    private KNSectionInfoViewListener sectionInfoListener = null;       // 구간정보 리스너

    /**
     * Read together with destInfoMode and simulDriveMode when onOrientationChanged sets the list's
     * bottom margin.
     */
    private boolean singleLandScape = false;                            // RouteSelectMode 상태의 가로모드 체크
    private KNDestinfoMode destInfoMode = KNDestinfoViewType_Detail;    // Destination InfoView Mode
    /**
     * When true, the list's bottom margin is zero whatever the other two fields hold. The setter
     * only stores the flag, so it takes effect at the next onOrientationChanged.
     */
    private boolean simulDriveMode = false;


    /**
     * Instantiates a new Kn navi view component section info view.
     *
     * @param context the context
     */
    public KNNaviViewComponent_SectionInfoView(Context context)
    {
        super(context);
    }

    /**
     * Instantiates a new Kn navi view component section info view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public KNNaviViewComponent_SectionInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 구분선 뷰 초기화
    private void initBorderView(View parent)
    {
        borderView = parent.findViewById(R.id.sectioninfo_v_border);
    }

    // 경로리스트 레이아웃 초기화
    private void initListLayouts(View parent)
    {
        // listLayout must be set before onOrientationChanged runs, because that method reads its
        // layout params.
        listLayout = (RelativeLayout)parent.findViewById(R.id.sectioninfo_list_Layout);

        closeLayout = (RelativeLayout)parent.findViewById(R.id.sectioninfo_list_close_layout);
        // onClick matches this tag in its case 0 to raise the close request.
        closeLayout.setTag(0);
        closeLayout.setOnClickListener(this);
    }

    // 경로리스트 초기화
    private void initListView(View parent)
    {
        listView = (ListView)parent.findViewById(R.id.sectioninfo_listview);
        // Row taps are handled in onItemClick, which highlights the row and reports its
        // coordinates.
        listView.setOnItemClickListener(this);
    }

    /**
     * 구간정보 리스너 설정
     * @param listener 리스너
     */
    public void initWithListener(KNSectionInfoViewListener listener)
    {
        sectionInfoListener = listener;
    }

    /**
     * 구간정보를 표시하기 위한 초기화
     * @param guganInfo 구간 정보 리스트
     * @param routeInfo 경로 정보
     */
    public void setListData(ArrayList<Bundle> guganInfo, KNRouteInfo routeInfo)
    {
        // The adapter is created on the first call, so initComponent must already have set
        // listView.
        if (adapter == null)
        {
            adapter = new SectionInfoAdapter(getContext());
            listView.setAdapter(adapter);
        }

        // A null list keeps the rows from the previous call. Note that setData may remove an entry
        // from the caller's own list.
        if (adapter != null && guganInfo != null)
        {
            adapter.setData(guganInfo);
            adapter.notifyDataSetChanged();
        }

        // With route info the list scrolls to the current section. Without it, the last row is
        // checked and scrolled to the top. On an empty list this checks -1, which matches no row.
        if (routeInfo != null)
        {
            setCurPosition(routeInfo);
        }
        else
        {
            adapter.setCheck(listView.getCount() - 1);
            adapter.notifyDataSetChanged();

            listView.setSelectionFromTop(listView.getCount() - 1, 0);
        }
    }

    /**
     * RouteSelectMode 상태 일 때 SectionInfo 컴포넌트의 사이즈를 변경해주기 위한 설정
     * @param destInforMode Destination InfoView Mode
     */
    public void setSingleLandScape(KNDestinfoMode destInforMode)
    {
        // Same as the two-argument form with single-landscape mode turned off.
        setSingleLandScape(destInforMode, false);
    }

    public void setSingleLandScape(KNDestinfoMode destInforMode, boolean isSingleLandMode)
    {
        singleLandScape = isSingleLandMode;
        destInfoMode = destInforMode;
        // Applies the new values at once by recomputing the layout params.
        onOrientationChanged();
    }

    /**
     * 현재 구간 인덱스에 따라 체크 아이템을 설정한다.
     * @param routeInfo 경로 정보
     */
    public void setCurPosition(KNRouteInfo routeInfo)
    {
        // This dimension is used as the height of one row for the scroll calculation below.
        int margin = (int)this.getResources().getDimension(R.dimen.layout_navi_margin_55);

        routeInfo.guganInfosPrimary(0);
        // The route's current index is reduced by one before it is mapped to a row.
        int currentPosIdx = routeInfo.getCurrentIdx() - 1;

        // Worked example: with a list height of 300 and a row height of 55, 300 % 55 = 25, so
        // difference = 30, the part of one row that does not fit.
        int difference = margin - (listView.getHeight() % margin);
        int hasDecimal = 0;
        if (difference > 0) {hasDecimal = 1;}
        // For the same numbers, 300 / 55 = 5 in integer division, plus 1 gives 6 rows that are at
        // least partly visible.
        int visibleIndex = (int) Math.floor(listView.getHeight() / margin) + hasDecimal;

        // Rows run in reverse route order. For example, with 10 rows and a current index of 3,
        // currentPosIdx is 2 and selectIndex is 7.
        int selectIndex = listView.getCount() - 1 - currentPosIdx;

        // With selectIndex 7 and 6 visible rows, firstIndex = 2, which makes the selected row the
        // last visible one.
        int firstIndex = selectIndex + 1 - visibleIndex;      // difference(buffer)는 제외
        // Near the top of the list the value would go negative, so it is clamped to row 0.
        firstIndex = (firstIndex >= 0) ? firstIndex : 0;

        adapter.setCheck(selectIndex);
        adapter.notifyDataSetChanged();

        // The negative offset lifts the first row by difference. Rows 2 to 7 take 6 × 55 = 330
        // pixels, and 330 − 30 = 300, so the selected row's bottom lines up with the list's bottom
        // edge.
        listView.setSelectionFromTop(firstIndex, -difference);
    }

    /**
     * 모의 주행 여부 설정
     * @param simulDriveMode 모의 주행 여부
     */
    public void setSimulDriveMode(boolean simulDriveMode)
    {
        this.simulDriveMode = simulDriveMode;
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate naviViewDelegate)
    {
        // super.initComponent sets the delegate, which onOrientationChanged reads below.
        super.initComponent(context, naviViewDelegate);

        // The panel slides in from the bottom in portrait and from the left in landscape.
        appearActionPortrait = KNNaviViewComponentAppearAction_FromBottom;
        appearActionLandscape = KNNaviViewComponentAppearAction_FromLeft;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching it so the child views can be looked up first. It
        // is then added explicitly with addView.
        View parent = inflater.inflate(R.layout.kn_navi_sectioninfo_view, this, false);
        KNGlobalDef.setTypeFont(parent, context);

        initListLayouts(parent);
        initListView(parent);
        initBorderView(parent);
        addView(parent);

        // Sets the initial size and position. This relies on the panel already having
        // RelativeLayout layout params.
        onOrientationChanged();
    }

    /* (non-Javadoc)
     * @see com.kakao.DortaLorSDK.UI.View.KNNaviViewComponent#onOrientationChanged()
     */
    @Override
    protected void onOrientationChanged()
    {
        int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.getContext().getResources().getDisplayMetrics().heightPixels;
        // The cast assumes the panel sits inside a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)getLayoutParams();

        int statusBarHeight = delegate.getStatusBarHeight();

        // Portrait uses the full screen width. Landscape uses 41.2% of it, for example 1920 ×
        // 0.412 ≈ 791 pixels.
        param.width = delegate.isPortrait() ? widthPixels : (int)(widthPixels * 0.412f);
        // In portrait the panel starts below the top 31.3% of the screen height, for example 1080
        // × 0.313 ≈ 338 pixels plus the status bar. In landscape it starts right below the status
        // bar.
        param.topMargin = delegate.isPortrait() ? (int)(heightPixels * 0.313f) + statusBarHeight : statusBarHeight;

        borderView.setVisibility(delegate.isPortrait() ? View.GONE : View.VISIBLE);

        if (delegate.isPortrait())
        {
            // Passing 0 removes the right-edge rule, so a panel that was aligned in landscape is
            // released again in portrait.
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        else
        {
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        RelativeLayout.LayoutParams listParam = (RelativeLayout.LayoutParams)listLayout.getLayoutParams();
        // The default bottom margin is set first and then zeroed in the cases below.
        listParam.bottomMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_50);
        // The margin is zero in drive mode when not in single-landscape mode, and also during
        // simulated driving.
        if((!singleLandScape && destInfoMode == KNDestinfoViewType_Drive) || this.simulDriveMode)
        {
            listParam.bottomMargin = 0;
        }

        // Assigning the params again makes the layout pick up the new values.
        listLayout.setLayoutParams(listParam);
        setLayoutParams(param);
    }

    @Override
    public void onClick(View view)
    {
        // Every view sent here must carry an Integer tag. The switch unboxes it, and only tag 0,
        // the close button, is acted on.
        Integer tag = (Integer)view.getTag();

        switch (tag)
        {
            case 0:
                if (sectionInfoListener != null)
                {
                    sectionInfoListener.sectionInfoViewNeedToClose();
                }
                break;
        }
    }

    // 경로리스트 클릭시 체크아이템을 설정한다.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Without a listener a tap does nothing, and the row is not highlighted either.
        if (sectionInfoListener != null)
        {
            adapter.setCheck(position);
            adapter.notifyDataSetChanged();

            // The coordinates come from the pos_x and pos_y entries of the tapped row's bundle.
            Point retPnt = adapter.getGuganPos(position);

            sectionInfoListener.sectionInfoView(retPnt);
        }
    }

    /**
     * 구간정보리스트를 보여주기 위한 어댑터 클래스
     */
    public class SectionInfoAdapter extends BaseAdapter
    {
        private LayoutInflater inflater = null;
        /**
         * One holder field is reused: each getView call reassigns it before filling a row.
         */
        private RouteItemHolder holder = null;

        private ArrayList<Bundle> data = null;

        /**
         * A value of -1 means no row is highlighted.
         */
        private int checkedPos = -1;

        /**
         * Instantiates a new Section info adapter.
         *
         * @param context the context
         */
        public SectionInfoAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return (data != null) ? data.size() : 0;
        }

        @Override
        public Bundle getItem(int position)
        {
            return data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0, so position is the only key that identifies a row.
            return 0;
        }

        /**
         * 경로인덱스(순서)의 좌표를 리턴하는 메서드
         * @param idx 경로 인덱스
         * @return 좌표
         */
        public Point getGuganPos(int idx)
        {
            // The initial (-1, -1) is always overwritten. Bundle.getInt gives 0 for a missing key,
            // so a bundle without coordinates yields (0, 0).
            Point retPnt = new Point(-1, -1);

            Bundle bundle = data.get(idx);

            int x = bundle.getInt("pos_x");
            int y = bundle.getInt("pos_y");

            retPnt.set(x, y);

            return retPnt;
        }

        /**
         * 구간 정보를 설정한다.
         * @param data 구간 정보
         */
        public void setData(ArrayList<Bundle> data)
        {
            // rgType이 100인 부분은 필요없기때문에 제거
            int dataSize = (data != null) ? data.size() : 0;
            // Only the second-to-last entry is checked and removed if its rgType is 100. For
            // example, with 5 entries index 3 is checked. The removal changes the caller's list in
            // place.
            if(dataSize > 1)
            {
                // 뒤에서 두 번째 데이터를 확인
                int purposeIndex = dataSize -2;
                Bundle checkPoint = data.get(purposeIndex);
                if(checkPoint.getInt("rgType") == 100)
                    data.remove(purposeIndex);
            }
            // The list itself is kept, not a copy, so later changes to it by the caller show up in
            // the rows.
            this.data = data;
        }

        /**
         * 어떤 아이템을 체크할지 설정한다.
         * @param idx 아이템 인덱스
         */
        public void setCheck(int idx)
        {
            checkedPos = idx;
        }

        /**
         * public으로 data를 추출할 수 있는 함수
         * @return 구간 정보
         */
        public ArrayList<Bundle> getData() { return data; }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled row views reuse the holder stored in their tag, which avoids repeated
            // findViewById lookups.
            if (convertView == null)
            {
                holder = new RouteItemHolder();

                convertView = inflater.inflate(R.layout.kn_routeinfo_list_item, null);
                KNGlobalDef.setTypeFont(convertView, getContext());

                holder.routelist_layout = (LinearLayout)convertView.findViewById(R.id.routelist_layout);
                holder.routelist_img_direction = (ImageView)convertView.findViewById(R.id.routelist_img_direction);
                holder.routelist_txt_number = (TextView)convertView.findViewById(R.id.routelist_txt_number);
                holder.routelist_txt_direction = (TextView)convertView.findViewById(R.id.routelist_txt_direction);
                holder.routelist_txt_roadname = (TextView)convertView.findViewById(R.id.routelist_txt_roadname);
                holder.routelist_txt_speed = (TextView)convertView.findViewById(R.id.routelist_txt_speed);
                holder.routelist_v_separator = convertView.findViewById(R.id.routelist_v_separator);
                holder.routeinfo_traffic_state = (TrafficLineItemView)convertView.findViewById(R.id.routeinfo_traffic_state);

                convertView.setTag(holder);
            }
            else
            {
                holder = (RouteItemHolder)convertView.getTag();
            }

            KNImagePool knImagePool = KNSdkInstance.getInstance().getKNImagePool();
            // Row numbers count down: in a 5-row list, position 0 shows "5. " and position 4 shows
            // "1. ".
            Bundle bundle = data.get(position);

            // rg_number
            holder.routelist_txt_number.setText(String.format("%d. ", data.size() - position));

            // rg_direction
            String rgName = bundle.getString("name");
            holder.routelist_txt_direction.setText(String.format("%s", rgName));

            // Road_name
            String rgRoadName = bundle.getString("road_name");
            // Both branches set visibility explicitly, because a recycled view may still show an
            // earlier row's road name.
            if (rgRoadName != null && !rgRoadName.isEmpty())
            {
                holder.routelist_txt_roadname.setVisibility(View.VISIBLE);
                holder.routelist_txt_roadname.setText(rgRoadName);

                holder.routelist_v_separator.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.routelist_txt_roadname.setVisibility(View.GONE);
                holder.routelist_v_separator.setVisibility(View.GONE);
            }

            // rg_velocity
            int rgSpd = bundle.getInt("traf_spd");
            holder.routelist_txt_speed.setText(String.format("%dKm/h", rgSpd));

            // img_direction
            String imgId = "section_arrow_";

            int rgcode = bundle.getInt("rgType");
            // The arrow bitmap name is "section_arrow_" followed by the index that KNRGRP gives
            // for the row's rgType.
            int imgNum = KNRGRP.GetRgImgIdxWithRgType(rgcode);
            imgId += imgNum;

            holder.routelist_img_direction.setImageBitmap(knImagePool.getBitmap(imgId));

            // 선택시 bg 색변경
            boolean isChecked = (position == checkedPos);

            // The background is set in both cases so that a recycled row does not keep an old
            // highlight.
            if(isChecked)
                holder.routelist_layout.setBackgroundColor(getResources().getColor(R.color.bg_dest_section_view_select));
            else
                holder.routelist_layout.setBackgroundColor(Color.WHITE);

            //traffic_state
            // --------------------------------------------------------------------
            // --?--  []
            //  ↑     ↑
            //bottomColor
            // --------------------------------------------------------------------
            //  []        []
            //  ↑  ---?-- ↑
            // top         bottom
            // --------------------------------------------------------------------
            //  []       --?--
            //  ↑
            //top
            if (position == 0)
            {
                // The first row, which also covers a single-row list, gets mode 3 and only a
                // bottom colour from its own traffic state.
                holder.routeinfo_traffic_state.checkLastPoint(3, (position == checkedPos) ? true : false);

                int trafPos = getTrafficColorIndex(position);
                holder.routeinfo_traffic_state.setBottomColor(trafPos);
            }
            else if (position == (data.size() - 1))
            {
                // The last row gets mode 1 and only a top colour, taken from the row above it.
                holder.routeinfo_traffic_state.checkLastPoint(1, (position == checkedPos) ? true : false);

                int trafPos = getTrafficColorIndex(position - 1);
                holder.routeinfo_traffic_state.setTopColor(trafPos);
            }
            else
            {
                // Middle rows get mode 2, with the top colour from the row above and the bottom
                // colour from the row itself.
                holder.routeinfo_traffic_state.checkLastPoint(2, (position == checkedPos) ? true : false);

                int trafPos = getTrafficColorIndex(position - 1);
                holder.routeinfo_traffic_state.setTopColor(trafPos);

                int trafPos2 = getTrafficColorIndex(position);
                holder.routeinfo_traffic_state.setBottomColor(trafPos2);
            }

            // Forces the traffic line to redraw with the colours just set.
            holder.routeinfo_traffic_state.invalidate();

            return convertView;
        }

        // 교통 상태 값을 색상 인덱스로 변환한다.
        private int getTrafficColorIndex(int pos)
        {
            int trafPos = 0;

            Bundle bndle = data.get(pos);

            // The traffic state maps to colour indexes: 1 and 6 map to 0, 2 to 1, 3 to 2, 4 to 3,
            // and any other value, including a missing key read as 0, maps to 4.
            int trafState = bndle.getInt("traf_st");
            switch (trafState)
            {
                case 1:
                case 6:
                    trafPos = 0;
                    break;
                case 2:
                    trafPos = 1;
                    break;
                case 3:
                    trafPos = 2;
                    break;
                case 4:
                    trafPos = 3;
                    break;
                default:
                    trafPos = 4;
                    break;
            }

            return trafPos;
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Drops the adapter's references when it is finalized, then continues the normal
            // finalization.
            clearReferences();

            super.finalize();
        }

        private void clearReferences()
        {
            inflater = null;
            data = null;
            holder = null;
        }


        /**
         * Caches one row's child views so a recycled row can be filled without looking them up
         * again.
         */
        private class RouteItemHolder
        {
            public LinearLayout routelist_layout = null;
            public ImageView routelist_img_direction = null;
            public TextView routelist_txt_number = null;
            public TextView routelist_txt_direction = null;
            public TextView routelist_txt_roadname = null;
            public TextView routelist_txt_speed = null;
            public View routelist_v_separator = null;
            public TrafficLineItemView routeinfo_traffic_state = null;
        }
    }


}
