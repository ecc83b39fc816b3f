/*
 * Builds a hexagonal beehive of destination cells around currentPosition and serves it to
 * PlaceBeehiveView through the adapter base. Callers pass the destination list with
 * setDestinations and the position with setCurrentPosition, then call loadDestinationData. That
 * call turns ads and destinations into cells, styles them, optionally sorts them by distance, and
 * lets layoutCells give each one a ring slot through setDataPos and getRingCellPosition.
 * checkCurPosition repeats the load when a fresh location has moved far enough. Selection is kept
 * apart from layout: checkedDestinations holds the ids toggled by setCellCheckState, while
 * selectedDestinationCell mirrors DestinationManager's selected id.
 */
package com.brisavik.navi.home.ui.place.beehive

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.text.TextUtils
import app.config.server.KatecPoint
import app.destination.Destination2
import app.destination2.BeehiveAd
import app.destination2.BeehiveAdManager
import app.destination2.DestinationManager
import app.koin.KoinServiceLocator
import app.res2.StringIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.route5.AngleUtil
import app.util4.BuildFlavor
import cell.DestinationCell
import kotlin.math.abs

/**
 * locationProvider is called with a callback and is expected to invoke it with a KatecPoint;
 * checkCurPosition is its only user here.
 */
class BeehiveCellPresenter(private val locationProvider: (((KatecPoint) -> Unit) -> Unit)) : PlaceBeehiveView.BeehiveAdapter() {
    /**
     * Owned copy of the last list given to setDestinations; only loadDestinationData reads it.
     */
    private val destinations = ArrayList<Destination2>()
    /**
     * Keys are destination ids toggled by setCellCheckState; the stored value is always true, so
     * only presence matters.
     */
    private val checkedDestinations: HashMap<String, Boolean> = HashMap()

    val checkedDestinationCount: Int
        get() = checkedDestinations.size

    /**
     * Returns a fresh list on every call, in HashMap key order, so callers may change it without
     * touching the checked set.
     */
    val selectedId: ArrayList<String> get() = ArrayList<String>().also { list -> checkedDestinations.keys.forEach { list.add(it) } }

    fun isSelectedDestinationId(destinationId: String?): Boolean = destinationId != null && checkedDestinations[destinationId] != null

    /**
     * Replaced wholesale by every layoutCells call; index 0 is always the centre cell at the base
     * position, followed by the other cells in the order they were laid out.
     */
    var destinationCells: ArrayList<DestinationCell>? = null

    /**
     * Number of real destinations in the last load, not counting ad cells; 0 when placeholder
     * cells were shown.
     */
    var destinationCount: Int = 0

    var selectedDestinationCell: DestinationCell? = null
        private set

    /**
     * Shared by reference: checkCurPosition writes new coordinates into this same Point, so the
     * object passed to setCurrentPosition changes too. It must be set before a distance sort or
     * checkCurPosition, since both dereference it with !!.
     */
    private var currentPosition: Point? = null

    fun setCurrentPosition(mCurrentPosition: Point?) {
        currentPosition = mCurrentPosition
    }

    /**
     * Largest ring used by the last layout; -1 until the first layout, and at least 1 afterwards,
     * because every placement path yields a ring of 1 or more.
     */
    var radius = -1

    companion object {
        /**
         * Type codes stamped on the cells for the reserved _home and _work ids; layoutCells
         * special-cases only types 2 and 3, so these cells are still positioned by angle.
         */
        private const val HOME_TYPE = 4
        private const val WORK_TYPE = 5
    }

    private val homeText: String
    private val workText: String
    private val kakaoText: String
    private val hsquareText: String
    private val schoolText: String
    private val martText: String
    private val storeText: String
    private val airportText: String
    private val museumText: String
    private val galleryText: String
    private val parkText: String
    private val pensionText: String
    private val resortText: String
    private val campingText: String
    private val addDestinationText: String

    /**
     * The keyword and label strings are resolved once from the Koin-provided Context, so title
     * matching uses the locale in effect when the presenter was built.
     */
    init {
        val context = KoinServiceLocator.get(Context::class.java)
        homeText = context.getString(StringResourceIds.beehive_home_text)
        workText = context.getString(StringResourceIds.beehive_work_text)
        kakaoText = context.getString(StringResourceIds.label_main_beehive_kakao)
        hsquareText = context.getString(StringResourceIds.label_main_beehive_hsquare)
        schoolText = context.getString(StringResourceIds.label_main_beehive_school)
        martText = context.getString(StringResourceIds.label_main_beehive_mart)
        storeText = context.getString(StringResourceIds.label_main_beehive_store)
        airportText = context.getString(StringResourceIds.label_main_beehive_airport)
        museumText = context.getString(StringResourceIds.label_main_beehive_museum)
        galleryText = context.getString(StringResourceIds.label_main_beehive_gallery)
        parkText = context.getString(StringResourceIds.label_main_beehive_park)
        pensionText = context.getString(StringResourceIds.label_main_beehive_pension)
        resortText = context.getString(StringResourceIds.label_main_beehive_resort)
        campingText = context.getString(StringResourceIds.label_main_beehive_camping)
        addDestinationText = context.getString(StringIds.label_main_add_destination)
    }

