/*
 * Hosts a Compose search screen that lets the user pick a place and then finishes with a result
 * intent whose contents depend on the launch mode in the "type" extra. Picks arrive from the
 * shared view model as SearchEvent values; finishWithPlace routes them either straight back to the
 * caller (trend search) or, after logging, through handleSelectedPlace, which returns a
 * destination, saves home/work/place, or opens the bookmark screen. Picking a point on a map is a
 * round trip through searchByLocationLauncher, and fromWhere carries the log id across that trip.
 * The type field is set in onCreate before the observers are registered, and every handler that
 * reads it runs after that.
 */
package com.brisavik.navi.home.ui.place.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.analytics3.TiaraTracker
import app.config.server.GeoPoint
import app.config.server.QueryValidationResult
import app.design.typography.TDesignTheme
import app.carowner.mapper.toDestinationModel
import app.flavor.FlavorStringProvider
import app.place.PlaceInfo
import app.repository.SearchPagingSource as PlacePagingSource
import place.search.SearchErrorType
import app.toast.DialogUtil
import app.toast.showToast
import app.util2.checkQueryValidation
import com.brisavik.navi.home.ui.search.history.EditSearchHistoryActivity
import com.brisavik.navi.home.ui.search.location.SearchByLocationActivity
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.updateFullScreen
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinScopeComponent

/**
 * 간편검색 화면 (공통 기능)
 * - 최근목록, 최근검색어
 * - 각 매뉴별 분기 처리
 *  장소등록 : 장소저장 후 결과 보내기 또는 즐겨찾기 화면 이동
 */
class SimpleSearchActivity : AppCompatActivity() {

    // ===================== LAZY & ViewModel ==========================
    private var startTimeMillis = 0L
    /**
     * Assigned only in onCreate, and only when the "type" extra parses as a SearchActionType; if
     * it does not, no content or observers are set up, so nothing that reads this field is
     * reached.
     */
    lateinit var type :SearchActionType

    /**
     * One Koin-provided view model is shared with SimpleSearchScreen, so actions taken in the
     * Compose UI come back here as events on uiEvent.
     */
    private val viewModel: SearchViewModel by viewModel()

    // Tiara
    private val tiaraTrackerLazy : TiaraTracker by lazy {
        // Built on first use; both the lifetime logging in onStop and the save logging in
        // finishWithPlace go through this single instance.
        object : TiaraTracker {
            override val defaultSection: String = "knavi"

            override val svcDomain: String by lazy {
                // Inside the object expression, this is the anonymous tracker, so if it is not a
                // KoinScopeComponent the root scope from getKoin() supplies the
                // FlavorStringProvider.
                val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
                koinScope.get<FlavorStringProvider>().newTiaraServiceDomain
            }
        }
    }

    // 화면 정보
    private var fromWhere = "map"

