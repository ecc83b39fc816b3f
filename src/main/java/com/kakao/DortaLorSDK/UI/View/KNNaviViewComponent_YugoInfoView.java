/*
 * Shows a notice panel for a traffic incident on the route. showYugoInfo reads the first entry of
 * the server's "yugo_detail_infos" array into a reusable YugoInfo holder and, on success, lays the
 * panel out and shows it. onOrientationChanged rebuilds the layout parameters for portrait or
 * landscape and then calls updateYugoInfo, which pushes the parsed fields into the text and icon
 * views. The source icon comes back through the SDK image pool callback and is posted to
 * imageHandler, which sets the bitmap and reveals provideLayout. canShow looks only at
 * yugoInfoJson, which a tap on the panel resets to null.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.KNImagePool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 경로/위험안내 중에 교통정보 해당 구간에 대한 교통정보 알림표시 UI
 */


public class KNNaviViewComponent_YugoInfoView extends KNNaviViewComponent implements View.OnClickListener
{
    /**
     * The last object passed to showYugoInfo. It is compared by reference, so the same instance
     * passed again is ignored. canShow is true only while it is non-null.
     */
    private JSONObject yugoInfoJson = null;

    private LinearLayout timeLayout = null;
    LinearLayout provideLayout = null;
    private RelativeLayout yugoLayout = null;
    private RelativeLayout closeLayout = null;
    private ImageView yugoIconView = null;
    ImageView provideImageView = null;
    private TextView titleView = null;
    private TextView mainMessageView = null;
    private TextView noticeTimeView = null;

    /**
     * Stores the orientation last passed to showYugoInfo or reLoadLayout. reLoadLayout uses it
     * only to detect a change, while every layout and wrapping decision reads
     * delegate.isPortrait().
     */
    private boolean isPortrait = false;

    private YugoInfo yugoInfo = null;
    /**
     * Holds the parsed incident. Any key absent from the JSON keeps the value clear() gave it,
     * because showYugoInfo clears the holder before each parse.
     */
    static class YugoInfo {
        public String id;               // 교통정보 id
        public String title;            // 교통정보 Title
        public String desc;             // 교통정보 Description
        public int    code;             // 교통정보 code    1 : 사고, 2: 공사, 3: 축제, 그 외: 기타
        public String name;
        public String disp;            // 유고정보 통제시간 텍스트
        public String start;           // 유고정보 통제시작시간
        public String end;             // 유고정보 통제종료시간
        public boolean show;            // 출처정보 보여줄지 여부
        public String icon;             // 출처정보 아이콘

        final KNNaviViewComponent_YugoInfoView yugoInfoView;

        public YugoInfo(KNNaviViewComponent_YugoInfoView _view) {
            yugoInfoView = _view;
        }
        /**
         * Code -1 falls to the restriction icon in updateYugoInfo, and show=false keeps the source
         * row hidden.
         */
        public void clear() {
            this.id = null;
            this.title = null;
            this.desc = null;
            this.code = -1;
            this.disp = null;
            this.start = null;
            this.end = null;
            this.show = false;
            this.icon = null;
        }
    }

    /**
     * The Handler is created in a field initializer with no Looper argument, so it is bound to the
     * thread that constructs the view. The image pool callback posts through it, so the ImageView
     * and layout are changed on that thread.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // obj is the Bitmap handed to the ImageLoadComplete callback in updateYugoInfo.
            Bitmap bitmap = (Bitmap) msg.obj;
            provideImageView.setImageBitmap(bitmap);
            provideLayout.setVisibility(View.VISIBLE);
        }
    };

    public KNNaviViewComponent_YugoInfoView(Context context) {
        super(context);
    }

    public KNNaviViewComponent_YugoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only yugoLayout gets a click listener, and onClick relies on its tag being 0. closeLayout is
     * only bound here so onOrientationChanged can size it.
     */
    private void bindYugoLayout(View rootView) {
        yugoLayout = (RelativeLayout) rootView.findViewById(R.id.yugo_layout);
        // 클릭 구분용 태그
        yugoLayout.setTag(0);
        yugoLayout.setOnClickListener(this);

        closeLayout = (RelativeLayout) rootView.findViewById(R.id.img_close_layout);
    }

    private void bindIconViews(View rootView) {
        yugoIconView = (ImageView) rootView.findViewById(R.id.img_yugo_icon);
        provideImageView = (ImageView) rootView.findViewById(R.id.img_provide);
    }