    /**
     * Maps a slot index on a hexagonal ring to offsets from the centre in half-cell steps. index /
     * ring picks one of six sides and index % ring picks the step along it. For indices 0..5, ring
     * 1 yields (0.5,-0.5), (1,0), (0.5,0.5), (-0.5,0.5), (-1,0), (-0.5,-0.5). On ring 2, index 3
     * is side 1, step 1, giving (1.5,0.5). Valid indices are 0 until ring*6; a larger index
     * matches no branch and returns (0,0). ring must be non-zero.
     */
    private fun getRingCellPosition(ring: Int, index: Int): PointF {
        var ringIndex = index

        val resultPt = PointF(0f, 0f)
        val revolution: Int = ringIndex / ring // 회전
        val position: Int = ringIndex % ring   // position

        when (revolution) {
            0 -> {
                resultPt.x = ring * 0.5f + position * 0.5f
                resultPt.y = ring * -0.5f + position * 0.5f
            }

            1 -> {
                resultPt.x = ring * 1.0f - position * 0.5f
                resultPt.y = position * 0.5f
            }

            2 -> {
                resultPt.x = ring * 0.5f - position * 1.0f
                resultPt.y = ring * 0.5f
            }

            3 -> {
                resultPt.x = ring * -0.5f - position * 0.5f
                resultPt.y = ring * 0.5f - position * 0.5f
            }

            4 -> {
                resultPt.x = ring * -1.0f + position * 0.5f
                resultPt.y = position * -0.5f
            }

            5 -> {
                resultPt.x = ring * -0.5f + position * 1.0f
                resultPt.y = ring * -0.5f
            }
        }

        return resultPt
    }

    /**
     * Cells are placed in list order, so after a distance sort the nearest ones claim inner slots
     * and later ones are pushed sideways or outward. setDataPos checks collisions only against
     * cells already added here, and each cell is added after its own placement, so it never
     * collides with itself.
     */
    private fun layoutCells(tempBeehiveCells: ArrayList<DestinationCell>, basePosition: Point?) {
        if (destinationCells != null) {
            destinationCells = null
        }
        destinationCells = ArrayList()

        val homeCell = DestinationCell(basePosition)
        destinationCells?.add(0, homeCell)

        var tempRadius = 0
        val entireSize = tempBeehiveCells.size

        for (i in 0 until entireSize) { // 전체 셀 레이아웃
            val tempCell = tempBeehiveCells[i]

            when (tempCell.type) {
                // Cells of type 2 or 3 are not repositioned; they keep whatever cellPos they carry
                // and only force the radius to at least 1.
                2, 3 -> {
                    destinationCells?.add(tempCell)
                    tempRadius = maxOf(tempRadius, 1)
                }
                else -> {
                    // Every other cell starts its search on ring 1, and the returned ring feeds
                    // the running maximum.
                    val poiRadius = setDataPos(tempCell, basePosition, 1)
                    if (poiRadius > tempRadius) {
                        tempRadius = poiRadius
                    }
                    destinationCells?.add(tempCell)
                }
            }
        }

        radius = tempRadius
    }