    //지도 위치선택
    private val searchByLocationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSearchByLocationResult(result)
    }
    //장소 즐겨찾기 화면
    private val bookmarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleBookmarkResult(result)
    }



    /**
     * 선택 아이템에 따른 분기처리
     * 목적지 설정 or 장소저장 or 즐겨찾기 화면 이동
     */
    private fun handleSelectedPlace(info: PlaceInfo, id: String){
        // With finish_with_result set, the pick is returned as a destination model and nothing is
        // saved, whatever the folder is.
        if(isFinishWithResult()){
            returnDestination(info)
        } else {
            val folder = getFolderName()
            // A null or empty folder sends the user to the bookmark screen; getMyPlaceInfo is
            // awaited inside a lifecycle coroutine, and its outcome comes back through
            // bookmarkLauncher to handleBookmarkResult.
            if(folder.isNullOrEmpty()){
                //장소등록(즐겨찾기 zzim 조회) 화면 이동
                lifecycleScope.launch {
                    val myPlaceInfo = viewModel.getMyPlaceInfo(info)
                    with(PlaceUtil) { launchBookmark(this@SimpleSearchActivity, bookmarkLauncher, info, myPlaceInfo, "simplesearch_search") }
                }
            } else {
                // With a folder present the action type decides; for ADD_HOME and ADD_WORK the
                // folder value itself is not used, only the "_home" or "_work" key.
                when(type) {
                    SearchActionType.ADD_HOME, SearchActionType.ADD_WORK -> {
                        //add Favorite home/work
                        with(PlaceUtil) { addHomeOffice(this@SimpleSearchActivity, info, if(type == SearchActionType.ADD_HOME) "_home" else "_work"){ result ->
                            val data = Intent().putExtra("KEY_MY_PLACE_INFO", result)
                            // The saved entry is handed back under KEY_MY_PLACE_INFO and the
                            // screen closes.
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        } }
                    }
                    SearchActionType.ADD_PLACE -> {
                        //add My place
                        with(PlaceUtil) {
                            // The "_DEFAULT" folder name is passed on as null; any other name is
                            // passed through unchanged.
                            addMyPlace(info, if(folder == "_DEFAULT") null else folder) { result ->
                                val data = Intent().putExtra("KEY_MY_PLACE_INFO", result)
                                setResult(Activity.RESULT_OK, data)
                                finish()
                            }
                        }
                    }
                    else ->{
                    }
                }
            }
        }
    }
    
    /**
     * Only a successful bookmark result is forwarded; on cancel this screen stays open so the user
     * can pick again.
     */
    private fun handleBookmarkResult(result: ActivityResult){
        if(result.resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK, result.data)
            finish()
        }
    }

    private fun returnDestination(info: PlaceInfo){
            // The place is converted to a destination model; for home or work the id is
            // overwritten, e.g. ADD_WORK yields destinationId "_work", while ADD_PLACE and
            // TREND_SEARCH keep the converted id.
            val result = info.toDestinationModel()
            when(type){
                SearchActionType.ADD_HOME -> {
                    result.destinationId = "_home"
                }
                SearchActionType.ADD_WORK -> {
                    result.destinationId = "_work"
                }
                else -> {}
            }
            val data = Intent().putExtra("KEY_RESULT_DESTINATION", result)
            setResult(Activity.RESULT_OK, data)
            finish()
    }



    /**
     * Falls back to the "my place" label when the caller supplied no title.
     */
    private fun getScreenTitle() = intent?.getStringExtra("title")?:
                                                        getString(app.res2.R.string.label_my_place)
    private fun getInitialAddress() = intent?.getStringExtra("KEY_ADDRESS")
    private fun getFolderName() = intent?.getStringExtra("folder")
    private fun getInitialName() = intent?.getStringExtra("KEY_NAME")


    /**
     * Returns null when there is no intent, no KEY_MAP_LOCATION extra, or the value is not a
     * GeoPoint; only the trend-search newIntent sets this extra.
     */
    private fun getMapLocation(): GeoPoint? {
        val intent = intent ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("KEY_MAP_LOCATION", GeoPoint::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("KEY_MAP_LOCATION") as? GeoPoint
        }
    }

    /**
     * 장소 선택 결과 처리
     * - 장소등록 : 로그 후 장소저장
     * - 트렌드 검색 : 선택 장소를 결과로 반환
     */
    private fun finishWithPlace(info: PlaceInfo, id: String){
        // The three save modes log the pick and then delegate to handleSelectedPlace; TREND_SEARCH
        // skips both and returns the place directly.
        when(type){
            SearchActionType.ADD_HOME,
            SearchActionType.ADD_WORK,
            SearchActionType.ADD_PLACE->{
                // Used as an expression, this when must cover every enum value, so the
                // TREND_SEARCH arm is present even though the outer branch never reaches it; e.g.
                // ADD_PLACE logs category "favorite".
                val tiaraSub = when(type) {
                    SearchActionType.ADD_HOME -> {
                        "home"
                    }
                    SearchActionType.ADD_WORK -> {
                        "work"
                    }
                    SearchActionType.ADD_PLACE -> {
                        "favorite"
                    }
                    SearchActionType.TREND_SEARCH -> {
                        "search"
                    }
                }
                // Logged before the save, so it records the choice even when a later save path
                // does not finish the screen.
                tiaraTrackerLazy.trackEventMeta(
                    "공통_장소등록검색",
                    "공통_장소등록검색_장소저장",
                    mapOf(
                        "id" to id,
                        "category" to tiaraSub
                    )
                )
                handleSelectedPlace(info, id)
            }
            SearchActionType.TREND_SEARCH -> {
                // Trend search returns the picked place plus its log id under KEY_PLACE_INFO and
                // "id".
                val data = Intent()
                data.putExtra("KEY_PLACE_INFO", info)
                data.putExtra("id", id)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    private fun isFinishWithResult(): Boolean{
        // Treated as false when there is no intent or the extra is absent.
        return intent?.getBooleanExtra("finish_with_result", false) ?: false
    }


    //지도 위치선택 화면으로 전환
    private fun openSearchByLocation(name: String?, address: String?, wgs84: GeoPoint?, tiaraSub: String) {
        //화면 구분
        val actionType = when(type){
            // Home and work share one map-picker mode; place saving and trend search each have
            // their own.
            SearchActionType.ADD_HOME,
            SearchActionType.ADD_WORK -> {
                SearchByLocationActivity.ActionType.ADD_HOMEWORK
            }
            SearchActionType.ADD_PLACE -> {
                SearchByLocationActivity.ActionType.ADD_PLACE
            }
            SearchActionType.TREND_SEARCH -> {
                SearchByLocationActivity.ActionType.TREND
            }
        }
        val intent = SearchByLocationActivity.newIntent(this, wgs84, name, address, actionType)
        // Stored before launching so handleSearchByLocationResult can reuse it as the log id, e.g.
        // "map" from the map button or event.id from a ShowMapEvent.
        fromWhere = tiaraSub //Tiara로그 활용
        searchByLocationLauncher.launch(intent)
    }



    //region [ 이벤트 처리 ]-----------------------------
    private fun observeUiEvents() {
        // Observed with the activity as lifecycle owner, so events are handled only while it is
        // active; each event kind maps to one action below.
        viewModel.uiEvent.observe(this){ event ->
            when(event) {
                is SearchEvent.ShowMapEvent ->{
                    openSearchByLocation(event.placeInfo.name, event.placeInfo.addrTxt, event.placeInfo.wgs84, event.id)
                }
                is SearchEvent.ErrorEvent -> {
                    // GPS failure uses inline text, while the overseas and unknown cases use
                    // string resources; the chosen text is shown as a toast.
                    val msg = when(event.type) {
                        SearchErrorType.GPS_FAIL ->{
                            "위치 정보를 가져올 수 없습니다.\n다시 시도하거나 기기 설정을 확인해 주세요."
                        }
                        SearchErrorType.SEARCH_OVERSEAS ->{
                            getString(app.message.R.string.alert_msg_error_overseas_search)
                        }
                        SearchErrorType.UNKNOWN -> {
                            getString(app.design.R.string.unknown_error_desc)
                        }
                    }
                    showToast(msg)
                }
                is SearchEvent.SearchRequest ->{
                    // A keyword is validated first; an invalid one shows a dialog and no search
                    // request is made.
                    val result = checkQueryValidation(this, event.keyword)
                    if(!result.isValid){
                        showQueryErrorDialog(result)
                    } else {
                        viewModel.search(event.keyword)
                    }
                }
                is  SearchEvent.SearchErrorEvent ->{
                    // Paging-source failures get a dialog rather than the toast used for
                    // ErrorEvent.
                    showApiErrorDialog(event.type)
                }
                is SearchEvent.AddHistory -> {
                    viewModel.addHistory(event.keyword)
                }
                is SearchEvent.OnClickItem -> {
                    // A list pick carries its own log id, which becomes the id in the log and the
                    // trend-search result.
                    finishWithPlace(event.placeInfo, event.tiaraLogId)
                }
                SearchEvent.OnClickEditList -> {
                    // Trend search edits the search-word history, while the save modes edit recent
                    // destinations; it is started without a result, and onResume reloads the list
                    // on return.
                    val intent = EditSearchHistoryActivity.newIntent(this, if(type == SearchActionType.TREND_SEARCH) EditSearchHistoryActivity.EditSearchHistoryType.SEARCH_HISTORY else EditSearchHistoryActivity.EditSearchHistoryType.RECENT_DEST)
                    this.startActivity(intent)
                }
            }
        }
    }

    //endregion -----------------------------------------

    // 지도에서 위치를 검색하여 선택
    private fun handleSearchByLocationResult(result: ActivityResult){
        // Only RESULT_OK is handled; a cancelled map pick leaves this screen open.
        if(result.resultCode == Activity.RESULT_OK){
            // A returned place is treated as if it were picked from the list, logged with the
            // stored fromWhere; if it fails to parse as PlaceInfo nothing happens.
            if(result.data != null && result.data?.hasExtra("KEY_PLACE_INFO") == true){
                val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data!!.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)
                } else {
                    result.data!!.getParcelableExtra<Parcelable>("KEY_PLACE_INFO") as? PlaceInfo
                }
                info?.let{
                    finishWithPlace(it, fromWhere)
                }
            }else {
                //위치설정 화면쪽에서 결과 설정한 경우 (ex. 자택, 직장 즐겨찾기)
                setResult(Activity.RESULT_OK, result.data)
                // Without KEY_PLACE_INFO, the map screen has already built the result, so its data
                // is forwarded unchanged.
                finish()
            }
        }
    }

    // 검색 에러 시 알림 다이얼로그
    private fun showApiErrorDialog(type: PlacePagingSource.SearchErrorType){
        // Only OVERSEAS gets a specific message; every other error type shares the common API
        // error text.
        val message =  when (type){
            PlacePagingSource.SearchErrorType.OVERSEAS -> {
                getString(app.message.R.string.alert_msg_error_overseas_search)
            }
            else -> {
                getString(app.message.R.string.toast_msg_api_error_common)
            }
        }
            val title =  getString(app.message.R.string.toast_title_api_error_common)
            with(DialogUtil) {
                // The confirm button's listener does nothing, so the dialog only informs and
                // closes.
                showConfirmDialog(
                    title = title,
                    msg = message,
                    iconRes = app.design.R.drawable.navi_ic_48_warning,
                    titleSize = app.design.R.dimen.navi_ui_headline,
                    okBtnString = getString(app.res2.R.string.label_confirm),
                    positiveListener = { _ -> }
                )
            }
    }

    //검색어 유효성 체크 다이얼로그알림
    private fun showQueryErrorDialog(result: QueryValidationResult){
        with(DialogUtil) {
            // Title and message come from the validation result, so the wording matches the rule
            // the keyword broke.
            showConfirmDialog(
                title = result.errorTitle,
                msg = result.errorMessage,
                iconRes = app.design.R.drawable.navi_ic_48_warning,
                titleSize = app.design.R.dimen.navi_ui_headline,
                okBtnString = getString(app.res2.R.string.label_confirm),
                positiveListener = {},
                onDismissListener = {}
            )
        }
    }

    //region [ android override ] ---------------------------------
    override fun onBackPressed() {
        // Only delegates; the Compose back button calls this same method.
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //if activity opened under no process and then returned to runing on process
        // 기존에 활성화된 인스턴스가 재실행, finish() 처리
        if(savedInstanceState != null){
            // On recreation from saved state the screen closes at once and returns before type is
            // set, so none of the setup below runs.
            finish()
            return
        }

        // The local val shadows the property; a missing or wrongly typed extra leaves the screen
        // blank and unobserved.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("type", SearchActionType::class.java)
        } else {
            intent?.getSerializableExtra("type") as? SearchActionType
        }
        if(type != null){
            this.type = type
            val wd = window
            // Switches the window to full screen before content is set.
            wd.updateFullScreen(true)

            setContent() {
                TDesignTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colors.background
                    ) {
                        // The tracker and view model are shared with the Compose tree, so clicks
                        // there surface as uiEvent events handled in observeUiEvents.
                        SimpleSearchScreen(
                            logger = tiaraTrackerLazy,
                            actionType = this.type,
                            simpleSearchViewModel = viewModel,
                            title = getScreenTitle(),
                            onClickBack = { onBackPressed() },
                            moveToSearchByLocation = {
                                lifecycleScope.launch {
                                    // Trend search starts the map at the location it was launched
                                    // with, while the save modes use the device location; a
                                    // NullPointerException becomes a GPS_FAIL event and an
                                    // IOException an UNKNOWN event, both shown as toasts.
                                    try {
                                        val name = getInitialName()
                                        val address = getInitialAddress()
                                        val location = if (type == SearchActionType.TREND_SEARCH) {
                                            getMapLocation()
                                        } else {
                                            viewModel.getMyLocation()
                                        }
                                        // The map button always logs with "map" as its origin.
                                        openSearchByLocation(name, address, location, "map")
                                    }catch (e: NullPointerException){
                                        viewModel.sendEvent(SearchEvent.ErrorEvent(SearchErrorType.GPS_FAIL))
                                    } catch (e: IOException){
                                        viewModel.sendEvent(SearchEvent.ErrorEvent(SearchErrorType.UNKNOWN))
                                    }
                                }
                            }
                        )
                    }
                }
            }
            // Registered only after type is known, since several handlers branch on it.
            observeUiEvents()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is cleared when the activity is destroyed.
        viewModel.clear()
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of a visible period; onStop logs the elapsed milliseconds, e.g. resume
        // at 1000 and stop at 4500 logs "3500".
        startTimeMillis = System.currentTimeMillis()
        // Reloaded on every resume, including returns from the history edit screen and the map
        // picker.
        viewModel.loadRecentDestinations()
    }

    override fun onStop() {
        super.onStop()
        // Logged on every stop, so one visit can produce several usage events if the screen is
        // left and resumed.
        tiaraTrackerLazy.trackUsageEvent("공통_장소등록검색", (System.currentTimeMillis() - startTimeMillis).toString())
    }
    //endregion ----------------------------------------------------

    //region object
    companion object {
        //간편검색 즐겨찾기 등록 호출 시 ( 장소 등록 , 장소 저장 )
        fun newIntent(context: Context, title: String, actionType: SearchActionType, folderName: String?, finishWithResult: Boolean = false): Intent {
            // Entry point for the save modes; folderName may be null, which sends picks to the
            // bookmark screen unless finishWithResult is set.
            val intent = Intent(context, SimpleSearchActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", actionType)
            intent.putExtra("folder", folderName)
            intent.putExtra("finish_with_result", finishWithResult)
            return intent
        }

        /**
         * Entry point for trend search: it fixes the type, disables finish_with_result, and
         * supplies the map location, name and address used by the map button.
         */
        fun newIntent(context: Context, title: String, mapLocation: GeoPoint, name: String?, address: String?): Intent {
            val intent = Intent(context, SimpleSearchActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", SearchActionType.TREND_SEARCH)
            intent.putExtra("finish_with_result", false)
            intent.putExtra("KEY_MAP_LOCATION", mapLocation)
            intent.putExtra("KEY_NAME", name)
            intent.putExtra("KEY_ADDRESS", address)
            return intent
        }
    }

    //간편 검색 호출 화면 구분
    enum class SearchActionType {
        /**
         * ADD_HOME and ADD_WORK differ only in the "_home"/"_work" key and the "home"/"work" log
         * category.
         */
        ADD_HOME,
        ADD_WORK,
        ADD_PLACE,
        TREND_SEARCH
    }

    //endregion
}
