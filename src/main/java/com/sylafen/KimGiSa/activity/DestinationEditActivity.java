/*
 * Edits one saved destination: it reads the DestinationModel from the launching intent, fills the
 * name and phone fields, builds a row of removable tag buttons, and lets the user pick a color or
 * image through DestinationBeehiveEditActivity. Saving or deleting goes through
 * DestinationManager, and the result comes back with RESULT_OK and a "type" extra. The destination
 * model is shared state: picker results change its color, image and isChangeImage flag, and the
 * save step reads them. The tags list and tagFlowLayout's children are kept in the same order, so
 * a tag's list index is also its view index. Typing in the tag field restarts a 300 ms Timer. When
 * it fires it requests suggestions, but only while SoftInputDetector reports the keyboard as
 * shown.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.adapter.TagSuggestAdapter;
import com.sylafen.KimGiSa.adapter.TagSuggestClickListener;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.TagSuggestModel;
import com.sylafen.KimGiSa.manager.DeleteDestinationCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.SaveDestinationCallback;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.TagSuggestCallback;
import com.sylafen.KimGiSa.util.AppLog.Logger;
import com.sylafen.KimGiSa.util.BeehiveButtonUtils;
import com.sylafen.KimGiSa.util.BitmapUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.FontUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.view.SoftInputDetector;
import app.ui2.SoftInputListener;
import com.sylafen.KimGiSa.view.decoration.DividerItemDecoration;
import com.sylafen.KimGiSa.view.layout.FlowLayout;
import com.sylafen.KimGiSa.view.layout.FlowLayoutParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 즐겨찾기 수정 화면
 */
public class DestinationEditActivity extends BaseNaviActivity implements View.OnClickListener {
    /**
     * Values for the result intent's "type" extra. Both are sent with RESULT_OK, so the caller
     * tells them apart only by this extra; only RESULT_UPDATE also carries the "destination"
     * model.
     */
    public static final int RESULT_DELETE = 0;
    public static final int RESULT_UPDATE = 1;

    /**
     * Request code for DestinationBeehiveEditActivity; onActivityResult only acts on results
     * carrying this code.
     */
    public static final int REQUEST_BEEHIVE_EDIT = 0;

    // input
    private ImageButton beehiveButton;
    private EditText nameEditText;
    private EditText telEditText;

    ScrollView contentScrollView;

    // tag
    EditText tagEditText;
    FlowLayout tagFlowLayout;

    // buttons
    Button nameClearButton;
    Button telClearButton;

    // tag suggest
    RecyclerView tagSuggestRecyclerView;
    /**
     * Debounce timer for tag suggestions. startTagSuggestTimer replaces it on every qualifying
     * text change, and onDestroy cancels it.
     */
    Timer tagSuggestTimer;
    TagSuggestAdapter tagSuggestAdapter;

    /**
     * Started in onResume and stopped in onPause, so soft input changes are only reported while
     * the screen is in the foreground.
     */
    private SoftInputDetector softInputDetector;

    Button saveButton;

    /**
     * Model read from the launching intent and edited in place. The name, phone, tags, color and
     * image are all written into it before saving, and its bitmap is recycled in onDestroy.
     */
    DestinationModel destination;
    /**
     * Created in initTags. Names are appended together with their buttons in tagFlowLayout, so
     * removeTag can use one index for both. The save step copies this list instead of changing it.
     */
    ArrayList<String> tags;

    /**
     * Pixel gap left above the tag field when the scroll view is scrolled to it.
     */
    int scrollCorrection;
    /**
     * Written only by the SoftInputDetector listener. The focus listener and the suggestion timer
     * read it before asking for suggestions.
     */
    boolean isSoftInputShown = false;

