package net.daum.mf.browser.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import java.io.File;

/**
 * Launches a picker or capture app for a web page's file input and returns one Uri through the
 * stored ValueCallback; all launches use REQUEST_CODE_FILE_SELECT_RESULT, which the host activity
 * routes to onResult.
 */
public class UploadHandler {

	public static final int REQUEST_CODE_FILE_SELECT_RESULT = 4;

	private Activity mController;
	private ValueCallback<Uri> mUploadMessage;
	private boolean mCaughtActivityNotFoundException;
	private String mCameraFilePath;
	private boolean mHandled;

	public UploadHandler(Activity activity) {
		mController = activity;
	}

	/* package */String getFilePath() {
		return mCameraFilePath;
	}

	/* package */boolean handled() {
		return mHandled;
	}

	public void onResult(int resultCode, Intent intent) {
		// This cancel follows the fallback chooser launched in startActivity. It returns without
		// calling mUploadMessage and leaves mHandled unchanged.
		if (resultCode == Activity.RESULT_CANCELED
				&& mCaughtActivityNotFoundException) {
			// there is no app for the file chooser intent.
			mCaughtActivityNotFoundException = false;
			return;
		}

		// Any result other than RESULT_OK, or a missing intent, gives null, which tells the page
		// nothing was chosen.
		Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
				: intent.getData();

		// As we ask the camera to save the result of the user taking
		// a picture, the camera application does not return anything other
		// than RESULT_OK. So we need to check whether the file we expected
		// was written to disk in the in the case that we
		// did not get an intent returned but did get a RESULT_OK. If it was,
		// we assume that this result has came back from the camera.
		if (result == null && intent == null && resultCode == Activity.RESULT_OK && mCameraFilePath != null) {
			// mCameraFilePath holds a path only when createCameraIntent ran for this request,
			// because both openFileChooser variants reset it to null before launching.
			File cameraFile = new File(mCameraFilePath);
			if (cameraFile.exists()) {
				result = Uri.fromFile(cameraFile);
				// Broadcast to the media scanner that we have a new photo
				// so it will be added into the gallery for the user.
				mController.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
			}
		}

		// Delivery sets mHandled and clears the fallback flag, so the next cancel is treated as a
		// normal one.
		mUploadMessage.onReceiveValue(result);
		mHandled = true;
		mCaughtActivityNotFoundException = false;
	}

	
	/**
	 * Any further call while mUploadMessage is set returns at once without launching anything.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
		if (mUploadMessage != null) return ;
		mUploadMessage = uploadFile;
		String[] args = acceptType.split(";");

		String mimeType = args[0];
		String argCapture = "";
		
		for(String arg : args){
			String[] paramMap = arg.split("=");
			if(paramMap.length == 2){
				if("capture".equals(paramMap[0])){
					argCapture = paramMap[1];
				}
			}
		}
				
		// 일단 카메라 파일 경로값 초기화
		mCameraFilePath = null;
		if(mimeType.equals("image/*")){
			if(argCapture.equals("camera")){
				// 카메라
				startActivity(createCameraIntent());
			}else if(argCapture.equals("filesystem")){
				// filesystem 이면 이미지 파일 선택
				startActivity(createOpenableIntent("image/*"));
			}else{
				// The chooser lists apps for the openable intent in EXTRA_INTENT and adds the
				// capture intent as an extra initial entry.
				Intent openableIntent = createOpenableIntent("image/*");
				Intent chooser = createChooserIntent(createCameraIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else if(mimeType.equals("video/*")){
			if(argCapture.equals("camcorder")){
				// Camcoder
				startActivity(createCamcorderIntent());
			}else if(argCapture.equals("filesystem")){
				// filesystem 이면 비디오 파일 선택
				startActivity(createOpenableIntent("video/*"));
			}else{
				Intent openableIntent = createOpenableIntent("video/*");
				Intent chooser = createChooserIntent(createCamcorderIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else if(mimeType.equals("audio/*")){
			if(argCapture.equals("microphone")){
				// SoundRecorder
				startActivity(createSoundRecorderIntent());
			}else if(argCapture.equals("filesystem")){
				// filesystem 이면 audio 파일 선택
				startActivity(createOpenableIntent("audio/*"));
			}else{
				Intent openableIntent = createOpenableIntent("audio/*");
				Intent chooser = createChooserIntent(createSoundRecorderIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else{
			startActivity(createDefaultOpenableIntent());
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		if (mUploadMessage != null) return ;
		mUploadMessage = uploadFile;
		
		String mediaSource = "filesystem";
		
		// argument 문자열 parsing
		String[] paramMaps = acceptType.split(";");
		String mimeType = paramMaps[0];
		
		if(capture.length() > 0){
			mediaSource = capture;
		}
		
		// capture 가 filesystem 이면 accept type 안의 capture 값을 따른다
		if(capture.equals("filesystem")){
			for(String paramMap : paramMaps){
				String[] param = paramMap.split("=");
				if(param.length == 2){
					if("capture".equals(param[0])){
						mediaSource = param[1];
					}
				}
			}
		}

		// 일단 카메라 파일 경로값 초기화
		mCameraFilePath = null;
		// Unlike the two-argument variant, "filesystem" has no plain picker branch here, so any
		// non-capture source gets the chooser with the capture option.
		if(mimeType.equals("image/*")){
			if(mediaSource.equals("camera")){
				// 카메라
				startActivity(createCameraIntent());
			}else{
				// filesystem 이면 이미지 파일 선택 + 카메라
				Intent openableIntent = createOpenableIntent("image/*");
				Intent chooser = createChooserIntent(createCameraIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else if(mimeType.equals("video/*")){
			if(mediaSource.equals("camcorder")){
				// Camcoder
				startActivity(createCamcorderIntent());
			}else{
				// filesystem 이면 비디오 파일 선택 + 캠코더
				Intent openableIntent = createOpenableIntent("video/*");
				Intent chooser = createChooserIntent(createCamcorderIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else if(mimeType.equals("audio/*")){
			if(mediaSource.equals("microphone")){
				// SoundRecorder
				startActivity(createSoundRecorderIntent());
			}else{
				// filesystem 이면 audio 파일 선택 + SoundRecorder
				Intent openableIntent = createOpenableIntent("audio/*");
				Intent chooser = createChooserIntent(createSoundRecorderIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, openableIntent);
				startActivity(chooser);
			}
		}else{
			Log.e("tag", "openFileChooser " + acceptType);
			startActivity(createDefaultOpenableIntent());
		}
	}

	/**
	 * If no app handles the intent, this falls back to the default chooser. If that also fails, it
	 * only shows a toast, and no value reaches mUploadMessage.
	 */
	private void startActivity(Intent intent) {
		try {
			mController.startActivityForResult(intent, REQUEST_CODE_FILE_SELECT_RESULT);
		} catch (ActivityNotFoundException e) {
			try {
				// The flag is set before the fallback launch so that onResult can recognise the
				// cancel that follows it.
				mCaughtActivityNotFoundException = true;
				mController.startActivityForResult(createDefaultOpenableIntent(), REQUEST_CODE_FILE_SELECT_RESULT);
			} catch (ActivityNotFoundException e2) {
				// Nothing can return us a file, so file upload is 
				// effectively disabled.
				Toast.makeText(mController, "파일 업로드가 사용 중지되었습니다.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera, camcorder and sound
		// recorder where available.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		// Building the camera intent here also sets mCameraFilePath, so a photo taken from the
		// default chooser is still found by onResult.
		Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent(),createSamsungMyFilesIntent(), createOpenableIntent(null));
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "업로드할 파일 선택");
		return chooser;
	}

	private Intent createOpenableIntent(String type) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		// A null or empty type leaves the intent without a MIME type.
		if(!TextUtils.isEmpty(type))
			i.setType(type);
		return i;
	}

	private Intent createCameraIntent() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		// The file name is the current time in milliseconds, for example
		// ".../browser-photos/1700000000000.jpg". The camera writes to EXTRA_OUTPUT and returns no
		// data intent, which is why onResult checks whether this file exists.
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return i;
	}

	private Intent createCamcorderIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}
	
	private Intent createSoundRecorderIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	private Intent createSamsungMyFilesIntent() {
		Intent myfilesIntent = new Intent();
		myfilesIntent.setAction("com.sec.android.app.myfiles.PICK_DATA");
		myfilesIntent.addCategory(Intent.CATEGORY_DEFAULT);
		return myfilesIntent;
	}
}
