/*
 * Places search-result markers on a MapViewModel's map and moves its camera to match them. Each
 * result gets a POI marker, a result with two or more guides gets numbered guide markers, and a
 * result with search packages gets package markers. addSearchResult lays down the list; the
 * onClick functions react to taps by swapping which marker is selected and refitting the camera;
 * restoreSelectMarker and selectMarker rebuild markers from an (item index, guide index) pair,
 * where a negative guide index means no guide. A selection change removes a marker and adds the
 * copy from copyMarkerOfReverseSelected, and every minimum zoom passed to the camera is at most
 * 17.
 */
package app.charger

import app.analytics3.TiaraTracker
import com.brisavik.navi.home.util.getDummyPlaceInfo
import app.config.server.KatecPoint
import app.map.layer.MapLayerItem
import app.map.layer.SearchLayer
import app.map.place.MapViewModel
import home.place.mapper.toMapPlaceInfo
import app.place.PlaceInfo
import app.search2.SearchPackage
import app.search2.PoiItem as SearchResultItem
import timber.log.Timber
import app.util2.toWgs84

object SearchMarkerController {

    /**
     * 검색 결과 지도에 표시
     */
    fun MapViewModel.addSearchResult(
        items: List<SearchResultItem>, isRefresh: Boolean,
        selectedIndex: Int, callback: ((List<SearchLayer>) -> Unit)? = null
    ) {
        // A refresh clears the previous search markers first, so a refresh with no items leaves
        // none on the map.
        if (isRefresh) clearSearchMarkers()

        // An empty list returns before the callback, so the callback is not invoked and nothing is
        // added; after a refresh the map then has no search markers.
        if (items.isEmpty()) return

        val markers = mutableListOf<SearchLayer>()
        // Only the item whose index equals selectedIndex is marked selected, so a negative or
        // out-of-range selectedIndex leaves every POI marker unselected; scrollPos keeps the list
        // position for each marker.
        items.mapIndexed { index, item ->
            val markerItem = SearchLayer.PoiItem(
                mapPlaceInfo = item.placeInfo.toMapPlaceInfo(),
                isSelected = index == selectedIndex,
                scrollPos = index,
                isTService = item.isTService,
                attribute = item.poiAttribute,
                type = item.poiType,
                keyword = item.keyword,
            )
            markers.add(markerItem)
        }

        // Package markers are added only on a refresh, and only for the first result's packages.
        if (isRefresh) {
            // 복합상품 마커
            items[0].searchPackages?.let {
                markers.addAll(createPackageMarkers(it))
            }
        }
        // The callback gets the same list that is then added to the map, package markers included.
        callback?.invoke(markers)
        addPinMarkers(markers)
    }

    /**
     * 선택 마커 + 가이드, 복합상품 마커 얻어서 표시
     */
    fun MapViewModel.onClickMarker(
        itemIndex: Int, item: SearchResultItem,
        showBaseMarker: Boolean,
        pinLocation: KatecPoint, withAnimation: Boolean, changeZoomLevel: Boolean,
    ) {
        val targetLocation = item.placeInfo.katec
        val routeLocation = item.routeInfo.katec

        // With changeZoomLevel the zoom is 17; otherwise the current zoom is kept but capped, e.g.
        // current 19 gives 17 and current 14 stays 14.
        val targetZoomLevel = if (!changeZoomLevel) minOf(getZoomLevel(), 17) else 17
        moveCamera(
            targetLocation, routeLocation, pinLocation, showBaseMarker,
            1.0, withAnimation, targetZoomLevel
        )
        showItemMarkers(item, itemIndex)
    }

