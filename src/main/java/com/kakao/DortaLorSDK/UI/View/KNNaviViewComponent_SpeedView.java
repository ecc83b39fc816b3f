/*
 * Shows the current driving speed as a stroked number near the bottom-left corner. setSpeed
 * rewrites the text only when the value changes but calls show(true) on every call, and canShow
 * stays false until a non-negative speed arrives. Placement depends on the orientation and, in
 * landscape, on the navigation mode. Night mode swaps the text and stroke colours between black
 * and white.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNStrokeTextView;

public class KNNaviViewComponent_SpeedView extends KNNaviViewComponent {

  private KNStrokeTextView speedText = null;

  /**
   * -1 means no speed has been set yet, which keeps canShow false.
   */
  private int speed = -1;

  public KNNaviViewComponent_SpeedView(Context context) {
    super(context);
  }

  public KNNaviViewComponent_SpeedView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void bindViews(View root) {
    speedText = (KNStrokeTextView) root.findViewById(R.id.kn_navi_speed_view_txt);
    speedText.setTypeface(KNSdkInstance.getInstance().getTFRobotoBlack());
  }


  private void refreshLayout() {
  }

  public void setSpeed(int speed) {

    if (this.speed != speed) {
      this.speed = speed;
      if (this.speedText != null) {
        // Formats the value with %d, so 57 is shown as "57".
        speedText.setText(String.format("%d", this.speed));
      }
    }

    show(true, null);
  }


  @Override
  protected void initComponent(Context ctx, KNNaviViewComponentDelegate delegate) {
    super.initComponent(ctx, delegate);

    this.showable = true;
    this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
    this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;

    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View root = inflater.inflate(R.layout.kn_navi_speed_view, this, false);
    bindViews(root);
    addView(root);
    onOrientationChanged();
  }


  @Override
  protected void onOrientationChanged() {

    int margin_13 = getDimensionPixelSize(R.dimen.layout_navi_margin_13);
    int margin_62_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_62_5);
    int margin_120_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_120_5);

    // Changes the params this component already has, so it needs RelativeLayout params from its
    // parent before initComponent calls it.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
    params.leftMargin = margin_13;
    params.bottomMargin = margin_62_5;
    if (delegate.isPortrait()) {
      // Portrait lifts the view to margin_120_5 from the bottom; landscape uses margin_62_5.
      params.bottomMargin = margin_120_5;
    }
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    if (delegate.isPortrait()) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      // Passing 0 clears a rule. The same params object is reused across orientation changes, so
      // the rule from the other layout has to be removed or both would apply.
      params.addRule(RelativeLayout.RIGHT_OF, 0);
    } else {
      // In landscape the speed view sits right of the route guidance view, except in safety mode
      if (delegate.naviMode() == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.RIGHT_OF, 0);
      } else {
        // Outside safety mode in landscape, the view is placed right of the view with id
        // navi_view_rg_view, and the left-alignment rule is cleared.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.navi_view_rg_view);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      }
    }

    setLayoutParams(params);

    refreshLayout();
  }

  @Override
  protected void applyNightMode(boolean nightMode) {
    // The change is detected before the field is overwritten, so colours are applied again only
    // when the mode flips. Night mode uses white text with a black stroke, and day mode uses the
    // reverse.
    boolean nightModeChanged = (this.nightMode != nightMode);
    this.nightMode = nightMode;

    if (nightModeChanged) {
      if (this.speedText != null) {
        speedText.setStrokeColor(this.nightMode ? Color.BLACK : Color.WHITE);
        speedText.setTextColor(this.nightMode ? Color.WHITE : Color.BLACK);
      }
    }
  }

  @Override
  protected boolean canShow() {
    return this.speed >= 0;
  }
}
