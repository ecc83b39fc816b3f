/*
 * Holds three map controls: a traffic toggle, a current-location button and a pin-map button, all
 * sharing the click listener passed to setButtonListener. setViewPositioning sets the traffic
 * toggle's top margin from SyncPreference's current tag name. With no tag name the toggle sits
 * below the toolbar; with a tag name it also clears an extra bar height. initView runs it once,
 * and callers can run it again to recompute the margin. setTrafficState only changes the toggle's
 * checked state.
 */
package com.sylafen.KimGiSa.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.FontUtil;

public class MapOverlayView extends RelativeLayout {

    private ToggleButton trafficToggle;

    private ImageButton currentLocationButton;

    private ImageButton pinMapButton;

    public MapOverlayView(Context context) {
        super(context);
        initView();
    }

    public MapOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_map_overlay, this);
        trafficToggle = (ToggleButton) findViewById(R.id.map_overlay_ibtn_traffic);
        currentLocationButton = (ImageButton) findViewById(R.id.map_overlay_ibtn_current);
        pinMapButton = (ImageButton) findViewById(R.id.map_overlay_ibtn_pinMap);

        this.setViewPositioning();
        FontUtil.setGlobalFont(getRootView(), Typeface.NORMAL);
    }

    public void setButtonListener(OnClickListener buttonListener) {
        // One listener serves all three buttons, so it must tell them apart itself, for example by
        // view id.
        trafficToggle.setOnClickListener(buttonListener);
        currentLocationButton.setOnClickListener(buttonListener);
        pinMapButton.setOnClickListener(buttonListener);
    }

    public void setViewPositioning() {
        MarginLayoutParams lp = (MarginLayoutParams) trafficToggle.getLayoutParams();
        String currentTagName = SyncPreference.getInstance().getCurrentTagName();
        int topbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        int navigationBarHeight = getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_40);
        int margin = getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_10);

        // If the toolbar is 56 pixels, the extra bar 40 and the margin 10, an empty tag name gives
        // a top margin of 66 and a set one 106.
        if (TextUtils.isEmpty(currentTagName)) {
            lp.topMargin = topbarHeight + margin;
        } else {
            lp.topMargin = topbarHeight + navigationBarHeight + margin;
        }

        // Setting the params back requests a new layout, so the changed margin takes effect.
        trafficToggle.setLayoutParams(lp);
    }

    public void setTrafficState(boolean isChecked) {
        // setChecked changes only the checked state and does not call the click listener.
        trafficToggle.setChecked(isChecked);
    }
}