    /**
     * Picks a themed background from a keyword in the title, but only when
     * BuildFlavor.isUplusFlavor() is false and the destination has no chosen colour (-1) and no
     * image URL. The first matching branch wins, so a title containing both the school and the
     * mart keyword gets the school background. With no match the background is left as it was,
     * though the text colour is still reset to white.
     */
    private fun applyCellStyle(cell: DestinationCell) {
        val dest = cell.destination
        val iconIndex = dest.color
        val title = dest.displayPoiName
        val appTheme = BuildFlavor.isUplusFlavor()

        cell.beehiveTextColor = Color.WHITE // 초기화

        if (!appTheme && !TextUtils.isEmpty(title) && iconIndex == -1 && TextUtils.isEmpty(cell.destination.imageUrl)) {
            val t = title!!
            when {
                t.contains(kakaoText) || t.contains(hsquareText) -> {
                    cell.beehiveResourceId = DrawableIds.bee_bg_muzi
                    cell.beehiveTextColor = Color.BLACK
                }
                t.contains(schoolText) -> cell.beehiveResourceId = DrawableIds.bee_bg_con
                t.contains(martText) -> cell.beehiveResourceId = DrawableIds.bee_bg_neo
                t.contains(storeText) -> {
                    cell.beehiveResourceId = DrawableIds.bee_bg_apeach
                    cell.beehiveTextColor = Color.BLACK
                }
                t.contains(airportText) -> cell.beehiveResourceId = DrawableIds.bee_bg_jayg
                t.contains(museumText) || t.contains(galleryText) -> cell.beehiveResourceId = DrawableIds.bee_bg_frodo
                t.contains(parkText) -> {
                    cell.beehiveResourceId = DrawableIds.bee_bg_tube
                    cell.beehiveTextColor = Color.BLACK
                }
                t.contains(pensionText) || t.contains(resortText) || t.contains(campingText) -> cell.beehiveResourceId = DrawableIds.bee_bg_rian
            }
        }
    }

    /**
     * Orders cells by AngleUtil.getDistPtToPt from currentPosition to each cell's destination
     * coordinates, nearest first; currentPosition must be non-null.
     */
    private fun compareByDistance(c1: DestinationCell, c2: DestinationCell): Int {
        val c1Distance = AngleUtil.getDistPtToPt(currentPosition!!.x, currentPosition!!.y, c1.destination.x, c1.destination.y)
        val c2Distance = AngleUtil.getDistPtToPt(currentPosition!!.x, currentPosition!!.y, c2.destination.x, c2.destination.y)

        return c1Distance.compareTo(c2Distance)
    }

    /**
     * Asks locationProvider for a fresh point. Only if it lies more than 50 units (as measured by
     * getDistPtToPt) from currentPosition does it copy the point in and reload with the nearby
     * sort; smaller moves leave the layout untouched. The work happens inside the callback, so it
     * runs whenever the provider invokes it.
     */
    fun checkCurPosition() {
        locationProvider { currentPositionTmp ->
            val curDistance = AngleUtil.getDistPtToPt(
                currentPosition!!.x,
                currentPosition!!.y,
                currentPositionTmp.x,
                currentPositionTmp.y
            )
            if (curDistance > 50) {
                currentPosition!!.x = currentPositionTmp.x
                currentPosition!!.y = currentPositionTmp.y
                loadDestinationData(true)
            }
        }
    }

    /**
     * Rebuilds every cell from destinations. With at least one destination, the list holds up to
     * six ads first and then one cell per destination; with none, it holds two placeholder cells
     * labelled with the add-destination text.
     */
    fun loadDestinationData(isNearBySort: Boolean) {
        val tempBeehiveCells: ArrayList<DestinationCell> = ArrayList()

        val selectedDestinationId = DestinationManager.selectedDestinationId
        var selectedDestinationChecked: Boolean = false

        val destListSize: Int = destinations.size
        if (destListSize > 0) {
            // 광고 데이터
            val adList = BeehiveAdManager.getInstance().beehiveAdList
            if (adList != null) {
                // Only the first six ad entries are read, and null entries are skipped, so fewer
                // than six ad cells can appear; each keeps its list index i.
                for (i in 0 until adList.size.coerceAtMost(6)) {
                    val ad: BeehiveAd? = adList[i]
                    if (ad == null) continue
                    tempBeehiveCells.add(DestinationCell(i, ad))
                }
            }
            destinationCount = destinations.size

            for (i in 0 until destinationCount) {
                val dest = destinations[i]
                val tempBeehiveCell = DestinationCell(dest)

                // _home and _work get their fixed type codes and skip keyword styling.
                if (dest.destinationId.equals("_home")) {
                    tempBeehiveCell.type = HOME_TYPE
                } else if (dest.destinationId.equals("_work")) {
                    tempBeehiveCell.type = WORK_TYPE
                } else {
                    applyCellStyle(tempBeehiveCell)
                }

                tempBeehiveCells.add(tempBeehiveCell)

                // Only the first destination whose id equals DestinationManager's selected id is
                // promoted; if none matches, selectedDestinationCell keeps the cell from an
                // earlier load.
                if (!selectedDestinationChecked &&
                    selectedDestinationId != null &&
                    selectedDestinationId == dest.destinationId
                ) {
                    DestinationManager.selectedDestination = dest
                    setSelectedDestionation(tempBeehiveCell)
                    selectedDestinationChecked = true
                }
            }
        } else {
            destinationCount = 0
            for (i in 0 until 2) {
                tempBeehiveCells.add(DestinationCell(i).apply { destination.poiName = addDestinationText })
            }
        }

        // Sorting must happen before layout, because placement order decides which cell wins a
        // contested slot.
        if (isNearBySort) {
            tempBeehiveCells.sortWith { c1, c2 -> compareByDistance(c1, c2) }
        }
        layoutCells(tempBeehiveCells, currentPosition)
        notifyDataSetChanged()

    }

