/*
 * Draws a head-up navigation screen: a turn arrow with its distance, a smaller second arrow, road
 * or direction text, speed, remaining time and distance, and a safety-sign panel. `initComponent`
 * inflates the layout, binds every subview into fields and then calls `onOrientationChanged`,
 * which places them for the current orientation and flip state. The public setters cache the last
 * value they received and touch a view only when the value changes. Taps go to `onClick` through
 * the integer tag on each clickable view, and `hideHandler` hides the menu five seconds after the
 * latest tap.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponentDelegate;
import com.kakao.DortaLorSDK.Data.Interface.KNNaviViewComponent_HUDViewListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Common.KNDistStyledTextView;
import com.kakao.DortaLorSDK.UI.Common.KNReverseAbleRelativeLayout;
import com.kakao.DortaLorSDK.Util.KNImagePool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Besides drawing, it acts as the click listener for its own menu items and for the whole HUD
 * area.
 */
public class KNNaviViewComponent_HUDView extends KNNaviViewComponent implements
		View.OnClickListener {

	// Layouts
	private KNReverseAbleRelativeLayout hudViewLayout = null;
	private RelativeLayout safetyLayout = null;
	private LinearLayout rgInfoLayout = null;
	LinearLayout menuLayout = null;
	private LinearLayout safetyRemainDistLayout = null;

	// Text Views
	private TextView remainTimeText = null;
	private TextView roadNameText = null;
	private TextView menuOffText = null;
	private TextView menuFlipText = null;
	private TextView menuLockText = null;
	private TextView safetySpeedLimitText = null;
	private TextView safetyRemainTimeText = null;

	// Image Views
	private ImageView rgImage = null;
	private ImageView rgImageSub = null;
	private ImageView safetySignImage = null;

	// Distance Views
	private KNDistStyledTextView rgRemainDistText = null;
	private KNDistStyledTextView rgRemainDistSubText = null;
	private KNDistStyledTextView speedText = null;
	private KNDistStyledTextView safetyRemainDistText = null;
	private KNDistStyledTextView remainDistHudText = null;

	/**
	 * The -1 starting values differ from any real update, so the first call to each setter always
	 * writes its view.
	 */
	private int remainTimeSec = -1;
	private int remainDist = -1;
	private int speed = -1;
	private int rgArrowIdx = -1;
	private int rgArrowDist = -1;
	private int rgArrowIdxSub = -1;
	private int rgArrowDistSub = -1;
	private String roadName = null;
	private String primaryDirection = null;
	private String secondaryDirection = null;
	/**
	 * True means remaining time is shown as a duration; false means it is shown as an arrival
	 * clock time. It is read once here and read again only when `setRemainTime` is asked to
	 * re-read it.
	 */
	private boolean durationMode = KNSdkInstance.getInstance().getKNConfiguration().remainTimeType.getValue() == 0;
	/**
	 * Starts true, so the first layout pass uses the reversed branch of `onOrientationChanged`;
	 * each Flip tap toggles it.
	 */
	private boolean reversed = true;
	/**
	 * Toggled by the Lock menu item and reported to the listener, both on the tap and after every
	 * layout pass.
	 */
	private boolean locked = false;

	private KNNaviViewComponent_HUDViewListener listener = null;

	/**
	 * Kept to spot a new bundle by reference, so the sign image, visibility and margins are redone
	 * only when a different Bundle object arrives.
	 */
	private Bundle safetyBundle = null;
	private Bitmap safetySignBitmap = null;
	

	// Hides the menu after a delay
	private Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handles what 1000 only, which `scheduleMenuHide` posts. The Handler was built
			// without a Looper, so it runs on the looper of the thread that created the view.
			switch (msg.what) {
			case 1000:
				// Hide menu
				menuLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Both constructors only delegate to the superclass; subviews exist only after `initComponent`
	 * has run.
	 */
	public KNNaviViewComponent_HUDView(Context context) {
		super(context);
	}

	public KNNaviViewComponent_HUDView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the root HUD layout and applies the current reverse state, so a view built while
	 * `reversed` is true starts reversed.
	 */
	private void bindHudView(View contentView) {
		hudViewLayout = (KNReverseAbleRelativeLayout) contentView
				.findViewById(R.id.kn_navi_hud_view_layout);
		hudViewLayout.setReverse(reversed);

		// Tag 3 makes a tap anywhere on the HUD fall into the menu-toggle case of `onClick`.
		hudViewLayout.setTag(3);
		hudViewLayout.setOnClickListener(this);

		// Only on xlarge screens is the root given equal top and bottom margins; other sizes keep
		// the layout file's params.
		if (isLargeScreen()) {
			int topmargin = (int) getResources().getDimension(
					R.dimen.layout_navi_margin_24);
			int bottommargin = topmargin;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.setMargins(0, topmargin, 0, bottommargin);
			hudViewLayout.setLayoutParams(params);
		}
	}

	private void bindSafetyView(View contentView) {
		safetyLayout = (RelativeLayout) contentView
				.findViewById(R.id.kn_navi_hud_safety_layout);
		// The safety panel starts hidden and appears only once `setSafetyRg` receives a non-null
		// bundle.
		safetyLayout.setVisibility(View.GONE);
	}

	private void bindRgInfoViews(View contentView) {
		rgInfoLayout = (LinearLayout) contentView
				.findViewById(R.id.kn_navi_hud_view_rg_info_layout);
		menuLayout = (LinearLayout) contentView
				.findViewById(R.id.kn_navi_hud_view_menu_layout);
		// The menu starts hidden; a HUD tap shows it and `hideHandler` hides it again.
		menuLayout.setVisibility(View.GONE);
		safetyRemainDistLayout = (LinearLayout) contentView
				.findViewById(R.id.kn_navi_hud_safety_layout_remain_dist);
	}

	/**
	 * Sets typefaces, forces fake-bold on the three menu items and tags them 0, 1 and 2 for the
	 * Off, Flip and Lock cases of `onClick`.
	 */
	private void bindTextViews(View contentView) {
		remainTimeText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_view_remain_time);
		remainTimeText.setTypeface(KNSdkInstance.getInstance()
				.getTFRobotoMedium());

		roadNameText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_view_txt_roadname);
		roadNameText.setTypeface(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular());

		menuOffText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_view_menu_off);
		menuOffText.setTypeface(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular());
		menuOffText.setPaintFlags(menuOffText.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		// The tag must be an Integer because `onClick` unboxes it in its switch.
		menuOffText.setTag(0);
		menuOffText.setOnClickListener(this);

		menuFlipText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_view_menu_flip);
		menuFlipText.setTypeface(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular());
		menuFlipText.setPaintFlags(menuOffText.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		menuFlipText.setTag(1);
		menuFlipText.setOnClickListener(this);

		menuLockText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_view_menu_lock);
		menuLockText.setTypeface(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular());
		menuLockText.setPaintFlags(menuOffText.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		menuLockText.setTag(2);
		menuLockText.setOnClickListener(this);

		safetySpeedLimitText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_safety_speed_limit);
		safetyRemainTimeText = (TextView) contentView
				.findViewById(R.id.kn_navi_hud_safety_remain_time);
	}

	private void bindImageViews(View contentView) {
		rgImage = (ImageView) contentView
				.findViewById(R.id.kn_navi_hud_view_rgimg);
		rgImageSub = (ImageView) contentView
				.findViewById(R.id.kn_navi_hud_view_rgimg_s);
		safetySignImage = (ImageView) contentView
				.findViewById(R.id.kn_navi_hud_safety_sign);
	}

	/**
	 * Each distance view gets a Roboto number face and a separate unit face and size: 25 for the
	 * arrow distances and speed, 14 for the safety and total distances.
	 */
	private void bindDistViews(View contentView) {
		rgRemainDistText = (KNDistStyledTextView) contentView
				.findViewById(R.id.kn_navi_hud_view_txt_remain_dist);
		rgRemainDistText.setTypeface(KNSdkInstance.getInstance()
				.getTFRobotoMedium());
		rgRemainDistText.setUnitStyle(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular(),
				getDimensionPixelSize(R.dimen.text_size_25));

		rgRemainDistSubText = (KNDistStyledTextView) contentView
				.findViewById(R.id.kn_navi_hud_view_txt_remain_dist_s);
		rgRemainDistSubText.setTypeface(KNSdkInstance.getInstance()
				.getTFRobotoMedium());
		rgRemainDistSubText.setUnitStyle(KNSdkInstance.getInstance()
				.getTFNotoSanCJKkrRegular(),
				getDimensionPixelSize(R.dimen.text_size_25));

		speedText = (KNDistStyledTextView) contentView
				.findViewById(R.id.kn_navi_hud_view_txt_speed);
		speedText.setTypeface(KNSdkInstance.getInstance().getTFRobotoMedium());
		speedText.setUnitStyle(
				KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(),
				getDimensionPixelSize(R.dimen.text_size_25));

		safetyRemainDistText = (KNDistStyledTextView) contentView
				.findViewById(R.id.kn_navi_hud_safety_remain_dist);
		safetyRemainDistText.setTypeface(KNSdkInstance.getInstance()
				.getTFRobotoMedium());
		safetyRemainDistText.setUnitStyle(
				KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(),
				getDimensionPixelSize(R.dimen.text_size_14));

		remainDistHudText = (KNDistStyledTextView) contentView
				.findViewById(R.id.kn_navi_hud_view_remain_dist);
		remainDistHudText.setTypeface(KNSdkInstance.getInstance()
				.getTFRobotoMedium());
		remainDistHudText.setUnitStyle(
				KNSdkInstance.getInstance().getTFNotoSanCJKkrRegular(),
				getDimensionPixelSize(R.dimen.text_size_14));
	}

	/**
	 * Turns seconds into whole minutes, dropping any remainder, so 119 seconds counts as 1 minute.
	 * It then formats either the duration or the clock time at which the trip ends.
	 */
	private ArrayList<String> getRemainTimeTexts(int remainSec) {
		int remainMin = remainSec / 60;
		if (durationMode) {
			return formatDurationTexts(remainMin);
		} else {
			Calendar calendar = Calendar.getInstance(Locale.KOREA);
			int currentMin = calendar.get(Calendar.HOUR_OF_DAY) * 60
					+ calendar.get(Calendar.MINUTE);
			// Adds the minutes to the current minute of the day and wraps at 1440. For example, at
			// 23:30 (1410) with 45 minutes left, 1455 % 1440 = 15 gives 00:15, shown as 12:15 with
			// the morning label.
			return formatClockTexts((currentMin + remainMin) % (24 * 60));
		}
	}

	/**
	 * Builds a single-element list "HH:MM" with each field zero-padded by printing its tens and
	 * units digits. For example, 125 minutes gives 2 hours and 5 minutes, so "02:05". From 100
	 * hours up, the tens part prints as several digits, so 125 hours shows as "125:".
	 */
	private ArrayList<String> formatDurationTexts(int remainMin) {
		int hour = remainMin / 60;
		int min = remainMin % 60;

		ArrayList<String> result = new ArrayList<String>();
		result.add(String.format("%d%d:%d%d", hour / 10, hour % 10, min / 10,
				min % 10));
		return result;
	}

	/**
	 * Expects one element in duration mode and two (time, then label) in clock mode. Clock mode
	 * puts the label first, as in "오후 11:10". An empty or null list leaves the old text on screen.
	 */
	private void setRemainTimeText(ArrayList<String> formattedTimeTexts) {
		if (formattedTimeTexts != null && formattedTimeTexts.size() > 0) {
			if (durationMode) {
				this.remainTimeText.setText(formattedTimeTexts.get(0) + " 소요");
			} else {
				this.remainTimeText.setText(formattedTimeTexts.get(1) + " "
						+ formattedTimeTexts.get(0));
			}
		}
	}

	/**
	 * Writes the total remaining distance to the small top-bar distance view.
	 */
	private void setDist(int dist) {
		if (remainDistHudText != null)
			remainDistHudText.setDist(dist);
	}

	/**
	 * Converts minutes since midnight to 12-hour form and adds "오전" for hours below 12, otherwise
	 * "오후". For example, 1390 gives hour 23, shown as 11 with "오후", and minute 10, so "11:10".
	 */
	private ArrayList<String> formatClockTexts(int minFromStartOfDay) {
		int hour = minFromStartOfDay / 60;
		boolean isAM = hour < 12;
		hour %= 12;
		// Hour 0 and hour 12 both become 12, so midnight is "12:00 오전" and noon is "12:00 오후".
		hour = (hour == 0 ? 12 : hour);
		int min = minFromStartOfDay % 60;

		ArrayList<String> result = new ArrayList<String>();
		result.add(String.format("%d%d:%d%d", hour / 10, hour % 10, min / 10,
				min % 10));
		result.add(isAM ? "오전" : "오후");
		return result;
	}

	/**
	 * Any pending hide is dropped before the new one is posted, so each tap restarts the full
	 * 5-second countdown rather than stacking several hides.
	 */
	private void scheduleMenuHide() {
		if (hideHandler.hasMessages(1000))
			hideHandler.removeMessages(1000);

		// Hide menu after 5 secs
		hideHandler.sendEmptyMessageDelayed(1000, 5000);
	}

	/**
	 * True when the screen-size bits of the configuration contain the xlarge value; only
	 * `bindHudView` uses it.
	 */
	private boolean isLargeScreen() {
		return (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	/**
	 * The listener may stay null; every call on it is guarded, so the HUD then just skips the off
	 * and lock notifications.
	 */
	public void initWithListener(KNNaviViewComponent_HUDViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Updates the main and second arrows and their distances, each only when changed, then the
	 * caption line. Arrow bitmaps are looked up in the image pool by name, for example index 7
	 * gives "hud_arrow_7" and "hud_arrow_7_s" for the second arrow.
	 */
	public void setCurRgImgIdx(int arrowIdx, int arrowDist, int arrowIdxSub,
			int arrowDistSub, String roadNameStr, String primaryDirectionStr,
			String secondaryDirectionStr) {
		// Each of these four blocks updates its cache before the null check, so a change that
		// arrives before binding is not applied again later.
		if (rgArrowIdx != arrowIdx) {
			rgArrowIdx = arrowIdx;
			// Set RG Arrow Image
			if (rgImage != null) {
				rgImage.setImageBitmap(KNSdkInstance.getInstance()
						.getKNImagePool()
						.getBitmap("hud_arrow_" + rgArrowIdx));
			}
		}

		if (rgArrowDist != arrowDist) {
			rgArrowDist = arrowDist;
			// Set RG Distance
			if (rgRemainDistText != null)
				rgRemainDistText.setDist(rgArrowDist);
		}

		if (rgArrowIdxSub != arrowIdxSub) {
			// Set RG Arrow Sub Image
			rgArrowIdxSub = arrowIdxSub;
			if (rgImageSub != null) {
				rgImageSub
						.setImageBitmap(KNSdkInstance
								.getInstance()
								.getKNImagePool()
								.getBitmap(
										"hud_arrow_" + rgArrowIdxSub + "_s"));
			}
		}

		if (rgArrowDistSub != arrowDistSub) {
			rgArrowDistSub = arrowDistSub;
			if (rgRemainDistSubText != null) {
				rgRemainDistSubText.setDist(rgArrowDistSub);
			}
		}

		// The strings are compared by reference, so a new String with the same text still counts
		// as a change and rewrites the caption.
		if (primaryDirection != primaryDirectionStr
				|| secondaryDirection != secondaryDirectionStr
				|| roadName != roadNameStr) {
			String infoText = null;
			if (primaryDirection != primaryDirectionStr)
				primaryDirection = primaryDirectionStr;
			if (secondaryDirection != secondaryDirectionStr)
				secondaryDirection = secondaryDirectionStr;
			// Direction text takes priority: one direction gives "X 방면", two give "X, Y 방면". An
			// empty or null primary direction falls through to the road name.
			if (primaryDirection != null && primaryDirection.length() > 0) {
				// Format direction string
				infoText = String.format("%s 방면", primaryDirection);
				if (secondaryDirection != null
						&& secondaryDirection.length() > 0) {
					infoText = String.format("%s, %s 방면", primaryDirection,
							secondaryDirection);
				}
			}

			// `roadName` is stored only on this fallback path, when no direction text was built.
			if (infoText == null) {
				roadName = roadNameStr;
				infoText = roadName;
			}

			if (roadNameText != null)
				roadNameText.setText(infoText);
		}
	}

	/**
	 * -1 is the hide value: the text is formatted as "<n>km/h" when the speed changes, and the
	 * view is hidden whenever the stored speed is -1 and shown otherwise.
	 */
	public void setSpeed(int speed) {
		if (this.speed != speed) {
			this.speed = speed;
			if (speedText != null)
				speedText.setSpeed(String.format("%dkm/h", this.speed));
		}
		// Set Visibility
		if (this.speed == -1) {
			// Hide
			speedText.setVisibility(View.GONE);
		} else {
			// Show
			speedText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With `attemptRetimePresentation` set, the duration or clock choice is read again from the
	 * configuration and the time text is rebuilt even if the seconds are unchanged. This also lets
	 * clock mode pick up the current time of day.
	 */
	public void setRemainTime(int newRemainTimeSec, int newRemainDist,
			boolean attemptRetimePresentation) {
		if (attemptRetimePresentation) {
			durationMode = KNSdkInstance.getInstance().getKNConfiguration()
					.remainTimeType.getValue() == 0;
		}

		if (remainTimeSec != newRemainTimeSec || attemptRetimePresentation) {
			remainTimeSec = newRemainTimeSec;
			// Set text
			setRemainTimeText(getRemainTimeTexts(remainTimeSec));
		}

		// The distance is cached on its own, so a time-only change does not rewrite the distance
		// view.
		if (remainDist != newRemainDist) {
			remainDist = newRemainDist;
			setDist(remainDist);
		}
	}

	/**
	 * Updates the safety sign views from the given bundle.
	 * Bundle info keys: 'code', 'speed_limit', 'distfroms'
	 */
	public void setSafetyRg(Bundle bundle, int passedDist, int remainDist,
			int remainSec) {
		// Visibility follows the bundle on every call, while the heavier setup below runs only
		// when a different bundle object arrives.
		if (bundle == null) {
			safetyLayout.setVisibility(View.GONE);
		} else {
			safetyLayout.setVisibility(View.VISIBLE);
		}

		// Process info
		KNImagePool pool = KNSdkInstance.getInstance().getKNImagePool();

		// Passing the same Bundle instance again skips the image, visibility and margin work and
		// only refreshes the distance and time values further down.
		if (safetyBundle != bundle) {
			// Safety bundle updated
			safetyBundle = bundle;

			if (safetyBundle != null) {
				// The text size is reset to the default first, because code 1089 shrinks it and a
				// later sign would otherwise keep the smaller size.
				int code = safetyBundle.getInt("code");

				// 제한속도 글자 크기 초기화
				safetySpeedLimitText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size_36));

				// 표지판 이미지 변경
				if (code == 1092
						|| code == 1093
						|| code == 1096) {
					// 1092, 1093, 1096 코드는 같은 표지판 이미지 사용
					safetySignBitmap = pool.getBitmap("hud_sign_1093");
				} else
					safetySignBitmap = pool
							.getBitmap(String.format("hud_sign_%d", code));

				// Codes 1092, 1093 and 1096 share one image; any other code loads
				// "hud_sign_<code>" from the pool.
				if (safetySignImage != null) {
					safetySignImage.setImageBitmap(safetySignBitmap);
				}

				// 안전운전 토탈거리 show hide 관련 로직
				if (safetyRemainDistLayout != null
						&& safetyRemainDistText != null) {
					// The remaining-distance row is shown only for the listed codes and hidden for
					// all others.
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
						// 안전운전시 남은거리 유효
						if (safetyRemainDistLayout.getVisibility() != View.VISIBLE)
							safetyRemainDistLayout.setVisibility(View.VISIBLE);
						if (safetyRemainDistText.getVisibility() != View.VISIBLE)
							safetyRemainDistText.setVisibility(View.VISIBLE);
						break;
					default:
						// 안전운전시 남은거리 비유효
						if (safetyRemainDistLayout.getVisibility() != View.GONE)
							safetyRemainDistLayout.setVisibility(View.GONE);
						if (safetyRemainDistText.getVisibility() != View.GONE)
							safetyRemainDistText.setVisibility(View.GONE);
					}
				}

				// 제한속도 관련 로직
				if (safetySpeedLimitText != null) {
					safetySpeedLimitText.setText(Integer
							.toString(safetyBundle.getInt("speed_limit")));
				}

				// 숫자표지판의 숫자 위치 조정
				int newTopMargin = 0;
				// Codes that show a number also set the top margin of the speed-limit text inside
				// the sign; 1089 also uses the smaller text size. Any other code hides the limit
				// text, and its margin is then left as it was.
				switch (code) {
				case 1081:
				case 1082:
					if (safetySpeedLimitText.getVisibility() != View.VISIBLE)
						safetySpeedLimitText.setVisibility(View.VISIBLE);
					newTopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_23);
					break;
				case 1086:
					if (safetySpeedLimitText.getVisibility() != View.VISIBLE)
						safetySpeedLimitText.setVisibility(View.VISIBLE);
					newTopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_29_5);
					break;
				case 1089:
					if (safetySpeedLimitText.getVisibility() != View.VISIBLE)
						safetySpeedLimitText.setVisibility(View.VISIBLE);
					safetySpeedLimitText.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources()
									.getDimension(R.dimen.text_size_28));
					newTopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_39);
					break;
				case 1092:
				case 1093:
				case 1096:
					if (safetySpeedLimitText.getVisibility() != View.VISIBLE)
						safetySpeedLimitText.setVisibility(View.VISIBLE);
					newTopMargin = getDimensionPixelSize(R.dimen.layout_navi_margin_31_5);
					break;
				default:
					if (safetySpeedLimitText.getVisibility() != View.GONE)
						safetySpeedLimitText.setVisibility(View.GONE);
				}
				// The margin is written only while the limit text is visible, so `newTopMargin`
				// staying 0 in the default case never reaches the layout.
				if (safetySpeedLimitText != null
						&& safetySpeedLimitText.getVisibility() != View.GONE) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) safetySpeedLimitText
							.getLayoutParams();
					layoutParams.topMargin = newTopMargin;
					safetySpeedLimitText.setLayoutParams(layoutParams);
				}

				// 남은시간 표시 여부
				if (safetyRemainTimeText != null) {
					// The remaining-time text shows only for codes 1092, 1093 and 1096, but only
					// 1096 fills it below.
					switch (code) {
					case 1092:
					case 1093:
					case 1096:
						if (safetyRemainTimeText.getVisibility() != View.VISIBLE)
							safetyRemainTimeText.setVisibility(View.VISIBLE);
						break;
					default:
						if (safetyRemainTimeText.getVisibility() != View.GONE)
							safetyRemainTimeText.setVisibility(View.GONE);
					}
				}

			}
		}

		// 단속종류별 remain dist, time 처리 로직

		if (safetyBundle != null) {
			// Runs on every call with a stored bundle: code 1096 shows the `remainDist` and
			// `remainSec` arguments, and every other code shows the bundle's "distfroms" minus
			// `passedDist`.
			if (safetyBundle.getInt("code") == 1096) {
				// 1096: 남은 거리와 남은 시간 표시
				if (safetyRemainDistText != null) {
					safetyRemainDistText.setDist(remainDist);
				}

				if (safetyRemainTimeText != null) {
					String remainTime = null;
					// Under a minute shows seconds, under ten minutes shows minutes with one
					// decimal made from six-second steps, and longer times show whole minutes. For
					// example, 150 s gives 2 and 30 / 6 = 5, so "2.5 분".
					if (remainSec > 0) {
						if (remainSec < 60) {
							remainTime = String.format("%d 초", remainSec);
						} else if (remainSec < 600) {
							remainTime = String.format("%d.%d 분", remainSec / 60,
									remainSec % 60 / 6);
						} else {
							remainTime = String.format("%d 분", remainSec / 60);
						}

						safetyRemainTimeText.setText(remainTime);

						// 현재 속도(km/h)로 남은 거리를 가는 데 걸리는 시간(초)과 비교
						if (speed > 0 && (remainDist * 36) / (speed * 10) < remainSec) {
							// remainDist * 36 / (speed * 10) is the metres-at-km/h travel time in
							// seconds. For example, 1000 m at 100 km/h gives 36000 / 1000 = 36 s;
							// with 60 s left that is below remainSec, so this color is set. A zero
							// or -1 speed skips the division and uses the other color.
							safetyRemainTimeText.setTextColor(0xFFF35952);
						} else {
							safetyRemainTimeText.setTextColor(0xFFFFFFFF);
						}
					} else {
						remainTime = "시간초과";
						safetyRemainTimeText.setText(remainTime);
						safetyRemainTimeText.setTextColor(0xFF6BE230);
					}
				}

			} else {
				// Subtracting the distance already passed turns the distance stored with the sign
				// into what is left; the result can go below zero if `passedDist` is larger.
				int distFromS = safetyBundle.getInt("distfroms");
				distFromS -= passedDist;

				if (safetyRemainDistText != null) {
					safetyRemainDistText.setDist(distFromS);
				}
			}
		}
	}
	
	/**
	 * Both appear actions are None, so the component gets no appear animation in either
	 * orientation.
	 */
	@Override
	protected void initComponent(Context context,
			KNNaviViewComponentDelegate delegate) {
		super.initComponent(context, delegate);
		// Set simple parameters
		appearActionPortrait = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;
		appearActionLandscape = KNNaviViewComponentAppearAction.KNNaviViewComponentAppearAction_None;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with `this` as parent only for its layout params and is not
		// attached until `addView`. Binding must finish before `onOrientationChanged`, which
		// dereferences every bound view.
		View contentView = inflater.inflate(R.layout.kn_navi_hud_view, this,
				false);

		// Bind subviews
		bindHudView(contentView);
		bindSafetyView(contentView);
		bindRgInfoViews(contentView);
		bindTextViews(contentView);
		bindImageViews(contentView);
		bindDistViews(contentView);

		// Add to hierarchy
		addView(contentView);

		// Adjust layout
		onOrientationChanged();
	}

	/**
	 * Rebuilds layout params for the time, distance, arrow, info, speed and safety views from
	 * screen size, orientation and `reversed`. Both branches compute the same arrow geometry and
	 * differ in top offset, info-row height and several bottom margins.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onOrientationChanged() {
		int sw = getContext().getResources().getDisplayMetrics().widthPixels;
		int sh = getContext().getResources().getDisplayMetrics().heightPixels;

		int dimen_103 = getDimensionPixelSize(R.dimen.layout_navi_margin_103);
		int dimen_175 = getDimensionPixelSize(R.dimen.layout_navi_margin_175);
		int dimen_151 = getDimensionPixelSize(R.dimen.layout_navi_margin_151);
		int dimen_136 = getDimensionPixelSize(R.dimen.layout_navi_margin_136);
		int dimen_95 = getDimensionPixelSize(R.dimen.layout_navi_margin_95);
		int dimen_72 = getDimensionPixelSize(R.dimen.layout_navi_margin_72);
		int dimen_62_5 = getDimensionPixelSize(R.dimen.layout_navi_margin_62_5);
		int dimen_57 = getDimensionPixelSize(R.dimen.layout_navi_margin_57);
		int dimen_34 = getDimensionPixelSize(R.dimen.layout_navi_margin_34);
		int dimen_25 = getDimensionPixelSize(R.dimen.layout_navi_margin_25);
		int dimen_20 = getDimensionPixelSize(R.dimen.layout_navi_margin_20);
		int dimen_18 = getDimensionPixelSize(R.dimen.layout_navi_margin_18);
		int dimen_10 = getDimensionPixelSize(R.dimen.layout_navi_margin_10);
		// `screenWidth` is the same display width as `sw`. In portrait the top distance box is a
		// quarter of it wide and starts at two quarters; in landscape it is a fifth wide and
		// starts at one fifth. For example, width 1080 in portrait gives a 270 px box at 540.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// The reversed branch pulls the top row up by `dimen_20` before Lollipop; the other branch
		// pushes it down by the status bar height from Lollipop on.
		if (reversed) {
			// Remain time
			int marginTop = 0;
			if (!KNGlobalDef.getIsUpperLollipop())
				marginTop = -dimen_20;

			RelativeLayout.LayoutParams remainTimeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, dimen_34);
			remainTimeParams.setMargins(dimen_10, marginTop, 0, 0);
			remainTimeText.setLayoutParams(remainTimeParams);
			// Remain dist
			RelativeLayout.LayoutParams hudDistParams = new RelativeLayout.LayoutParams(
					delegate.isPortrait() ? screenWidth / 4 : screenWidth / 5,
					dimen_34);
			hudDistParams.setMargins(
					delegate.isPortrait() ? (screenWidth / 4) * (1 + 1)
							: screenWidth / 5, marginTop, 0, 0);
			remainDistHudText.setLayoutParams(hudDistParams);

			RelativeLayout.LayoutParams rgImgParams = new RelativeLayout.LayoutParams(
					dimen_175, dimen_175);

			// The arrow sits centred in the right three fifths of the width. For example, with sw
			// 1080 and dimen_175 at 350, sideWidth = 432 and 1080/5*3/2 = 324, so the left margin
			// is 432 + 324 - 175 = 581.
			int sideWidth = sw / 5 * 2;
			int rgImgLeftMargin = sideWidth
					+ (sw / 5 * 3 / 2 - dimen_175 / 2);
			int rgImgTopMargin = (delegate.isPortrait() ? sh / 2 - dimen_175
					: 0);
			int rgImgRightMargin = 0;
			int rgImgBottomMargin = (delegate.isPortrait() ? 0 : dimen_18);
			rgImgParams.setMargins(rgImgLeftMargin, rgImgTopMargin,
					rgImgRightMargin, rgImgBottomMargin);
			if (delegate.isPortrait()) {
				rgImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				rgImgParams.addRule(RelativeLayout.ABOVE,
						R.id.kn_navi_hud_view_rg_info_layout);
			}
			rgImage.setLayoutParams(rgImgParams);

			RelativeLayout.LayoutParams rgInfoParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, dimen_103);

			// In landscape the info row starts after the left two fifths, lining up under the
			// arrow; in portrait it spans the full width below the arrow.
			int rgInfoLeftMargin = (delegate.isPortrait() ? 0 : sideWidth);
			int rgInfoTopMargin = (delegate.isPortrait() ? dimen_18 : 0);
			int rgInfoRightMargin = 0;
			int rgInfoBottomMargin = (delegate.isPortrait() ? 0 : dimen_25);
			rgInfoParams.setMargins(rgInfoLeftMargin, rgInfoTopMargin,
					rgInfoRightMargin, rgInfoBottomMargin);

			if (delegate.isPortrait()) {
				rgInfoParams.addRule(RelativeLayout.BELOW,
						R.id.kn_navi_hud_view_rgimg);
			} else {
				rgInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			rgInfoLayout.setLayoutParams(rgInfoParams);

			RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, dimen_62_5);

			int speedLeftMargin = (delegate.isPortrait() ? 0 : dimen_10);
			int speedTopMargin = 0;
			int speedRightMargin = (delegate.isPortrait() ? dimen_10 : 0);
			int speedBottomMargin = dimen_25;
			speedParams.setMargins(speedLeftMargin, speedTopMargin,
					speedRightMargin, speedBottomMargin);
			speedParams.addRule(delegate.isPortrait() ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT);
			speedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			speedText.setLayoutParams(speedParams);

			RelativeLayout.LayoutParams safetyLayoutParams = new RelativeLayout.LayoutParams(
					dimen_95, LayoutParams.WRAP_CONTENT);
			int safetyLeftMargin = dimen_10;
			int safetyTopMargin = 0;
			int safetyRightMargin = 0;
			// The safety panel's bottom margin is larger in landscape, and larger in the reversed
			// layout than in the other one (`dimen_72`/`dimen_151` against
			// `dimen_57`/`dimen_136`).
			int safetyBottomMargin = (delegate.isPortrait() ? dimen_72
					: dimen_151);
			safetyLayoutParams.setMargins(safetyLeftMargin, safetyTopMargin,
					safetyRightMargin, safetyBottomMargin);
			safetyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			safetyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			safetyLayout.setLayoutParams(safetyLayoutParams);
		} else {
			// Remain time
			int marginTop = 0;
			// Unlike the reversed branch, the info row here has no fixed height or landscape
			// bottom margin, and speed sits flush with the bottom.
			if (KNGlobalDef.getIsUpperLollipop())
				marginTop = delegate.getStatusBarHeight();
			RelativeLayout.LayoutParams remainTimeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, dimen_34);
			remainTimeParams.setMargins(dimen_10, marginTop, 0, 0);
			remainTimeText.setLayoutParams(remainTimeParams);
			// hud remain dist
			RelativeLayout.LayoutParams hudDistParams = new RelativeLayout.LayoutParams(
					delegate.isPortrait() ? screenWidth / 4 : screenWidth / 5,
					dimen_34);
			hudDistParams.setMargins(
					delegate.isPortrait() ? (screenWidth / 4) * (1 + 1)
							: screenWidth / 5, marginTop, 0, 0);
			remainDistHudText.setLayoutParams(hudDistParams);

			RelativeLayout.LayoutParams rgImgParams = new RelativeLayout.LayoutParams(
					dimen_175, dimen_175);

			int sideWidth = sw / 5 * 2;
			int rgImgLeftMargin = sideWidth
					+ (sw / 5 * 3 / 2 - dimen_175 / 2);
			int rgImgTopMargin = (delegate.isPortrait() ? sh / 2 - dimen_175
					: 0);
			int rgImgRightMargin = 0;
			int rgImgBottomMargin = (delegate.isPortrait() ? 0 : dimen_18);
			rgImgParams.setMargins(rgImgLeftMargin, rgImgTopMargin,
					rgImgRightMargin, rgImgBottomMargin);
			if (delegate.isPortrait()) {
				rgImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				rgImgParams.addRule(RelativeLayout.ABOVE,
						R.id.kn_navi_hud_view_rg_info_layout);
			}
			rgImage.setLayoutParams(rgImgParams);

			RelativeLayout.LayoutParams rgInfoParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			int rgInfoLeftMargin = (delegate.isPortrait() ? 0 : sideWidth);
			int rgInfoTopMargin = (delegate.isPortrait() ? dimen_18 : 0);
			int rgInfoRightMargin = 0;
			int rgInfoBottomMargin = (delegate.isPortrait() ? 0 : 0);
			rgInfoParams.setMargins(rgInfoLeftMargin, rgInfoTopMargin,
					rgInfoRightMargin, rgInfoBottomMargin);

			if (delegate.isPortrait()) {
				rgInfoParams.addRule(RelativeLayout.BELOW,
						R.id.kn_navi_hud_view_rgimg);
			} else {
				rgInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			rgInfoLayout.setLayoutParams(rgInfoParams);

			RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, dimen_62_5);

			int speedLeftMargin = (delegate.isPortrait() ? 0 : dimen_10);
			int speedTopMargin = 0;
			int speedRightMargin = (delegate.isPortrait() ? dimen_10 : 0);
			int speedBottomMargin = 0;
			speedParams.setMargins(speedLeftMargin, speedTopMargin,
					speedRightMargin, speedBottomMargin);
			speedParams.addRule(delegate.isPortrait() ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT);
			speedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			speedText.setLayoutParams(speedParams);

			RelativeLayout.LayoutParams safetyLayoutParams = new RelativeLayout.LayoutParams(
					dimen_95, LayoutParams.WRAP_CONTENT);
			int safetyLeftMargin = dimen_10;
			int safetyTopMargin = 0;
			int safetyRightMargin = 0;
			int safetyBottomMargin = (delegate.isPortrait() ? dimen_57
					: dimen_136);
			safetyLayoutParams.setMargins(safetyLeftMargin, safetyTopMargin,
					safetyRightMargin, safetyBottomMargin);
			safetyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			safetyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			safetyLayout.setLayoutParams(safetyLayoutParams);
		}

		// After each layout pass the current lock state is sent again while the inherited `show`
		// flag is set, so a flip or rotation restates the lock to the listener.
		if (listener != null && show)
    		listener.naviHUDMenuViewNeedsToLock(locked);
	}

	@Override
	public void onClick(View v) {
		// The tag is unboxed straight to int, so each view routed here needs an Integer tag: 0
		// Off, 1 Flip, 2 Lock, 3 HUD area.
		switch ((Integer) v.getTag()) {
		case 0:
			// Off
			menuLayout.setVisibility(View.GONE);
			if (listener != null)
				listener.naviHUDMenuViewNeedsToOff();
			break;
		case 1:
			// Flip
			menuLayout.setVisibility(View.GONE);
			// Flip toggles the mirror state on the root layout and rebuilds all params, because
			// margins differ between the reversed and normal branches.
			reversed = !reversed;
			hudViewLayout.setReverse(reversed);
			onOrientationChanged();
			break;
		case 2:
			// Lock
			locked = !locked;
			// The label names the action the next tap will take, so "UNLOCK" appears while locked.
			menuLockText.setText(locked ? "UNLOCK" : "LOCK");
			if (listener != null)
				listener.naviHUDMenuViewNeedsToLock(locked);
			break;
		case 3:
			// HUD View clicked
			if (menuLayout.getVisibility() == View.VISIBLE) {
				// Close menu
				menuLayout.setVisibility(View.GONE);
			} else {
				// Show menu
				menuLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

		// Runs after every case, including closing the menu, so a hide is always pending for five
		// seconds after any tap.
		scheduleMenuHide();
	}

}
