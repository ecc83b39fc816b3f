/*
 * Renders the navigation bar at the bottom of the screen: a reroute button, a menu button, a
 * remaining-time and distance block, and an info strip that rotates through the current-location,
 * destination and guide messages. initComponent inflates the layout, finds the child views and
 * then lays them out through onOrientationChanged. That same relayout path runs again on mode,
 * orientation and night-mode changes. The host pushes data through setRemainTime and setCurPos,
 * and button taps are reported back through the listener. A Handler message with what 1000 drives
 * the 3-second message rotation, which is paused on window detach and resumed on attach.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_BottomViewListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class KNNaviViewComponent_BottomView extends KNNaviViewComponent {
    /**
     * Receives the button and remain-time events; null until initWithListener, and every click
     * path checks it before calling.
     */
    KNNaviViewComponent_BottomViewListener listener;
    /**
     * Chooses between the safety layout (no reroute button, no remain block, close icon) and the
     * normal layout; set from the delegate in initComponent and changed only through
     * safetyModeChange.
     */
    KNNaviProperty.KNNaviMode naviMode;

    private ImageButton rerouteButton;
    private ImageButton menuButton;

    private RelativeLayout remainLayout;
    private TextView remainTimeTypeView;
    private TextView remainTimeLeftView;
    private TextView remainTimeView;
    private KNDistStyledTextView distView;

    private LinearLayout infoStrLayout;
    private ImageView infoIconView;
    private TextView infoTextView;

    /**
     * -1 marks "not yet received", so the first real value passed to setRemainTime always differs
     * and gets drawn.
     */
    private int remainTimeSeconds = -1;
    private int distMeters = -1;
    /**
     * True when densityDpi is 320 or lower; picks the smaller text-size resources throughout.
     */
    private boolean smallScreen;

    /**
     * The three rotated messages; null or empty means that slot is skipped by updateInfoMessage.
     */
    private String presentMessage = null;
    private String arriveMessage = null;
    private String guideMessage = null;
    private String curAddress = null;

    /**
     * Slot shown next by updateInfoMessage: 0 present, 1 arrive, 2 guide, cycling modulo 3.
     */
    private int messageIndex = 0;
    /**
     * Set only when a pending rotation message was removed on detach, so onAttachedToWindow knows
     * to restart the rotation.
     */
    private boolean rotationPaused = false;
    /**
     * Seeded from the saved configuration, where value 0 means showing remaining duration and
     * anything else means showing arrival clock time.
     */
    public boolean remainTimeMode = KNSdkInstance.getInstance().getKNConfiguration().remainTimeType.getValue() == 0;

    public KNNaviViewComponent_BottomView(Context context) {
        super(context);
    }
    public KNNaviViewComponent_BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds both buttons in the inflated parentView, which is not yet added to this view, and
     * wires their clicks to the listener.
     */
    private void initButtons(@NonNull View parentView) {
        rerouteButton = (ImageButton) parentView.findViewById(R.id.kn_navi_bottom_view_reroute_btn);
        rerouteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.naviBottomViewNeedsToReRoute();
            }
        });
        menuButton = (ImageButton) parentView.findViewById(R.id.kn_navi_bottom_view_menu_btn);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // In safety mode the menu button shows a close icon, so its tap is reported as
                    // a request to go home rather than to open the menu.
                    if (delegate != null && naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                        listener.naviBottomViewNeedsToGoHome();
                    } else {
                        listener.naviBottomViewNeedsToGoMenu();
                    }
                }
            }
        });
    }

    /**
     * Tapping anywhere on the remain block flips between remaining-duration and arrival-time
     * display.
     */
    private void initRemainLayout(@NonNull View parentView) {
        remainLayout = (RelativeLayout) parentView.findViewById(R.id.kn_navi_bottom_view_remain_info_layout);
        remainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRemainTimeMode();
            }
        });
    }

    private void initInfoStrLayout(@NonNull View parentView) {
        infoStrLayout = (LinearLayout) parentView.findViewById(R.id.kn_navi_bottom_view_info_str_view);
    }

    private void initInfoIconView(View parentView) {
        infoIconView = (ImageView) parentView.findViewById(R.id.kn_navi_bottom_view_info_str_view_icon);
    }

    /**
     * Text sizes are set in raw pixels from dimension resources, so smallScreen must already be
     * computed before this runs.
     */
    private void initTextViews(@NonNull View parentView) {
        remainTimeTypeView = (TextView) parentView.findViewById(R.id.kn_navi_bottom_view_remain_time_type);
        remainTimeTypeView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
        remainTimeTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_17) : getDimensionPixelSize(R.dimen.text_size_21));
        remainTimeLeftView = (TextView) parentView.findViewById(R.id.kn_navi_bottom_view_remain_time_left);
        remainTimeLeftView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
        remainTimeLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_17) : getDimensionPixelSize(R.dimen.text_size_21));
        remainTimeLeftView = (TextView) parentView.findViewById(R.id.kn_navi_bottom_view_remain_time_left);
        remainTimeLeftView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
        remainTimeLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_17) : getDimensionPixelSize(R.dimen.text_size_21));
        remainTimeView = (TextView) parentView.findViewById(R.id.kn_navi_bottom_view_remain_time);
        remainTimeView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
        remainTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_22) : getDimensionPixelSize(R.dimen.text_size_26));
        distView = (KNDistStyledTextView) parentView.findViewById(R.id.kn_navi_bottom_view_remain_dist);
        distView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
        distView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_22) : getDimensionPixelSize(R.dimen.text_size_26));
        // The distance view styles its number and its unit separately; the unit gets a regular
        // typeface and a slightly smaller size than the number.
        distView.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_20) : getDimensionPixelSize(R.dimen.text_size_24));
        infoTextView = (TextView) parentView.findViewById(R.id.kn_navi_bottom_view_info_str_view_text);
        infoTextView.setTypeface(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular());
    }

    /**
     * Visibility is changed only when it differs, which avoids needless relayouts since
     * onOrientationChanged calls this repeatedly.
     */
    private void updateButtons() {
        if (rerouteButton != null) {
            if (naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                if (rerouteButton.getVisibility() != View.GONE) {
                    rerouteButton.setVisibility(View.GONE);
                    // The divider next to the reroute button is hidden and shown together with it
                    // so no stray separator remains in safety mode.
                    findViewById(R.id.kn_navi_bottom_view_reroute_divider).setVisibility(View.GONE);
                }
            } else {
                if (rerouteButton.getVisibility() != View.VISIBLE) {
                    rerouteButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.kn_navi_bottom_view_reroute_divider).setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) rerouteButton.getLayoutParams();
                // Buttons are narrower in portrait (56 resource) than in landscape (67); the
                // remain and info widths below subtract the same side widths.
                if (delegate.isPortrait())
                    buttonLayoutParams.width = getDimensionPixelSize(R.dimen.layout_navi_margin_56);
                else
                    buttonLayoutParams.width = getDimensionPixelSize(R.dimen.layout_navi_margin_67);
                buttonLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
                rerouteButton.setLayoutParams(buttonLayoutParams);
            }
        }

        if (menuButton != null) {
            if (naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                menuButton.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_bottom_view_icon_close"));
            } else {
                menuButton.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_bottom_view_icon_menu"));
            }
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) menuButton.getLayoutParams();
            if (delegate.isPortrait())
                buttonLayoutParams.width = getDimensionPixelSize(R.dimen.layout_navi_margin_56);
            else
                buttonLayoutParams.width = getDimensionPixelSize(R.dimen.layout_navi_margin_67);
            buttonLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
            menuButton.setLayoutParams(buttonLayoutParams);
        }
    }

    /**
     * Sizes the remain block and its first two children (type label, time text) from the screen
     * width; in safety mode the block is just hidden.
     */
    private void updateRemainLayout() {
        if (remainLayout != null) {
            if (naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                if (remainLayout.getVisibility() != View.GONE) {
                    remainLayout.setVisibility(View.GONE);
                }
            } else {
                if (remainLayout.getVisibility() != View.VISIBLE) {
                    remainLayout.setVisibility(View.VISIBLE);
                }

                RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) remainLayout.getLayoutParams();
                RelativeLayout.LayoutParams remainTimeTypeLayoutParams = (RelativeLayout.LayoutParams) remainLayout.getChildAt(0).getLayoutParams();
                RelativeLayout.LayoutParams remainTimeLayoutParams = (RelativeLayout.LayoutParams) remainLayout.getChildAt(1).getLayoutParams();

                int margin6 = getDimensionPixelSize(R.dimen.layout_navi_margin_6);
                int sideWidth;
                if (delegate.isPortrait())
                    sideWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_56);
                else
                    sideWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_67);

                // Available width is the screen minus both side buttons minus three margins, or
                // four in landscape. Example: 1080 px, side 150, margin 16 in portrait gives
                // 1080-300-48 = 732.
                int portraitAvailableWidth = getContext().getResources().getDisplayMetrics().widthPixels - (2 * sideWidth) - ((3 + (delegate.isPortrait() ? 0 : 1)) * margin6);
                // Portrait gives the whole available width to the remain block; landscape gives it
                // 48% and leaves the rest for the info strip beside it.
                int remainLayoutWidth = (int) (((delegate.isPortrait() ? 1.0 : 0.48) * portraitAvailableWidth));
                // Continuing the example: portrait type width is (int)(0.57*732) = 417 and time
                // width is 732-417 = 315.
                int remainTypeWidth = (int) (((delegate.isPortrait() ? 0.57 : 0.5833333333333334) * remainLayoutWidth));
                int remainTimeWidth = remainLayoutWidth - remainTypeWidth;

                // Three margins are added back because the type child, the time child and the time
                // child's right edge each carry one, so the children's widths plus margins fill
                // the group; in the example the group is 780 px.
                groupLayoutParams.width = remainLayoutWidth + (margin6 * 3);
                groupLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
                remainTimeTypeLayoutParams.width = remainTypeWidth;
                remainTimeTypeLayoutParams.leftMargin = margin6;
                remainTimeLayoutParams.width = remainTimeWidth;
                remainTimeLayoutParams.leftMargin = margin6;
                remainTimeLayoutParams.rightMargin = margin6;
                remainLayout.setLayoutParams(groupLayoutParams);
                remainLayout.getChildAt(0).setLayoutParams(remainTimeTypeLayoutParams);
                remainLayout.getChildAt(1).setLayoutParams(remainTimeLayoutParams);
            }
        }
    }

    /**
     * Places the info strip. In safety mode and in landscape it sits on the bottom row left of the
     * menu button; in portrait it is a thin row stacked above the remain block.
     */
    private void updateInfoStrLayout() {
        if (infoStrLayout != null) {
            RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) infoStrLayout.getLayoutParams();
            if (naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                groupLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                groupLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
                // RelativeLayout rules persist on reused params, so each branch both sets the
                // rules it needs and clears the others by passing 0.
                groupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                groupLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.kn_navi_bottom_view_menu_btn);
                groupLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                if (infoTextView != null)
                    infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
                infoStrLayout.setBackgroundColor(Color.parseColor("#F2171B1D"));
            } else {
                if (delegate.isPortrait()) {
                    groupLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    groupLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_27);
                    groupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    groupLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                    groupLayoutParams.addRule(RelativeLayout.ABOVE, R.id.kn_navi_bottom_view_remain_info_layout);
                    if (infoTextView != null)
                        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                    infoStrLayout.setPadding(0, 0, 0, 0);
                    // Only the portrait strip follows night mode; the other two layouts use one
                    // fixed background.
                    infoStrLayout.setBackgroundColor((nightMode) ? Color.parseColor("#F235393b") : Color.parseColor("#ED3E4041"));
                } else {
                    int margin6 = getDimensionPixelSize(R.dimen.layout_navi_margin_6);
                    int sideWidth = getDimensionPixelSize(R.dimen.layout_navi_margin_67);
                    // Repeats the landscape math from updateRemainLayout. The strip takes avail -
                    // (int)(0.48*avail) plus one margin, so the remain group, this strip and the
                    // two buttons add up to the full screen width with no rounding gap.
                    int landscapeAvailableWidth = getContext().getResources().getDisplayMetrics().widthPixels - (2 * sideWidth) - (4 * margin6);
                    int remainLayoutWidth = landscapeAvailableWidth - ((int) (0.48 * landscapeAvailableWidth));

                    groupLayoutParams.width = remainLayoutWidth + margin6;
                    groupLayoutParams.height = getDimensionPixelSize(R.dimen.layout_navi_margin_45);
                    groupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    groupLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.kn_navi_bottom_view_menu_btn);
                    groupLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                    if (infoTextView != null)
                        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallScreen) ? getDimensionPixelSize(R.dimen.text_size_17) : getDimensionPixelSize(R.dimen.text_size_19));
                    infoStrLayout.setPadding(0, 0, margin6, 0);
                    infoStrLayout.setBackgroundColor(Color.parseColor("#F2171B1D"));
                }
            }
            infoStrLayout.setLayoutParams(groupLayoutParams);
        }
    }

    /**
     * Shows the duration layout (type label hidden, left label shown) and returns one element,
     * hours and minutes zero-padded by digits. Example: 125 min gives h=2, m=5, "02:05"; 6000 min
     * gives "100:00" since h/10 is 10.
     */
    @NonNull
    private ArrayList<String> formatRemainTime(int remainTimeInMinute) {
        if (remainTimeTypeView != null && remainTimeTypeView.getVisibility() != View.GONE)
            remainTimeTypeView.setVisibility(View.GONE);
        if (remainTimeLeftView != null && remainTimeLeftView.getVisibility() != View.VISIBLE)
            remainTimeLeftView.setVisibility(View.VISIBLE);

        int h = remainTimeInMinute / 60;
        int m = remainTimeInMinute % 60;

        ArrayList<String> result = new ArrayList<>();
        result.add(String.format("%d%d:%d%d", (h / 10), (h%10), (m/10), (m%10)));
        return result;
    }

    /**
     * Shows the clock layout and returns two elements, the 12-hour time then the half-of-day
     * label, which setRemainTimeText puts in the type view.
     */
    @NonNull
    private ArrayList<String> formatClockTime(int clockTimeInMinute) {
        if (remainTimeTypeView != null && remainTimeTypeView.getVisibility() != View.VISIBLE)
            remainTimeTypeView.setVisibility(View.VISIBLE);
        if (remainTimeLeftView != null && remainTimeLeftView.getVisibility() != View.GONE)
            remainTimeLeftView.setVisibility(View.GONE);

        int h = clockTimeInMinute / 60;
        String amKor;
        // Example: 800 min gives h=13, the second label, then h=1, so "01:20". 30 min gives h=0,
        // the first label, so "12:30". 720 min gives h=12, the second label, then 0, so "12:00".
        if (h < 12) {
            amKor = "오전";
        } else {
            amKor = "오후";
            h = h % 12;
        }
        if (h == 0)
            h = 12;
        int m = clockTimeInMinute % 60;

        ArrayList<String> result = new ArrayList<>();
        result.add(String.format("%d%d:%d%d", (h / 10), (h%10), (m/10), (m%10)));
        result.add(amKor);
        return result;
    }

    private void setDist(int distMeters) {
        if (distView != null)
            distView.setDist(distMeters);
    }

    // for press callback
    final void toggleRemainTimeMode() {
        remainTimeMode = !remainTimeMode;
        KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
        if (remainTimeMode) {
            config.setRemainTimeType(KNConfiguration.KNConfigurationRemainTimeType.KNConfigurationRemainTimeType_RemainTime);
        } else {
            config.setRemainTimeType(KNConfiguration.KNConfigurationRemainTimeType.KNConfigurationRemainTimeType_ArrivalTime);
        }
        if (listener != null) {
            listener.naviBottomViewNeedsToChangedRemainTimeType();
        }
    }

    /**
     * Message 1000 is the only one used; each delivery advances the info strip by one message.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    updateInfoMessage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the next non-empty message at or after messageIndex, then schedules the next step 3000
     * ms later.
     */
    final void updateInfoMessage() {
        boolean updated = false;

        do {
            // Clearing first keeps at most one rotation message pending, however often this is
            // called from setRemainTime or the handler.
            if (refreshHandler.hasMessages(1000))
                refreshHandler.removeMessages(1000);

            // With all three messages empty the method returns without rescheduling, so rotation
            // stops until setRemainTime delivers new text.
            if (((presentMessage == null || presentMessage.length() <= 0) &&
                    (arriveMessage == null || arriveMessage.length() <= 0) &&
                    (guideMessage == null || guideMessage.length() <= 0)))
                return;

            if (messageIndex == 0) {
                if (presentMessage != null && presentMessage.length() > 0) {
                    if (infoIconView != null) {
                        infoIconView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_bottom_view_icon_present"));
                        if (infoIconView.getVisibility() != View.VISIBLE)
                            infoIconView.setVisibility(View.VISIBLE);
                    }
                    if (infoTextView != null) {
                        infoTextView.setText(presentMessage);
                    }
                    updated = true;
                }
            } else if (messageIndex == 1) {
                if (arriveMessage != null && arriveMessage.length() > 0) {
                    if (infoIconView != null) {
                        infoIconView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_bottom_view_icon_arrive"));
                        if (infoIconView.getVisibility() != View.VISIBLE)
                            infoIconView.setVisibility(View.VISIBLE);
                    }
                    if (infoTextView != null) {
                        infoTextView.setText(arriveMessage);
                    }
                    updated = true;
                }
            } else if (messageIndex == 2) {
                if (guideMessage != null && guideMessage.length() > 0) {
                    updated = true;
                }
                if (infoIconView != null) {
                    if (infoIconView.getVisibility() != View.GONE)
                        infoIconView.setVisibility(View.GONE);
                }
                if (infoTextView != null) {
                    infoTextView.setText(guideMessage);
                }
            }
            // The index advances even for an empty slot. Because at least one message is non-empty
            // here, the loop ends within three passes.
            messageIndex = ((messageIndex + 1) % 3);
        } while (!updated);

        // Reached only after a message was shown, so the next rotation step always follows a
        // visible update.
        refreshHandler.sendEmptyMessageDelayed(1000, 3000);
    }

    /*****************************
     * Public APIs
     ****************************/
    public void initWithListener(@NonNull KNNaviViewComponent_BottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only on an actual mode change and ends with a full relayout through
     * onOrientationChanged.
     */
    public void safetyModeChange(KNNaviProperty.KNNaviMode naviMode) {
        if (this.naviMode != naviMode) {
            this.naviMode = naviMode;
            // Entering safety mode stops rotation and leaves the strip on the present icon for the
            // address from setCurPos. The present and arrive texts are dropped, but the guide text
            // is kept.
            if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                if (refreshHandler.hasMessages(1000))
                    refreshHandler.removeMessages(1000);

                if (infoIconView != null) {
                    if (this.naviMode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety && infoIconView.getVisibility() != View.VISIBLE)
                        infoIconView.setVisibility(View.VISIBLE);
                    infoIconView.setImageBitmap(KNSdkInstance.getInstance().getKNImagePool().getBitmap("kn_navi_view_component_bottom_view_icon_present"));
                }
                if (presentMessage != null)
                    presentMessage = null;
                if (arriveMessage != null)
                    arriveMessage = null;
            } else {
                // Leaving safety mode forgets the address, so the next setCurPos after re-entering
                // safety mode always counts as a change and repaints.
                if (curAddress != null)
                    curAddress = null;
            }

            onOrientationChanged();
        }
    }

    /**
     * Reverse-geocodes the position and writes the address into the same text view the rotation
     * uses; the text view is touched only when the address changes.
     */
    public void setCurPos(@NonNull Point pos) {
        String curAddress = KNSdkInstance.getInstance().reverseGeocode(pos, null);
        // The geocoder's "cannot find address" string is mapped to null, so it is never shown and
        // compares equal to "no address".
        if (curAddress != null && curAddress.equals(getContext().getString(R.string.KNReverseGeocoder_cant_find_address)))
            curAddress = null;
        // Null-safe inequality: a change is any switch between null and non-null, or two different
        // non-null strings.
        if ((this.curAddress == null && curAddress != null) ||
                (this.curAddress != null && curAddress == null) ||
                (this.curAddress != null && curAddress != null && !this.curAddress.equals(curAddress))) {
            this.curAddress = curAddress;

            if (infoTextView != null) {
                infoTextView.setText(this.curAddress);
            }
        }
    }

    /**
     * Each value is redrawn only when it differs from the last one stored. Any change among the
     * three messages restarts rotation right away from the current index instead of waiting for
     * the timer.
     */
    public void setRemainTime(int remainTime_s, int dist_m, String present, String arrive, String guide) {
        if (remainTimeSeconds != remainTime_s) {
            remainTimeSeconds = remainTime_s;
            setRemainTimeText();
        }
        if (distMeters != dist_m) {
            distMeters = dist_m;
            setDist(distMeters);
        }

        // The same "cannot find address" string as in setCurPos is treated as no present message.
        if (present != null && present.equals(getContext().getString(R.string.KNReverseGeocoder_cant_find_address)))
            present = null;
        boolean forceUpdate = false;

        if ((presentMessage == null && present != null) ||
                (presentMessage != null && present == null) ||
                (presentMessage != null && present != null && !presentMessage.equals(present))) {
            presentMessage = present;
            forceUpdate = true;
        }

        if ((arriveMessage == null && arrive != null) ||
                (arriveMessage != null && arrive == null) ||
                (arriveMessage != null && arrive != null && !arriveMessage.equals(arrive))) {
            arriveMessage = arrive;
            forceUpdate = true;
        }

        if ((guideMessage == null && guide != null) ||
                (guideMessage != null && guide == null) ||
                (guideMessage != null && guide != null && !guideMessage.equals(guide))) {
            guideMessage = guide;
            forceUpdate = true;
        }

        if (forceUpdate)
            updateInfoMessage();

        // Requests the bar to be shown on every update, whether or not anything changed.
        show(true, null);
    }

    /**
     * Seconds are truncated to whole minutes, so 119 s shows as one minute. Also public so the
     * time can be redrawn after remainTimeMode flips.
     */
    public void setRemainTimeText() {
        int remainTimeMin = remainTimeSeconds / 60;
        ArrayList<String> timeData;
        if (remainTimeMode) { // remain time mode
            timeData = formatRemainTime(remainTimeMin);
        } else { // expected arrive time mode
            Calendar now = Calendar.getInstance(Locale.KOREA);
            int nowMinute = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
            // Adds the remaining minutes to the current minute of day and wraps at 1440. Example:
            // 23:30 is 1410, plus 45 is 1455, and 1455 % 1440 gives 15, shown as "12:15" with the
            // first label.
            int arriveMinute = (nowMinute + remainTimeMin) % (60 * 24);
            timeData = formatClockTime(arriveMinute);
        }
        if (timeData != null && timeData.size() > 0) {
            if (remainTimeView != null)
                remainTimeView.setText(timeData.get(0));
            // Only the clock format returns a second element; the duration format leaves the type
            // view's text as it was, and that view is hidden then anyway.
            if (timeData.size() > 1) {
                if (remainTimeTypeView != null)
                    remainTimeTypeView.setText(timeData.get(timeData.size() - 1));
            }
        }
    }

    public void aroundSelected() {

    }

    /**
     * Flips the menu button's selected state, which the button's drawable can use to reflect
     * whether the menu is open.
     */
    public void menuSelected() {
        if (menuButton != null)
            menuButton.setSelected(!menuButton.isSelected());
    }

    /*****************************
     * Inherited(KNNaviViewComponent)
     ****************************/
    @Override
    protected void initComponent(@NonNull Context context, @NonNull KNNaviViewComponentDelegate delegate) {
        // The super call must come first because it stores the delegate that naviMode() and the
        // layout code below read.
        super.initComponent(context, delegate);

        naviMode = delegate.naviMode();
        showable = true;
        appearActionPortrait = appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromBottom;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the children can be found and styled before addView.
        View parentView = inflater.inflate(R.layout.kn_navi_bottom_view, this, false);
        smallScreen = (getResources().getDisplayMetrics().densityDpi <= 320);

        initButtons(parentView);
        initRemainLayout(parentView);
        initInfoStrLayout(parentView);
        initInfoIconView(parentView);
        initTextViews(parentView);
        addView(parentView);

        // Returning true consumes touches that no child handles, so they don't pass through the
        // bar to views behind it.
        parentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Runs the first layout pass only after all views exist, since the update methods rely on
        // the fields set above.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // Assumes the parent is a RelativeLayout; the bar's height depends on orientation, and
        // then every child group is resized.
        RelativeLayout.LayoutParams bottomViewLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        bottomViewLayoutParams.height = getDimensionPixelSize(delegate.isPortrait() ? KN_NAVICOMPONENT_BOTTOMVIEW_PORTRAIT_H : KN_NAVICOMPONENT_BOTTOMVIEW_LANDSCAPE_H);
        setLayoutParams(bottomViewLayoutParams);

        updateButtons();
        updateRemainLayout();
        updateInfoStrLayout();
    }

    @Override
    protected void applyNightMode(boolean nightMode) {
        // Relayout runs only on a real change, since the info strip background in portrait depends
        // on nightMode.
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            onOrientationChanged();
        }
    }

    @Override
    protected boolean canShow() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotationPaused) {
            rotationPaused = false;
            refreshHandler.sendEmptyMessageDelayed(1000, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (refreshHandler.hasMessages(1000)) {
            rotationPaused = true;
            refreshHandler.removeMessages(1000);
        }
        super.onDetachedFromWindow();
    }


}
