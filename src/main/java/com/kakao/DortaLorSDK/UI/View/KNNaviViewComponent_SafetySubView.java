/*
 * Shows one road-safety sign (sign image, speed limit, remaining distance and, for section codes,
 * remaining time) and tells a listener whether the current speed is over the shown limit. Data
 * arrives in one of two forms: a KNSafety object, stored by setSafety and turned into a Bundle by
 * setCurSpeed, or a Bundle passed straight to setSafetyRg. In both forms the Bundle's "code" is
 * the safety code plus 1000. setSafetyRg reconfigures the sign, visibilities and fonts only when
 * it gets a different Bundle object, refreshes distance, time and the speed-over flag on every
 * call, then resizes the distance box through setFrame. init must run first to build the child
 * views; getMainHeight and haveSomethingToShow let the parent size and hide this view.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SafetyViewListener;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafety;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafetyZone;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;
import com.kakao.DortaLorSDK.Util.KNImagePool;

/**
 * Child view fields stay null until init inflates the layout.
 */
public class KNNaviViewComponent_SafetySubView extends RelativeLayout {

  private ImageView signImageView;
  private TextView speedLimitView;
  private KNDistStyledTextView remainDistView;
  private KNDistStyledTextView remainTimeView;
  private LinearLayout remainDistLayout;

  /**
   * Bundle currently shown. Its identity, not its contents, decides whether setSafetyRg
   * reconfigures the views. The keys read are "code", "distfroms" and "speed_limit".
   */
  private Bundle safetyBundle = null;

  /**
   * Safety object set through setSafety; this or safetyBundle being non-null means there is
   * something to show.
   */
  public KNSafety safety;

  private KNNaviViewComponent_SafetyViewListener safetyListener;
  private Bitmap signBitmap = null;
  /**
   * True for the sub view that leads in display order; it changes the height and the distance-box
   * bottom margin.
   */
  private boolean baseSafety = false;

  public KNNaviViewComponent_SafetySubView(Context context) {
    super(context);
  }

  public KNNaviViewComponent_SafetySubView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void findSignView(View convertView) {
    signImageView = (ImageView) convertView.findViewById(R.id.kn_navi_safety_sub_sign);
  }

  private void bindTextViews(View convertView) {
    speedLimitView = (TextView) convertView.findViewById(R.id.kn_navi_safety_sub_speed_limit);
    speedLimitView.setTypeface(KNSdkInstance.getInstance().getTFRobotoBlack());

    remainDistView = (KNDistStyledTextView) convertView.findViewById(R.id.kn_navi_safety_sub_remain_dist);
    remainDistView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
    remainDistView.setUnitStyle(KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(), GetDimenPixels(R.dimen.text_size_17));

    remainTimeView = (KNDistStyledTextView) convertView.findViewById(R.id.kn_navi_safety_sub_remain_time);
    remainTimeView.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
  }

  private void bindRemainDistLayout(View convertView) {
    remainDistLayout = (LinearLayout) convertView.findViewById(R.id.kn_navi_safety_sub_layout_remain_dist);
  }

  private void updateRemainDistLayout() {
    RelativeLayout.LayoutParams lp = (LayoutParams) remainDistLayout.getLayoutParams();
    // The distance box is 36 high when the time line is hidden and 59 when it shows, leaving room
    // for the time line.
    lp.height = (remainTimeView == null || remainTimeView.getVisibility() != VISIBLE)
            ? GetDimenPixels(R.dimen.layout_navi_margin_36)
            : GetDimenPixels(R.dimen.layout_navi_margin_59);
    // Only the base view without a time line gets a bottom margin of 23; every other case gets 0.
    lp.bottomMargin = (baseSafety && remainTimeView.getVisibility() != VISIBLE)
            ? GetDimenPixels(R.dimen.layout_navi_margin_23)
            : 0;
    remainDistLayout.setLayoutParams(lp);
    // The size is applied even without data, but the background needs a code, so the method stops
    // here.
    if (safetyBundle == null && safety == null)
      return;
    int code = 0;
    if (safetyBundle != null) {
      code = safetyBundle.getInt("code");
    } else {
      // KNSafety codes lack the 1000 offset that Bundle codes carry, so it is added to reach
      // getViewType's range.
      code = safety.getCode() + 1000;
    }
      // TRIANGLE has no case here, so triangle signs fall to the red background, as do unknown
      // codes.
      switch (getViewType(code)) {
        case CIRCLE_BLUE:
          remainDistLayout.setBackgroundResource(R.drawable.kn_navi_view_component_safety_view_remain_dist_bg_blue);
          break;
        case CIRCLE_RED:
        default:
          remainDistLayout.setBackgroundResource(R.drawable.kn_navi_view_component_safety_view_remain_dist_bg_red);
          break;
      }
  }