    /**
     * Toggles the id: a checked id is removed and an unchecked one added, so two calls restore the
     * original state.
     */
    fun setCellCheckState(destinationId: String) {
        if (checkedDestinations[destinationId] != null) {
            checkedDestinations.remove(destinationId)
        } else {
            checkedDestinations[destinationId] = true
        }
    }

    /**
     * Places a cell on ring depth at the slot facing its destination as seen from basePos, and
     * returns the ring it finally lands on. The bearing is turned by -30 and shifted by half a
     * slice before dividing by the slice width 360/(depth*6), which picks the nearest of the
     * ring's depth*6 slots. For example, on ring 1 slices are 60 wide, so a turned bearing of 100
     * gives (100+30)/60 = 2, which is slot 2. dest, basePos and destinationCells must be non-null.
     */
    fun setDataPos(dest: DestinationCell?, basePos: Point?, depth: Int): Int {
        val destPos = Point(dest!!.destination.x, dest.destination.y)
        var depth = depth

        var newAngle = AngleUtil.getAngle1(basePos!!.x, basePos.y, destPos.x, destPos.y)
        newAngle = AngleUtil.turnAngle(newAngle, -30)

        var isAvoid = false
        val angleChunk = (360.0f / (depth * 6)).toInt()
        // The integer slice width drops to 0 beyond ring 60 (360/366), so offset is floored at 1.
        val offset = if (angleChunk >= 1) angleChunk else 1
        var symbolPosition: Int = (AngleUtil.turnAngle(newAngle, (offset / 2)) / (360.0f / (depth * 6))).toInt()

        dest.cellPos = getRingCellPosition(depth, symbolPosition)

        // Only the first cell already sitting in the computed slot is handled; the break at the
        // end stops the scan after it.
        for (other in destinationCells!!) {
            if (other.cellPos.equals(dest.cellPos.x, dest.cellPos.y)) {
                val otherKatec = Point(other.destination.x, other.destination.y)
                val otherCellAngleTmp = AngleUtil.getAngle1(basePos.x, basePos.y, otherKatec.x, otherKatec.y)
                val otherCellAngle = AngleUtil.turnAngle(otherCellAngleTmp, -30)
                // 다른셀이 시계방향 or 반시계방향에 있는지 판단

                if (AngleUtil.getAngleGap(newAngle, otherCellAngle) < 0) { // 반시계방향 둘러치기
                    // The occupant lies on the negative side of this bearing, so the search steps
                    // to higher slot indices one slice at a time. It continues only while the
                    // turned bearing stays within 30 degrees of the original; slices are 60, 30,
                    // 20 and 15 wide on rings 1 to 4.
                    var turnUpdate = true
                    var curAngleChunk = 1 * angleChunk
                    var newAngleUpdate = AngleUtil.turnAngle(newAngle, curAngleChunk)
                    var count = 1
                    while (abs(AngleUtil.getAngleGap(newAngle, newAngleUpdate)) < 30) {
                        if (!turnUpdate) break
                        symbolPosition = (symbolPosition + 1) % (depth * 6)
                        dest.cellPos = getRingCellPosition(depth, symbolPosition)
                        var available = true
                        for (tempCell in destinationCells!!) {
                            if (!tempCell.cellPos.equals(dest.cellPos.x, dest.cellPos.y)) continue

                            val tempCellKatec = Point(tempCell.destination.x, tempCell.destination.y)
                            val tempCellAngle = AngleUtil.getAngle1(basePos.x, basePos.y, tempCellKatec.x, tempCellKatec.y)
                            val tempAngle = AngleUtil.turnAngle(tempCellAngle, -30)
                            // If the occupant of the stepped-to slot lies on the positive side of
                            // the bearing, turning stops and the search gives up on this ring.
                            if (AngleUtil.getAngleGap(newAngle, tempAngle) > 0) {
                                turnUpdate = false
                            }
                            available = false
                            break
                        }
                        // A free slot ends the search; isAvoid keeps the cell on this ring and
                        // enables the inward pass below.
                        if (available) {
                            isAvoid = true
                            break
                        }
                        count++
                        curAngleChunk = (count * (360.0f / (depth * 6))).toInt()
                        newAngleUpdate = AngleUtil.turnAngle(newAngle, curAngleChunk)
                    }
                    if (isAvoid) {
                        newAngle = newAngleUpdate
                    } else {
                        // With no free slot within reach on this ring, the cell is retried one
                        // ring further out. The recursive call sets cellPos itself, and its
                        // returned ring replaces depth. isAvoid stays false in this frame, so the
                        // inward pass is skipped.
                        depth = setDataPos(dest, basePos, depth + 1)
                        newAngle = newAngleUpdate
                    }
                } else { // 시계방향 둘러치기
                    // This mirrors the branch above: the occupant is on the other side, so slots
                    // are stepped downward. Adding depth*6 - 1 modulo depth*6 wraps the index, so
                    // slot 0 on ring 1 goes to 5.
                    var turnUpdate = true
                    var curAngleChunk = -offset
                    var newAngleUpdate = AngleUtil.turnAngle(newAngle, curAngleChunk)
                    var count = 1
                    while (abs(AngleUtil.getAngleGap(newAngle, newAngleUpdate)) < 30) {
                        if (!turnUpdate) break
                        symbolPosition = (symbolPosition + (depth * 6 - 1)) % (depth * 6)
                        dest.cellPos = getRingCellPosition(depth, symbolPosition)
                        var available = true
                        for (tempCell in destinationCells!!) {
                            if (!tempCell.cellPos.equals(dest.cellPos.x, dest.cellPos.y)) continue

                            val tempCellKatec = Point(tempCell.destination.x, tempCell.destination.y)
                            val tempCellAngle = AngleUtil.getAngle1(basePos.x, basePos.y, tempCellKatec.x, tempCellKatec.y)
                            val tempAngle = AngleUtil.turnAngle(tempCellAngle, -30)
                            // An occupant on the negative side stops the downward turn.
                            if (AngleUtil.getAngleGap(newAngle, tempAngle) < 0) {
                                turnUpdate = false
                            }
                            available = false
                            break
                        }
                        if (available) {
                            isAvoid = true
                            break
                        }
                        count++
                        curAngleChunk = -(count * (360.0f / (depth * 6))).toInt()
                        newAngleUpdate = AngleUtil.turnAngle(newAngle, curAngleChunk)
                    }
                    if (isAvoid) {
                        newAngle = newAngleUpdate
                    } else {
                        depth = setDataPos(dest, basePos, depth + 1)
                        newAngle = newAngleUpdate
                    }
                }
                // 첫 번째로 겹치는 셀만 처리
                break
            }
        }

        // After a sideways move, the cell is offered each inner ring from 1 outward at the turned
        // bearing; the first free slot wins and its ring becomes the result. On ring 1 this range
        // is empty.
        if (isAvoid) {
            for (turningRing in 1 until depth) {
                val minimumRingUnit = (360.0f / (turningRing * 6)).toInt()
                val offset = if (minimumRingUnit >= 1) minimumRingUnit else 1
                val newSymbolPosition: Int = (AngleUtil.turnAngle(newAngle, (offset / 2)) / (360.0f / (turningRing * 6))).toInt()
                val newPos = getRingCellPosition(turningRing, newSymbolPosition)

                var available = true
                for (tempCell in destinationCells!!) {
                    if (tempCell.cellPos.equals(newPos.x, newPos.y)) {
                        available = false
                        break
                    }
                }
                if (available) {
                    dest.cellPos = newPos
                    depth = turningRing
                    break
                }
            }
        }

        // layoutCells takes the maximum of these rings as radius.
        return depth
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; nothing is redrawn
     * until loadDestinationData runs.
     */
    fun setDestinations(destinations: List<Destination2>) {
        this.destinations.clear()
        this.destinations.addAll(destinations)
    }

    /**
     * Clears only the checked ids; selectedDestinationCell is left as it is.
     */
    fun setSelectedClear() {
        checkedDestinations.clear()
    }

    /**
     * Compares by identity, so a newly built cell for the same destination still counts as a
     * change and rewrites DestinationManager.selectedDestinationId. Passing null clears only the
     * local cell and leaves the manager's id as it was.
     */
    fun setSelectedDestionation(selectedCell: DestinationCell?) {
        if (selectedCell == null) {
            this.selectedDestinationCell = null
        } else {
            if (this.selectedDestinationCell !== selectedCell) {
                this.selectedDestinationCell = selectedCell
                DestinationManager.selectedDestinationId = selectedCell.destination.destinationId
            }
        }
    }
}
