/*
 * Runs a settings screen where each row either flips a checkbox and stores the new value, opens a
 * picker dialog, or starts a sub-screen. onCreate points every row button at the one onClick
 * handler, onResume copies the stored values from AppDataManager and AppPreference into the
 * checkboxes and on/off labels, and onClick dispatches on the view id. During a click the checkbox
 * is the working copy: it is inverted first and its new state is what gets stored, so it must
 * already match the store, which onResume ensures. Orientation, night mode, black box and voice
 * recognition appear as text labels, not checkboxes.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.DialogUtil;

/**
 * Serves as the single click listener for all setting rows, so a new row needs both a
 * setOnClickListener call in onCreate and a matching case in onClick.
 */
public class SettingActivity extends BaseNaviActivity implements View.OnClickListener {

	public static final String TAG = "SettingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below; without the layout in place the lookups
		// return null and the setOnClickListener calls throw.
		this.inflateContentLayout(R.layout.activity_setting);

		this.setToolbarTitle(this.getString(R.string.title_setting));
		// The toolbar back icon calls onBackPressed, so it closes the screen the same way the
		// system back key does.
		this.setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Only the clickable rows are looked up here; their checkboxes are found again in onResume
		// and onClick instead of being kept in fields.
		Button btnSettingHighway = (Button) findViewById(R.id.setting_btn_highway_mode);
		Button btnSettingJunction = (Button) findViewById(R.id.setting_btn_junction_image);
		Button btnSettingTraffic = (Button) findViewById(R.id.setting_btn_detect_traffic);
		Button btnSettingDirection = (Button) findViewById(R.id.setting_btn_show_direction);
		// This row is wired to the multi-route setting, both here and in onClick, whatever its
		// resource id suggests.
		Button btnSettingMultiRoute = (Button) findViewById(R.id.setting_btn_realtime_voice);
		Button btnSettingAutoStartSafetyDrive = (Button) findViewById(R.id.setting_btn_auto_safety_drive);
		Button btnVoiceRecoMode = (Button) findViewById(R.id.setting_btn_voice_reco_mode);
		Button btnNightMode = (Button) findViewById(R.id.setting_btn_night_mode);
		Button btnBlackBox = (Button) findViewById(R.id.setting_btn_black_box);
		Button btnSettingGoogleWear = (Button) findViewById(R.id.setting_btn_google_wear);
		Button btnSettingWidget = (Button) findViewById(R.id.setting_btn_widget);
		Button btnSettingScreenOrientation = (Button) findViewById(R.id.setting_btn_orientation);
		Button btnCenterGuidance = (Button) findViewById(R.id.setting_btn_center_guidance);
		Button btnShowTrafficWhenDrag = (Button) findViewById(R.id.setting_btn_show_traffic_when_drag);

		btnSettingHighway.setOnClickListener(this);
		btnSettingJunction.setOnClickListener(this);
		btnSettingTraffic.setOnClickListener(this);
		btnSettingDirection.setOnClickListener(this);
		btnSettingMultiRoute.setOnClickListener(this);
		btnSettingAutoStartSafetyDrive.setOnClickListener(this);
		btnVoiceRecoMode.setOnClickListener(this);
		btnNightMode.setOnClickListener(this);
		btnBlackBox.setOnClickListener(this);
		btnSettingGoogleWear.setOnClickListener(this);
		btnSettingWidget.setOnClickListener(this);
		btnSettingScreenOrientation.setOnClickListener(this);
		btnCenterGuidance.setOnClickListener(this);
		btnShowTrafficWhenDrag.setOnClickListener(this);

