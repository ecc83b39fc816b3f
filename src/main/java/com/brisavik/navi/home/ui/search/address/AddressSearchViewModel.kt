/*
 * Drives a step-by-step Korean address picker and a keyword address search. Each level is loaded
 * through AddressUseCase, and the depth of the result decides which AddressState is posted. The
 * selectedCity, selectedCountry and selectedDong fields remember the path taken, so the category
 * taps can step back to an earlier level. One-shot UI actions go out as Event2 wrappers on
 * uiEvent, and load or search failures go to showErrorLive. The filter buttons map a consonant to
 * the first loaded entry whose name starts with that initial.
 */
package com.brisavik.navi.home.ui.search.address

import app.livedata.update
import app.livedata.updatePost
import app.livedata.updateEvent
import app.livedata.updatePostEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import app.search2.SearchAddress
import app.search2.SearchRequest

import app.data.api.LocationRepository

import app.drive.theme2.SingleEventLiveData

import app.search3.AddressUseCase

import app.livedata.Event2
import app.livedata.LiveDataHelper

import app.util2.CoordinateConverter

import app.util4.CrashLogger

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class AddressSearchViewModel(
    private val addressSearchUseCase: AddressUseCase,
    private val locationRepository: LocationRepository,
) : ViewModel(), KoinComponent, LiveDataHelper {
    /**
     * Each state carries the selections made so far. selectedCountry stays nullable in the later
     * states because the road and jibun lists may be loaded straight from the city when no country
     * was picked.
     */
    sealed class AddressState {
        class CityListState(val items: List<SearchAddress.AreaCode>) : AddressState()
        class CountryListState(
            val selectedCity: SearchAddress.AreaCode,
            val items: List<SearchAddress.AreaCode>,
        ) : AddressState()

        class DongSelectedState(
            val selectedCity: SearchAddress.AreaCode,
            val selectedCountry: SearchAddress.AreaCode?,
            val selectedDong: SearchAddress.AreaCode,
        ) : AddressState()

        class RoadAddressState(
            val selectedCity: SearchAddress.AreaCode,
            val selectedCountry: SearchAddress.AreaCode?,
            val items: List<SearchAddress.AreaCode>,
        ) : AddressState()

        class JibunAddressState(
            val selectedCity: SearchAddress.AreaCode,
            val selectedCountry: SearchAddress.AreaCode?,
            val items: List<SearchAddress.AreaCode>,
        ) : AddressState()
    }

    sealed class AddressEvent {
        class AddressChosenEvent(val item: SearchAddress.AreaCode, val type: SearchAddress.AddressType) : AddressEvent()
        class AddressInputEvent(val address: String) : AddressEvent()
        class FilterSelectedEvent(val index: Int) : AddressEvent()
        object ClearSelectionEvent : AddressEvent()
        object ClearInputEvent : AddressEvent()
    }

    var keyword: String = ""
        private set

    /**
     * These are the nine consonants shown as filter buttons. Each one is also present in
     * allInitials, so findIndexByInitial can match it.
     */
    val filterChars: List<Char>
        get() = primaryInitials

    private var selectedCity: SearchAddress.AreaCode? = null
    private var selectedCountry: SearchAddress.AreaCode? = null
    private var selectedDong: SearchAddress.AreaCode? = null
    /**
     * This is recorded only after a load succeeds. onClickCategoryDong reads it to reload the same
     * kind of list.
     */
    private var addressType: SearchAddress.AddressType = SearchAddress.AddressType.ROAD
    /**
     * The field is exposed as LiveData but backed by MutableLiveData, and it is written only
     * through the helper update calls.
     */
    val addressState: LiveData<AddressState> = MutableLiveData()
    val uiEvent: LiveData<Event2<AddressEvent>> = MutableLiveData()
    /**
     * This holds the list from the last load. The index in FilterSelectedEvent points into it.
     */
    private var addressList: List<SearchAddress.AreaCode> = emptyList()
    private val resultEmpty = MutableLiveData<Boolean>()
    val isResultEmpty: LiveData<Boolean>
        get() = resultEmpty
    private val showErrorLive: SingleEventLiveData<Boolean> = SingleEventLiveData<Boolean>()
    private val editMode = MutableLiveData(false)
    private val screenMode = MutableLiveData(true)
    private val queryLive: SingleEventLiveData<String> = SingleEventLiveData()
    /**
     * The value is false only when editing in landscape: edit=true and screen=false gives !true ||
     * false = false. distinctUntilChanged drops repeated values.
     */
    val visibleOnLandscape: LiveData<Boolean> = combine(
        editMode.asFlow(),
        screenMode.asFlow(),
    ) { edit, screen ->
        !edit || screen
    }.distinctUntilChanged().asLiveData()


    private fun findIndexByInitial(initial: Char): Int {
        addressList.forEachIndexed { index, areaCode ->
            val firstChar = areaCode.name[0]
            // Hangul syllables run from U+AC00 to U+D7A3, and each initial consonant covers 21
            // vowels × 28 finals = 588 codes. For example, '서' is 0xC11C; (49436 − 44032) / 588 =
            // 9, and allInitials[9] is 'ㅅ'.
            if (firstChar.code in 0xAC00..0xd7a3) {
                // 한글 음절의 초성 인덱스
                val initialIndex = (firstChar.code - 0xAC00) / (21 * 28)
                val initial2 = try {
                    allInitials[initialIndex]
                } catch (e: Exception) {
                    // forEachIndexed is inline, so this return leaves findIndexByInitial itself,
                    // not just the lambda.
                    return -1
                }
                // Only an exact match counts, so a name starting with '까' yields 'ㄲ' and is not
                // found by the 'ㄱ' filter.
                if (initial == initial2) {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * The action taken depends on the current level: a city tap loads its children, a country tap
     * hands control to the screen, and a road or jibun tap ends at DongSelectedState.
     */
    fun clickProcess(item: SearchAddress.AreaCode) {
        when (addressState.value) {

            is AddressState.CityListState -> {
                selectedCity = item
                getAddressData(
                    code = item.code,
                )
            }

            is AddressState.CountryListState -> {
                // Choosing a country records it and sends ClearSelectionEvent; the screen answers by
                // checking the road button, whose listener loads the next level (onClickChangeRoad).
                selectedCountry = item
                updateEvent(uiEvent, AddressEvent.ClearSelectionEvent)
                return
            }


            is AddressState.RoadAddressState,
            is AddressState.JibunAddressState,
            -> {
                // Without a recorded city, the tap is ignored.
                val city = selectedCity ?: return
                selectedDong = item
                updatePost(addressState, AddressState.DongSelectedState(city, selectedCountry, item))
            }

            else -> {}
        }
    }

    /**
     * The returned Job runs the load in viewModelScope. onClickCategoryCity calls this with no
     * code after clearing the selections.
     */
    fun getAddressData(
        code: String? = null,
        addressType: SearchAddress.AddressType = SearchAddress.AddressType.ROAD,
    ) = viewModelScope.launch {
        try {
            val result = addressSearchUseCase.getAddressList(
                addressType, code
            )
            // The list is stored before the depth check, so the filter lookup uses it even when no
            // state is posted.
            addressList = result.addressList
            when (result.depth) {
                SearchAddress.AddressDepth.CITY -> {
                    updatePost(addressState, AddressState.CityListState(result.addressList))
                }

                SearchAddress.AddressDepth.COUNTRY -> {
                    // An early return here also skips the addressType update at the end.
                    val city = selectedCity ?: return@launch
                    updatePost(addressState, AddressState.CountryListState(city, result.addressList))
                }

                SearchAddress.AddressDepth.DONG -> {
                    val city = selectedCity ?: return@launch
                    // A single entry with an empty name means there is no further level, so it is
                    // reported as the chosen address instead of being shown as a list.
                    if (result.addressList.size == 1 && result.addressList[0].name.isEmpty()) {
                        updatePostEvent(uiEvent, AddressEvent.AddressChosenEvent(result.addressList[0], result.type))
                        return@launch
                    }
                    when (result.type) {
                        SearchAddress.AddressType.ROAD -> updatePost(
                            addressState,
                            AddressState.RoadAddressState(city, selectedCountry, result.addressList),
                        )

                        SearchAddress.AddressType.JIBUN -> updatePost(
                            addressState,
                            AddressState.JibunAddressState(city, selectedCountry, result.addressList),
                        )

                        else -> {}
                    }
                }

                else -> {}
            }
            this@AddressSearchViewModel.addressType = addressType
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled load ends quietly instead of showing
            // the error.
            throw e
        } catch (_: Exception) {
            showErrorLive.postValue(true)
        }
    }


    /**
     * When no loaded entry starts with the chosen consonant, no event is sent.
     */
    fun onClickAddressFilter(index: Int) {
        try {
            filterChars[index].let { char ->
                val targetIndex = findIndexByInitial(char)
                if (targetIndex > -1) {
                    updateEvent(uiEvent, AddressEvent.FilterSelectedEvent(targetIndex))
                }
            }
        } catch (ex: ArrayIndexOutOfBoundsException) {
            // 인덱스가 없는 배열에 접근하는 예외.
            CrashLogger.recordException(ex)
        }
    }


    /**
     * This returns to the top level from any other level, clearing every selection and the query
     * text.
     */
    fun onClickCategoryCity() {
        if (addressState.value !is AddressState.CityListState) {
            selectedCity = null
            selectedCountry = null
            selectedDong = null
            getAddressData()
            update(queryLive, "")
        }
    }

    /**
     * The tap is ignored at the first two levels. Otherwise the list is reloaded from the selected
     * city.
     */
    fun onClickCategoryCountry() {
        if (addressState.value is AddressState.CityListState ||
            addressState.value is AddressState.CountryListState
        ) {
            return
        }
        // These selections are cleared before the city check, so they drop even when no city is
        // set.
        selectedCountry = null
        selectedDong = null
        val city = selectedCity ?: return
        getAddressData(city.code)
        update(queryLive, "")
    }

    /**
     * The tap reloads the list of the same type as the last successful load, which takes the
     * screen out of DongSelectedState.
     */
    fun onClickCategoryDong() {
        if (addressState.value !is AddressState.DongSelectedState) {
            return
        }
        when (addressType) {
            SearchAddress.AddressType.ROAD -> onClickChangeRoad()
            SearchAddress.AddressType.JIBUN -> onClickChangeAddress()
            else -> {}
        }
    }

    fun onClickChangeAddress() {
        selectedDong = null
        // The country is preferred, and the city is used when no country was picked.
        val target = selectedCountry ?: selectedCity ?: return
        getAddressData(target.code, SearchAddress.AddressType.JIBUN)
    }

    fun onClickChangeRoad() {
        selectedDong = null
        val target = selectedCountry ?: selectedCity ?: return
        getAddressData(target.code, SearchAddress.AddressType.ROAD)
    }

    /**
     * The selected names are joined with spaces, with the input at the end. For example, city "A",
     * no country, dong "C" and input "12" give "A C 12". Null or empty input sends ClearInputEvent
     * instead.
     */
    fun onClickInputAddress(inputAddress: String?) {
        if (inputAddress.isNullOrEmpty()) {
            updateEvent(uiEvent, AddressEvent.ClearInputEvent)
            return
        }
        var address = ""
        selectedCity?.let { address += "${it.name} " }
        selectedCountry?.let { address += "${it.name} " }
        selectedDong?.let { address += "${it.name} " }
        address += inputAddress
        updateEvent(uiEvent, AddressEvent.AddressInputEvent(address))
    }

    fun query(): SingleEventLiveData<String> = queryLive

    /**
     * When no location is available, DEFAULT_LOCATION is used. The point is converted to KATEC and
     * passed both as x/y and as the whole point.
     */
    fun search(keyword: String) = viewModelScope.launch {
        val currentLocation = locationRepository.fetchCurrentLocation()
        val katecPoint = CoordinateConverter.toKatec(currentLocation ?: LocationRepository.DEFAULT_LOCATION)

        val request = SearchRequest.KeywordRequest(
            keyword,
            "POPULAR",
            katecPoint.x,
            katecPoint.y,
            katecPoint,
            null,
            null,
        )
        try {
            // The keyword is stored before the call, so it keeps the last attempt even if the
            // search fails.
            this@AddressSearchViewModel.keyword = keyword
            val result = addressSearchUseCase.searchByAddress(request)
            // The use case returns a Boolean, which is posted as is to isResultEmpty.
            resultEmpty.postValue(result)
        } catch (e: Exception) {
            showErrorLive.postValue(true)
            e.printStackTrace()
        }
    }

    /**
     * This feeds the edit half of visibleOnLandscape.
     */
    fun setEditMode(hasFocus: Boolean) {
        update(editMode, hasFocus)
    }

    /**
     * This feeds the screen half of visibleOnLandscape.
     */
    fun setScreenMode(isPortrait: Boolean) {
        update(screenMode, isPortrait)
    }

    fun showError(): SingleEventLiveData<Boolean> = showErrorLive


    companion object {
        private val primaryInitials = listOf('ㄱ', 'ㄴ', 'ㄷ', 'ㅂ', 'ㅅ', 'ㅇ', 'ㅈ', 'ㅌ', 'ㅎ')
        /**
         * These are the 19 initial consonants in Unicode order, so the syllable formula in
         * findIndexByInitial indexes straight into this list.
         */
        private val allInitials = listOf('ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ')

    }
}
