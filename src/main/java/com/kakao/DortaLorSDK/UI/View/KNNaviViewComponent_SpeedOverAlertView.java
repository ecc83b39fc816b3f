/*
 * Shows a blinking overspeed alert. It is turned on either by setCurSafetyRg, which checks the
 * current speed against the limit carried in a safety-guidance Bundle, or directly by
 * speedOverShow. When on, it shows the component, sets alertActive and starts a chain of handler
 * messages with what 2000. Each message toggles the inner alert view's visibility every 500 ms.
 * hideAlert cancels the pending message, clears the flags and hides the component. The window
 * attach and detach callbacks stop the chain and, if the alert is still active, start it again.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.R;

public class KNNaviViewComponent_SpeedOverAlertView extends KNNaviViewComponent {

  private View alertView = null;

  /**
   * True while the current blink phase has the inner alert view visible.
   */
  private boolean blinkOn;

  private boolean alertActive;
  /**
   * The last value given to speedOverShow, used to spot a change between calls.
   */
  private boolean speedOver;

  /**
   * The last guidance Bundle seen, compared by reference only.
   */
  private Bundle safetyRgData;

  public KNNaviViewComponent_SpeedOverAlertView(Context context) {
    super(context);
  }

  public KNNaviViewComponent_SpeedOverAlertView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void bindViews(View root) {
    alertView = root.findViewById(R.id.kn_navi_speed_over_alert_view_alert_view);
  }

  // Flips the alert's visibility and schedules the next flip in 500 ms
  final void toggleBlink() {
    if (!this.blinkOn) {
      this.blinkOn = true;
      if (this.alertView.getVisibility() != VISIBLE) {
        this.alertView.setVisibility(VISIBLE);
      }
    } else {
      this.blinkOn = false;
      if (this.alertView.getVisibility() != View.GONE) {
        this.alertView.setVisibility(View.GONE);
      }
    }
    // Reschedules itself until message 2000 is removed, in hideAlert or on detach from the window,
    // and callers check hasMessages first so that at most one is pending.
    this.handler.sendEmptyMessageDelayed(2000, 500);
  }


  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 2000:
          toggleBlink();
          break;
      }
    }
  };


  @Override
  protected void onDetachedFromWindow() {
    this.handler.removeMessages(2000);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Detaching removed the pending blink message, so an alert that is still active starts
    // blinking again here.
    if (this.alertActive && !this.handler.hasMessages(2000)) {
      this.handler.sendEmptyMessageDelayed(2000, 500);
    }
  }

  private void hideAlert() {
    if (this.handler.hasMessages(2000)) {
      this.handler.removeMessages(2000);
    }

    // Clearing alertActive makes canShow return false.
    alertActive = false;
    blinkOn = false;

    show(false, null);
  }

  public void setCurSafetyRg(Bundle curSafetyRg, int curSpd) {
    if (this.safetyRgData != curSafetyRg) {
      this.safetyRgData = curSafetyRg;
    }
    if (this.safetyRgData != null) {

      // Bundle.getInt returns 0 when the key is missing, which falls to the default case and hides
      // the alert.
      int curSafetyGuideCode = this.safetyRgData.getInt("code");

      // Only these seven guidance codes are checked against a speed limit. Any other code hides
      // the alert.
      switch (curSafetyGuideCode) {
        case 1081:
        case 1082:
        case 1086:
        case 1089:
        case 1092:
        case 1093:
        case 1096:
          int curSafetySpdLimit = this.safetyRgData.getInt("speed_limit");

          // The comparison is strict, so with a limit of 60, a speed of 61 shows the alert and a
          // speed of 60 hides it.
          if (curSpd > curSafetySpdLimit) {
            show(true, null);
            this.alertActive = true;

            // Starts the blink chain only when no message is pending, so repeated overspeed
            // updates do not speed up the blinking.
            if (!this.handler.hasMessages(2000)) {
              this.handler.sendEmptyMessageDelayed(2000, 500);
            }
          } else {
            hideAlert();
          }
          break;
        default:
          hideAlert();
      }
    } else {
      hideAlert();
    }
  }


  public void speedOverShow(boolean over) {
    if (this.speedOver != over) {
      this.speedOver = over;
      if (this.speedOver) {
        this.alertActive = true;
        show(true, null);

        if (!this.handler.hasMessages(2000)) {
          this.handler.sendEmptyMessageDelayed(2000, 500);
        }
      } else {
        hideAlert();
      }
    } else {
      // A repeated true does nothing, while a repeated false calls hideAlert again.
      if (!over) {
        hideAlert();
      }
    }
  }

  @Override
  protected void initComponent(Context ctx, KNNaviViewComponentDelegate delegate) {
    super.initComponent(ctx, delegate);

    this.showable = true;

    this.appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;
    this.appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FadeIn;

    // Starts with no blinking and no alert, so canShow is false until one of the two entry points
    // turns the alert on.
    this.blinkOn = false;
    this.alertActive = false;

    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View root = inflater.inflate(R.layout.kn_navi_speed_over_alert_view, this, false);
    bindViews(root);
    addView(root);
    onOrientationChanged();
  }


  @Override
  protected void onOrientationChanged() {
    // Orientation does not affect placement here: the current params are simply applied again.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
    setLayoutParams(params);
  }

  @Override
  protected boolean canShow() {
    return this.alertActive;
  }
}