  /**
   * Returns the pixel height the parent gives this view, or WRAP_CONTENT when it holds no data.
   */
  public int getMainHeight() {
    if (safetyBundle == null && safety == null) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    int code = 0;
    if (safetyBundle != null) {
      code = safetyBundle.getInt("code");
    } else {
      code = safety.getCode() + 1000;
    }

    KNNaviViewComponent_SafetyView_Type viewType = getViewType(code);
    int h = 0;
    // A base view is always 129.5. Otherwise, with the distance box shown (or not yet bound), the
    // height is 120 for a triangle, 129.5 with a time line and 106.5 without. With the box gone it
    // is 95. For example, a non-base code 1096 with its time line visible gives 129.5.
    if (baseSafety) {
      h = GetDimenPixels(R.dimen.layout_navi_margin_129_5);
    } else if (remainDistLayout == null || remainDistLayout.getVisibility() == VISIBLE) {
      if (viewType == KNNaviViewComponent_SafetyView_Type.TRIANGLE)
        h = GetDimenPixels(R.dimen.layout_navi_margin_120);
      else if (remainTimeView != null && remainTimeView.getVisibility() == VISIBLE)
        h = GetDimenPixels(R.dimen.layout_navi_margin_129_5);
      else
        h = GetDimenPixels(R.dimen.layout_navi_margin_106_5);
    } else {
      h = GetDimenPixels(R.dimen.layout_navi_margin_95);
    }
    return h;
  }

  /**
   * Maps a Bundle-style code (safety code plus 1000) to a sign shape. Any code not listed, such as
   * 1050, comes out CIRCLE_RED.
   */
  private KNNaviViewComponent_SafetyView_Type getViewType(int sguideSafetyCode) {
    KNNaviViewComponent_SafetyView_Type viewType;
    switch (sguideSafetyCode) {
      case 1000:
      case 1001:
      case 1002:
      case 1004:
      case 1005:
      case 1006:
      case 1007:
      case 1010:
      case 1011:
      case 1012:
      case 1013:
      case 1014:
      case 1080:
        viewType = KNNaviViewComponent_SafetyView_Type.TRIANGLE;
        break;
      case 1003:
      case 1015:
      case 1081:
      case 1083:
      case 1084:
      case 1085:
      case 1088:
      case 1089:
      case 1090:
      case 1094:
      case 1095:
        viewType = KNNaviViewComponent_SafetyView_Type.CIRCLE_BLUE;
        break;
      case 1092:
      case 1096:
      default:
        viewType = KNNaviViewComponent_SafetyView_Type.CIRCLE_RED;
        break;
    }
    return viewType;
  }

  /**
   * Reads a dimension resource and truncates it to whole pixels; for example, 23.7 px becomes 23.
   */
  private int GetDimenPixels(int sizeID) {
    return (int)getContext().getResources().getDimension(sizeID);
  }

  public void initWithListener(KNNaviViewComponent_SafetyViewListener safetyListener) {
    this.safetyListener = safetyListener;
  }

  /**
   * Both data sources are cleared first, so setSafetyRg(null) finds the bundle unchanged. It then
   * skips reconfiguring the views and only reports no speed-over and resizes the frame.
   * haveSomethingToShow then returns false.
   */
  public void safetyModeChange(KNNaviMode naviMode) {
    if (safetyBundle != null)
      safetyBundle = null;
    if (safety != null)
      safety = null;
    setSafetyRg(null, 0, 0, 0, 0);
  }