    /**
     * 선택 마커 얻어서 표시
     */
    fun MapViewModel.onClickWithPackageMarker(
        itemIndex: Int,
        item: SearchResultItem,
        topPadding: Int,
        withAnimation: Boolean,
        logger: TiaraTracker,
    ) {
        // Every search-layer marker is removed up front, so if the item has no packages the early
        // returns below leave no search markers at all.
        removePinMarkersIf { it is SearchLayer }

        // 선택 마커
        val mainMarker = SearchLayer.PoiItem(
            mapPlaceInfo = item.placeInfo.toMapPlaceInfo(),
            isSelected = true,
            scrollPos = itemIndex,
            isTService = item.isTService,
            attribute = item.poiAttribute,
            type = item.poiType,
            keyword = item.keyword,
        )

        // 가이드 마커
        val guideMarkers = createGuideMarkers(item, itemIndex, -1)

        // The main and guide markers built above are only added when the item has packages with an
        // item list.
        val searchPackages = item.searchPackages ?: return
        val allItem = searchPackages.allItem ?: return

        // bounding box 맞추기 위해 위치정보 추가
        val points = mutableListOf<KatecPoint>()
        // The POI and its route point join the package locations so the camera fit covers all of
        // them.
        points.add(item.placeInfo.katec)
        points.add(item.routeInfo.katec)

        // 복합상품 마커
        val packageMarkers = allItem.mapIndexed { index, packageItem ->
            points.add(packageItem.placeInfo.katec)

            // 복합상품명 줄임
            val trimName = if (packageItem.name.length > 12) {
                // Names longer than 12 characters are cut, e.g. a 15-character name becomes its
                // first 12 characters plus "...".
                packageItem.name.substring(0, 12) + "..."
            } else {
                packageItem.name
            }

            val markerItem = SearchLayer.PackageItem(
                mapPlaceInfo = PlaceInfo(trimName, packageItem.x, packageItem.y).toMapPlaceInfo(),
                isSelected = index == 0,
                packageItem = packageItem
            )

            // Only index 0 is selected, so the page-view event is sent at most once per call;
            // "order" is 1-based, e.g. itemIndex 0 is sent as "1".
            if (markerItem.isSelected) {
                logger.trackSearch(
                    "공통_복합상품",
                    "공통_복합상품_페이지뷰",
                    item.keyword ?: "",
                    pageMeta = mapOf(
                        "id" to item.name,
                        "category" to markerItem.packageItem.category,
                        "name" to markerItem.packageItem.poiName,
                    ),
                    customProps = mapOf(
                        "order" to (1 + itemIndex).toString(),
                        "analysis_key" to searchPackages.analysisKey,
                    ),
                )
            }
            markerItem
        }

        // Package markers come first in the list, then the main marker, then the guides.
        addPinMarkers(packageMarkers + mainMarker + guideMarkers)
        // Points are converted to WGS84 before fitting, and the zoom is capped at the current
        // level or 17, whichever is lower.
        moveCameraToFit(
            points.map { it.toWgs84() },
            minOf(getZoomLevel(), 17),
            withAnimation,
            topPadding
        )
    }

    /**
     * 복합상품 마커 선택 표시
     */
    fun MapViewModel.onClickPackageMarker(
        marker: SearchLayer.PackageItem,
        searchResultItem: SearchResultItem
    ) {
        // Only a package marker can be the current one here, so the POI and guide selection is
        // left alone.
        val currentPinMarker = getSelectedMarker { it is SearchLayer.PackageItem }

        // 선택 마커와 현재 선택된 마커가 같으면 return 한다.
        if (marker.id == currentPinMarker?.id) return

        // 현재 마커의 선택 상태를 반전한다
        removePinMarker(marker)
        val replacedCurrentSearchPackageMarker =
            copyMarkerOfReverseSelected(marker)
        addPinMarker(replacedCurrentSearchPackageMarker)

        // 이전 마커의 선택 상태를 반전한다
        if (currentPinMarker is SearchLayer.PackageItem) {
            removePinMarker(currentPinMarker)
            val replacedOldSearchPackageMarker = copyMarkerOfReverseSelected(currentPinMarker)
            addPinMarker(replacedOldSearchPackageMarker)
        }

        // The POI marker of the owning result is clicked again so it stays the highlighted pin
        // alongside the package.
        clickPinMarker(
            searchResultItem.placeInfo.toMapPlaceInfo().getMarkerId(SearchLayer.LAYER_ID)
        )

        // The camera centres on the tapped package and fits the result's own location as the
        // second point.
        moveCameraToFitByTwoPointsAndCenterFirstPoint(
            marker.mapPlaceInfo.katec,
            searchResultItem.placeInfo.katec,
            minZoom = minOf(getZoomLevel(), 17),
        )
    }

    /**
     * 지도 상에 표시되는 마커 삭제
     */
    private fun MapViewModel.clearSearchMarkers() {
        removePinMarkersIf { it is SearchLayer }
    }

