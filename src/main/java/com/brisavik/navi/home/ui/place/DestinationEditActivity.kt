/*
 * Edits one saved destination passed in as a parcelable in the launching intent's "bundle" extra,
 * covering its name, phone number, folder tags and a beehive button whose color or image can be
 * changed. onCreate inflates the layout and calls initialize, which reads the destination and then
 * sets up the toolbar, views, tag scrolling and soft-keyboard detector in that order, because each
 * later step reads fields the earlier ones assign. The mutable destination field is the shared
 * state: text fields, sub-screen results and a replacement picked on the search screen all write
 * into it. Save and delete send it through DestinationManager and return a result intent whose
 * "type" is RESULT_UPDATE or RESULT_DELETE. Destinations with id "_home" or "_work" are fixed:
 * their name cannot be edited, they use a fixed color, and they get a change-destination button
 * instead of the beehive editor.
 */
package com.brisavik.navi.home.ui.place

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics2.AnalyticsLogger
import com.google.gson.Gson
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.SearchResultContracts
import app.resources4.StringResourceIds
import app.res.theme.ColorRes
import app.design.DrawableResources
import app.design.StyleRes
import app.destination2.BeehiveImageManager
import app.destination2.DestinationManager
import app.destination.Destination2
import app.destination.toMyPlaceInfo
import app.beehive.dto.ErrorResp
import io.reactivex.android.schedulers.AndroidSchedulers
import app.drive.common.FileUtils2
import app.res2.ColorRes as ColorIds
import app.res2.DimenRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import retrofit2.HttpException
import app.keyboard.SoftInputMonitor.SoftInputDetector
import timber.log.Timber
import app.toast.DialogUtil
import app.toast.showToast
import app.util4.BeehiveBackground
import app.util4.BitmapUtils
import app.util4.getEmogiFilter
import app.util4.setBackgroundBitmap

/**
 * 목적지 편집 액티비티
 */
@OptIn(KoinInternalApi::class)
class DestinationEditActivity : BaseActivity(), View.OnClickListener {
    // Views
    private lateinit var labelName: TextView
    /**
     * Hidden at first and swapped in for displayTextName when the name is tapped or cleared; its
     * trimmed text becomes poiName on save and before opening the bookmark editor.
     */
    private lateinit var editTextName: EditText
    /**
     * Read-only copy of the name shown by default; for non-fixed destinations, tapping it switches
     * to editTextName.
     */
    private lateinit var displayTextName: TextView
    private lateinit var addressText: TextView
    private lateinit var editTextTel: EditText
    /**
     * Shows a one-line summary of the destination's tags and opens the bookmark folder editor.
     */
    private lateinit var folderButton: TextView
    /**
     * Points at either the system beehive button or the regular one, depending on whether the
     * destination is fixed; both setBeehiveColor and the image loaders draw on it.
     */
    private lateinit var buttonBeehive: ImageButton
    private lateinit var buttonSave: Button
    private lateinit var buttonClearName: Button
    private lateinit var buttonClearTel: Button
    private lateinit var scrollView: ScrollView
    /**
     * Whichever beehive layout is visible for this destination; onSoftInputChanged hides it while
     * the keyboard is up.
     */
    private lateinit var beeLayout: View
    /**
     * Scroll target used by scrollToTags.
     */
    private lateinit var viewTags: View
    
