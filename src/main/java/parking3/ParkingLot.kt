package parking3

import app.mapping3.toDomain
import app.parking.ParkingLotResp
import com.google.gson.Gson

/**
 * Only constructor parameters take part in equals, hashCode and copy; the body properties below
 * are recomputed from the new constructor values whenever copy builds an instance. Enum-typed
 * fields default to their UNKNOWN entry.
 */
data class ParkingLot(
    val id: String,
    val name: String,
    val photos: List<String>?,
    val coord: Coordinate,
    val enterCoord: Coordinate?,
    val jibunAddr: String,
    val streetAddr: String?,
    val route: Route?,
    val exitType: ExitType = ExitType.UNKNOWN,
    val tags: List<String>,
    val warnMechanical: Boolean = false,
    val priceItems: List<PriceItem>,
    val description: String,
    val timeTables: List<TimeTableDetail>,
    val overTimeExit: Boolean? = false,
    val rateTable: RateTable,
    val pickableAt: String?,
    val usableState: UsableState = UsableState.UNKNOWN,
    val reservationInfo: String?,
    val discountAmount: Int?,
    val discountInfo: String?,
    val qualDiscountSupported: Boolean,
    val qualDiscountPolicy: DiscountPolicy?,
    val visitDiscountSupported: Boolean,
    val visitDiscountPolicy: DiscountPolicy?,
    val exitVersion: String?,
    val onSiteInfo: String?,
    val productType: ProductType = ProductType.UNKNOWN,
    val onlyOnSite: Boolean,
    val couponUsable: Boolean,
    val publicService: Boolean?,
    val barCodeDiscountSupported: Boolean,
    val levelDifficulty: LevelDifficulty = LevelDifficulty.UNKNOWN,
    val mainPhotoThumb: String?,
    val monthlyPrice: Int?,
    val fieldPriceItem: Field?,
    val partnershipDocUrl: String?,
    val directManagement: Boolean,
    val usableAuto: Boolean,
    val predictFull: Boolean,
    val additionalProducts: List<AdditionalProduct>?,
    val lotTypes: List<LotType>?,
    val freeParkingInfos: List<FreeParkingInfo>?,
    val occupancyTotal: Int?,
    val occupancyLots: Int?,
    val freeZone: Boolean?,
    val seasonItems: List<SeasonItem>?,
    val sortedItemsPrioritySeason: List<TotalPriced> = emptyList(),
    val sortedItemsPriorityTicket: List<TotalPriced> = emptyList(),
) {

    // A null discountAmount counts as 0, so this is true only for a positive amount; couponUsable
    // itself is not read here.
    val couponUsableHasDiscountAmount = (discountAmount ?: 0) > 0

    // exitType이 nonPartnership이 아닌 주차장들
    val isPartnership: Boolean = exitType != ExitType.NON_PARTNERSHIP

    // 자체적으로 구매 불가능한 주차장 판단필드로 사용
    private val purchasable: Boolean = !isPartnership || onlyOnSite || usableState == UsableState.NORMAL

    // True only for a partnership lot (any exitType but NON_PARTNERSHIP, UNKNOWN included) that is
    // not onlyOnSite and whose usableState is not NORMAL. A non-partnership lot is never sold out;
    // for example, LPR_CONNECTED with usableState FULL and onlyOnSite false gives true.
    val isSoldOut: Boolean = !purchasable

    // Null both when freeParkingInfos is null and when it is empty; any entries after the first
    // are not exposed here.
    val freeParkingInfo: FreeParkingInfo? get() = freeParkingInfos?.firstOrNull()

    // Falls back to jibunAddr when the street address is null, empty or whitespace only; the smart
    // cast after isNullOrBlank lets the result be a non-null String.
    fun getAddress() = if (streetAddr.isNullOrBlank()) jibunAddr else streetAddr

    // These three getters compare exitType on every read and together feed isConnected.
    private val isBeaconConnected: Boolean get() = exitType == ExitType.BEACON_CONNECTED
    private val isGateKeeperConnected: Boolean get() = exitType == ExitType.GATE_KEEPER_CONNECTED
    private val isLprConnected: Boolean get() = exitType == ExitType.LPR_CONNECTED

    // True for LPR_CONNECTED, BEACON_CONNECTED and GATE_KEEPER_CONNECTED; false for UNKNOWN,
    // TICKET_ONLY and NON_PARTNERSHIP. withSort uses this to decide whether a partnership lot also
    // gets a time item.
    fun isConnected(): Boolean {
        return (isLprConnected || isBeaconConnected || isGateKeeperConnected)
    }

    // When lotTypes is null the run block is skipped and the comparison null == true yields false.
    fun isParkingPass(): Boolean {
        return lotTypes?.run {
            contains(LotType.AUTO) || contains(LotType.PLUS)
        } == true
    }

    // A null lotTypes gives false through the elvis operator.
    fun isReserve(): Boolean = lotTypes?.contains(LotType.RESERV) ?: false

    // An explicit SEASON lot type decides first; otherwise partnership lots need at least one
    // season item and non-partnership lots need a monthlyPrice. Example: lotTypes [AUTO], exitType
    // LPR_CONNECTED and an empty seasonItems list give false.
    fun isSeason(): Boolean {
        return if (lotTypes?.contains(LotType.SEASON) == true) {
            true
        } else if (isPartnership) {
            // An empty list and a null list both give false.
            seasonItems?.isNotEmpty() == true
        } else {
            // Any non-null monthlyPrice counts, including 0.
            monthlyPrice != null
        }
    }

    // Requires isSeason and at least one season item with waitingAvailable set; null or empty
    // seasonItems give false.
    fun isGarriVexWaitingAvailable(): Boolean {
        return if (isSeason()) {
            seasonItems?.any { it.waitingAvailable } ?: false
        } else {
            false
        }
    }

    // Builds both ordered lists and returns them in a copy; the lists mix PriceItem, SeasonItem
    // and the NonPartnership wrappers through TotalPriced. Partnership lots sort their own priced
    // items, while non-partnership lots get only wrapper items.
    fun withSort(): ParkingLot {
        if (isPartnership) {
            // sortedWith is stable, so after three passes PaymentTypeComparator is the primary
            // order, StartMonthComparator breaks its ties, and PriceDescComparator breaks the
            // rest. A null seasonItems keeps seasons null.
            val seasons = seasonItems
                ?.sortedWith(PriceDescComparator)
                ?.sortedWith(StartMonthComparator)
                ?.sortedWith(PaymentTypeComparator)

            // Sorted in descending key order, then widened to a mutable TotalPriced list so the
            // NonPartnershipTimeItem below can be appended.
            val sortList = priceItems.sortedWith(object : Comparator<PriceItem> {

                // Season or reservable lots rank by extraPrice; other lots rank by
                // estimatedParkingPrice, where null becomes Int.MIN_VALUE so the item falls to the
                // end of the descending order.
                private fun key(s: PriceItem): Int {
                    return if (isPartnership) {
                        if (this@ParkingLot.isSeason() || this@ParkingLot.isReserve()) {
                            s.extraPrice
                        } else {
                            s.estimatedParkingPrice ?: Int.MIN_VALUE
                        }
                    } else {
                        if (this@ParkingLot.isSeason()) {
                            monthlyPrice ?: s.estimatedParkingPrice ?: Int.MIN_VALUE
                        } else {
                            s.estimatedParkingPrice ?: Int.MIN_VALUE
                        }
                    }
                }

                override fun compare(o1: PriceItem, o2: PriceItem): Int {
                    // The arguments are swapped to give descending order, and compareValues
                    // compares rather than subtracts, so Int.MIN_VALUE keys cannot overflow.
                    // Example: keys 2000, 5000, null give 5000, 2000, then the null item; equal
                    // keys keep their priceItems order.
                    return compareValues(key(o2), key(o1))
                }
            }).toMutableList<TotalPriced>()

            // Partnership lots that are not connected (UNKNOWN or TICKET_ONLY exit) also list a
            // time item priced from fieldPriceItem. That wrapper holds this instance, not the copy
            // returned below.
            if (!isConnected()) {
                sortList.add(NonPartnershipTimeItem(this@ParkingLot))
            }

            // Season items always lead this list, in the order set above, and the rest follows
            // GarriVexFirstComparator. A null seasonItems adds nothing.
            val sortSeasonFirstItems = (seasons ?: emptyList()) + sortList.sortedWith(
                GarriVexFirstComparator
            )

            // The stable sort keeps the descending-price order among items the comparator ranks
            // equal.
            var sortItemsPriorityTicket = sortList.sortedWith(TicketItemFirstComparator)
            // This runs whenever seasonItems is non-null, even if empty; an empty list inserts
            // nothing.
            if (seasons != null) {
                val items = sortItemsPriorityTicket.toMutableList()
                // 마지막 이용권 바로 뒤에 정기권을 끼워 넣음 (이용권이 없으면 맨 앞)
                var adjustIdx = -1
                // Scans backwards, so adjustIdx ends at the last ticket item wherever tickets sit
                // in the list, not just at the end of a leading run.
                var i = items.lastIndex
                while (i >= 0) {
                    // Entries that are not PriceItem, such as the appended NonPartnershipTimeItem,
                    // cast to null and are skipped.
                    val item = items[i] as? PriceItem
                    if (item?.isTicketItem() == true) {
                        adjustIdx = i
                        break
                    }
                    i--
                }
                // adjustIdx + 1 is at most items.size, so the insert index is always valid.
                // Example: [ticketA, ticketB, timeItem] finds index 1 and yields [ticketA,
                // ticketB, season1, season2, timeItem]; with no ticket it inserts at 0.
                items.addAll(adjustIdx + 1, seasons)
                sortItemsPriorityTicket = items
            }

            // Every other property carries over unchanged, and the body flags are recomputed from
            // the same values.
            return copy(
                sortedItemsPrioritySeason = sortSeasonFirstItems,
                sortedItemsPriorityTicket = sortItemsPriorityTicket
            )
        } else {
            // The season wrapper comes first when isSeason holds; the time wrapper is always
            // added. A lot with a SEASON lot type but a null monthlyPrice still gets a season
            // wrapper, priced at 0.
            val seasonFirst = mutableListOf<TotalPriced>().apply {
                if (this@ParkingLot.isSeason()) {
                    add(NonPartnershipSeasonItem(this@ParkingLot))
                }
                add(NonPartnershipTimeItem(this@ParkingLot))
            }
            // Built the same way as seasonFirst, so both lists hold equal contents but are
            // separate list instances.
            val ticketFirst = mutableListOf<TotalPriced>().apply {
                if (this@ParkingLot.isSeason()) {
                    add(NonPartnershipSeasonItem(this@ParkingLot))
                }
                add(NonPartnershipTimeItem(this@ParkingLot))
            }
            return copy(
                sortedItemsPrioritySeason = seasonFirst,
                sortedItemsPriorityTicket = ticketFirst
            )
        }
    }

    // PriceItem, SeasonItem, NonPartnershipSeasonItem and NonPartnershipTimeItem implement this in
    // this file, which lets the sorted lists mix them and lets a when over them be exhaustive.
    sealed interface TotalPriced {
        val totalPrice: Int
    }

    data class Coordinate(
        val lat: Double,
        val lng: Double,
    )

    enum class DayType {
        UNKNOWN, NORMAL, SATURDAY, SUNDAY
    }

    // Only LPR_CONNECTED, BEACON_CONNECTED and GATE_KEEPER_CONNECTED count as connected, and only
    // NON_PARTNERSHIP makes a lot non-partnership.
    enum class ExitType {
        UNKNOWN, LPR_CONNECTED, TICKET_ONLY, BEACON_CONNECTED, GATE_KEEPER_CONNECTED, NON_PARTNERSHIP
    }

    enum class ProductType {
        UNKNOWN, RESERVATION, ONLYONSITE, HYBRID
    }

    // For a partnership lot that is not onlyOnSite, NORMAL is the only state that keeps it
    // purchasable.
    enum class UsableState {
        UNKNOWN, NORMAL, FULL, NO_PRICE_ITEM
    }

    enum class LevelDifficulty {
        UNKNOWN, HARD, MEDIUM, EASY
    }

    // RESERV feeds isReserve, SEASON feeds isSeason, and AUTO or PLUS feed isParkingPass.
    enum class LotType {
        UNKNOWN, NON, RESERV, AUTO, PLUS, SEASON
    }

    enum class FreeType {
        UNKNOWN, MINUTE, PRICE, RATE
    }

    // The productType field here resolves to the nested AdditionalProduct.ProductType, not the
    // outer ParkingLot.ProductType.
    data class AdditionalProduct(
        val displayName: String,
        val id: String,
        val state: AdditionalProductState = AdditionalProductState.UNKNOWN,
        val price: Int,
        val productType: ProductType = ProductType.UNKNOWN,
        val numberOfTimes: Int,
        val periodOfUse: String,
        val averageTime: String,
        val productDetail: String,
        val companyName: String,
        val useagePhoto: String?,
        val companyPhoto: String?,
        val nameTag: String,
    ) {
        /**
         * Shadows the outer ProductType within AdditionalProduct, so code outside must qualify it
         * to reach these values.
         */
        enum class ProductType {
            UNKNOWN, NOPE, WASH, SEASON
        }

        enum class AdditionalProductState {
            UNKNOWN, STOP_SALE, ON_SALE
        }
    }

    data class DiscountPolicy(
        val essential: List<DiscountPolicyEssential>,
        val description: List<String>,
    )

    data class DiscountPolicyEssential(
        val title: String,
        val description: String,
    )

    data class FieldMonthlyGarriVex(
        val price: Int?,
        val contact: String?,
    )

    // Its estimatedParkingPrice, reached through fieldPriceItem, prices NonPartnershipTimeItem.
    data class Field(
        val basicPrice: Int?,
        val monthlyPrice: Int?,
        val price: Int?,
        val displayName: String?,
        val unitTime: Int?,
        val basicDuration: Int?,
        val maxPriceType: String?,
        val maxDayPrice: Int?,
        val estimatedParkingTime: Int?,
        val estimatedParkingPrice: Int?,
    )

    // The lot exposes only the first of these through freeParkingInfo.
    data class FreeParkingInfo(
        val placeNameFull: String,
        val condition: String,
        val freeParking: String,
        val placePhoto: String?,
        val freeType: FreeType = FreeType.UNKNOWN,
        val freeValue: Int,
    )

    data class KakaoTRate(
        val basicPrice: Int?,
        val price: Int?,
        val displayName: String?,
        val unitTime: Int?,
        val basicDuration: Int?,
        val addPrice: Int?,
        val maxPriceType: String?,
        val maxDayPrice: Int?,
    )

    data class KakaoTicket(
        val displayName: String?,
        val price: Int?,
    )

    // The price is read once at construction, so later changes to the lot are not reflected; a
    // null monthlyPrice gives 0. Equality includes the whole wrapped lot.
    data class NonPartnershipSeasonItem(val parkingLot: ParkingLot) : TotalPriced {
        override val totalPrice: Int = parkingLot.monthlyPrice ?: 0
    }

    // Priced from fieldPriceItem's estimated parking price, with 0 when either is null; the mock
    // sets field_price_item to null.
    data class NonPartnershipTimeItem(val parkingLot: ParkingLot) : TotalPriced {
        override val totalPrice: Int = parkingLot.fieldPriceItem?.estimatedParkingPrice ?: 0
    }

    /**
     * 가격정보
     *
     * @property code 시간권/월정기권/정액권 간략코드
     * @property expirationTime "24:00까지" 일 경우 이용종료 시간을 나타냄
     * @property displayName 이용권 이름
     * @property discountTag 할인 여부
     */
    data class PriceItem(
        val priceType: PriceType = PriceType.UNKNOWN,
        val code: Int = 0,
        val available: Boolean,
        val saleDate: String,
        val estimatedParkingTime: Int?,
        val estimatedParkingPrice: Int?,
        val estimatedFieldPrice: Int?,
        val extraPrice: Int = 0,
        val extraDuration: Int?,
        val basicPrice: Int?,
        val basicDuration: Int?,
        val maxPriceType: String?,
        val maxPrice: Int?,
        val displayName: String?,
        val discountTag: Boolean?,
        val expirationTime: String?,
        val id: String?,
        val saleStartAt: String?,
        val saleEndAt: String?,
        val type: ItemType = ItemType.UNKNOWN,
        val unit: String?,
        val originalTime: Int?,
        val originalPrice: Int?,
        val autopayBenefit: AutopayBenefit?,
        val category: PriceItemCategory?,
        val couponApplyPrice: CouponApplyPrice?,
    ) : TotalPriced {

        /**
         * Time and autopay items use their estimated parking price, with null as 0; tickets and
         * UNKNOWN items use extraPrice. Example: a time item with estimatedParkingPrice 3000 gives
         * 3000.
         */
        override val totalPrice: Int = if (isTimePrice()) {
            estimatedParkingPrice ?: 0
        } else {
            extraPrice
        }

        /**
         * Enum hashCode is the identity hash, so this value can change between runs of the app.
         * Ticket items mix in the displayName hash (null as 0), so two tickets with the same name
         * share an id, and every non-ticket item of one priceType shares a single id. Int overflow
         * wraps silently.
         */
        val ticketId: Int
            get() = with(priceType.hashCode()) {
                if (priceType == PriceType.TICKET_ITEM) {
                    31 * this + (displayName?.hashCode() ?: 0)
                } else {
                    this
                }
            }

        /**
         * A null category gives false; in the mock, the season_reserved ticket named 월주차 matches.
         */
        fun isGarriVex() = isTicketItem() && category == PriceItemCategory.SEASON_RESERVED

        fun isTicketItem() = priceType == PriceType.TICKET_ITEM

        /**
         * These are the two types whose totalPrice comes from estimatedParkingPrice.
         */
        fun isTimePrice() = priceType == PriceType.TIME_ITEM || priceType == PriceType.AUTOPAY_ITEM

        companion object {
            /**
             * Equals ticketId of any AUTOPAY_ITEM item, because non-ticket ids are just the
             * priceType hash.
             */
            val parkingPassId
                get() = PriceType.AUTOPAY_ITEM.hashCode()
        }

        enum class ItemType {
            UNKNOWN, HOURS, DAYS
        }

        enum class PriceType {
            UNKNOWN, TIME_ITEM, TICKET_ITEM, AUTOPAY_ITEM
        }

        /**
         * There is no UNKNOWN entry, so the category field is nullable instead of defaulted.
         */
        enum class PriceItemCategory {
            NORMAL_RESERVED, SEASON_RESERVED
        }

        data class AutopayBenefit(
            val benefitType: BenefitType = BenefitType.UNKNOWN,
            val icon: String,
            val message: Message,
        ) {

            data class Message(
                val header: String,
                val tail: String,
            )

            enum class BenefitType {
                UNKNOWN, DEFAULT, COUPON, BENEFIT
            }
        }

        data class CouponApplyPrice(
            val couponId: Int,
            val couponType: CouponType = CouponType.UNKNOWN,
            val couponAmount: Int,
            val listPrice: Int,
            val couponPrice: Int,
            val netPrice: Int,
        ) {

            enum class CouponType {
                UNKNOWN, AMOUNT, RATE
            }
        }
    }

    data class RateTable(
        // 시간요금 여러개(주제휴)
        val fields: List<Field>?,
        // 월정기권금액
        val fieldMonthlyPrice: Int?,
        // 시간요금 및 정기권 관련 안내문구
        val fieldRateRemarks: String?,
        val fieldMonthlyGarriVex: FieldMonthlyGarriVex?,
        // 비제휴 시간요금
        val kakaoTRates: List<KakaoTRate>?,
        // 이용권
        val kakaoTickets: List<KakaoTicket>?,
    )

    data class Route(
        // 도보시간 (초) - 1분 이만일 경우, 1분으로 대체
        val time: Int,
        // 거리 (m)
        val distance: Int,
        val line: List<String>,
    ) {

        // 도보시간 (분)
        fun timeOnWalk(): Int {
            // Integer division truncates. Example: the mock's 303 seconds gives 5 minutes, 59
            // seconds gives 0 and becomes 1, and 120 seconds gives 2.
            return (time / 60).run {
                if (this == 0) 1 else this
            }
        }
    }

    data class SeasonItem(
        val id: Int,
        val name: String,
        val parkingLotId: Int,
        val parkingLotName: String,
        val price: Int,
        val paymentType: PaymentType = PaymentType.UNKNOWN,
        val category: SeasonCategory = SeasonCategory.UNKNOWN,
        val weekApply: WeekApply = WeekApply.UNKNOWN,
        val seasonCode: String,
        val saleStartAt: String,
        val saleEndAt: String,
        val startAt: String,
        val endAt: String,
        val appliedYear: Int,
        val appliedMonth: Int,
        val availableCoupons: Boolean,
        val soldout: Boolean,
        val waitingAvailable: Boolean,
        val waitingState: WaitingState? = null,
    ) : TotalPriced {

        /**
         * The season's listed price is used as is, with no coupon applied.
         */
        override val totalPrice: Int = price

        enum class SeasonCategory {
            UNKNOWN, GENERAL, REMAINDER
        }

        enum class PaymentType {
            UNKNOWN, SINGLE, REGULAR
        }

        /**
         * waitingState defaults to null, so a season item may carry no waiting state at all;
         * isGarriVexWaitingAvailable reads the waitingAvailable flag, not this.
         */
        sealed class WaitingState {
            data class WaitingRegistered(val waitingInfo: GarriVexWaiting) : WaitingState()
            data object WaitingAvailable : WaitingState()
            data object NeedCheck : WaitingState()
        }

        enum class WeekApply {
            UNKNOWN, ALL_PASS, WEEKDAY_PASS, WEEKEND_PASS
        }
    }

    // Times are nullable; in the mock, the entries with equal_nor true carry null times.
    data class TimeTableDetail(
        val dayType: DayType = DayType.UNKNOWN,
        val timeFrom: String?,
        val timeTo: String?,
        val equalNormal: Boolean,
    )

    companion object {
        fun mock(): ParkingLot {
            // A new Gson instance is created per call, with default settings.
            val gson = Gson()
            // Keys are snake_case and coordinates are quoted strings, so how they bind depends on
            // ParkingLotResp's field names and annotations; Gson ignores keys that match no field.
            val json = """
{
    "id":45736,
    "name":"샘플 주차장 ",
    "coord":{
        "lng":"126.5320680162212",
        "lat":"33.50024132481241"
    },
    "enter_coord":{
        "lng":"126.5319543915735",
        "lat":"33.5003581026759"
    },
    "jibun_addr":"샘플시 샘플동 1-1",
    "street_addr":"샘플시 샘플로 1",
    "exit_type":"lpr_connected",
    "exit_version":"v2_5",
    "warn_mechanical":false,
    "description":"",
    "photos":[
    ],
    "route":{
        "time":303,
        "distance":337,
        "line":[
            33.50035641,
            126.53195077,
            33.50027464,
            126.53200533,
            33.50022651,
            126.53199096,
            33.49994853,
            126.53136379,
            33.49987996,
            126.53140177,
            33.49984096,
            126.53138401,
            33.49945274,
            126.53047929,
            33.49944726,
            126.53042367,
            33.49947922,
            126.53037273,
            33.49942983,
            126.53027123,
            33.49913672,
            126.53044826,
            33.49945334,
            126.5312138
        ]
    },
    "tags":[
        "T주차 결제 시",
        "방문할인"
    ],
    "pickable":true,
    "time_tables":[
        {
            "equal_nor":false,
            "time_to":"24:00",
            "time_from":"00:00",
            "day_type":"nor"
        },
        {
            "equal_nor":true,
            "time_to":null,
            "time_from":null,
            "day_type":"sat"
        },
        {
            "equal_nor":true,
            "time_to":null,
            "time_from":null,
            "day_type":"sun"
        }
    ],
    "price_items":[
        {
            "display_name":"2시간권",
            "title":"구매 정보",
            "id":8996,
            "price_type":"ticket_item",
            "code":2,
            "price":2000,
            "expiration_time":null,
            "sale_start_at":null,
            "sale_end_at":null,
            "available":true,
            "sale_date":"2023-08-25T05:22:15.784Z",
            "type":"hours",
            "estimated_parking_time":1,
            "estimated_parking_price":2000,
            "original_time":2,
            "original_price":5000,
            "estimated_field_price":3000,
            "category":"normal_reserved",
            "coupon_apply_price":{
                "coupon_id":19504455,
                "coupon_type":"AMOUNT",
                "coupon_amount":8000,
                "list_price":2000,
                "coupon_price":8000,
                "net_price":0
            }
        },
        {
            "display_name":"3시간권",
            "title":"구매 정보",
            "id":9237,
            "price_type":"ticket_item",
            "code":3,
            "price":3000,
            "expiration_time":null,
            "sale_start_at":null,
            "sale_end_at":null,
            "available":true,
            "sale_date":"2023-08-25T05:22:15.784Z",
            "type":"hours",
            "estimated_parking_time":1,
            "estimated_parking_price":3000,
            "original_time":3,
            "original_price":5000,
            "estimated_field_price":3000,
            "category":"normal_reserved",
            "coupon_apply_price":{
                "coupon_id":19504455,
                "coupon_type":"AMOUNT",
                "coupon_amount":8000,
                "list_price":3000,
                "coupon_price":8000,
                "net_price":0
            }
        },
        {
            "display_name":"4시간권",
            "title":"구매 정보",
            "id":9238,
            "price_type":"ticket_item",
            "code":4,
            "price":4000,
            "expiration_time":null,
            "sale_start_at":null,
            "sale_end_at":null,
            "available":true,
            "sale_date":"2023-08-25T05:22:15.784Z",
            "type":"hours",
            "estimated_parking_time":1,
            "estimated_parking_price":4000,
            "original_time":4,
            "original_price":5000,
            "estimated_field_price":3000,
            "category":"normal_reserved",
            "coupon_apply_price":{
                "coupon_id":19504455,
                "coupon_type":"AMOUNT",
                "coupon_amount":8000,
                "list_price":4000,
                "coupon_price":8000,
                "net_price":0
            }
        },
        {
            "display_name":"5시가권",
            "title":"구매 정보",
            "id":9239,
            "price_type":"ticket_item",
            "code":5,
            "price":5000,
            "expiration_time":null,
            "sale_start_at":null,
            "sale_end_at":null,
            "available":true,
            "sale_date":"2023-08-25T05:22:15.784Z",
            "type":"hours",
            "estimated_parking_time":1,
            "estimated_parking_price":5000,
            "original_time":5,
            "original_price":null,
            "estimated_field_price":3000,
            "category":"normal_reserved",
            "coupon_apply_price":{
                "coupon_id":19504455,
                "coupon_type":"AMOUNT",
                "coupon_amount":8000,
                "list_price":5000,
                "coupon_price":8000,
                "net_price":0
            }
        },
        {
            "display_name":"월주차",
            "title":"구매 정보",
            "id":9248,
            "price_type":"ticket_item",
            "code":24,
            "price":1000000,
            "expiration_time":"24:00까지",
            "sale_start_at":null,
            "sale_end_at":null,
            "available":true,
            "sale_date":"2023-08-25T05:22:15.784Z",
            "type":"days",
            "estimated_parking_time":1,
            "estimated_parking_price":1000000,
            "original_time":24,
            "original_price":null,
            "estimated_field_price":3000,
            "category":"season_reserved",
            "coupon_apply_price":{
                "coupon_id":19515349,
                "coupon_type":"RATE",
                "coupon_amount":100,
                "list_price":1000000,
                "coupon_price":1000000,
                "net_price":0
            }
        },
        {
            "display_name":"시간요금",
            "title":"구매 정보",
            "price":500,
            "duration":10,
            "basic_price":500,
            "basic_duration":10,
            "price_type":"time_item",
            "code":0,
            "unit":"minutes",
            "available":true,
            "max_day_price":5000,
            "max_price_type":"당일 최대",
            "sale_date":"2023-08-25T05:22:15.784Z",
            "estimated_parking_time":1,
            "estimated_parking_price":3000,
            "estimated_field_price":3000
        }
    ],
    "field_rate_table":{
        "base_price":500,
        "base_time_unit":10,
        "add_price":500,
        "add_time_unit":10,
        "max_day_price":5000,
        "monthly_price":130000
    },
    "overtime_exit":false,
    "pickable_at":"2023-08-25T05:22:30.323Z",
    "discount_amount":null,
    "discount_info":null,
    "usable_state":"normal",
    "visit_discount_policy":{
        "essential":[

        ],
        "description":[

        ]
    },
    "visit_discount_supported":false,
    "qual_discount_policy":{
        "essential":[

        ],
        "description":[

        ]
    },
    "qual_discount_supported":false,
    "onsite_info":"",
    "product_type":"reservation",
    "only_onsite":false,
    "onsite":true,
    "lot_type":[
        "auto",
        "season",
        "reserv"
    ],
    "level_difficulty":null,
    "monthly_price":130000,
    "rate_table":{
        "field":[
            {
                "price":500,
                "basic_price":500,
                "unit_time":10,
                "max_day_price":5000,
                "monthly_price":130000,
                "basic_duration":10,
                "max_price_type":"당일 최대",
                "display_name":null
            }
        ],
        "field_monthly_price":130000,
        "field_rate_remarks":"",
        "kakao":[
            {
                "price":500,
                "basic_price":500,
                "unit_time":10,
                "basic_duration":10,
                "max_day_price":5000,
                "max_price_type":"당일 최대",
                "display_name":null
            }
        ],
        "kakao_tickets":[
            {
                "price":1000000,
                "display_name":"월주차"
            },
            {
                "price":5000,
                "display_name":"5시가권"
            },
            {
                "price":4000,
                "display_name":"4시간권"
            },
            {
                "price":3000,
                "display_name":"3시간권"
            },
            {
                "price":2000,
                "display_name":"2시간권"
            }
        ]
    },
    "reservation_info":"",
    "coupon_usable":true,
    "barcode_discount_supported":false,
    "occupancy_total":0,
    "occupancy_lots":0,
    "in_service":true,
    "public_service":false,
    "main_photo_thumb":null,
    "field_price_item":null,
    "partnership_doc_url":"https://forms.example/partnership",
    "direct_management":false,
    "usable_auto":false,
    "predict_full":false,
    "additional_products":null,
    "free_parking_infos":null,
    "free_zone":false,
    "cid":8064058,
    "indoor_map":false,
    "season_item":[
        {
            "id":3,
            "name":"8월 평일 6층전용 이용 가능한 이름이 길어지는길어지는길어지는길어지는",
            "parking_lot_id":45736,
            "parking_lot_name":"샘플 주차장 ",
            "price":300000,
            "payment_type":"regular",
            "category":"general",
            "coupon_apply_price":{
                "coupon_id":19504455,
                "coupon_type":"AMOUNT",
                "coupon_amount":8000,
                "list_price":1000,
                "coupon_price":8000,
                "net_price":0
            },
            "week_apply":"all_pass",
            "product_id":"season-3",
            "season_code":"2023-09",
            "sale_start_at":"2023-07-31T15:00:00.000Z",
            "sale_end_at":"2023-09-21T14:59:59.999Z",
            "start_at":"2023-08-31T15:00:00.000Z",
            "end_at":"2023-09-30T14:59:59.999Z",
            "applied_year":2023,
            "applied_month":9,
            "number_change":false,
            "active":true
            
        },
        { "id":4,
            "name":"2023-09 월주차",
            "parking_lot_id":45736,
            "parking_lot_name":"샘플 주차장 ",
            "price":300000,
            "payment_type":"single",
            "category":"general",
            "week_apply":"all_pass",
            "product_id":"season-4",
            "season_code":"2023-09",
            "sale_start_at":"2023-08-04T15:00:00.000Z",
            "sale_end_at":"2023-10-01T14:59:59.999Z",
            "start_at":"2023-08-31T15:00:00.000Z",
            "end_at":"2023-09-30T14:59:59.999Z",
            "applied_year":2023,
            "applied_month":9,
            "number_change":false,
            "active":true
        }
    ]
}
            """
            // fromJson throws a JsonSyntaxException if the string is not valid JSON.
            val parkingLotResp = gson.fromJson(json, ParkingLotResp::class.java)
            return parkingLotResp.toDomain()
        }
    }
}
