/*
 * Builds the voice settings screen: a volume slider, six checkboxes mirrored from the
 * SoundSettingManager singleton, an entry to a web list of voices, and a delete action for
 * downloaded voice content. onCreate copies the stored values into the views. Each row click in
 * onClick flips its checkbox and writes the new state straight back, so views and stored settings
 * stay in step without a separate save step. The voice list is opened with request code 10000, and
 * onActivityResult routes that code to handleResultWeb, which may open a returned URL in another
 * app.
 */
package com.sylafen.KimGiSa.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.SoundSettingManager;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.util.DateUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.log.Logger;

/**
 * Registered in onCreate as the click listener for the eight setting rows, so every row tap
 * arrives in onClick and is told apart by view id.
 */
public class MoreVoiceActivity extends BaseNaviActivity implements View.OnClickListener
{
	public static final String TAG = "MoreVoiceActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		inflateContentLayout(R.layout.activity_more_voice);
		setToolbarTitle(getString(R.string.title_more_voice));
		setToolbarLeftImageButton(R.drawable.icon_btn_back, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		// The rows are wired rather than the checkboxes, so the checkbox state is toggled by hand
		// in onClick.
		findViewById(R.id.more_voice_btn_choose).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_auto_volume).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_exclude_area).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_exclude_bump).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_exclude_bus).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_exclude_warning).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_delete).setOnClickListener(this);
		findViewById(R.id.more_voice_btn_exclude_detect_traffic).setOnClickListener(this);
		
		SeekBar seekBar = (SeekBar) findViewById(R.id.more_voice_sb_voice);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Refreshes the number label on every progress change while dragging, showing the
				// raw progress, so progress 40 reads "40".
				TextView tv = (TextView) findViewById(R.id.more_voice_tv_volume);
				tv.setText(Integer.toString(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The volume is saved only when the drag ends, not on each step. Progress is
				// divided by 100, so progress 75 stores 0.75.
				float volume = (float) seekBar.getProgress() / 100f;
				SoundSettingManager.getInstance().setSoundVolume(volume);

				// After saving, a receiver item holding sound 0 is played directly so the new
				// level can be heard at once.
				KNSoundReceiverItem receiverItem = new KNSoundReceiverItem();
				receiverItem.addSound(0);
				GlobalApplication.getDortaLorSDK().getKNSoundManager().directSoundPlay(receiverItem);
			}
		});

		// 새로운 음성 업데이트 여부 표시
		findViewById(R.id.more_voice_iv_voice_new).setVisibility(MoreActivity.hasNewInVoice() ? View.VISIBLE : View.GONE);
		// 예외 사항들
		CheckBox cbExcludeArea = (CheckBox) findViewById(R.id.more_voice_cb_exclude_area);
		CheckBox cbExcludeBump = (CheckBox) findViewById(R.id.more_voice_cb_exclude_bump);
		CheckBox cbExcludeBus = (CheckBox) findViewById(R.id.more_voice_cb_exclude_bus);
		CheckBox cbExcludeWarning = (CheckBox) findViewById(R.id.more_voice_cb_exclude_warning);
		CheckBox cbAuto = (CheckBox) findViewById(R.id.more_voice_cb_auto_volume);
		CheckBox cbExcludeDetectTraffic = (CheckBox) findViewById(R.id.more_voice_cb_exclude_detect_traffic);
		TextView tvVolume = (TextView) findViewById(R.id.more_voice_tv_volume);
		SeekBar sbVolume = (SeekBar) findViewById(R.id.more_voice_sb_voice);

		// The checkboxes must start from the stored settings, because onClick flips whatever state
		// a checkbox currently shows and saves the result.
		cbExcludeArea.setChecked(SoundSettingManager.getInstance().getDirectionSoundExcept());
		cbExcludeBump.setChecked(SoundSettingManager.getInstance().getSpeedBumpsSoundExcept());
		cbExcludeBus.setChecked(SoundSettingManager.getInstance().getBusOnlyLaneSoundExcept());
		cbExcludeWarning.setChecked(SoundSettingManager.getInstance().getDangerAreaSoundExcept());
		cbAuto.setChecked(SoundSettingManager.getInstance().getMusicDucking());
		cbExcludeDetectTraffic.setChecked(SoundSettingManager.getInstance().getDetectTrafficExcept());

		// The stored fraction is scaled by 100 and truncated by the int cast, so 0.755 shows 75.
		// Since the listener is already attached, setProgress can also fire onProgressChanged,
		// which writes the same text again.
		tvVolume.setText(String.valueOf((int) (SoundSettingManager.getInstance().getSoundVolume() * 100f)));
		sbVolume.setProgress((int) (SoundSettingManager.getInstance().getSoundVolume() * 100f));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Tags the screen on every resume, so returning from the voice list counts again.
		ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.MORE_VOICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 10000, the one used when opening the voice list, is handled. Any other
		// code is left to the base class call above.
		switch (requestCode)
		{
			case 10000:
			{
				handleResultWeb(resultCode, data);
				break;
			}
		}
	}

	/**
	 * Acts only on RESULT_OK with non-null data carrying a "browser_url" extra. That URL is opened
	 * with ACTION_VIEW, and if no app can handle it the exception is only logged and the screen
	 * stays as it is.
	 */
	public void handleResultWeb(int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			if (data == null)
			{
				return;
			}

			String url = data.getStringExtra("browser_url");
			if (url != null)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Logger.debug(e);
				}
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.more_voice_btn_choose:
			{
				// Opening the list hides the new-voice badge. The last content update time is
				// stored in AppPreference only when DateUtil can parse it into a date, so an
				// unparseable time leaves the stored value unchanged.
				findViewById(R.id.more_voice_iv_voice_new).setVisibility(View.GONE);
				
				String updateTime = SoundSettingManager.getInstance().getLastSoundContentUpdateTime();
				if (DateUtil.getDateObject(updateTime) != null)
				{
					AppPreference.getInstance().setLastSoundContentUpdate(updateTime);
				}

				// Started for result with code 10000 so that a URL passed back from the web list
				// reaches handleResultWeb.
				startActivityForResult(
						WebViewActivity.newIntent(WebViewActivity.ViewType.DLC_LIST, getString(R.string.title_more_voice_list), UrlConfig.SOUND_URL),
						10000);
				break;
			}
			case R.id.more_voice_btn_auto_volume:
			{
				CheckBox cbAuto = (CheckBox) findViewById(R.id.more_voice_cb_auto_volume);
				// Every toggle case keeps the same order: flip the checkbox first, then save its
				// new checked state, so the stored value always matches what is on screen.
				cbAuto.setChecked(!cbAuto.isChecked());
				SoundSettingManager.getInstance().setMusicDucking(cbAuto.isChecked());
				break;
			}
			case R.id.more_voice_btn_exclude_area:
			{
				CheckBox cbExcludeArea = (CheckBox) findViewById(R.id.more_voice_cb_exclude_area);
				cbExcludeArea.setChecked(!cbExcludeArea.isChecked());
				SoundSettingManager.getInstance().setDirectionSoundExcept(cbExcludeArea.isChecked());
				break;
			}
			case R.id.more_voice_btn_exclude_bump:
			{
				CheckBox cbExcludeBump = (CheckBox) findViewById(R.id.more_voice_cb_exclude_bump);
				cbExcludeBump.setChecked(!cbExcludeBump.isChecked());
				SoundSettingManager.getInstance().setSpeedBumpsSoundExcept(cbExcludeBump.isChecked());
				break;
			}
			case R.id.more_voice_btn_exclude_bus:
			{
				CheckBox cbExcludeBus = (CheckBox) findViewById(R.id.more_voice_cb_exclude_bus);
				cbExcludeBus.setChecked(!cbExcludeBus.isChecked());
				SoundSettingManager.getInstance().setBusOnlyLaneSoundExcept(cbExcludeBus.isChecked());
				break;
			}
			case R.id.more_voice_btn_exclude_warning:
			{
				CheckBox cbExcludeWarning = (CheckBox) findViewById(R.id.more_voice_cb_exclude_warning);
				cbExcludeWarning.setChecked(!cbExcludeWarning.isChecked());
				SoundSettingManager.getInstance().setDangerAreaSoundExcept(cbExcludeWarning.isChecked());
				break;
			}
			case R.id.more_voice_btn_exclude_detect_traffic:
			{
				CheckBox cbExcludeDetectTraffic = (CheckBox) findViewById(R.id.more_voice_cb_exclude_detect_traffic);
				cbExcludeDetectTraffic.setChecked(!cbExcludeDetectTraffic.isChecked());
				SoundSettingManager.getInstance().setDetectTrafficExcept(cbExcludeDetectTraffic.isChecked());
				break;
			}
			case R.id.more_voice_btn_delete:
			{
				// Deletion needs confirmation first. The yes listener clears the content, and the
				// no listener only dismisses the dialog.
				DialogUtil.showAlertTwoButtonDialog(MoreVoiceActivity.this, null, getString(R.string.msg_more_voice_delete_voice), getString(R.string.label_yes),
				getString(R.string.label_no), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dismiss call is skipped once the activity is finishing.
						if (!isFinishing())
						{
							dialog.dismiss();
						}
						
						// The progress dialog is posted to the UI thread before the worker starts,
						// so it is queued ahead of the worker's completion post.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								showProgressDialog();
							}
						});

						// File deletion runs on a new background thread so the UI thread is not
						// blocked. When it finishes, the worker posts back to the UI thread to
						// hide the progress dialog and show the done message.
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								// 지금까지 다운로드 받은 파일들 모두 삭제
								FileUtil.deleteAllFiles(KNGlobalDef.KNGetDownloadContentDir());

								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										hideProgressDialog();
										DialogUtil.showAlertDialog(MoreVoiceActivity.this, null, getString(R.string.msg_more_map_setting_delete_cache_done), getString(R.string.label_confirm), null);
									}
								});
							}
						}).start();

						// Preference 초기화
						SoundSettingManager.getInstance().setSoundContentsId(null);
						// 초기 기본 음성 설정
						GlobalApplication.getDortaLorSDK().getKNSoundManager().changeSndSource();
						// The content id reset and the switch to the default sound source just
						// above run right after the thread starts, without waiting for the files
						// to be deleted. The analytics voice name is then set to the default
						// value.
						KInsightManager.getInstance().addVoiceNameToKInsight(KInsightAttributeValue.UI_ETC_VOICE_DEFAULT.getValue());
					}
				}, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (!isFinishing())
						{
							dialog.dismiss();
						}
					}
				}).setCancelable(true);
				break;
			}
		}
	}
}