    /**
     * Wraps the model in a Bundle under the "bundle" extra with the key "destination"; onCreate
     * reads it back with the same two keys.
     */
    public static Intent newIntent(Context context, DestinationModel destination) {
        Bundle bundle = new Bundle();
        // The bundle needs the model's class loader to unparcel DestinationModel when it is read.
        bundle.setClassLoader(DestinationModel.class.getClassLoader());
        bundle.putParcelable("destination",destination);

        Intent intent = new Intent(context, DestinationEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle",bundle);

        return intent;
    }

    /**
     * Order matters here. The text watchers are attached after setText fills the fields, so the
     * initial text does not fire them. The tag watcher is attached before initTags, so each
     * addTagButton call there clears the field and restarts the suggestion timer. Because the
     * keyboard flag is still false, those timers request nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_destination_edit);

        Intent intent = getIntent();
        if(intent != null) {
            // The class loader must be set before getBundleExtra so that getParcelable can rebuild
            // the DestinationModel.
            intent.setExtrasClassLoader(DestinationModel.class.getClassLoader());
            destination = intent.getBundleExtra("bundle").getParcelable("destination");
        } else {
            ToastUtil.toast(getString(R.string.msg_error_abnormal_access));
            finish();
        }

        // 제목 설정
        setToolbarTitle(getString(R.string.title_destionation_edit));
        // 툴바 우측 취소 버튼 설정
        setToolbarRightTextButton(getString(R.string.label_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getDimension returns pixels as a float, and the cast drops the fraction.
        scrollCorrection = (int)getResources().getDimension(R.dimen.layout_scroll_correction);

        contentScrollView = (ScrollView)findViewById(R.id.destination_edit_sv);

        tagFlowLayout = (FlowLayout)findViewById(R.id.destination_edit_fl_tags);
        nameEditText = (EditText)findViewById(R.id.destination_edit_et_name);
        telEditText = (EditText)findViewById(R.id.destination_edit_et_tel);
        tagEditText = (EditText)findViewById(R.id.destination_edit_et_tags);
        beehiveButton = (ImageButton)findViewById(R.id.destination_edit_ib_beehive);
        saveButton = (Button)findViewById(R.id.destination_edit_btn_save);
        Button deleteButton = (Button)findViewById(R.id.destination_edit_btn_delete);  // 삭제 버튼
        nameClearButton = (Button)findViewById(R.id.destination_edit_btn_name_clear);
        telClearButton = (Button)findViewById(R.id.destination_edit_btn_tel_clear);

        RelativeLayout contentParentLayout = (RelativeLayout)findViewById(R.id.destination_edit_rl_contents);

        beehiveButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        contentParentLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nameClearButton.setOnClickListener(this);
        telClearButton.setOnClickListener(this);

        // 버튼 설정
        nameClearButton.setVisibility(TextUtils.isEmpty(destination.poiName) ? View.GONE : View.VISIBLE);
        // The clear-button watchers are attached only after the fields are filled below, so the
        // initial visibility of both buttons is set here from the model.
        telClearButton.setVisibility(TextUtils.isEmpty(destination.tel) ? View.GONE : View.VISIBLE);

        // 입력 글자수 제한
        nameEditText.setFilters(new InputFilter[]{StatusBarUtil.getEmogiFilter(), new InputFilter.LengthFilter(100)});
        telEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The tag field allows 11 characters while the watcher keeps tags to 10. For example,
        // "abcdefghij " (11) still fits and commits "abcdefghij" through the trailing-space rule,
        // whereas "abcdefghijk" is cut to "abcdefghij".
        tagEditText.setFilters(new InputFilter[]{StatusBarUtil.getEmogiFilter(), new InputFilter.LengthFilter(11)});

        // 줄바꿈 설정
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // 텍스트 설정
        nameEditText.setText(destination.poiName);
        telEditText.setText(destination.tel);

        // 태그 에디트 텍스트 설정
        tagEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done action commits the trimmed text as a tag if it is not empty, then hides the
        // suggestion list, drops focus and closes the keyboard.
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String tag = textView.getText().toString().trim();
                if(!TextUtils.isEmpty(tag)) {
                    addTagButton(tag);
                }

                tagSuggestRecyclerView.setVisibility(View.GONE);

                tagEditText.clearFocus();
                hideKeyboard(textView);
                // Because of the short-circuit, keyEvent is only read when actionId is not
                // IME_ACTION_DONE.
                return actionId == EditorInfo.IME_ACTION_DONE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // The color background is drawn first, so a stored image file found below replaces it on
        // the button.
        setBeehiveColor(destination.color);

        // 이미지 파일 있으면 
        String poiImagePath = DestinationManager.getDestinationImageFilePath(destination.destinationId);
        if(FileUtil.isExistsFile(poiImagePath)) {
            // 비트맵 설정과 동시에
            destination.bitmapImage = BitmapFactory.decodeFile(poiImagePath);
            if (destination.bitmapImage != null) {
                // 이미지를 Bitmap 에서 버튼 백그라운드로 설정할 때는 크롭이 필요하다.
                // 버튼 백그라운드도 같이 설정
                StatusBarUtil.setImageButtonBackgroundBitmap(getResources(), beehiveButton,
                        BitmapUtil.cropBeehive(destination.bitmapImage, true));
            }
        }

        // One listener is shared by all three fields. Every focus gain or loss schedules a scroll
        // to the tag field 300 ms later, after the keyboard has had time to appear. Only the tag
        // field also drives the suggestion list.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 이벤트 여기서 발생시키면 키보드 올라온 후에 할 수 없음. 300 딜레이 시킴
                contentScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentScrollView.smoothScrollTo(0, tagEditText.getTop() - scrollCorrection);
                    }
                }, 300L);

                switch(view.getId()) {
                    case R.id.destination_edit_et_tags:
                        if (hasFocus) {
                            // Focus gained while the keyboard is already up asks for suggestions
                            // with a null keyword. If the keyboard is not up yet, the
                            // SoftInputDetector listener asks once it appears.
                            if(isSoftInputShown) {
                                suggestTags(null);
                            }
                        } else {
                            tagSuggestRecyclerView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };

        nameEditText.setOnFocusChangeListener(onFocusChangeListener);
        telEditText.setOnFocusChangeListener(onFocusChangeListener);
        tagEditText.setOnFocusChangeListener(onFocusChangeListener);

        // 전화번호 텍스트 변화 리스너
        TextWatcher telTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 모두 지우기 버튼 visibility 변경
                String str = charSequence==null ? "" : charSequence.toString().trim();
                telClearButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        telEditText.addTextChangedListener(telTextWatcher);

        // 이름 텍스트 변화 리스너
        TextWatcher nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 모두 지우기 버튼 visibility 변경
                String str = charSequence==null ? "" : charSequence.toString().trim();
                nameClearButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
                // Save is enabled only while the trimmed name is non-empty. For example, "  "
                // disables it and " a" enables it.
                saveButton.setEnabled(!TextUtils.isEmpty(str));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        nameEditText.addTextChangedListener(nameTextWatcher);

        // 태그 텍스트 변화 리스너
        TextWatcher tagTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Handles every change to the tag field. A trailing space commits the tag, an inner
            // space is stripped with a toast, more than 10 characters are cut to 10, and all other
            // changes restart the suggestion timer. Each setText here runs this method again with
            // the corrected text, which is why those branches return.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String tag = charSequence==null ? "" : charSequence.toString();

                if(!TextUtils.isEmpty(tag.trim())) {
                    // 문자열 끝이 스페이스 일 경우 태그 버튼 추가
                    if(tag.endsWith(" ")) {
                        // For example, "cafe " adds the tag "cafe". addTagButton clears the field,
                        // and suggestions are then requested with a null keyword.
                        addTagButton(tag.trim());
                        suggestTags(null);
                        return;
                    } else {
                        // 태그 텍스트 사이에 스페이스 들어올 경우 메시지
                        String tempStr = tag.replaceAll(" ", "");
                        // For example, "ca fe" becomes "cafe" with the cursor at the end. The
                        // nested call from setText then restarts the timer with "cafe".
                        if(!tag.equals(tempStr)) {
                            tagEditText.setText(tempStr);
                            tagEditText.setSelection(tempStr.length());
                            ToastUtil.toast(R.string.msg_tag_space_not_enter);

                            return;
                        } else {
                            // 태그 글자수 10자 제한
                            if (tag.length() > 10) {
                                // For example, "abcdefghijk" becomes "abcdefghij", and the cursor
                                // is moved to the end of the new text.
                                tagEditText.setText(tag.substring(0, 10));
                                Selection.setSelection(tagEditText.getText(), tagEditText.length());
                                return;
                            }
                        }
                    }
                } else {
                    // 앞에 스페이스가 들어올 수 있으니까
                    if(tag.contains(" ")) {
                        // Text made only of spaces, such as " ", is replaced by the empty string.
                        // This branch does not return, so after the nested call the timer below is
                        // restarted once more with the original text.
                        String tempStr = tag.replaceAll(" ", "");
                        tagEditText.setText(tempStr);
                    }
                }

                // Restarts the 300 ms debounce with the raw field text; the request itself happens
                // in startTagSuggestTimer.
                startTagSuggestTimer(tag);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        tagEditText.addTextChangedListener(tagTextWatcher);

        // 기존 태그 목록 초기화
        initTags();

        // 태그 추천 처리
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Suggestions are shown as one horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagSuggestRecyclerView = (RecyclerView)findViewById(R.id.destination_edit_rv_tag_suggest);
        tagSuggestRecyclerView.setLayoutManager(layoutManager);
        tagSuggestRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        tagSuggestRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with no data; suggestTags fills it through setListData.
        tagSuggestAdapter = new TagSuggestAdapter(this, null);
        tagSuggestAdapter.setOnItemClickListener(new TagSuggestClickListener() {
            @Override
            public void onItemClick(View view) {
                // NO_POSITION means the clicked view has no layout position, and such a click is
                // ignored.
                int position = tagSuggestRecyclerView.getChildLayoutPosition(view);
                if(position == RecyclerView.NO_POSITION) {
                    return;
                }
                switch(view.getId()) {
                    case R.id.list_tag_suggest_ll_item:
                        String tagName = tagSuggestAdapter.getTagName(position);
                        // addTagButton rejects a tag already in the list with a toast. The field
                        // is cleared either way.
                        addTagButton(tagName);
                        tagEditText.setText(null);
                        break;
                }
            }
        });

        tagSuggestRecyclerView.setAdapter(tagSuggestAdapter);

        // When the keyboard appears with the tag field focused, suggestions are requested for the
        // current text and the view scrolls to the field 200 ms later. When it hides, the list is
        // hidden. The flag is updated in both cases.
        softInputDetector = new SoftInputDetector(this);
        softInputDetector.setOnSoftInputListener(new SoftInputListener() {
            @Override
            public void onSoftInputChanged(boolean shown, int softInputHeight) {
                if(shown) {
                    if(tagEditText.isFocused()) {
                        suggestTags(tagEditText.getText().toString());

                        contentScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contentScrollView.smoothScrollTo(0, tagEditText.getTop() - scrollCorrection);
                            }
                        }, 200L);
                    }

                    isSoftInputShown = true;
                } else {
                    tagSuggestRecyclerView.setVisibility(View.GONE);

                    isSoftInputShown = false;
                }
            }
        });

        // Records the edit attribute and the UI event through KInsightManager, once per creation
        // of this screen.
        KInsightManager.getInstance().addAttribute(KInsightAttributeKey.UI_ETC_DESTINATION_INFO, KInsightAttributeValue.UI_ETC_DESTINATION_INFO_EDIT);
        KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
    }

    /**
     * Tags the screen and starts soft input detection; onPause stops it again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.DESTINATION_INFO_EDIT);

        softInputDetector.start();
    }

    /**
     * Stops detection before the keyboard is hidden, so hiding it here does not reach the
     * listener.
     */
    @Override
    protected void onPause() {
        softInputDetector.stop();
        hideKeyboard(nameEditText);
        super.onPause();
    }

    /**
     * Dispatches on view id. A tap on the content background only closes the keyboard.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // 버튼 처리
            case R.id.destination_edit_rl_contents:
                hideKeyboard(view);
                break;
            case R.id.destination_edit_ib_beehive:
                // The suggestion list is hidden before the picker opens. The picker's result is
                // handled in onActivityResult.
                tagSuggestRecyclerView.setVisibility(View.GONE);

                Intent intent = new Intent(this, DestinationBeehiveEditActivity.class);
                startActivityForResult(intent, REQUEST_BEEHIVE_EDIT);
                break;
            case R.id.destination_edit_btn_name_clear:
                // 4. 이름 텍스트 지우기
                nameEditText.setText(null);
                // setText(null) fires the field's watcher, which hides the clear button and, for
                // the name field, disables save. Focus and the keyboard then go back to the
                // emptied field.
                nameEditText.requestFocus();
                showKeyboard(view);
                break;
            case R.id.destination_edit_btn_tel_clear:
                // 5. 전화번호 텍스트 지우기
                telEditText.setText(null);
                telEditText.requestFocus();
                showKeyboard(view);
                break;
            // Deletion runs only when the user confirms with "yes". The "no" button has no
            // listener, and the dialog can be dismissed by cancelling.
            case R.id.destination_edit_btn_delete:
                // 7. 즐겨찾기 삭제 callback 처리결과 즐겨찾기 화면으로 이동
                DialogUtil.showAlertTwoButtonDialog(
                        this,
                        null,
                        getString(R.string.msg_dest_edit_delete_check),
                        getString(R.string.label_yes),
                        getString(R.string.label_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDestination();
                            }
                        },
                        null
                ).setCancelable(true);
                break;
            case R.id.destination_edit_btn_save:
                // Sets the next screen tag and shows progress. The progress dialog is hidden in
                // both the success and failure callbacks.
                ScreenTagManager.getInstance().setNextScreen(KInsightTagScreenValue.MAIN);

                showProgressDialog();

                destination.poiName = nameEditText.getText().toString();
                destination.tel = telEditText.getText().toString();

                // Text left uncommitted in the tag field is saved as well, unless it is already a
                // tag. For example, tags [a] with "b" in the field save [a, b], while "a" in the
                // field saves [a].
                String lastTag = tagEditText.getText().toString().trim();
                // A copy, so the tags list and the buttons stay unchanged if the save fails.
                ArrayList<String> saveTags = new ArrayList<>(tags);
                if(!TextUtils.isEmpty(lastTag) && !saveTags.contains(lastTag.trim())) {
                    saveTags.add(lastTag);
                }
                // 즐겨찾기 수정 (업데이트) 결과로 만들어 지는 build 처리
                if(saveTags.size() > 0) {
                    // With no tags at all, the model stores null rather than an empty array.
                    destination.tags = saveTags.toArray(new String[saveTags.size()]);
                } else {
                    destination.tags = null;
                }

                // onSuccess moves its work to the main looper before touching views and files, and
                // ends the screen with RESULT_UPDATE and the edited model.
                DestinationManager.getInstance().registOrUpdateDestination(destination, new SaveDestinationCallback() {
                    @Override
                    public void onSuccess() {
                        // UI Thread call
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 이미지가 바뀐 경우 이미지 저장 또는 삭제 후 캐시 삭제
                                if(destination.isChangeImage) {
                                    // Image files change only after the save succeeds and only
                                    // when a pick set isChangeImage. A bitmap means an image was
                                    // picked, so it is written; null means a color replaced a
                                    // stored image, so the file is deleted. The "beehive_bg_"
                                    // cache entry for this id is then removed.
                                    if(destination.bitmapImage != null) {
                                        saveDestinationImageFile();
                                    } else {
                                        deleteDestinationImageFile();
                                    }

                                    String cacheKey = "beehive_bg_" + destination.destinationId;
                                    GlobalApplication.getDortaLorSDK().getKNImagePool().deleteCache(cacheKey);
                                }

                                hideProgressDialog();

                                // The caller receives the type and the edited model together.
                                Intent intent = new Intent();
                                intent.putExtra("type",RESULT_UPDATE);
                                intent.putExtra("destination",destination);

                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.toast("저장 실패");

                        hideProgressDialog();
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only REQUEST_BEEHIVE_EDIT results are handled. Type 0 is a color pick, type 1 is an
        // image pick, and any other type, including the -1 default, changes nothing.
        switch(requestCode) {
            // 앨범수정  modify
            case REQUEST_BEEHIVE_EDIT:
                if(resultCode == RESULT_OK && intent != null) {
                    int type = intent.getIntExtra("type", -1);
                    // 컬러 선택 한 경우
                    if (type == 0) {
                        // A missing color gives -1, which is the int value of Color.WHITE, so
                        // setBeehiveColor shows it as the grey used in place of white.
                        int color = intent.getIntExtra("color", -1);

                        // A color pick removes the image, so imageUrl is cleared.
                        destination.color = color;
                        destination.imageUrl = null;

                        // 비허마 버튼 색상 변경
                        setBeehiveColor(color);
                        
                        // 실제 파일 존재 여부를 검사
                        if(FileUtil.isExistsFile(DestinationManager.getDestinationImageFilePath(destination.destinationId))) {
                            // The flag is set only when an image file exists. The save step then
                            // deletes that file, because the bitmap is null by then.
                            destination.isChangeImage = true;
                        }

                        // 이미지가 바뀌었으므로, 기존 이미지 있었던 경우 지우기 해줌
                        if(destination.bitmapImage != null) {
                            // Clearing the bitmap is what makes a later save choose deletion over
                            // writing.
                            destination.bitmapImage.recycle();
                            destination.bitmapImage = null;
                        }
                    } else if (type == 1) {
                        // 이미지 선택 한 경우
                        Uri imageUri = intent.getParcelableExtra("imageUri");
                        String poiImagePath = DestinationManager.getDestinationImagePath() + String.format("%s.jpg", destination.destinationId);
                        if (imageUri != null) {
                            Logger.debug("==== image uri : " + imageUri.toString());
                            try {
                                // A failure is only logged. The button and isChangeImage change
                                // only if the model holds a bitmap after this step.
                                destination.bitmapImage = BitmapUtil.getImageBitmapFromUri(imageUri);
                                destination.imageUrl = "localfile";
                            } catch (Exception e) {
                                Logger.error(e);
                            }

                            if(destination.bitmapImage != null) {
                                // 이미지를 Bitmap 에서 버튼 백그라운드로 설정할 때는 크롭이 필요하다.
                                // 버튼 백그라운드도 같이 설정
                                StatusBarUtil.setImageButtonBackgroundBitmap(getResources(), beehiveButton,
                                        BitmapUtil.cropBeehive(destination.bitmapImage, true));

                                destination.isChangeImage = true;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Releases the bitmap held by the model and cancels any pending suggestion timer.
     */
    @Override
    protected void onDestroy() {
        if(destination.bitmapImage != null) {
            destination.bitmapImage.recycle();
            destination.bitmapImage = null;
        }

        if(tagSuggestTimer != null) {
            tagSuggestTimer.cancel();
            tagSuggestTimer = null;
        }

        super.onDestroy();
    }

    /**
     * 비허마 색상 설정
     */
    private void setBeehiveColor(int color) {
        // Color.WHITE is drawn with the bg_grey5 color instead. Every other value is passed on
        // unchanged, along with the large corner radius.
        final float bigRoundSize = getResources().getDimension(R.dimen.layout_beehive_edit_btn_big_radius);
        if(color == Color.WHITE) {
            color = getResources().getColor(R.color.bg_grey5);
        }
        BeehiveButtonUtils.setButtonBeehiveBackground(
                getResources(),
                beehiveButton,
                bigRoundSize,
                color
        );
    }

    /**
     * 기존 태그로 태그 목록 초기화
     */
    private void initTags() {
        // tags must exist before addTagButton runs, since it reads and appends to the list. Saved
        // tags go through the same path as typed ones, so a repeated saved tag gets only one
        // button and a duplicate toast.
        String[] destinationTags = destination.tags;

        tags = new ArrayList<>();

        // 기존 태그 추가
        if(destinationTags != null) {
            for(String tag: destinationTags) {
                addTagButton(tag);
            }
        }

    }

    /**
     * 즐겨찾기 이미지를 파일로 저장
     */
    public void saveDestinationImageFile() {
        // Writes the bitmap as "<destinationId>.jpg" in the destination image folder, and does
        // nothing when no bitmap is held.
        if(destination.bitmapImage != null) {
            String destImagePath = DestinationManager.getDestinationImagePath();
            String destImageName = String.format("%s.jpg",destination.destinationId);

            BitmapUtil.saveBitmapToFile(destination.bitmapImage, destImagePath, destImageName);
        }
    }

    /**
     * 해당 poi 에 저장된 이미지 삭제 처리
     */
    public void deleteDestinationImageFile() {
        // Removes the stored image file for this destination by its id-based path.
        String fileFullPath = DestinationManager.getDestinationImageFilePath(destination.destinationId);
        FileUtil.deleteFile(fileFullPath);
    }

    /**
     * Clears the field first, even when the tag turns out to be a duplicate. It then builds a
     * "#name" button with a remove icon, appends the name to tags and the button to tagFlowLayout
     * together, and scrolls to the field.
     */
    private void addTagButton(String tagName) {
        tagEditText.setText(null);

        // Only the trimmed name is checked for duplicates, but the name is stored as given.
        // Callers that do not trim, such as the suggestion click, rely on their input having no
        // spaces.
        if(tags.contains(tagName.trim())) {
            ToastUtil.toast(getString(R.string.msg_tag_duplicate_check));
            return;
        }

        int height = getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_30);
        int padding = getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_10);
        int padding5 = getResources().getDimensionPixelOffset(R.dimen.layout_navi_size_5);
        int textSize = getResources().getDimensionPixelOffset(R.dimen.font_s1);

