/*
 * Hosts two safety sub views in one LinearLayout, stacked from the bottom up in portrait and left
 * to right in landscape, and routes indexed updates to them. Public index 0 is the first sub view
 * in display order. mapIndex turns it into a child position, reversed in portrait because children
 * are inserted at the front. After each update, onOrientationChanged runs updateChildren, which
 * may swap the children, reassigns base flags, resizes each child and hides those with nothing to
 * show, then sizes this component. show(true, null) then presents it, and canShow reports whether
 * any child is visible.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_SafetyViewListener;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafety;
import com.kakao.DortaLorSDK.R;

public class KNNaviViewComponent_SafetyView extends KNNaviViewComponent {

  private LinearLayout containerLayout = null;

  /**
   * Safety codes cycled by test, without the 1000 offset that Bundles carry.
   */
  int[] subViewCodes = { 0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 15,
                        80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96};
  /**
   * Per-slot positions into subViewCodes, advanced by test.
   */
  int[] subViewCounters = { 0, 0, 0 };

  public KNNaviViewComponent_SafetyView(Context context) {
      super(context);
  }

  public KNNaviViewComponent_SafetyView(Context context, AttributeSet attrs)
  {
      super(context, attrs);
  }

  private void bindContainer(View convertView)
  {
      containerLayout = (LinearLayout)convertView.findViewById(R.id.kn_navi_safety_view_ll);
  }

  private void addSubViews(View convertView)
  {
      // Creates two sub views, the first flagged as base. In portrait each is inserted at position
      // 0, so the base one ends up last, at the bottom; in landscape they are appended. All start
      // hidden, 95 wide, with the height from getMainHeight, which is WRAP_CONTENT while they hold
      // no data.
      for (int i = 0; i < 2; ++i)
      {
          KNNaviViewComponent_SafetySubView subView = new KNNaviViewComponent_SafetySubView(getContext());
          subView.init(getContext(), (i == 0));
          subView.setVisibility(GONE);
          containerLayout.addView(subView, delegate.isPortrait() ? 0 : containerLayout.getChildCount(),
                  new LinearLayout.LayoutParams(getDimensionPixelSize(R.dimen.layout_navi_margin_95), subView.getMainHeight()));
      }
  }

  private void updateBaseFlags()
  {
      // Walks the children in display order (portrait goes from last to first) and makes only the
      // first showable one base. For example, in Safety mode in portrait, with child 1 empty and
      // child 0 holding data, child 0 becomes base.
      int start = delegate.isPortrait() ? containerLayout.getChildCount() - 1 : 0;
      int end = delegate.isPortrait() ? -1: containerLayout.getChildCount();
      boolean flag = false;

      for (int i = start; i != end; i += (delegate.isPortrait() ? -1 : 1))
      {
          KNNaviViewComponent_SafetySubView view = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(i);

          if (isShowable(i) && !flag)
          {
              view.setBase(true);
              flag = true;
          }
          else
          {
              view.setBase(false);
          }
      }
  }

  private boolean isShowable(int i)
  {
      // A child shows only if it has data and is either first in display order or the navi mode is
      // Safety. Outside that mode at most one sub view appears.
      int index = delegate.isPortrait() ? containerLayout.getChildCount() - 1 : 0;
      KNNaviViewComponent_SafetySubView view = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(i);
      return view.haveSomethingToShow() && (i == index || delegate.naviMode() == KNNaviMode.kNNaviMode_Safety);
  }

  private void reverseChildren()
  {
      // Swaps mirrored pairs, so two children trade places. The higher index j is removed first so
      // that index i still points at firstView.
      for (int i = 0; i < containerLayout.getChildCount() / 2; ++i)
      {
          int j = containerLayout.getChildCount() - 1 - i;
          KNNaviViewComponent_SafetySubView firstView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(i);
          KNNaviViewComponent_SafetySubView lastView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(j);

          containerLayout.removeViewAt(j);
          containerLayout.removeViewAt(i);
          containerLayout.addView(lastView, i);
          containerLayout.addView(firstView, j);
      }
  }

  private int mapIndex(int i)
  {
      // Portrait reverses positions; with two children, index 0 maps to child 1, the bottom one.
      return delegate.isPortrait() ? (containerLayout.getChildCount() - 1 - i) : i;
  }

  private void updateChildren()
  {
      KNNaviViewComponent_SafetySubView firstSubView = null;

      int start = delegate.isPortrait() ? containerLayout.getChildCount() - 1 : 0;
      int end = delegate.isPortrait() ? -1 : containerLayout.getChildCount();

      // find the first visible sub view in display order
      for (int i = start; i != end; i += (delegate.isPortrait() ? -1 : 1))
      {
          KNNaviViewComponent_SafetySubView subView =
                  (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(i);
          if (subView.getVisibility() == VISIBLE)
          {
              firstSubView = subView;
              break;
          }
      }

      // When the leading visible sub view is not the base one, the children are swapped, and base
      // flags are then recomputed from the new order.
      if (firstSubView != null && !firstSubView.isBaseSafety())
          reverseChildren();

      updateBaseFlags();

      // Visibility is set last and from isShowable, so the next call's search for the first
      // visible child sees this pass's result.
      for (int i = 0; i < containerLayout.getChildCount(); ++i)
      {
          KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(i);
          LinearLayout.LayoutParams safetyLayoutParams = (LinearLayout.LayoutParams)subView.getLayoutParams();
          // The height depends on the base flag and data, so it must be read after
          // updateBaseFlags.
          safetyLayoutParams.height = subView.getMainHeight();
          safetyLayoutParams.gravity = delegate.isPortrait() ? Gravity.BOTTOM : Gravity.TOP;
          subView.setLayoutParams(safetyLayoutParams);
          subView.setFrame();
          subView.setVisibility(isShowable(i) ? VISIBLE : GONE);
      }
  }

  /**
   * Passes the same listener to every sub view; does nothing before initComponent builds the
   * container.
   */
  public void initWithListener(KNNaviViewComponent_SafetyViewListener safetyListener)
  {
      if (containerLayout != null)
      {
          for (int i = 0; i < containerLayout.getChildCount(); ++i)
          {
              KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)(containerLayout.getChildAt(i));
              subView.initWithListener(safetyListener);
          }
      }
  }

  /**
   * Clears every sub view, then relayouts; with no data left, isShowable hides them all.
   */
  public void safetyModeChange(KNNaviMode naviMode)
  {
      if (containerLayout != null)
      {
          for (int i = 0; i < containerLayout.getChildCount(); ++i)
          {
              KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)(containerLayout.getChildAt(i));
              subView.safetyModeChange(naviMode);
          }
          onOrientationChanged();
          show(true, null);
      }
  }

  // for test
  public void test(int safetyIndex)
  {
      Bundle bundle = new Bundle();
      // Each slot steps through subViewCodes by its index plus one, wrapping around. Slot 1 visits
      // positions 0, 2 and 4, giving codes 1000, 1002 and 1004.
      bundle.putInt("code", 1000 + subViewCodes[subViewCounters[safetyIndex]]);
      bundle.putInt("distfroms", 1034);
      bundle.putInt("speed_limit", 70);

      setSafetyRg(safetyIndex, bundle, 68, 308, 2003,84);
      subViewCounters[safetyIndex] = (subViewCounters[safetyIndex] + (safetyIndex + 1)) % subViewCodes.length;
  }

  public KNSafety getSafety(int safetyIndex)
  {
      KNSafety ret = null;

      // An index past the child count returns null instead of throwing.
      if (containerLayout != null && safetyIndex < containerLayout.getChildCount())
      {
          int index = mapIndex(safetyIndex);
          KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(index);
          ret = subView.safety;
      }
      return ret;
  }

  public void setSafety(int safetyIndex, KNSafety sfty)
  {
      // The landscape appear action switches to from-top on every call, even when nothing changes.
      appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromTop;

      if (containerLayout != null && safetyIndex < containerLayout.getChildCount())
      {
          int index = mapIndex(safetyIndex);
          KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(index);

          // Relayout and show happen only when the sub view reports a change, which happens only
          // when the safety is cleared. A new safety waits for setCurSpeed to appear.
          if (subView != null && subView.setSafety(sfty))
          {
              onOrientationChanged();
              show(true, null);
          }
      }
  }

  public void setCurSpeed(int safetyIndex, int curSpeed, int currentDist)
  {
      if (containerLayout != null && safetyIndex < containerLayout.getChildCount())
      {
          int index = mapIndex(safetyIndex);
          KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(index);
          if (subView != null)
          {
              // Every speed update relayouts and re-shows, since the sub view's distance and
              // visibilities may change.
              subView.setCurSpeed(curSpeed, currentDist);
              onOrientationChanged();
              show(true, null);
          }
      }
  }

  public void setSafetyRg(int safetyIndex, Bundle safetyBundle, int curSpeed, int startPoint, int remainDist, int remainTime)
  {
      if (containerLayout != null && safetyIndex < containerLayout.getChildCount())
      {
          int index = mapIndex(safetyIndex);
          KNNaviViewComponent_SafetySubView subView = (KNNaviViewComponent_SafetySubView)containerLayout.getChildAt(index);
          if (subView != null)
          {
              subView.setSafetyRg(safetyBundle, curSpeed, startPoint, remainDist, remainTime);
              onOrientationChanged();
              show(true, null);
          }
      }
  }

  @Override
  protected void initComponent(Context context, KNNaviViewComponentDelegate delegate)
  {
      super.initComponent(context, delegate);

      showable = true;
      // Both appear actions start from the left; setSafety later overrides the landscape one.
      appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;
      appearActionLandscape= KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_FromLeft;

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View convertView = inflater.inflate(R.layout.kn_navi_safety_view, this, false);
      bindContainer(convertView);
      // The sub views are added into containerLayout, so binding must come first;
      // onOrientationChanged then orders and sizes them.
      addSubViews(convertView);
      addView(convertView);

      onOrientationChanged();
  }

  @Override
  protected void onOrientationChanged()
  {
      // Children are reordered and resized before this component's own size is set.
      updateChildren();

      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
      // Portrait is 95 wide with wrapped height; landscape has wrapped width, is 129.5 high and
      // sits right of navi_view_rg_view. An anchor of 0 clears the RIGHT_OF rule in portrait.
      lp.width = delegate.isPortrait() ? getDimensionPixelSize(R.dimen.layout_navi_margin_95) : RelativeLayout.LayoutParams.WRAP_CONTENT;
      lp.height = !delegate.isPortrait() ? getDimensionPixelSize(R.dimen.layout_navi_margin_129_5) : RelativeLayout.LayoutParams.WRAP_CONTENT;
      lp.bottomMargin = getDimensionPixelSize(delegate.isPortrait() ? R.dimen.layout_navi_margin_169_5 : R.dimen.layout_navi_margin_111_5);
      lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      lp.addRule(RelativeLayout.RIGHT_OF, delegate.isPortrait() ? 0 : R.id.navi_view_rg_view);
      setLayoutParams(lp);

      containerLayout.setGravity(delegate.isPortrait() ? Gravity.BOTTOM : Gravity.LEFT);
      containerLayout.setOrientation(delegate.isPortrait() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
  }

  @Override
  protected boolean canShow()
  {
      // True when any child is visible, as last decided by updateChildren.
      if (containerLayout != null)
      {
          for (int i = 0; i < containerLayout.getChildCount(); ++i)
          {
              View view = containerLayout.getChildAt(i);
              if (view.getVisibility() == VISIBLE)
              {
                  return true;
              }
          }
      }
      return false;
  }
}