    private fun MapViewModel.selectGuideMarker(marker: SearchLayer.GuideItem) {
        // A guide and a POI marker compete for one selection, so the current one of either kind
        // gets swapped out.
        val currentPinMarker = getSelectedMarker { it is SearchLayer.GuideItem || it is SearchLayer.PoiItem }

        if (marker.id == currentPinMarker?.id) return

        // Both markers go through replaceMarker, so the new guide and the previous selection each
        // receive a reversed copy.
        replaceMarker(marker)
        (currentPinMarker as? SearchLayer)?.let {
            replaceMarker(it)
        }
    }

    /**
     * 지도 카메라를 변경한다.
     */
    fun MapViewModel.moveCamera(
        centerLocation: KatecPoint,
        routeLocation: KatecPoint,
        basePinLocation: KatecPoint,
        showBaseMarker: Boolean,
        ratio: Double,
        animation: Boolean,
        minZoomLevel: Int,
    ) {
        // 트래킹 해제
        clearTrackingMode()

        // With a base marker the camera fits the base pin and the target using the given ratio;
        // without it the target is centred and the route point fitted, and ratio is not used.
        if (showBaseMarker) {
            moveCameraToFitByTwoPoints(
                p1 = basePinLocation,
                p2 = centerLocation,
                ratio = ratio,
                animation = animation,
                minZoom = minZoomLevel
            )

            // 기준 좌표 마커 표시
            showBaseMarker(basePinLocation)
        } else {
            moveCameraToFitByTwoPointsAndCenterFirstPoint(
                centerPoint = centerLocation,
                point = routeLocation,
                animation = animation,
                minZoom = minZoomLevel
            )
        }
    }

    /**
     * The base location has no place data of its own, so a dummy place info built from the point
     * supplies the marker.
     */
    fun MapViewModel.showBaseMarker(baseLocation: KatecPoint) {
        addPinMarkers(
            listOf(
                SearchLayer.BasePlace(
                    mapPlaceInfo = baseLocation.getDummyPlaceInfo().toMapPlaceInfo(),
                    isSelected = false
                )
            )
        )
    }

    fun MapViewModel.onClickGuideMarker(
        itemIndex: Int,
        guideIndex: Int,
        item: SearchResultItem,
        showBaseMarker: Boolean,
        pinLocation: KatecPoint,
        withAnimation: Boolean,
    ) {
        // An unknown guide index returns before the camera or markers change.
        val selectedGuide = item.getGuide(guideIndex) ?: return

        clearTrackingMode()

        // entryNumber is 1-based, e.g. guideIndex 0 shows as 1; the marker is built unselected and
        // toggled in selectGuideMarker.
        val newMarker = SearchLayer.GuideItem(
            mapPlaceInfo = selectedGuide.toMapPlaceInfo(),
            isSelected = false,
            entryNumber = guideIndex + 1,
            scrollPos = itemIndex,
            isNumberVisible = true
        )

        Timber.d("robin, onClickGuideMarker, withAnimation = $withAnimation, ${getZoomLevel()}")

        // The guide is centred and the result's location is the second point; the ratio is 0.3
        // here, against 1.0 for a result tap.
        moveCamera(
            newMarker.mapPlaceInfo.katec, item.placeInfo.katec,
            pinLocation, showBaseMarker, 0.3, withAnimation,
            minOf(
                getZoomLevel(),
                17
            )
        )
        selectGuideMarker(newMarker)
    }

    /**
     * Only guide markers are removed first, while package markers are added again without removing
     * the old ones.
     */
    private fun MapViewModel.refreshMarkersAt(poi: SearchResultItem, indexPair: Pair<Int, Int>) {
        // 기존 가이드 아이콘 삭제
        removePinMarkersIf { it is SearchLayer.GuideItem }

        // 지도에 표시될 가이드 아이콘 얻기
        val guideMarkers = createGuideMarkers(poi, indexPair.first, indexPair.second)

        // 복합상품 마커
        val packageMarkers = poi.searchPackages?.let { packages ->
            createPackageMarkers(packages)
        } ?: emptyList()

        // The guide at indexPair.second is marked selected; a negative value selects none.
        addPinMarkers(guideMarkers + packageMarkers)
    }