  /**
   * Stores a new safety and drops the old Bundle, so the next setCurSpeed builds a fresh one and
   * setSafetyRg reconfigures the views. Returns true only when the safety changed to null. A new
   * non-null safety returns false and shows nothing until setCurSpeed runs.
   */
  public boolean setSafety(KNSafety sfty) {
    boolean changed = false;
    if (safety != sfty) {
        safety = sfty;
        safetyBundle = null;
        if (sfty == null) {
          setSafetyRg(null, 0, 0, 0, 0);
          changed = true;
        }
    }
    return changed;
  }

  /**
   * Does nothing until setSafety has stored a safety.
   */
  public void setCurSpeed(int curSpeed, int currentDist) {
    if (safety == null)
      return;

    KNSafetyZone sftyZone = null;
    // these safety codes carry a speed limit
    if (safety.getCode() == 81 ||
            safety.getCode() == 82 ||
            safety.getCode() == 86 ||
            safety.getCode() == 89 ||
            safety.getCode() == 92 ||
            safety.getCode() == 93) {

      // Relies on safeties with these codes being KNSafetyZone objects; otherwise the cast throws.
      sftyZone = (KNSafetyZone)safety;
    }
    // On the first call after a new safety, a new Bundle makes setSafetyRg reconfigure every view.
    // Codes without a zone get no "speed_limit" key, and getInt then reads 0.
    if (safetyBundle == null) {
      Bundle sftyBundle = new Bundle();
      int code = safety.getCode() + 1000;
      sftyBundle.putInt("code", code);
      sftyBundle.putInt("distfroms", currentDist);
      if (sftyZone != null) {
        sftyBundle.putInt("speed_limit", sftyZone.spdLimit);
      }
      setSafetyRg(sftyBundle, curSpeed, 0, 0, 0);
    } else {
      // Later calls reuse the same Bundle, so setSafetyRg only updates the distance and the
      // speed-over flag.
      safetyBundle.putInt("distfroms", currentDist);
      setSafetyRg(safetyBundle, curSpeed, 0, 0, 0);
    }
  }