        Button button = new Button(this);
        FlowLayoutParams lp2 = new FlowLayoutParams(100, 100);
        button.setLayoutParams(lp2);
        button.setText("#"+tagName);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // The raw tag name is kept as the view tag. The click listener below passes it to
        // removeTag.
        button.setTag(tagName);
        button.setTextColor(getResources().getColor(R.color.text_black1));
        button.setMinWidth(0);
        button.setMinHeight(height);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setPadding(padding,padding5,padding,padding5);
        button.setCompoundDrawablePadding(padding);
        button.setCompoundDrawablesWithIntrinsicBounds(null,null,
                ContextCompat.getDrawable(this,
                        R.drawable.icon_remove_tag),null);
        button.setBackgroundResource(R.drawable.bg_rect_blue2_with_corner);

        // 버튼 눌렀을 때 티 생기는거 없애기
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later this removes the state list animator, so pressing a tag button
            // has no press animation.
            button.setStateListAnimator(null);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = (String)view.getTag();
                removeTag(name);
            }
        });

        // The button has no parent yet, so getRootView returns the button itself and only the
        // button gets the font.
        FontUtil.setGlobalFont(button.getRootView(), Typeface.NORMAL);

        tags.add(tagName);

        tagFlowLayout.addView(button);

        // The scroll is delayed 100 ms so that it runs after the new button has been laid out.
        contentScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScrollView.smoothScrollTo(0, tagEditText.getTop() - scrollCorrection);
            }
        }, 100L);
    }

    /**
     * Works because addTagButton appends to tags and tagFlowLayout together, so a name's list
     * index matches its child index. A name not in the list gives -1 and nothing is removed.
     */
    private void removeTag(String tagName) {
        int index = tags.indexOf(tagName);
        if(index != -1) {
            tagFlowLayout.removeViewAt(index);
            tags.remove(index);
        }
    }

    /**
     * 즐겨찾기 삭제 처리
     */
    private void deleteDestination() {
        // Sends a one-id list to the manager. On success it marks the manager for reload, then on
        // the main thread always deletes the local image file and ends with RESULT_DELETE. On
        // failure it only toasts and hides progress.
        showProgressDialog();

        ArrayList<String> destinationIds = new ArrayList<String>();
        destinationIds.add(destination.destinationId);

        DestinationManager.getInstance().deleteDestination(destinationIds, new DeleteDestinationCallback() {
            @Override
            public void onSuccess() {
                DestinationManager.getInstance().setIsNeedReload(true);

                // ui thread 변경
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 해당 즐겨찾기 이미지 처리 결과 ( 무조건 이미지는 지운다.. )
                        deleteDestinationImageFile();
                        hideProgressDialog();

                        Intent intent = new Intent();
                        intent.putExtra("type",RESULT_DELETE);

                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.toast("삭제 실패");
                hideProgressDialog();
            }
        });
    }

    /**
     * The result is applied on the main thread. A non-null list shows the row and scrolls to the
     * field, while null hides it. The adapter gets the list in both cases. onFail does nothing, so
     * the row keeps its last state.
     */
    private void suggestTags(final String name) {
        DestinationManager.getInstance().getTagNameSuggestList(name, new TagSuggestCallback() {
            @Override
            public void onSuccess(final ArrayList<TagSuggestModel> tagList) {
                // ui thread 변경
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("=== tagList : " + name + " / " + tagList);
                        if(tagList != null) {
                            tagSuggestRecyclerView.setVisibility(View.VISIBLE);
                            contentScrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    contentScrollView.smoothScrollTo(0, tagEditText.getTop() - scrollCorrection);
                                }
                            }, 100L);
                        } else {
                            tagSuggestRecyclerView.setVisibility(View.GONE);
                        }

                        // 추천 태그 목록 설정
                        tagSuggestAdapter.setListData(tagList);
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Each call cancels the pending timer and schedules a new one 300 ms out. For example, "ca"
     * followed by "caf" within 300 ms requests only "caf".
     */
    private void startTagSuggestTimer(final String keyword) {
        // 타이머 처리
        if (tagSuggestTimer != null) {
            try {
                tagSuggestTimer.cancel();
                tagSuggestTimer = null;
            } catch (Exception e) {
                tagSuggestTimer = null;
            }
        }

        final Timer timer = new Timer();
        tagSuggestTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The keyboard flag is checked when the task reaches the UI thread, not
                        // when it is scheduled.
                        if(isSoftInputShown) {
                            suggestTags(keyword);
                        }
                    }
                });
                // Runs on the timer thread after the UI work has been posted. It ends this
                // timer's thread; the field is left to the main thread.
                timer.cancel();
            }
        }, 300);
    }
}