    // State
    private lateinit var softInputDetector: SoftInputDetector
    /**
     * Pixel offset subtracted from the tags view's top, so scrolling stops that far above it.
     */
    private var scrollCorrection = 0
    /**
     * Assigned in initialize and replaced wholesale by applyDestination; every view setup and
     * handler reads it, so nothing may touch it before initialize runs.
     */
    private lateinit var destination: Destination2
    /**
     * Mirrors the last keyboard state reported through onSoftInputChanged.
     */
    private var softInputVisible = false
    /**
     * Resolved from the Koin scope on first use, which is the first onResume.
     */
    private val analyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AnalyticsLogger>(AnalyticsLogger::class, null, null)
    }
    
    /**
     * Built while the activity is being constructed, with applyDestination as the callback, so a
     * place picked on the search screen replaces the current destination.
     */
    private val destinationActivityLauncher = with(SearchResultContracts) { getDestinationContract(this@DestinationEditActivity::applyDestination) }
    /**
     * Closes this screen as well when the bookmark editor reports RESULT_OK; any other result
     * leaves it open.
     */
    private val bookmarkLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * 즐겨찾기 폴더 편집 화면을 엽니다.
     */
    private fun openBookmarkEditor(view: View) {
        // 현재 편집 중인 값을 최신화해서 넘김
        val editingDestination = destination
            .apply {
                // apply mutates the shared destination object itself, so the typed name and phone
                // stay in it after the bookmark editor returns, even if the user never saves.
                poiName = editTextName.text.toString().trim()
                tel = editTextTel.text.toString()
            }

        // The converted object supplies both the placeInfo and myPlaceInfo arguments.
        val myPlace = editingDestination.toMyPlaceInfo()
        PlaceUtil.launchBookmark(
            context = this,
            launcher = bookmarkLauncher,
            placeInfo = myPlace.placeInfo,
            myPlaceInfo = myPlace,
            pageMeta = "myplace_detail",
        )
    }

    /**
     * UI 컴포넌트 초기화
     */
    private fun setupViews() {
        // getDimension returns pixels as a float, and toInt drops the fraction.
        scrollCorrection = resources.getDimension(DimenRes.layout_scroll_correction).toInt()
        scrollView = findViewById<View>(ViewIds.destination_edit_sv) as ScrollView

        // 이름 라벨 설정
        labelName = findViewById(ViewIds.destination_edit_label_name)
        // Fixed destinations get their own label; every other id gets the generic name label.
        labelName.setText(
            when (destination.destinationId) {
                "_home" -> getString(StringIds.label_my_home)
                "_work" -> getString(StringIds.label_work)
                else -> getString(StringIds.label_dest_edit_name)
            }
        )

        // 장소명 ( edit text ) 설정
        editTextName = findViewById(ViewIds.destination_edit_et_name)
        // Assigning filters replaces any filters set in the layout; input passes the emoji filter
        // and is then capped at 100 characters.
        editTextName.let { etName ->
            etName.filters = arrayOf(
                getEmogiFilter(),  // 이모지 입력 막음
                InputFilter.LengthFilter(100)
            )

            // Text is filled before the TextWatchers are attached at the end of setupViews, so
            // this initial fill does not run their button-state logic.
            etName.setText(destination.poiName)

            // 집, 회사는 변경 불가 - 반드시 false 상태 유지
            if (isFixedDestination(destination.destinationId)) {
                // Keeps home and work names read-only, along with the display view that never gets
                // a click listener below.
                etName.setEnabled(false)
                etName.setClickable(false)
            }

            // 초기에는 숨김 상태
            etName.visibility = View.GONE
        }

        // 장소명 ( display text view with click ) 설정
        displayTextName = findViewById(ViewIds.destination_display_et_name)
        // Starts visible with the stored name; editTextName takes its place only after a tap.
        displayTextName.let { tvDisplay ->
            tvDisplay.text = destination.poiName
            tvDisplay.visibility = View.VISIBLE

            // 집, 회사가 아닌 경우에만 클릭 이벤트 추가
            if (!isFixedDestination(destination.destinationId)) {
                // Swaps to the edit field, puts the cursor after the last character, focuses it
                // and raises the keyboard.
                tvDisplay.setOnClickListener { 
                    displayTextName.visibility = View.GONE
                    editTextName.visibility = View.VISIBLE
                    editTextName.setSelection(editTextName.text.length)
                    editTextName.requestFocus()
                    showKeyboard(editTextName)
                }
            }
        }

        // 주소 설정
        addressText = findViewById(ViewIds.destination_edit_tv_address)
        // The address is display-only; it changes only when applyDestination installs a new
        // destination.
        addressText.text = destination.addr

        // 전화번호 설정
        editTextTel = findViewById(ViewIds.destination_edit_et_tel)
        // Phone input is capped at 20 characters, with no other filter.
        editTextTel.let { etTel ->
            etTel.filters = arrayOf(InputFilter.LengthFilter(20))
            etTel.setText(destination.tel)
        }

        // 즐겨찾기 버튼 설정
        folderButton = findViewById(ViewIds.btn_folder)
        folderButton.let { btnFolder ->
            btnFolder.setOnClickListener { view -> openBookmarkEditor(view) }

            // 선택된 태그들 표시
            val tags = destination.tags
            // The safe call plus == false is true only when tags is non-null and non-empty. The
            // first tag in iteration order is shown, with the "_DEFAULT" tag replaced by a fixed
            // label, and the remaining count is appended. For example, tags {"Cafe", "Food",
            // "Work"} give "Cafe 외 2개", {"_DEFAULT"} gives the fixed label alone, and null or
            // empty tags give the fixed label.
            val tagText = if (tags?.isNullOrEmpty() == false) {
                val tag = tags.toList()
                val defaultTag = tag[0]
                var displayText = if (defaultTag == "_DEFAULT") "저장한 장소" else defaultTag

                if (tag.size > 1) {
                    displayText += " 외 ${tag.size - 1}개"
                }
                displayText
            } else {
                "저장한 장소"
            }

            btnFolder.text = tagText
        }

        // 꿀단지 설정
        if (isFixedDestination(destination.destinationId)) {
            // 시스템 꿀단지 (집, 회사)
            findViewById<View>(ViewIds.destination_edit_rl_beehive_layout).visibility = View.GONE
            // Fixed destinations use the system beehive layout, and the regular layout is hidden
            // so only one shows.
            beeLayout = findViewById(ViewIds.destination_edit_rl_beehive_layout_system)
            beeLayout.visibility = View.VISIBLE

            buttonBeehive = findViewById(ViewIds.destination_edit_ib_beehive_system)
            // The system beehive button is disabled and gets no click listener, so home and work
            // cannot open the beehive editor.
            buttonBeehive.setEnabled(false)

            // 목적지 이름
            val name: String?
            var imageId: Int? = null
            // Only "_home" or "_work" reach this branch, because it runs only for fixed
            // destinations; the else arm keeps name definitely assigned and leaves imageId null.
            when (destination.destinationId) {
                "_home" -> {
                    name = getString(StringIds.label_my_home)
                    imageId = DrawableIds.ic_home_white
                }

                "_work" -> {
                    name = getString(StringIds.label_work)
                    imageId = DrawableIds.ic_work_white
                }

                else -> {
                    name = ""
                }
            }

            // The system beehive shows the destination's label text together with its icon.
            findViewById<TextView>(ViewIds.destination_edit_ib_beehive_system_name).text = name
            if (imageId != null) {
                val image = findViewById<ImageView>(ViewIds.destination_edit_ib_beehive_system_icon)
                image.setImageResource(imageId)
                // Uses the same fixed color that the beehive background gets further down for
                // fixed destinations.
                image.setBackgroundColor(Color.parseColor("#4079F3"))
            }

            // 목적지 변경 버튼 설정
            val changeButton = findViewById<View>(ViewIds.destination_edit_btn_change_destination)
            // Handled in onClick, which opens the search screen to pick a replacement place for
            // this destination.
            changeButton.setOnClickListener(this)
            changeButton.visibility = View.VISIBLE
        } else {
            // 일반 꿀단지
            findViewById<View>(ViewIds.destination_edit_rl_beehive_layout_system).visibility = View.GONE
            beeLayout = findViewById(ViewIds.destination_edit_rl_beehive_layout)
            beeLayout.visibility = View.VISIBLE

            buttonBeehive = findViewById(ViewIds.destination_edit_ib_beehive)
            // Only the regular beehive button is wired to onClick, which opens
            // DestinationBeehiveEditActivity for REQUEST_BEEHIVE_EDIT.
            buttonBeehive.setOnClickListener(this)
        }

        // 저장 버튼 설정
        buttonSave = findViewById(ViewIds.destination_edit_btn_save)
        // Saving goes through onClick to saveDestination.
        buttonSave.setOnClickListener(this)

        // 삭제 버튼 설정
        findViewById<View>(ViewIds.destination_edit_btn_delete).setOnClickListener(this)

        // 이름 클리어 버튼 설정
        buttonClearName = findViewById(ViewIds.destination_edit_btn_name_clear)
        // Also clears the name and switches to edit mode when clicked.
        buttonClearName.let { buttonClearName ->
            buttonClearName.setOnClickListener(this)
            // Visible only when a name exists and the destination is not fixed; afterwards the
            // name TextWatcher keeps it in step with the typed text.
            buttonClearName.visibility =
                if (!TextUtils.isEmpty(destination.poiName) && !isFixedDestination(destination.destinationId)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        // 전화번호 클리어 버튼 설정
        buttonClearTel = findViewById(ViewIds.destination_edit_btn_tel_clear)
        buttonClearTel.setOnClickListener(this)
        // Initial state only; the phone TextWatcher updates it as the user types.
        buttonClearTel.visibility = if (TextUtils.isEmpty(destination.tel)) View.GONE else View.VISIBLE

        // 태그 뷰 설정
        viewTags = findViewById(ViewIds.destination_edit_rl_tags)
        // Tapping the content background reaches onClick, which hides the keyboard.
        findViewById<View>(ViewIds.destination_edit_rl_contents).setOnClickListener(this)

        // 꿀단지 색상 설정
        val beehiveColor = if (isFixedDestination(destination.destinationId)) {
            Color.parseColor("#4079F3")
        } else {
            destination.color
        }
        // Fixed destinations always use the fixed color; others use their stored color, where -1
        // falls back to grey inside setBeehiveColor.
        setBeehiveColor(beehiveColor)

        // 꿀단지 이미지 로드
        loadBeehiveImage()

        // 리스너 설정
        editTextName.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onNameFocusScroll(
                view,
                hasFocus
            )
        }
        // Both fields share onNameFocusScroll, which schedules a scroll to the tags whether focus
        // was gained or lost.
        editTextTel.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onNameFocusScroll(
                view,
                hasFocus
            )
        }
        
        // 전화번호 텍스트 변경 시 클리어 버튼 업데이트
        editTextTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int, count: Int
            ) {
                // Trimmed before the check, so a phone number made only of spaces hides the clear
                // button.
                val text = s?.toString()?.trim() ?: ""
                // Visible for any non-blank text, hidden otherwise.
                buttonClearTel.visibility = if (text.length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // 장소명 텍스트 변경 시 버튼 상태 업데이트
        editTextName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int, count: Int
            ) {
                // Trimmed, so a whitespace-only name counts as empty: the clear button hides and
                // save is disabled.
                val text = s?.toString()?.trim() ?: ""

                // 시스템 목적지(집, 회사)가 아닌 경우에만 버튼 상태 갱신
                if (!destination.isSystemId) {
                    // Save is allowed only with a non-blank name, and the button text color
                    // switches to show whether it is enabled.
                    val hasText = text.length > 0
                    // Enabled text uses white1 and disabled text uses neutral5.
                    val textColor = if (hasText) getColor(ColorRes.white1) else getColor(ColorRes.neutral5)

                    // 이름 지우기 버튼 표시/숨김
                    buttonClearName.visibility = if (hasText) View.VISIBLE else View.GONE

                    // 저장 버튼 활성화/비활성화
                    buttonSave.setEnabled(hasText)
                    // Fixed destinations skip this block, so their save button keeps whatever
                    // state the layout gave it.
                    buttonSave.setTextColor(textColor)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun scrollToTags() {
        // Scrolls so the tags view's top sits scrollCorrection pixels below the viewport top; for
        // example, a top of 800 with a correction of 40 scrolls to y 760.
        scrollView.smoothScrollTo(0, viewTags.top - scrollCorrection)
    }

    private fun isFixedDestination(destinationId: String?): Boolean {
        // An exact string comparison; a null id is never fixed.
        return destinationId == "_home" || destinationId == "_work"
    }

    /** A system destination (home or work). */
    private val Destination2.isSystemId: Boolean
        get() = isFixedDestination(destinationId)

    /**
     * 꿀단지 색상 설정
     */
    private fun setBeehiveColor(color: Int) {
        // The beehive radius in pixels, passed on to the background helper.
        val size = resources.getDimension(DimenRes.layout_beehive_edit_btn_big_radius)
        // -1 means no color chosen and maps to grey; for example, after a beehive image is picked
        // the color is set to -1, so any later call here draws grey.
        val beehiveColor = if (color == -1) ContextCompat.getColor(this, ColorIds.bg_grey5) else color

        // The same helper draws the background for both the system and the regular beehive button.
        BeehiveBackground.setButtonBeehiveBackground(resources, buttonBeehive, size, beehiveColor)
    }

    /**
     * 꿀단지 이미지 로드
     */
    private fun loadBeehiveImage() {
        // The image file path is keyed by destination id, so an id change in applyDestination
        // points at a different file.
        val filePath = BeehiveImageManager.getDestinationImageFilePath(destination.destinationId)
        if (FileUtils2.isExistsFile(filePath)) {
            // decodeFile yields null for a file it cannot decode; the check below then leaves the
            // button background as set by setBeehiveColor.
            destination.bitmapImage = BitmapFactory.decodeFile(filePath)

            if (destination.bitmapImage != null) {
                // Shows the cropped bitmap as the button background, over the color set earlier.
                destination.bitmapImage?.let { buttonBeehive.setBackgroundBitmap(BitmapUtils.cropBeehive(it, true)) }
            }
        }
    }

    /**
     * 이미지 URI 로드
     */
    private fun loadImageFromUri(imageUri: Uri?) {
        // A null URI leaves the destination and the button unchanged.
        if (imageUri != null) {
            try {
                // If loading throws, the error is only logged, and destination keeps its previous
                // bitmap and imageUrl; the check below then runs on whatever bitmap is present.
                destination.bitmapImage = BeehiveImageManager.getImageBitmapFromUri(imageUri)
                // Marks the image as coming from a local file.
                destination.imageUrl = "localfile"
            } catch (e: Exception) {
                Timber.e(e)
            }

            if (destination.bitmapImage != null) {
                buttonBeehive.setBackgroundBitmap(BitmapUtils.cropBeehive(destination.bitmapImage, true))

                // Tells saveDestination to write this bitmap to the image file after a successful
                // server save.
                destination.isChangeImage = true
            }
        }
    }

    /**
     * 꿀단지 편집 결과 처리
     */
    private fun handleEditResult(resultCode: Int, resultIntent: Intent?) {
        // Ignores cancelled results and results without data.
        if (resultCode == RESULT_OK && resultIntent != null) {
            // A missing "type" extra reads as -1, which matches neither case, so nothing changes.
            when (resultIntent.getIntExtra("type", -1)) {
                RESULT_DELETE -> {
                    // A missing "color" reads as -1, which setBeehiveColor draws as grey.
                    val beeColor = resultIntent.getIntExtra("color", -1)
                    destination.color = beeColor
                    destination.imageUrl = null

                    val color = if (isFixedDestination(destination.destinationId)) {
                        Color.parseColor("#4079F3")
                    } else {
                        destination.color
                    }

                    setBeehiveColor(color)

                    // Flags a change only when an image file exists; with bitmapImage cleared
                    // below, saving then takes the delete branch and removes that file.
                    if (FileUtils2.isExistsFile(
                            BeehiveImageManager.getDestinationImageFilePath(destination.destinationId)
                        )
                    ) {
                        destination.isChangeImage = true
                    }

                    if (destination.bitmapImage != null) {
                        // Frees the bitmap's pixel memory and clears the reference, so onDestroy
                        // does not recycle it again and save chooses deletion.
                        destination.bitmapImage!!.recycle()
                        destination.bitmapImage = null
                    }
                }
                RESULT_UPDATE -> {
                    // Choosing an image resets the color to -1.
                    destination.color = -1

                    val imageUri =
                        if (Build.VERSION.SDK_INT >= 33) {
                            // API 33 and above use the typed lookup; older versions fetch a
                            // Parcelable and cast it safely, giving null for anything other than a
                            // Uri.
                            resultIntent.getParcelableExtra("imageUri", Uri::class.java)
                        } else {
                            resultIntent.getParcelableExtra<Parcelable>("imageUri") as? Uri
                        }
                    // A null URI is ignored by loadImageFromUri.
                    loadImageFromUri(imageUri)
                }
            }
        }
    }

    /**
     * 소프트 입력 감지기 설정
     */
    private fun setupSoftInputDetector() {
        // Created once here; onResume starts it, onPause stops it, and onConfigurationChanged
        // reorients it.
        softInputDetector = SoftInputDetector(this)
        softInputDetector.setOnSoftInputListener { show, keyboardHeight ->
            onSoftInputChanged(
                show,
                keyboardHeight
            )
        }
    }

    /**
     * 소프트 입력 상태 변경 처리
     */
    private fun onSoftInputChanged(show: Boolean, height: Int) {
        // While the keyboard is up, the beehive layout and the bottom bar are hidden so the input
        // fields have room; both come back when it closes.
        if (show) {
            beeLayout.visibility = View.GONE
            findViewById<View>(ViewIds.destination_edit_ll_bottom).visibility = View.GONE
            softInputVisible = true
        } else {
            beeLayout.visibility = View.VISIBLE
            findViewById<View>(ViewIds.destination_edit_ll_bottom).visibility = View.VISIBLE
            softInputVisible = false
        }
    }

    /**
     * 액티비티 초기화
     */
    private fun initialize() {
        // Everything here depends on the extra written by newIntent: a Bundle under "bundle"
        // holding the destination under "destination".
        intent?.let {
            // The extras class loader must know Destination2 before the nested bundle is read, or
            // it could not be unparceled.
            it.setExtrasClassLoader(Destination2::class.java.classLoader)
            val destBundle = it.getBundleExtra("bundle")

            // If the bundle or the parcelable is missing, the value is null and the cast to
            // Destination2 throws, so the screen cannot open without that extra.
            destination = destBundle?.let { bundle ->
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("destination", Destination2::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("destination") as? Destination2
                }
            } as Destination2
        } ?: run {
            // Runs only when the intent itself is null.
            showToast(this, getString(StringIds.msg_error_abnormal_access))
            finish()
        }

        // setupViews reads destination, addTagViews uses the scrollView set up in setupViews, and
        // the detector's callback touches beeLayout, so this order must hold.
        setupToolbar()
        setupViews()

        addTagViews()

        setupSoftInputDetector()
    }

    /**
     * Schedules one delayed scroll per tag; none are scheduled when tags are null or empty.
     */
    private fun addTagViews() {
        destination.tags?.forEach { tag ->
            postScrollToTag(tag)
        }
    }

    /**
     * 태그 영역으로 스크롤 (딜레이 적용)
     */
    private fun postScrollToTag(tag: String) {
        // post 메소드로 다음 레이아웃 패스 이후에 실행되도록 함
        scrollView.postDelayed({
            // Each posted action performs the same scroll to the tags view.
            scrollToTags()
        }, 100)
    }

    /**
     * 툴바 설정
     */
    private fun setupToolbar() {
        // The title comes from a string resource, and the action bar is made visible through
        // BaseActivity.
        setTitleText(getString(StringIds.title_destionation_edit))
        setActionBarVisible(true)
    }

    /**
     * 장소 삭제 확인 다이얼로그 표시
     */
    private fun showDeleteConfirmDialog() {
        // The destination name is the dialog title; only the positive button deletes, and
        // cancelling does nothing.
        with(DialogUtil) { showConfirmDialog(
            title = destination.poiName,
            msg = getString(StringIds.label_dest_edit_destination_delete_msg),
            cancelBtnString = getString(StringIds.label_no),
            okBtnString = getString(StringIds.label_yes_2),
            okBtnBgDrawable = DrawableResources.navi_bg_btn_warning,
            iconRes = DrawableResources.navi_ic_48_info_spot,
            titleSize = StyleRes.navi_ui_headline,
            negativeListener = {},
            positiveListener = {
                deleteDestination()
            }
        ) }
    }

    /**
     * 목적지 삭제 처리
     */
    private fun deleteDestination() {
        // The progress dialog stays up until either the success or the error callback hides it.
        showProgressDialog()

        // Deletes by id as a one-element list; the callbacks run on the main thread because of
        // observeOn.
        val disposable = DestinationManager.deleteDestination(listOf(destination.destinationId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // 성공 시
                    DestinationManager.isNeedReload = true

                    // The local beehive image file is removed only after the server delete
                    // succeeds.
                    deleteDestinationImageFile()

                    hideProgressDialog()

                    // The toast message depends on whether the deleted place was home, work, or
                    // any other place.
                    when (destination.destinationId) {
                        "_home" -> {
                            showToast(this, StringResourceIds.toast_msg_complete_delete_home)
                        }

                        "_work" -> {
                            showToast(this, StringResourceIds.toast_msg_complete_delete_office)
                        }

                        else -> {
                            showToast(this, StringIds.label_dest_edit_destination_delete_toast_msg)
                        }
                    }

                    // The caller tells delete from update by the "type" extra, which here is
                    // RESULT_DELETE, returned under RESULT_OK.
                    val deleteIntent = Intent().apply {
                        putExtra("type", RESULT_DELETE)
                    }

                    setResult(RESULT_OK, deleteIntent)
                    finish()
                },
                { exception ->
                    // 실패 시
                    Timber.e(exception)

                    // On failure the screen stays open so the user can retry.
                    showToast(this, StringIds.msg_dest_edit_delete_fail)
                    hideProgressDialog()
                }
            )

        disposable.bind()
    }

    /**
     * 변경사항 저장
     */
    private fun saveDestination() {
        // Shown before the model is updated and hidden in both callbacks.
        showProgressDialog()

        // 모델 업데이트
        destination.poiName = editTextName.text.toString().trim()
        // The name is trimmed but the phone number is stored exactly as typed.
        destination.tel = editTextTel.text.toString()

        // 저장 요청
        val disposable = DestinationManager.registOrUpdateDestination(this, destination)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // 이미지 변경되었으면 저장
                    if (destination.isChangeImage) {
                        if (destination.bitmapImage != null) {
                            // After a successful save with a changed image, a present bitmap is
                            // written to the file and an absent one means the file is deleted.
                            saveDestinationImageFile()
                        } else {
                            deleteDestinationImageFile()
                        }
                    }

                    // Hidden before finishing so the dialog does not outlive the activity.
                    hideProgressDialog()

                    // 결과 전달 및 종료
                    val saveIntent = Intent().apply {
                        putExtra("type", RESULT_UPDATE)
                        // Returns the saved destination, with its updated name, phone, color and
                        // image flags, to the caller.
                        putExtra("destination", destination)
                    }

                    setResult(RESULT_OK, saveIntent)

                    // Set on success only; a failed save leaves the reload flag untouched.
                    DestinationManager.isNeedReload = true

                    finish()
                },
                { exception ->
                    // 오류 처리
                    val errorResp =
                        try {
                            // Only HTTP errors carry a body to parse into ErrorResp; any other
                            // exception, or a parse failure caught below, yields null.
                            if (exception is HttpException) {
                                Gson().fromJson(
                                    exception.response()?.errorBody()?.string(),
                                    ErrorResp::class.java
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            null
                        }

                    // Shows the server's detail message when one was parsed, and otherwise a
                    // generic failure string.
                    val message = errorResp?.detailMessage ?: getString(StringResourceIds.msg_tag_save_fail)

                    showToast(this, message)
                    hideProgressDialog()
                }
            )

        disposable.bind()
    }

    /**
     * 수정 화면 결과 처리
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        // The super call runs before the RESULT_OK check, so it also sees cancelled results.
        super.onActivityResult(requestCode, resultCode, resultIntent)

        // 결과가 없거나 취소된 경우 처리
        if (resultCode != RESULT_OK) return

        // 요청 코드에 따른 처리
        when (requestCode) {
            // 꿀단지 편집 화면 결과
            REQUEST_BEEHIVE_EDIT -> handleEditResult(resultCode, resultIntent)

            // 목적지 변경 화면 결과
            REQUEST_BEEHIVE_CHANGE -> {
                // 새로운 목적지 데이터 적용
                val destinationBundle = resultIntent?.extras?.getBundle("key_main_service_fragment_result")
                // The result bundle stores the destination under the class's fully qualified name
                // rather than a fixed key.
                val newDestination = if(Build.VERSION.SDK_INT >= 33){
                    destinationBundle?.getParcelable(Destination2::class.java.getName(),
                        Destination2::class.java)
                } else { destinationBundle?.getParcelable<Parcelable>(
                    Destination2::class.java.getName()) as? Destination2 }

                // A missing bundle or a value of the wrong type is ignored, keeping the current
                // destination.
                if (newDestination != null) {
                    applyDestination(newDestination)
                }
            }
        }
    }

    private fun applyDestination(newDestination: Destination2){
        // Home and work keep their own id when a new place is picked, while other destinations
        // take the new place's id; for example, editing "_home" and picking a place with id "abc"
        // still saves as "_home".
        val destinationId = if (destination.isSystemId) destination.destinationId else newDestination.destinationId

        newDestination.apply {
            this.destinationId = destinationId
            // Tags, color and imageUrl carry over from the current destination, so the picked
            // place inherits the user's folder and beehive settings.
            tags = this@DestinationEditActivity.destination.tags
            color = this@DestinationEditActivity.destination.color
            this.imageUrl = this@DestinationEditActivity.destination.imageUrl
        }

        // The new object becomes the shared state, and every later save, delete or bookmark call
        // uses it.
        destination = newDestination

        // UI 업데이트
        editTextName.setText(destination.poiName)
        displayTextName.setText(destination.poiName)
        addressText.text = destination.addr
        editTextTel.setText(destination.tel)
    }

    /**
     * 클릭 이벤트 처리
     */
    override fun onClick(view: View) {
        // Dispatch is by view id, so any view registered with this listener needs a case here to
        // have any effect.
        when (view.id) {
            // 배경 영역 클릭 시 키보드 숨김
            ViewIds.destination_edit_rl_contents -> hideKeyboard(view)

            // 목적지 변경 버튼 클릭
            ViewIds.destination_edit_btn_change_destination -> {
                // Picks the search action type and screen label from the destination id; any id
                // other than home or work is treated as a general place.
                val (actionType, label) = when (destination.destinationId) {
                    "_home" -> SimpleSearchActivity.SearchActionType.ADD_HOME to getString(StringIds.txt_home)
                    "_work" -> SimpleSearchActivity.SearchActionType.ADD_WORK to getString(StringIds.label_work)
                    else -> SimpleSearchActivity.SearchActionType.ADD_PLACE to getString(StringIds.label_my_place)
                }

                // The first tag, if any, is passed to the search screen; its result arrives
                // through destinationActivityLauncher at applyDestination.
                destinationActivityLauncher.launch(
                    SimpleSearchActivity.newIntent(
                        this,
                        "$label 등록",
                        actionType,
                        destination.tags?.toList()?.getOrNull(0),
                        true
                    )
                )
            }

            // 꿀단지 버튼 클릭
            ViewIds.destination_edit_ib_beehive -> startActivityForResult(
                DestinationBeehiveEditActivity.newIntent(this, destination), REQUEST_BEEHIVE_EDIT
            )

            // 삭제 버튼 클릭
            ViewIds.destination_edit_btn_delete -> {
                // Deletion runs only after the confirm dialog's positive button.
                showDeleteConfirmDialog()
            }

            // 저장 버튼 클릭
            ViewIds.destination_edit_btn_save -> saveDestination()

            // 이름 클리어 버튼 클릭
            ViewIds.destination_edit_btn_name_clear -> {
                // Clearing the name fires the TextWatcher, which for non-fixed destinations hides
                // the clear button and disables save until new text is typed.
                editTextName.setText(null)
                editTextName.visibility = View.VISIBLE
                displayTextName.visibility = View.GONE
                editTextName.requestFocus()
                showKeyboard(view)
            }

            // 전화번호 클리어 버튼 클릭
            ViewIds.destination_edit_btn_tel_clear -> {
                // Clearing fires the phone TextWatcher, which hides the phone clear button.
                editTextTel.setText(null)
                editTextTel.requestFocus()
                showKeyboard(view)
            }
        }
    }

    /**
     * 입력 필드 포커스 시 스크롤 처리
     */
    private fun onNameFocusScroll(view: View, hasFocus: Boolean) {
        // Waits 300 ms, longer than the 100 ms used after initialize, so the scroll runs after the
        // focus change has settled.
        scrollView.postDelayed({
            scrollToTags()
        }, 300)

        if (view.id == ViewIds.destination_edit_et_name) {
        } else if (view.id == ViewIds.destination_edit_et_tel) {
        }
    }

    /**
     * 화면 회전 처리
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The detector is paused, updated for the new orientation, and resumed, so it keeps
        // running on the same activity without being recreated.
        super.onConfigurationChanged(newConfig)

        softInputDetector.pause()
        softInputDetector.changeOrientation(this)
        softInputDetector.resume()
    }

    /**
     * 액티비티 생명주기 - 생성
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Content must be inflated before initialize, because setupViews looks views up by id.
        super.onCreate(savedInstanceState)
        inflateContent(LayoutIds.activity_destination_edit)

        initialize()
    }

    /**
     * 액티비티 생명주기 - 일시정지
     */
    override fun onPause() {
        // Stopped before the activity pauses, and restarted in onResume.
        softInputDetector.stop()
        hideKeyboard(editTextName)
        super.onPause()
    }

    /**
     * 액티비티 생명주기 - 재개
     */
    override fun onResume() {
        super.onResume()

        // The screen view is logged on every resume, not only the first.
        analyticsTracker.sendTagScreen(AnalyticsLogger.ScreenType.DESTINATION_INFO_EDIT)

        // Matches the stop call in onPause.
        softInputDetector.start()
    }

    /**
     * 액티비티 생명주기 - 소멸
     */
    override fun onDestroy() {
        // Recycles any bitmap still held so its pixel memory is released with the screen.
        destination.let {
            if (it.bitmapImage != null) {
                it.bitmapImage?.recycle()
                it.bitmapImage = null
            }
        }

        super.onDestroy()
    }

    /**
     * 목적지 이미지 파일 삭제
     */
    fun deleteDestinationImageFile() {
        // Removes the stored beehive image for the current destination.
        BeehiveImageManager.deleteImageFile(destination)
    }

    /**
     * 목적지 이미지 파일 저장
     */
    fun saveDestinationImageFile() {
        // Does nothing when there is no bitmap; otherwise writes it to the file keyed by the
        // destination id.
        val bitmapImage = destination.bitmapImage
        
        bitmapImage?.let { bitmap ->
            BeehiveImageManager.writeImageFile(bitmap, destination.destinationId)
        }
    }

    companion object {
        /**
         * Request codes are compared against requestCode in onActivityResult, while the RESULT_
         * constants go in the "type" extra, so the shared values 0 and 1 do not collide.
         */
        const val REQUEST_BEEHIVE_EDIT = 0
        const val REQUEST_BEEHIVE_CHANGE = 1
        const val RESULT_DELETE = 0
        const val RESULT_UPDATE = 1

        /**
         * 인텐트 생성 함수
         */
        fun newIntent(context: Context, destination: Destination2): Intent {
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
            // second one.
            return Intent(context, DestinationEditActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                Bundle().let { bundle ->
                    bundle.classLoader = Destination2::class.java.classLoader
                    bundle.putParcelable("destination", destination)
                    putExtra("bundle", bundle)
                }
            }
        }
    }
}