    private void bindTextViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.txt_yugo_title);
        mainMessageView = (TextView) rootView.findViewById(R.id.txt_main_message);
        noticeTimeView = (TextView) rootView.findViewById(R.id.txt_notice_time);
    }

    private void bindTimeViews(View rootView) {
        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_layout);
        provideLayout = (LinearLayout) rootView.findViewById(R.id.provide_layout);
    }



    // 서버 Json 파싱
    private boolean parseYugoInfo(JSONObject infoObject) {
        // Returns true when "yugo_detail_infos" is absent or null, leaving the panel to show with
        // cleared fields. It also returns true when the array has at least one element that
        // parsed. An empty array gives false, as does any exception such as a wrong value type or
        // a null infoObject.
        boolean success = false;
        try {
            if( !infoObject.isNull("yugo_detail_infos") ) {

                JSONArray jsonArray = infoObject.getJSONArray("yugo_detail_infos");

                if( jsonArray.length() > 0 ) {
                    // Only the first incident is read, and any further array entries are ignored.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // A missing or null key leaves that field as showYugoInfo cleared it.
                    if( !jsonObject.isNull("id") ) {
                        this.yugoInfo.id = jsonObject.getString("id");
                    }

                    if( !jsonObject.isNull("title") ) {
                        this.yugoInfo.title = jsonObject.getString("title");
                    }

                    if( !jsonObject.isNull("desc") ) {
                        this.yugoInfo.desc = jsonObject.getString("desc");
                    }

                    if( !jsonObject.isNull("code") ) {
                        this.yugoInfo.code = jsonObject.getInt("code");
                    }

                    if( !jsonObject.isNull("time_info") ) {
                        JSONObject timeObject = jsonObject.getJSONObject("time_info");

                        if( !timeObject.isNull("disp") ) {
                            this.yugoInfo.disp = timeObject.getString("disp");
                        }

                        if( !timeObject.isNull("start") ) {
                            this.yugoInfo.start = timeObject.getString("start");
                        }

                        if( !timeObject.isNull("end") ) {
                            this.yugoInfo.end = timeObject.getString("end");
                        }
                    }

                    if( !jsonObject.isNull("source") ) {
                        JSONObject sourceObject = jsonObject.getJSONObject("source");
                        // A source object without "show" forces false. With no source object at
                        // all, show stays false from clear().
                        if (!sourceObject.isNull("show")) {
                            this.yugoInfo.show = sourceObject.getBoolean("show");
                        }
                        else {
                            this.yugoInfo.show = false;
                        }

                        if (!sourceObject.isNull("icon")) {
                            this.yugoInfo.icon = sourceObject.getString("icon");
                        }
                    }

                    success = true;
                }
            }
            else {
                success = true;
            }
        }
        catch (Exception e) {
            DebugUtils.error(e);
        }

        return success;
    }



    /**
     * Does nothing before showYugoInfo has created the holder, or after close() has set it to
     * null.
     */
    private void updateYugoInfo() {
        if (this.yugoInfo != null) {
            titleView.setText(this.yugoInfo.title);

            // The description is split into measured lines here, not left to the TextView's own
            // wrapping.
            String messageText = wrapText(mainMessageView, this.yugoInfo.desc);
            mainMessageView.setText(messageText);

            // The default branch also covers the -1 that clear() sets when the JSON has no code.
            if (this.yugoInfo.code == 1) {
                yugoIconView.setImageResource(R.drawable.yugo_accident_s);
            }
            else if (this.yugoInfo.code == 2) {
                yugoIconView.setImageResource(R.drawable.yugo_construction_s);
            }
            else if (this.yugoInfo.code == 3) {
                yugoIconView.setImageResource(R.drawable.yugo_festival_s);
            }
            else {
                yugoIconView.setImageResource(R.drawable.yugo_restriction_s);
            }

            noticeTimeView.setText(this.yugoInfo.disp);


            // The image is looked up under "YUGOIMG_" plus the icon name. The listener is set on
            // the shared pool just before getBitmap, and the view update is handed to imageHandler
            // rather than done inside the callback.
            if (this.yugoInfo.show == true && this.yugoInfo.icon != null) {
                KNSdkInstance.getInstance().getKNImagePool().setListener(new KNImagePool.ImageLoadComplete() {
                    @Override
                    public void loadImage(Bitmap bitmap) {
                        Message msg = new Message();
                        msg.obj = bitmap;
                        imageHandler.sendMessage(msg);
                    }
                }).getBitmap("YUGOIMG_" + this.yugoInfo.icon);
            }
            else {
                // With no source to show, the row is hidden, so no stale bitmap from an earlier
                // incident stays visible.
                provideLayout.setVisibility(View.GONE);
            }

        }
    }




    private String wrapText(TextView showTextView, String orgText) {
        if( orgText == null ) {
            return null;
        }

        String validText = "";

        Paint tvPaint = showTextView.getPaint();
        int componentWidth = 0;
        // Portrait measures against the full screen width. Landscape measures against the same
        // fixed panel width that onOrientationChanged gives the component.
        if( delegate.isPortrait() == true ) {
            componentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        else {
            componentWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_276_5);
        }

        int marginWidth = 0;
        if( delegate.isPortrait() == true ) {
            marginWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_66);
        }
        else {
            marginWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_65);
        }
        // Subtracting the horizontal margins makes each line be measured against the text area
        // rather than the whole panel.
        componentWidth = componentWidth - marginWidth;

        int view_width = componentWidth;

        int line_count = 1;

        // 한 줄 폭만큼 잘라 개행을 넣고, 최대 줄 수에 이르면 "..."로 끝낸다
        int cnt = 0;
        // With measureForwards true, breakText returns how many leading characters fit within
        // view_width. The split therefore falls mid-word, with no search for a space.
        cnt = tvPaint.breakText(orgText, true, view_width, null);
        validText = orgText.substring(0, cnt);
        String remText = orgText.substring(cnt);

        while (remText.length() != 0) {
            line_count++;

            int maxLine = 3;
            if( delegate.isPortrait() == false ) {
                maxLine = 4;
            }

            if( line_count == maxLine ) {
                // The last two characters of the text so far, which are the end of the last kept
                // line, are dropped to make room for the ellipsis.
                validText = validText.substring(0, validText.length()-2);
                validText = validText+"...";
                break;
            }

            cnt = tvPaint.breakText(remText, true, view_width, null);
            String leftText = remText.substring(0, cnt);
            // On Android the line.separator property is "\n".
            validText = validText + System.getProperty("line.separator") + leftText;
            remText = remText.substring(cnt);
        }

        return validText;
    }



    /**
     * Because the check is by reference, a new object with identical content is parsed again,
     * while the same instance with changed content is not. Clearing before parsing stops fields
     * from the previous incident leaking into this one. Layout and text are applied before
     * show(true) so the panel appears already filled. A null infoObject resets yugoInfoJson and
     * hides the panel.
     */
    public void showYugoInfo( JSONObject infoObject, boolean portrait) {
        if( yugoInfoJson != infoObject ) {
            yugoInfoJson = infoObject;

            if (yugoInfo == null) {
                yugoInfo = new YugoInfo(this);
            }
            yugoInfo.clear();

            try {
                boolean bSuccess = parseYugoInfo(yugoInfoJson);

                if( bSuccess == true ) {
                    isPortrait = portrait;

                    onOrientationChanged();
                    show(true, null);
                }
                else {
                    show(false, null);
                }
            } catch (Exception e) {
                show(false, null);
            }
        }
    }

    /**
     * Relayout happens only when the flag changes and the delegate reports portrait. A switch to
     * landscape just records the flag here.
     */
    public void reLoadLayout( boolean portrait) {
        if( this.isPortrait != portrait ) {
            this.isPortrait = portrait;

            if( delegate != null && delegate.isPortrait() == true ) {
                onOrientationChanged();
            }
        }
    }

    /**
     * Drops the parsed holder and hides the panel but leaves yugoInfoJson set. As a result canShow
     * still returns true, and showYugoInfo with the same instance is still ignored.
     */
    public void close() {
        if (yugoInfo != null) {
            yugoInfo.clear();
            yugoInfo = null;
        }
        show(false, null);
    }




    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate _delegate) {

        // The views must be bound before the onOrientationChanged call at the end, because that
        // method dereferences all of them. At that point yugoInfo is still null, so only the sizes
        // and provideLayout's hidden state are applied.
        super.initComponent(context, _delegate);

        // The panel slides in from the top in portrait and from the right in landscape.
        appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
        appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromRight;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the fonts and view bindings are set before addView
        // attaches the tree.
        View rootView = mInflater.inflate(R.layout.kn_navi_yugo_info_view, this, false);
        KNGlobalDef.setTypeFont(rootView, context);


        bindYugoLayout(rootView);
        bindIconViews(rootView);
        bindTextViews(rootView);
        bindTimeViews(rootView);

        addView(rootView);

        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // In portrait the component spans the full width and sits below the status bar and, when
        // visible, the route guidance view. In landscape it is a fixed-width panel aligned right
        // under the status bar.
        RelativeLayout.LayoutParams rp;

        // 뷰 Y 위치
        if( delegate.isPortrait() == true ) {
            rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The parent is expected to be a RelativeLayout that may also contain the route
            // guidance view under R.id.navi_view_rg_view.
            RelativeLayout container = (RelativeLayout)getParent();
            KNNaviViewComponent_RGView rgpop = (KNNaviViewComponent_RGView)container.findViewById(R.id.navi_view_rg_view);

            boolean rgpopVisible = false;

            if( rgpop != null && rgpop.getVisibility() == View.VISIBLE ) {
                rgpopVisible = true;
            }

            int statusBarHeight = 0;
            // The status bar height is added only when KNGlobalDef reports Lollipop or later. For
            // example, a 60 px status bar under a visible guidance view 100 px high gives a
            // topMargin of 160.
            if( KNGlobalDef.getIsUpperLollipop() == true ) {
                statusBarHeight = delegate.getStatusBarHeight();
            }

            int rgpopHeight = 0;
            if( rgpopVisible == true ) {
                rgpopHeight = getDimensionPixelSize(KN_NAVICOMPONENT_RGVIEW_H);
            }

            rp.topMargin = rgpopHeight+statusBarHeight;
        }
        else {
            rp = new RelativeLayout.LayoutParams(getDimensionPixelSize(R.dimen.layout_navi_margin_276_5),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int statusBarHeight = 0;
            if( KNGlobalDef.getIsUpperLollipop() == true ) {
                statusBarHeight = delegate.getStatusBarHeight();
            }

            rp.topMargin = statusBarHeight;
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        setLayoutParams(rp);


        // The incident icon is a fixed square, and only its left and top margins depend on
        // orientation.
        RelativeLayout.LayoutParams iconparm = new RelativeLayout.LayoutParams(getDimensionPixelSize(R.dimen.layout_navi_margin_24),
                getDimensionPixelSize(R.dimen.layout_navi_margin_24));

        int ireftMargin = 0;
        if( delegate.isPortrait() == true ) {
            ireftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_17);
        }
        else {
            ireftMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_16);
        }
        int itopMargin = 0;
        if( delegate.isPortrait() == true ) {
            itopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_20);
        }
        else {
            itopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_24);
        }

        iconparm.setMargins(ireftMargin, itopMargin, 0, 0);
        yugoIconView.setLayoutParams(iconparm);

        int closeWidth = 0;
        if( delegate.isPortrait() == true ) {
            closeWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_41);
        }
        else {
            closeWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_46);
        }
        // The first argument is the width, so closeWidth is used as the close area's height.
        RelativeLayout.LayoutParams cparm = new RelativeLayout.LayoutParams(getDimensionPixelSize(R.dimen.layout_navi_margin_36),
                closeWidth);

        cparm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeLayout.setLayoutParams(cparm);

        // The time row is aligned left with the title. It sits under the title when the
        // description is empty, which is hidden, and under the message otherwise. With no yugoInfo
        // it gets no BELOW rule.
        rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_LEFT, R.id.txt_yugo_title);

        if( this.yugoInfo != null ) {
            if (this.yugoInfo.desc == null || this.yugoInfo.desc.equals("") == true) {
                mainMessageView.setVisibility(View.GONE);
                rp.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_3_5);
                rp.addRule(RelativeLayout.BELOW, R.id.txt_yugo_title);
            }
            else {
                mainMessageView.setVisibility(View.VISIBLE);
                rp.topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_2);
                rp.addRule(RelativeLayout.BELOW, R.id.txt_main_message);

            }
        }


        timeLayout.setOrientation(LinearLayout.VERTICAL);

        // The source row is shown as soon as a source icon is expected, before the bitmap arrives.
        // imageHandler fills it in later.
        if( this.yugoInfo != null ) {
            if (this.yugoInfo.show == true && this.yugoInfo.icon != null) {
                provideLayout.setVisibility(View.VISIBLE);
            }
            else {
                provideLayout.setVisibility(View.GONE);
            }
        }
        else {
            provideLayout.setVisibility(View.GONE);
        }


        timeLayout.setLayoutParams(rp);
        timeLayout.setPadding(0, 0,0, getDimensionPixelSize(R.dimen.layout_navi_margin_20));

        // Runs last so the texts, icon and wrapped description are applied with the new
        // orientation's widths.
        updateYugoInfo();
    }


    @Override
    protected boolean canShow() {
        // 유고정보가 있을경우만 띄운다
        if( yugoInfoJson != null ) {
            return true;
        }

        return false;
    }


    @Override
    public void onClick(View v) {
        // Only yugoLayout registers this listener, with tag 0. Clearing yugoInfoJson makes canShow
        // false, and the next showYugoInfo call passes the reference check even with the same
        // object.
        int tag = (Integer)v.getTag();

        switch (tag) {

            case 0: // 알림 영역 클릭 시 닫기
                yugoInfoJson = null;
                show(false, null);
                break;
            default:
                break;
        }
    }

}
