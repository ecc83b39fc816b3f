/*
 * Small overlay with a traffic toggle button and a gauge image, shown only in safety navigation
 * mode. A click flips trafficOn, swaps the icon, shows or hides the gauge, tells the listener and,
 * when turning on, sends an analytics event. Leaving safety mode forces trafficOn off and reports
 * it. initComponent has to run before any icon update, because it inflates and binds the views.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_TrffExplaninViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;

import java.util.HashMap;
import java.util.Map;

public class KNNaviVIewComponent_TrffExplaninView extends KNNaviViewComponent implements View.OnClickListener {
    private ImageView trafficIcon = null;
    private ImageView gaugeIcon = null;
    private KNNaviViewComponent_TrffExplaninViewListener listener = null;

    /**
     * Kept across orientation changes and re-applied by onOrientationChanged; reset only when a
     * mode other than safety arrives.
     */
    private boolean trafficOn = false;

    public KNNaviVIewComponent_TrffExplaninView(Context context) {
        super(context);
    }

    public KNNaviVIewComponent_TrffExplaninView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithListener(KNNaviViewComponent_TrffExplaninViewListener li) {
        listener = li;
    }

    /**
     * Safety mode redraws with the kept state and calls show(true). Any other mode turns traffic
     * off, notifies the listener and calls show(false).
     */
    public void safetyModeChange(KNNaviProperty.KNNaviMode mode) {
        if (mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
            updateTrafficIcon(trafficOn);
            show(true, null);
        } else {
            trafficOn = false;
            if (listener != null) {
                listener.safetyviewTraffciMode(trafficOn);
            }

            show(false, null);
        }
    }

    //bind views
    private void bindViews(View container) {
        trafficIcon = (ImageView) container.findViewById(R.id.trffexplanin_iv_traffic);
        trafficIcon.setTag(0);
        trafficIcon.setOnClickListener(this);
        gaugeIcon = (ImageView) container.findViewById(R.id.trffexplanin_iv_traffic_gauge);
    }

    //Update Ui
    private void updateTrafficIcon(boolean on) {
        trafficIcon.setImageResource(on ? R.drawable.kn_navi_view_component_traffic_on : R.drawable.kn_navi_view_component_traffic_off);
        gaugeIcon.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initComponent(Context context, KNNaviViewComponentDelegate delegate) {
        super.initComponent(context, delegate);

        // Both orientations use the FromTop appear action.
        showable = true;

        appearActionPortrait = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;
        appearActionLandscape = KNNaviViewComponent.KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching, so the font and view binding are applied before addView puts
        // the container in place.
        View container = inflater.inflate(R.layout.kn_navi_safety_trafficview, this, false);
        KNGlobalDef.setTypeFont(container, context);
        bindViews(container);

        this.addView(container);

        // Applies the top margin and the icon state once, right after building.
        onOrientationChanged();
    }

    @Override
    protected void onOrientationChanged() {
        // Expects non-null RelativeLayout.LayoutParams; the cast fails otherwise. When
        // getIsUpperLollipop is true, the delegate's status bar height is added to the top margin.
        int topMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_9);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = KNGlobalDef.getIsUpperLollipop() ? topMargin + delegate.getStatusBarHeight() : topMargin;

        setLayoutParams(params);

        updateTrafficIcon(trafficOn);
    }

    @Override
    protected boolean canShow() {
        // Showable only while the delegate reports safety mode.
        return delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Safety;
    }

    @Override
    public void onClick(View v) {
        trafficOn = !trafficOn;
        updateTrafficIcon(trafficOn);

        if (listener != null) {
            listener.safetyviewTraffciMode(trafficOn);
        }

        // The analytics event is sent only when traffic is turned on, not when it is turned off.
        if (trafficOn == true) {
            Map<String, Object> data = new HashMap<>();
            data.put("메뉴이용", "교통정보");
            KNSdkInstance.getInstance().reqKinsightEvent("안전운행", data);
        }
    }
}