		// The orientation label is written here and after a dialog choice, but not in onResume.
		this.updateOrientationLabel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including each return from one of the sub-screens started in
		// onClick.
		ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_SETTINGS);

		// Checkbox states are reloaded on every resume, so a value changed elsewhere while this
		// screen was paused shows up when the user comes back.
		CheckBox cbSettingHighway = (CheckBox) findViewById(R.id.setting_cb_highway_mode);
		CheckBox cbSettingJunction = (CheckBox) findViewById(R.id.setting_cb_junction_image);
		CheckBox cbSettingTraffic = (CheckBox) findViewById(R.id.setting_cb_detect_traffic);
		CheckBox cbSettingDirection = (CheckBox) findViewById(R.id.setting_cb_show_direction);
		CheckBox cbSettingMultiRoute = (CheckBox) findViewById(R.id.setting_cb_realtime_voice);
		CheckBox cbSettingAutoStartSafetyDrive = (CheckBox) findViewById(R.id.setting_cb_auto_safety_drive);
		CheckBox cbSettingGoogleWear = (CheckBox) findViewById(R.id.setting_cb_google_wear);
		CheckBox cbSettingWidget = (CheckBox) findViewById(R.id.setting_cb_widget);
		CheckBox cbShowTrafficWhenDrag = (CheckBox) findViewById(R.id.setting_cb_show_traffic_when_drag);

		CheckBox cbCenterGuidance = (CheckBox) findViewById(R.id.setting_cb_center_guidance);

		cbSettingHighway.setChecked(AppDataManager.getInstance().getHighwayMode());
		cbSettingJunction.setChecked(AppDataManager.getInstance().getJcViewImgDisplay());
		cbSettingTraffic.setChecked(AppDataManager.getInstance().getAutoDetectTrafficChanges());
		cbSettingDirection.setChecked(AppDataManager.getInstance().getDestinationLineDisplay());
		cbSettingMultiRoute.setChecked(AppDataManager.getInstance().getMultiRoute());
		cbSettingWidget.setChecked(AppDataManager.getInstance().getBackgroundWidget());
		// Auto-start safety drive is read from AppPreference rather than AppDataManager, the same
		// store onClick writes it to.
		cbSettingAutoStartSafetyDrive.setChecked(AppPreference.getInstance().getAutoStartSafetyDrive());
		cbSettingGoogleWear.setChecked(AppDataManager.getInstance().getUseGoogleWear());
		cbCenterGuidance.setChecked(AppDataManager.getInstance().getCenterGuidance());
		cbShowTrafficWhenDrag.setChecked(AppDataManager.getInstance().getShowTrafficWhenDrag());

		// These three settings are edited on separate screens, so here they only show a text
		// state.
		TextView tvBlackBox = (TextView)findViewById(R.id.setting_tv_black_box_onoff);
		TextView tvNightMode = (TextView)findViewById(R.id.setting_tv_night_mode_onoff);
		TextView tvVoiceRecoMode = (TextView)findViewById(R.id.setting_tv_voice_reco_mode_onoff);

		// Each label picks one of two strings; for example, a stored black box value of true shows
		// label_setting_on and false shows label_setting_off.
		String blackbox = (AppDataManager.getInstance().getBlackbox()) ? this.getString(R.string.label_setting_on) : this.getString(R.string.label_setting_off);
		String nightmode = (AppDataManager.getInstance().getNightMode()) ? this.getString(R.string.label_setting_on) : this.getString(R.string.label_setting_off);
		String voiceRecoMode = (AppPreference.getInstance().getVoiceRecoMode()) ? this.getString(R.string.label_setting_on) : this.getString(R.string.label_setting_off);

		tvBlackBox.setText(blackbox);
		tvNightMode.setText(nightmode);
		tvVoiceRecoMode.setText(voiceRecoMode);
	}

	/**
	 * This only writes the orientation label. Any value other than Sensor or
	 * LandScape, including null, shows the portrait label.
	 */
	final void updateOrientationLabel(){
		TextView tvScreenOrientation = (TextView)findViewById(R.id.setting_tv_orientation);

		KNConfiguration.KNConfigurationScreenOrientation orientation = AppDataManager.getInstance().getScreenOrientation();
		String stringOrientation = (orientation == KNConfiguration.KNConfigurationScreenOrientation.KNConfigurationScreenOrientation_Sensor) ? this.getString(R.string.label_setting_orientation_sensor) :
				(orientation == KNConfiguration.KNConfigurationScreenOrientation.KNConfigurationScreenOrientation_LandScape) ? this.getString(R.string.label_setting_orientation_landscape) : this.getString(R.string.label_setting_orientation_portrait);

		tvScreenOrientation.setText(stringOrientation);
	}

	@Override
	public void onClick(View v) {
		// Every toggle case runs in the same order: invert the checkbox, then store isChecked().
		// Because isChecked() is read after setChecked, the new state is saved; an unchecked box
		// becomes checked and true is stored.
		switch (v.getId()) {
			case R.id.setting_btn_highway_mode:
				CheckBox cbSettingHighway = (CheckBox) findViewById(R.id.setting_cb_highway_mode);
				cbSettingHighway.setChecked(!cbSettingHighway.isChecked());
				AppDataManager.getInstance().setHighwayMode(cbSettingHighway.isChecked());
				break;

			case R.id.setting_btn_junction_image:
				CheckBox cbSettingJunction = (CheckBox) findViewById(R.id.setting_cb_junction_image);
				cbSettingJunction.setChecked(!cbSettingJunction.isChecked());
				AppDataManager.getInstance().setJcViewImgDisplay(cbSettingJunction.isChecked());
				break;

			case R.id.setting_btn_detect_traffic:
				CheckBox cbSettingTraffic = (CheckBox) findViewById(R.id.setting_cb_detect_traffic);
				cbSettingTraffic.setChecked(!cbSettingTraffic.isChecked());
				AppDataManager.getInstance().setAutoDetectTrafficChanges(cbSettingTraffic.isChecked());
				break;

			case R.id.setting_btn_show_direction:
				CheckBox cbSettingDirection = (CheckBox) findViewById(R.id.setting_cb_show_direction);
				cbSettingDirection.setChecked(!cbSettingDirection.isChecked());
				AppDataManager.getInstance().setDestinationLineDisplay(cbSettingDirection.isChecked());
				break;

			case R.id.setting_btn_realtime_voice:
				CheckBox cbSettingMultiRoute = (CheckBox) findViewById(R.id.setting_cb_realtime_voice);
				cbSettingMultiRoute.setChecked(!cbSettingMultiRoute.isChecked());
				AppDataManager.getInstance().setMultiRoute(cbSettingMultiRoute.isChecked());
				break;

			case R.id.setting_btn_center_guidance:
				CheckBox cbCenterGuidance = (CheckBox) findViewById(R.id.setting_cb_center_guidance);
				cbCenterGuidance.setChecked(!cbCenterGuidance.isChecked());
				AppDataManager.getInstance().setCenterGuidance(cbCenterGuidance.isChecked());
				break;

			case R.id.setting_btn_show_traffic_when_drag:
				CheckBox cbShowTrafficWhenDrag = (CheckBox) findViewById(R.id.setting_cb_show_traffic_when_drag);
				cbShowTrafficWhenDrag.setChecked(!cbShowTrafficWhenDrag.isChecked());
				AppDataManager.getInstance().setShowTrafficWhenDrag(cbShowTrafficWhenDrag.isChecked());
				break;

			case R.id.setting_btn_widget:
				CheckBox cbSettingWidget = (CheckBox) findViewById(R.id.setting_cb_widget);
				cbSettingWidget.setChecked(!cbSettingWidget.isChecked());
				AppDataManager.getInstance().setBackgroundWidget(cbSettingWidget.isChecked());
				break;

			case R.id.setting_btn_orientation:
				// The tapped position in orientation_type goes straight to fromInt, so the order
				// of that array must match the int mapping of the orientation enum.
				String[] screenTypes = getResources().getStringArray(R.array.orientation_type);
				DialogUtil.showItemListDialog(this, screenTypes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// DialogInterface button constants are negative, so this check
								// lets through only taps on list items, which report positions
								// from 0 upward.
								if (which >= 0) {
									AppDataManager.getInstance().setScreenOrientation(KNConfiguration.KNConfigurationScreenOrientation.fromInt(which));
									// Refreshed at once because onResume does not rewrite this
									// label.
									updateOrientationLabel();
								}
							}
						});
				break;

			case R.id.setting_btn_auto_safety_drive:
				CheckBox cbSettingAutoStartSafetyDrive = (CheckBox) findViewById(R.id.setting_cb_auto_safety_drive);
				cbSettingAutoStartSafetyDrive.setChecked(!cbSettingAutoStartSafetyDrive.isChecked());
				// The new value is stored before any dialog appears, so closing the notice does
				// not undo the change.
				AppPreference.getInstance().setAutoStartSafetyDrive(cbSettingAutoStartSafetyDrive.isChecked());
				// The explanation dialog appears only when the setting is switched on; switching
				// it off stores false without a message.
				if (cbSettingAutoStartSafetyDrive.isChecked() == true) {
					Dialog dlg = DialogUtil.showAlertDialog(this,
							null,
							this.getString(R.string.msg_setting_auto_start_safety_drive_desc),
							this.getString(R.string.label_confirm),
							new DialogInterface.OnClickListener() {
								// Nothing to do on confirm; the button only closes the dialog.
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
					dlg.show();
					// Allows the back key to dismiss the notice as well as the confirm button.
					dlg.setCancelable(true);
				}
				break;

			case R.id.setting_btn_voice_reco_mode:
				// Voice recognition has its own screen; its on/off label here is reread in
				// onResume when the user returns.
				Intent intent = new Intent(this, SettingVoiceRecoActivity.class);
				startActivity(intent);
				break;

			case R.id.setting_btn_night_mode:
				Intent intentNightMode = new Intent(this, SettingNightModeActivity.class);
				this.startActivity(intentNightMode);
				break;

			case R.id.setting_btn_black_box:
				// 카메라 유무 확인
				PackageManager pm = this.getPackageManager();
				// When the device reports no camera, the stored black box flag is forced to false
				// and the break inside this block keeps the sub-screen from opening.
				if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					AppDataManager.getInstance().setBlackbox(false);
					Dialog dlgBlackBox = DialogUtil.showAlertDialog(this,
							null,
							this.getString(R.string.msg_setting_blackbox_not_supported),
							this.getString(R.string.label_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
					dlgBlackBox.show();
					dlgBlackBox.setCancelable(true);

					// Leaves the switch here, so the intent below is built only on devices that
					// report a camera.
					break;
				}

				// The black box screen opens only on devices that pass the camera check above.
				Intent intentBlackBox = new Intent(this, SettingBlackboxActivity.class);
				this.startActivity(intentBlackBox);
				break;

			case R.id.setting_btn_google_wear:
				// Follows the same invert-then-store order as the other toggles, writing to
				// AppDataManager.
				CheckBox cbSettingGoogleWear = (CheckBox) findViewById(R.id.setting_cb_google_wear);
				cbSettingGoogleWear.setChecked(!cbSettingGoogleWear.isChecked());
				AppDataManager.getInstance().setUseGoogleWear(cbSettingGoogleWear.isChecked());
				break;

			// Ids without a case, which none of the wired buttons are, fall through with no
			// effect.
			default:
				break;
		}
	}
}