    /**
     * 아이템에 따라 가이드, 복합상품 마커 표시
     */
    private fun MapViewModel.showItemMarkers(item: SearchResultItem, selectedPosition: Int) {
        // 기존 가이드, 복합상품 아이콘 삭제
        removePinMarkersIf {
            // Default map-layer items are cleared with guide and package markers, but POI markers stay.
            it is SearchLayer.GuideItem || it is SearchLayer.PackageItem || it is MapLayerItem.DefaultItem
        }

        // The result's POI marker is clicked for every item type, but only a Poi item gets guide
        // and package markers.
        clickPinMarker(
            item.placeInfo.toMapPlaceInfo().getMarkerId(SearchLayer.LAYER_ID)
        )

        if (item is SearchResultItem.Poi) {
            // 지도에 표시될 가이드 아이콘 얻기
            val guideMarkers = createGuideMarkers(item, selectedPosition, -1)

            // 복합상품 마커
            val packageMarkers = item.searchPackages?.let {
                createPackageMarkers(it)
            } ?: emptyList()

            addPinMarkers(guideMarkers + packageMarkers)
        }
    }

    /**
     * The marker is removed before its reversed copy is added, so the two never sit on the map
     * together.
     */
    private fun MapViewModel.replaceMarker(marker: SearchLayer) {
        removePinMarker(marker)
        addPinMarker(copyMarkerOfReverseSelected(marker))
    }

    private fun createGuideMarkers(poi: SearchResultItem, bakeIndex: Int, selectedPosition: Int): List<SearchLayer.GuideItem> {
        // 가이드 마커 생성
        return poi.guideList()?.takeIf { guideList ->
            // 가이드가 2개 미만이면 표시하지 않는다
            guideList.size >= 2
        }?.mapIndexed { index, guide ->
            SearchLayer.GuideItem(
                mapPlaceInfo = guide.toMapPlaceInfo(),
                isSelected = index == selectedPosition,
                entryNumber = index + 1,
                scrollPos = bakeIndex,
                isNumberVisible = true,
            )
        } ?: emptyList()
    }

    private fun createPackageMarkers(packages: SearchPackage): List<SearchLayer.PackageItem> {
        // The first package is marked selected; names are trimmed the same way as in
        // onClickWithPackageMarker.
        return packages.allItem.mapIndexed { index, item ->
            // 복합상품명 줄임
            val trimName = if (item.name.length > 12) {
                item.name.substring(0, 12) + "..."
            } else {
                item.name
            }

            SearchLayer.PackageItem(
                mapPlaceInfo = PlaceInfo(trimName, item.x, item.y).toMapPlaceInfo(),
                isSelected = index == 0,
                packageItem = item
            )
        }
    }

    fun MapViewModel.restoreSelectMarker(indexPair: Pair<Int, Int>, item: SearchResultItem?) {
        if (item == null) return

        // A negative guide index restores the plain item view; otherwise guides and packages are
        // rebuilt with that guide selected.
        if (indexPair.second < 0) {
            showItemMarkers(item, indexPair.first)
        } else {
            refreshMarkersAt(item, indexPair)
        }
    }

    /**
     * Marks a chosen result. A refresh or a chosen guide rebuilds the guide and package markers at
     * the pair; otherwise the item's own markers are shown.
     */
    fun selectMarker(mapViewModel: MapViewModel, itemIndex: Int, guideIndex: Int, item: SearchResultItem, isRefresh: Boolean) {
        with(mapViewModel) {
            // A refresh takes the rebuild path even when guideIndex is negative, which then
            // selects no guide.
            if (isRefresh || guideIndex >= 0) {
                refreshMarkersAt(item, itemIndex to guideIndex)
            } else {
                showItemMarkers(item, itemIndex)
            }
        }
    }

    fun MapViewModel.updatePackageMarker(
        poi: SearchResultItem,
        selectedItem: SearchPackage.Item
    ) {
        // This marker uses the item's own place info, so its name is not trimmed, unlike the
        // markers built from package lists.
        val newPackageMarker = SearchLayer.PackageItem(
            mapPlaceInfo = selectedItem.placeInfo.toMapPlaceInfo(),
            isSelected = false,
            packageItem = selectedItem,
        )
        val selectedPackageMarker = getSelectedMarker { it is SearchLayer.PackageItem }

        // A marker already selected by id is left as is, the same check onClickPackageMarker
        // repeats.
        if (newPackageMarker.id == selectedPackageMarker?.id) return

        onClickPackageMarker(newPackageMarker, poi)
    }

    fun MapViewModel.clearSelectedMarker() {
        clearSelectedMarker()
        // Guide, package and default layer markers are removed, while POI and base markers stay.
        removePinMarkersIf {
            it is SearchLayer.GuideItem || it is SearchLayer.PackageItem ||
                    it is MapLayerItem.DefaultItem
        }
    }
}