  /**
   * Configures the sign views when safetyBundle is a different object from the stored one, then
   * updates distance, time and the speed-over flag on every call. A null bundle clears the stored
   * one and reports no speed-over. remainDist and remainTime are used only for code 1096; every
   * other code shows distfroms minus startPoint.
   */
  public void setSafetyRg(Bundle safetyBundle, int curSpeed, int startPoint, int remainDist, int remainTime) {
    KNImagePool imagePool = KNSdkInstance.getInstance().getKNImagePool();
    if (this.safetyBundle != safetyBundle) {
      this.safetyBundle = safetyBundle;
      if (this.safetyBundle != null) {
        int code = this.safetyBundle.getInt("code");
        int speedLimit = this.safetyBundle.getInt("speed_limit");
        // These three section codes share one sign image. Any other code loads sign_ plus the
        // code; for example, 1081 loads sign_1081.
        if (code == 1092 || code == 1093 || code == 1096) {
          signBitmap = imagePool.getBitmap("sign_1093");
        } else {
          String tag = String.format("sign_%d", code);
          signBitmap = imagePool.getBitmap(tag);
        }
        if (signImageView != null) {
          signImageView.setImageBitmap(signBitmap);
        }

        // remainDistLayout
        if (remainDistLayout != null && remainDistView != null) {
          // The distance box and its value show only for the listed codes; all others hide both.
          switch (code) {
            case 1081:
            case 1082:
            case 1083:
            case 1084:
            case 1085:
            case 1086:
            case 1088:
            case 1089:
            case 1090:
            case 1092:
            case 1093:
            case 1094:
            case 1095:
            case 1096:
              if (remainDistLayout.getVisibility() != VISIBLE) {
                remainDistLayout.setVisibility(VISIBLE);
              }
              if(remainDistView.getVisibility() != VISIBLE) {
                remainDistView.setVisibility(VISIBLE);
              }
              break;
            default:
              if (remainDistLayout.getVisibility() != GONE) {
                remainDistLayout.setVisibility(GONE);
              }
              if(remainDistView.getVisibility() != GONE) {
                remainDistView.setVisibility(GONE);
              }
              break;
          }
        }

        // speedLimitView Font Size
        if (speedLimitView != null) {
          // Code 1089 uses the smaller text_size_28 in blue; every other code uses text_size_38 in
          // black.
          if (code == 1089) {
            speedLimitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_28));
            speedLimitView.setTextColor(Color.parseColor("#1d5ec9"));
          } else {
            speedLimitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_38));
            speedLimitView.setTextColor(Color.BLACK);
          }
          // A missing speed_limit shows 0, though most codes hide this view below.
          speedLimitView.setText(Integer.toString(speedLimit));
        }

        // speedLimitView
        int topMargin = 0;
        // The speed limit shows with a per-code top margin: 23 for 1081 and 1082, 40 for 1089, and
        // 28.5 for 1086, 1092, 1093 and 1096. Any other code hides it.
        switch (code) {
          case 1081:
          case 1082:
            if (speedLimitView.getVisibility() != VISIBLE) {
              speedLimitView.setVisibility(VISIBLE);
            }
            topMargin = GetDimenPixels(R.dimen.layout_navi_margin_23);
            break;
          case 1089:
            if(speedLimitView.getVisibility() != VISIBLE) {
              speedLimitView.setVisibility(VISIBLE);
            }
            topMargin = GetDimenPixels(R.dimen.layout_navi_margin_40);
            break;
          case 1086:
          case 1092:
          case 1093:
          case 1096:
            if(speedLimitView.getVisibility() != VISIBLE) {
              speedLimitView.setVisibility(VISIBLE);
            }
            topMargin = GetDimenPixels(R.dimen.layout_navi_margin_28_5);
            break;
          default:
            if (speedLimitView.getVisibility() != GONE) {
              speedLimitView.setVisibility(GONE);
            }
            break;
        }
        // The margin is written only while the view is visible, so a hidden view keeps its old
        // margin.
        if (speedLimitView != null && speedLimitView.getVisibility() != GONE) {
          LayoutParams lp = (LayoutParams)speedLimitView.getLayoutParams();
          lp.topMargin = topMargin;
          speedLimitView.setLayoutParams(lp);
        }

        // remainTimeView
        if (remainTimeView != null) {
          // The remaining time shows only for the three codes that share the section sign.
          switch (code) {
            case 1092:
            case 1093:
            case 1096:
              if (remainTimeView.getVisibility() != VISIBLE) {
                remainTimeView.setVisibility(VISIBLE);
              }
              break;
            default:
              if (remainTimeView.getVisibility() != GONE) {
                remainTimeView.setVisibility(GONE);
              }
              break;
          }
        }
      }
    }
    if (this.safetyBundle != null) {
      int code = this.safetyBundle.getInt("code");
      int safetyNextDistance;
      // Code 1096 takes distance and time from the caller instead of from distfroms.
      if (code == 1096) {
        safetyNextDistance = remainDist;
        if (remainDistView != null) {
          remainDistView.setDist(safetyNextDistance);
        }
        if (remainTimeView != null) {
          String remainTimeStr;
          if (remainTime > 0) {
            // remainTime is in seconds. Under 60 it prints seconds, under 600 it prints whole
            // minutes plus a tenths digit from sec / 6, and otherwise whole minutes. For example,
            // 150 gives min 2 and sec 30, so "2.5 분", and 754 gives "12 분".
            int hiss = remainTime;
            int min = (hiss % 3600) / 60;
            int sec = hiss % 60;
            if (hiss < 60)
              remainTimeStr = String.format("%d 초", hiss);
            else if (hiss < 600)
              remainTimeStr = String.format("%d.%d 분", min, sec / 6);
            else
              remainTimeStr = String.format("%d 분", hiss / 60);
            remainTimeView.setText(remainTimeStr);

            int newRemainTime;
            // Estimates the seconds left at the current speed as distance × 36 / (speed × 10); for
            // example, 500 and 60 give 30. A result below remainTime turns the text yellow,
            // otherwise it is white. A distance of 0 or less gives 0, which shows yellow. A speed
            // of 0 keeps remainTime, which shows white.
            if (safetyNextDistance > 0 && curSpeed > 0)
              newRemainTime = safetyNextDistance * 36 / (curSpeed * 10);
            else if (safetyNextDistance <= 0)
              newRemainTime = 0;
            else
              newRemainTime = remainTime;
            if (newRemainTime < remainTime)
              remainTimeView.setTextColor(0xffffd900); // yellow
            else
              remainTimeView.setTextColor(Color.WHITE);
          } else {
            // A remaining time of zero or less shows a fixed text in yellow.
            remainTimeView.setText("시간초과");
            remainTimeView.setTextColor(0xffffd900); // yellow
          }
        }
      } else {
        // Every other code shows distfroms minus startPoint; for example, 1034 − 308 = 726.
        safetyNextDistance = this.safetyBundle.getInt("distfroms") - startPoint;
        if (remainDistView != null) {
          remainDistView.setDist(safetyNextDistance);
        }
      }
    }

    // Speed-over is reported true only when a speed limit is visible and curSpeed exceeds it.
    // Every other path reports false, so the listener hears on every call.
    if (this.safetyBundle != null) {
      if (speedLimitView != null && speedLimitView.getVisibility() == VISIBLE) {
        if (curSpeed > this.safetyBundle.getInt("speed_limit")) {
          if (safetyListener != null) {
            safetyListener.safetyNeedsToSpeedOverShow(true);
          }
        } else {
          if (safetyListener != null) {
            safetyListener.safetyNeedsToSpeedOverShow(false);
          }
        }
      } else {
        if (safetyListener != null) {
          safetyListener.safetyNeedsToSpeedOverShow(false);
        }
      }
    } else {
      if (safetyListener != null) {
        safetyListener.safetyNeedsToSpeedOverShow(false);
      }
    }

    // Resizes and recolours the distance box after the visibilities above have settled.
    setFrame();
  }

  /**
   * The parent hides this view when both data sources are null.
   */
  public boolean haveSomethingToShow() {
    return this.safetyBundle != null || this.safety != null;
  }

  public void setBase(boolean baseSafety) {
    this.baseSafety = baseSafety;
  }

  public boolean isBaseSafety() {
    return this.baseSafety;
  }

  /**
   * Only re-applies the distance-box layout; the parent calls it after changing base flags.
   */
  public void setFrame() {
    updateRemainDistLayout();
  }

  /**
   * Must run before any setter, because it creates the child views. The layout is inflated
   * unattached and then added as a child of this view.
   */
  protected void init(Context context, boolean isBaseSafety) {
    this.safety = null;
    this.baseSafety = isBaseSafety;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View convertView = inflater.inflate(R.layout.kn_navi_safety_sub_view, this, false);

    findSignView(convertView);
    bindTextViews(convertView);
    bindRemainDistLayout(convertView);
    addView(convertView);
  }

  /**
   * Sign shape chosen by getViewType; value is its int form.
   */
  public enum KNNaviViewComponent_SafetyView_Type {
    CIRCLE_RED(0),
    CIRCLE_BLUE(1),
    TRIANGLE(2);

    private int value;
    private KNNaviViewComponent_SafetyView_Type(int value) {
      this.value = value;
    }
    public final int getValue() {
      return this.value;
    }

    /**
     * Unknown values fall back to CIRCLE_RED, matching getViewType's default.
     */
    public static KNNaviViewComponent_SafetyView_Type fromInt(int intType) {
      KNNaviViewComponent_SafetyView_Type[] list = KNNaviViewComponent_SafetyView_Type.values();
      for (KNNaviViewComponent_SafetyView_Type item : list) {
        if (item.value == intType)
          return item;
      }
      return KNNaviViewComponent_SafetyView_Type.CIRCLE_RED;
    }
  }
}
