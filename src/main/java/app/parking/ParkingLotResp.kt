/*
 * Models one parking lot as a server response deserialized by Gson, covering its location,
 * addresses, walking route, exit type, operating hours, rate tables, purchasable price items,
 * discounts, add-on products and season passes. Nested data classes and enums mirror the nested
 * JSON objects, and each enum maps lowercase or uppercase wire strings to constants through
 * @SerializedName. All properties are read-only vals, so an instance is fixed once built. A few
 * computed getters turn raw fields into display or matching values: the preferred address,
 * connection and partnership checks derived from exitType, walking minutes from route seconds, and
 * a grouping id for price items.
 */
package app.parking

import com.google.gson.annotations.SerializedName

/**
 * Root response object. Of its own fields, the getters below read only exitType, streetAddr and
 * jibunAddr. The defaults on exitType, usableState, productType and levelDifficulty apply when the
 * constructor is called from Kotlin without those arguments.
 */
data class ParkingLotResp(
    @SerializedName("id")
    val id: String, // 주차장 id
    @SerializedName("name")
    val name: String, // 주차장 이름
    @SerializedName("photos")
    val photos: List< String>?, // 주차장 전경 사진
    @SerializedName("coord")
    val coord: CoordResp, //좌표
    @SerializedName("enter_coord")
    val enterCoord: CoordResp?, //입구 좌표
    @SerializedName("jibun_addr")
    val jibunAddr: String, // 지번 주소
    @SerializedName("street_addr")
    val streetAddr: String?, // 도로명주소
    @SerializedName("route")
    val route: Route?, // 이동 경로
    @SerializedName("exit_type")
    val exitType: ExitType = ExitType.UNKNOWN,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("warn_mechanical")
    val warnMechanical: Boolean = false,
    @SerializedName("price_items")
    val priceItems: List<PriceItemResp>,
    @SerializedName("description")
    val description: String, // 주의사항
    @SerializedName("time_tables")
    val timeTables: List<TimeTableDetail>, // 주차장 운영 시간
    @SerializedName("overtime_exit")
    val overTimeExit: Boolean? = false, // 운영시간 외 출차 가능 여부
    @SerializedName("rate_table")
    val rateTable: RateTable,
    @SerializedName("pickable_at")
    val pickableAt: String?, // 픽업 가능시간
    @SerializedName("usable_state")
    val usableState: UsableState = UsableState.UNKNOWN,
    @SerializedName("reservation_info")
    val reservationInfo: String?, // 예약관련 안내사항
    @SerializedName("discount_amount")
    val discountAmount: Int?, // 할인 금액
    @SerializedName("discount_info")
    val discountInfo: String?, // 할인 정책
    @SerializedName("qual_discount_supported")
    val qualDiscountSupported: Boolean, // 자격 할인 지원 여부
    @SerializedName("qual_discount_policy")
    val qualDiscountPolicy: DiscountPolicy?, // 자격 할인 정책
    @SerializedName("visit_discount_supported")
    val visitDiscountSupported: Boolean, // 방문 할인 지원 여부
    @SerializedName("visit_discount_policy")
    val visitDiscountPolicy: DiscountPolicy?, // 방문 할인 정책
    @SerializedName("exit_version")
    val exitVersion: String?, // exit version
    @SerializedName("onsite_info")
    val onSiteInfo: String?, // 현장 안내 문구
    @SerializedName("product_type")
    val productType: ProductType = ProductType.UNKNOWN,
    @SerializedName("only_onsite")
    val onlyOnSite: Boolean, // 현장에서만 결제한다면 true
    @SerializedName("coupon_usable")
    val couponUsable: Boolean, // 쿠폰 사용 가능 여부
    @SerializedName("public_service")
    val publicService: Boolean?, // 공공 서비스 가능 여부
    @SerializedName("barcode_discount_supported")
    val barCodeDiscountSupported: Boolean, // 바코드 할인 지원 여부
    @SerializedName("level_difficulty")
    val levelDifficulty: LevelDifficulty? = LevelDifficulty.UNKNOWN,
    @SerializedName("main_photo_thumb")
    val mainPhotoThumb: String?,
    @SerializedName("monthly_price")
    val monthlyPrice: Int?, // 월정기 금액
    @SerializedName("field_price_item")
    val fieldPriceItem: Field?,
    @SerializedName("partnership_doc_url")
    val partnershipDocUrl: String?,
    @SerializedName("direct_management")
    val directManagement: Boolean, // 제휴 주차장인지 아닌지
    @SerializedName("usable_auto")
    val usableAuto: Boolean, // 자동결제 가능 여부
    @SerializedName("predict_full")
    val predictFull: Boolean, // 풀 예상
    @SerializedName("additional_products")
    val additionalProducts: List<AdditionalProductResp>?,
    @SerializedName("lot_type")
    val lotTypes: List<LotType>?,
    @SerializedName("free_parking_infos")
    val freeParkingInfos: List<FreeParkingInfo>?, // 무료주차 정보
    @SerializedName("occupancy_total")
    val occupancyTotal: Int?, // 총 면수
    @SerializedName("occupancy_lots")
    val occupancyLots: Int?, // 사용 면수
    @SerializedName("free_zone")
    val freeZone: Boolean?, // 출차 무료 전용 주차장
    @SerializedName("season_item")
    val seasonItems: List<SeasonItemResp>?,
) {

    // Each private check compares exitType against a single constant, and isConnected below
    // combines all three, so a new connected exit type must be added in both places.
    private val isLprConnected get() = exitType == ExitType.LPR_CONNECTED
    private val isBeaconConnected get() = exitType == ExitType.BEACON_CONNECTED
    private val isGateKeeperConnected get() = exitType == ExitType.GATE_KEEPER_CONNECTED

    // Prefers the road-name address. A streetAddr that is null, empty or whitespace-only falls
    // back to jibunAddr. Because isNullOrBlank carries a Kotlin contract, streetAddr is smart-cast
    // to non-null in the first branch, which makes the whole expression a non-null String.
    val address get() = if (!streetAddr.isNullOrBlank()) streetAddr else jibunAddr

    // True only for LPR_CONNECTED, BEACON_CONNECTED and GATE_KEEPER_CONNECTED. UNKNOWN,
    // TICKET_ONLY and NON_PARTNERSHIP all give false.
    val isConnected
        get() = isLprConnected || isBeaconConnected || isGateKeeperConnected

    // Broader than isConnected because only NON_PARTNERSHIP is excluded, so TICKET_ONLY and
    // UNKNOWN lots count as partnership lots. Every connected lot is a partnership lot, but a
    // partnership lot need not be connected.
    val isPartnership
        get() = exitType != ExitType.NON_PARTNERSHIP

    // Walking route to the lot: time in seconds, distance in meters, and the path as a list of
    // coordinate strings.
    data class Route(
        @SerializedName("time")
        val time: Int, // 예상시간(초)
        @SerializedName("distance")
        val distance: Int, // 거리(미터)
        @SerializedName("line")
        val line: List<String>, // [lng,lat]
    ) {

        // 분 단위 도보 시간, 1분 미만은 1분
        fun timeOnWalk() = (time / 60).let {
            // Integer division truncates, so 150 seconds gives 2 and 45 seconds gives 0, which is
            // then raised to 1. The result is therefore never 0.
            if (it == 0) 1 else it
        }
    }

    // Plain latitude/longitude pair, used for both the lot position and its optional entrance.
    data class CoordResp(
        @SerializedName("lat")
        val lat: Double, // 위도
        @SerializedName("lng")
        val lng: Double, // 경도
    )

    // Groups the on-site rates with the app-sold rates and tickets. Every member is nullable, so
    // callers must handle each part being absent. The Kotlin names differ from the JSON keys
    // (fields reads "field", kakaoTRates reads "kakao").
    data class RateTable(
        @SerializedName("field")
        val fields: List<Field>?, // 현장 요금 리스트
        @SerializedName("field_monthly_price")
        val fieldMonthlyPrice: Int?, // 현장 월정기 주차
        @SerializedName("field_rate_remarks")
        val fieldRateRemarks: String?, // 현장 요금 기타 정보 remarks
        @SerializedName("field_monthly_season_ticket")
        val fieldMonthlyGarriVex: FieldMonthlyGarriVex?, // 현장 정기권 조회
        @SerializedName("kakao")
        val kakaoTRates: List<KakaoTRate>?, // 카카오T 요금 리스트
        @SerializedName("kakao_tickets")
        val kakaoTickets: List<KakaoTicket>?, // 카카오T 정기권 리스트
    )

    // One on-site rate row, also used as the lot's fieldPriceItem. All values are nullable and no
    // price is computed here; maxPriceType is carried as a raw string, not an enum.
    data class Field(
        @SerializedName("basic_price")
        val basicPrice: Int?, // 기본 요금
        @SerializedName("monthly_price")
        val monthlyPrice: Int?, // 월정기 주차 금액
        @SerializedName("price")
        val price: Int?, // 가격
        @SerializedName("display_name")
        val displayName: String?, // UI 표기 문구
        @SerializedName("unit_time")
        val unitTime: Int?, // 추가 요금 단위시간(분)
        @SerializedName("basic_duration")
        val basicDuration: Int?, // 기본 요금 시간(분)
        @SerializedName("max_price_type")
        val maxPriceType: String?, // 최대 요금 표시 방법 timeonly: 시간만큼 계산, maxonly 최대만큼 계산, both: 시간계산된 요금 > 최대 요금 일 때 최대 요금 계산
        @SerializedName("max_day_price")
        val maxDayPrice: Int?, // 1일 최대 요금
        @SerializedName("estimated_parking_time")
        val estimatedParkingTime: Int?, // 예상 주차 시간(분)
        @SerializedName("estimated_parking_price")
        val estimatedParkingPrice: Int?, // 예상 주차 요금
    )

    // On-site season ticket lookup result, pairing a price with a contact string; both may be
    // null.
    data class FieldMonthlyGarriVex(
        @SerializedName("price")
        val price: Int?, // 가격
        @SerializedName("contact")
        val contact: String?, // 문의
    )

    // App rate row shaped like Field, but with a separate addPrice and without the monthly or
    // estimated values.
    data class KakaoTRate(
        @SerializedName("basic_price")
        val basicPrice: Int?, // 기본 요금
        @SerializedName("price")
        val price: Int?, // 가격
        @SerializedName("display_name")
        val displayName: String?, // UI 표기 문구
        @SerializedName("unit_time")
        val unitTime: Int?, // 추가 요금 단위시간(분)
        @SerializedName("basic_duration")
        val basicDuration: Int?, // 기본 요금 시간(분)
        @SerializedName("add_price")
        val addPrice: Int?, // 추가 요금
        @SerializedName("max_price_type")
        val maxPriceType: String?, // 최대 요금 표시 방법 timeonly: 시간만큼 계산, maxonly 최대만큼 계산, both: 시간계산된 요금 > 최대 요금 일 때 최대 요금 계산
        @SerializedName("max_day_price")
        val maxDayPrice: Int?, // 1일 최대 요금
    )

    // Minimal app ticket entry holding a display label and a price, both nullable.
    data class KakaoTicket(
        @SerializedName("display_name")
        val displayName: String?, // UI 표기 문구
        @SerializedName("price")
        val price: Int?, // 가격
    )

    // One free-parking offer tied to a place. freeType selects which kind of benefit applies, and
    // freeValue is a non-null number read according to that kind.
    data class FreeParkingInfo(
        @SerializedName("place_name_full")
        val placeNameFull: String,
        @SerializedName("condition")
        val condition: String,
        @SerializedName("free_parking")
        val freeParking: String,
        @SerializedName("place_photo")
        val placePhoto: String?,
        @SerializedName("free_type")
        val freeType: FreeType = FreeType.UNKNOWN,
        @SerializedName("free_value")
        val freeValue: Int,
    )

    // Annotated constants match lowercase wire strings. UNKNOWN has no annotation, so Gson matches
    // it only by its constant name. The other enums in this file follow the same pattern.
    enum class FreeType {
        UNKNOWN,

        @SerializedName("minute")
        MINUTE,

        @SerializedName("price")
        PRICE,

        @SerializedName("rate")
        RATE,
    }

    // Drives isConnected and isPartnership above. Adding a constant here means deciding which of
    // those two getters should count it.
    enum class ExitType {
        UNKNOWN,

        @SerializedName("lpr_connected")
        LPR_CONNECTED,

        @SerializedName("ticket_only")
        TICKET_ONLY,

        @SerializedName("beacon_connected")
        BEACON_CONNECTED,

        @SerializedName("gate_keeper_connected")
        GATE_KEEPER_CONNECTED,

        @SerializedName("non_partnership")
        NON_PARTNERSHIP,
    }

    // Sales mode of the lot; ONLYONSITE reads the wire value "only_onsite".
    enum class ProductType {
        UNKNOWN,

        @SerializedName("reservation")
        RESERVATION,

        @SerializedName("only_onsite")
        ONLYONSITE,

        @SerializedName("hybrid")
        HYBRID,
    }

    // Access difficulty grading; the matching property is nullable even though it defaults to
    // UNKNOWN.
    enum class LevelDifficulty {
        UNKNOWN,

        @SerializedName("hard")
        HARD,

        @SerializedName("medium")
        MEDIUM,

        @SerializedName("easy")
        EASY,

    }

    // Current usability of the lot as reported by the server, with UNKNOWN as the constructor
    // default.
    enum class UsableState {
        UNKNOWN,

        @SerializedName("normal")
        NORMAL,

        @SerializedName("full")
        FULL,

        @SerializedName("no_price_item")
        NO_PRICE_ITEM,
    }

    // Lot categories; the property lotTypes is a nullable list read from the singular key
    // "lot_type".
    enum class LotType {
        UNKNOWN,

        @SerializedName("non")
        NON,

        @SerializedName("reserv")
        RESERV,

        @SerializedName("auto")
        AUTO,

        @SerializedName("plus")
        PLUS,

        @SerializedName("season")
        SEASON,
    }

    // Discount rules, split into titled essential items and free-form description lines; both
    // lists are non-null.
    data class DiscountPolicy(
        @SerializedName("essential")
        val essential: List<DiscountPolicyEssential>,
        @SerializedName("description")
        val description: List<String>,
    )

    // One titled rule line inside a DiscountPolicy.
    data class DiscountPolicyEssential(
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String,
    )

    // Operating hours for one day type. The start and end times stay raw, nullable strings, and no
    // parsing happens here.
    data class TimeTableDetail(
        @SerializedName("day_type")
        val dayType: DayType = DayType.UNKNOWN,
        @SerializedName("time_from")
        val timeFrom: String?, // 운영시간 시작
        @SerializedName("time_to")
        val timeTo: String?, // 운영시간 끝
        @SerializedName("equal_nor")
        val equalNormal: Boolean,
    )

    // Day categories for timetables: "nor", "sat" and "sun" on the wire.
    enum class DayType {
        UNKNOWN,

        @SerializedName("nor")
        NORMAL,

        @SerializedName("sat")
        SATURDAY,

        @SerializedName("sun")
        SUNDAY,
    }

    // A purchasable price option. priceType decides how it is grouped by ticketId and classified
    // by isTicketItem and isTimePrice. extraPrice reads the JSON key "price" and defaults to 0,
    // and code also defaults to 0.
    data class PriceItemResp(
        @SerializedName("price_type")
        val priceType: PriceType = PriceType.UNKNOWN, // 가격 타입 - time_item : 시간 요금, ticket_item : 정기권, autopay_item : 자동결제
        @SerializedName("code")
        val code: Int = 0,
        @SerializedName("available")
        val available: Boolean, // 조회 가능 여부
        @SerializedName("sale_date")
        val saleDate: String, // 판매 날짜
        @SerializedName("estimated_parking_time")
        val estimatedParkingTime: Int?, // 예상 주차 시간(분)
        @SerializedName("estimated_parking_price")
        val estimatedParkingPrice: Int?, // 예상 주차 요금
        @SerializedName("estimated_field_price")
        val estimatedFieldPrice: Int?, // 예상 현장 요금
        @SerializedName("price")
        val extraPrice: Int = 0, // 가격
        @SerializedName("duration")
        val extraDuration: Int?, // 추가 요금 적용 시간 단위(분)
        @SerializedName("basic_price")
        val basicPrice: Int?, // 기본 요금
        @SerializedName("basic_duration")
        val basicDuration: Int?,
        @SerializedName("max_price_type")
        val maxPriceType: String?,
        @SerializedName("max_day_price")
        val maxPrice: Int?, // 최대 요금
        @SerializedName("display_name")
        val displayName: String?, // UI 표기 문구
        @SerializedName("discount_tag")
        val discountTag: Boolean?, // 할인 요금 표기 여부
        @SerializedName("expiration_time")
        val expirationTime: String?, // 만료 시간
        @SerializedName("id")
        val id: String?, // 고유 id
        @SerializedName("sale_start_at")
        val saleStartAt: String?, // 판매 시작 시각
        @SerializedName("sale_end_at")
        val saleEndAt: String?, // 판매 종료 시각
        @SerializedName("type")
        val type: PriceUnit? = PriceUnit.UNKNOWN, // 구매 옵션
        @SerializedName("unit")
        val unit: String?, // 구매 옵션 내 기간
        @SerializedName("original_time")
        val originalTime: Int?, // 정상가 시간
        @SerializedName("original_price")
        val originalPrice: Int?, // 정상가
        @SerializedName("autopay_benefit")
        val autopayBenefit: AutopayBenefit?, // 자동결제 혜택
        @SerializedName("category")
        val category: PriceCategory?, // 상품 분류(일반/정기 예약)
        @SerializedName("coupon_apply_price")
        val couponApplyPrice: CouponApplyPrice?,
    ) {
        // Builds a grouping key from the type's hash code. The cast to a nullable type lets the
        // elvis operator substitute UNKNOWN if reflective deserialization left priceType null
        // despite its non-null declaration. For example, all TIME_ITEM entries share one id.
        val ticketId
            get() = ((priceType as PriceType?) ?: PriceType.UNKNOWN).hashCode().let {
                if (priceType == PriceType.TICKET_ITEM) {
                    // Ticket items are further split by label, so "1 month" and "3 months" tickets
                    // get different ids (barring hash collisions). A null displayName is treated
                    // as an empty label.
                    it * 31 + displayName.orEmpty().hashCode()
                } else {
                    // Time and autopay items keep only the type hash, which is what makes
                    // parkingPassId below equal every AUTOPAY_ITEM's ticketId.
                    it
                }
            }

        // True only for TICKET_ITEM. This is the same case in which ticketId mixes in displayName.
        val isTicketItem
            get() = priceType == PriceType.TICKET_ITEM

        // Time-based options include autopay items. TICKET_ITEM and UNKNOWN give false, so
        // isTicketItem and isTimePrice are never both true.
        val isTimePrice
            get() = priceType == PriceType.TIME_ITEM || priceType == PriceType.AUTOPAY_ITEM

        // Wire values for price_type. A value that matches none of these falls back to UNKNOWN in
        // ticketId through the null guard.
        enum class PriceType {
            UNKNOWN,

            @SerializedName("time_item")
            TIME_ITEM,

            @SerializedName("ticket_item")
            TICKET_ITEM,

            @SerializedName("autopay_item")
            AUTOPAY_ITEM,
        }

        // Autopay promotion shown with a price item: a benefit kind, an icon string, and a
        // two-part header/tail message.
        data class AutopayBenefit(
            @SerializedName("benefit_type")
            val benefitType: BenefitType = BenefitType.UNKNOWN,
            @SerializedName("icon")
            val icon: String,
            @SerializedName("message")
            val message: Message,
        ) {

            /**
             * Kinds of autopay benefit, with "default", "coupon" and "benefit" on the wire.
             */
            enum class BenefitType {
                UNKNOWN,

                @SerializedName("default")
                DEFAULT,

                @SerializedName("coupon")
                COUPON,

                @SerializedName("benefit")
                BENEFIT,
            }

            /**
             * Message split into a header and a tail, both non-null strings.
             */
            data class Message(
                @SerializedName("header")
                val header: String,
                @SerializedName("tail")
                val tail: String,
            )
        }

        // Unlike the sibling enums, this has no UNKNOWN constant. The category property is
        // nullable instead, so callers must handle null.
        enum class PriceCategory {
            @SerializedName("normal_reserved")
            NORMAL_RESERVED,

            @SerializedName("season_reserved")
            SEASON_RESERVED,
        }

        // Purchase option unit; the type property is nullable and defaults to UNKNOWN when the
        // constructor is called directly.
        enum class PriceUnit {
            UNKNOWN,

            @SerializedName("hours")
            HOURS,

            @SerializedName("days")
            DAYS,
        }

        companion object {
            /**
             * Equals the ticketId of any AUTOPAY_ITEM price item, because non-ticket ids are just
             * the type hash. This lets callers match the autopay entry without holding an
             * instance.
             */
            val parkingPassId get() = PriceType.AUTOPAY_ITEM.hashCode()
        }

        // Coupon breakdown for a price item, with the list, coupon and net amounts given as
        // separate non-null integers. No arithmetic links them here.
        data class CouponApplyPrice(
            @SerializedName("coupon_id")
            val couponId: Int,
            @SerializedName("coupon_type")
            val couponType: CouponType = CouponType.UNKNOWN,
            @SerializedName("coupon_amount")
            val couponAmount: Int,
            @SerializedName("list_price")
            val listPrice: Int,
            @SerializedName("coupon_price")
            val couponPrice: Int,
            @SerializedName("net_price")
            val netPrice: Int,
        ) {
            /**
             * The wire values here are uppercase, unlike the lowercase strings used by every other
             * enum in the file.
             */
            enum class CouponType {
                UNKNOWN,

                @SerializedName("AMOUNT")
                AMOUNT,

                @SerializedName("RATE")
                RATE,
            }
        }
    }

    // Optional extra product sold with the lot. Nearly all fields are non-null, except the two
    // photo URLs.
    data class AdditionalProductResp(
        @SerializedName("display_name")
        val displayName: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("state")
        val state: SaleState = SaleState.UNKNOWN,
        @SerializedName("price")
        val price: Int,
        @SerializedName("product_type")
        val productType: AdditionalProductType = AdditionalProductType.UNKNOWN,
        @SerializedName("number_of_times")
        val numberOfTimes: Int,
        @SerializedName("period_of_use")
        val periodOfUse: String,
        @SerializedName("average_time")
        val averageTime: String,
        @SerializedName("product_detail")
        val productDetail: String,
        @SerializedName("company_name")
        val companyName: String,
        @SerializedName("usage_photo")
        val useagePhoto: String?,
        @SerializedName("company_photo")
        val companyPhoto: String?,
        @SerializedName(value = "name_tag")
        val nameTag: String,
    ) {
        /**
         * Sale status of an add-on; only "stop_sale" and "on_sale" are mapped.
         */
        enum class SaleState {
            UNKNOWN,

            @SerializedName("stop_sale")
            STOP_SALE,

            @SerializedName("on_sale")
            ON_SALE,
        }

        /**
         * Add-on categories, with "nope", "wash" and "season" on the wire.
         */
        enum class AdditionalProductType {
            UNKNOWN,

            @SerializedName("nope")
            NOPE,

            @SerializedName("wash")
            WASH,

            @SerializedName("season")
            SEASON,
        }
    }

    // A season pass offer for a specific year and month. Its dates are raw strings, and soldout
    // and waitingAvailable are independent flags.
    data class SeasonItemResp(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("parking_lot_id")
        val parkingLotId: Int,
        @SerializedName("parking_lot_name")
        val parkingLotName: String,
        @SerializedName("price")
        val price: Int,
        @SerializedName("payment_type")
        val paymentType: SeasonPaymentType = SeasonPaymentType.UNKNOWN,
        @SerializedName("category")
        val category: SeasonCategory = SeasonCategory.UNKNOWN,
        @SerializedName("week_apply")
        val weekApply: WeekApply = WeekApply.UNKNOWN,
        @SerializedName("season_code")
        val seasonCode: String,
        @SerializedName("sale_start_at")
        val saleStartAt: String,
        @SerializedName("sale_end_at")
        val saleEndAt: String,
        @SerializedName("start_at")
        val startAt: String,
        @SerializedName("end_at")
        val endAt: String,
        @SerializedName("applied_year")
        val appliedYear: Int,
        @SerializedName("applied_month")
        val appliedMonth: Int,
        @SerializedName("available_coupons")
        val availableCoupons: Boolean,
        @SerializedName("sold_out")
        val soldout: Boolean,
        @SerializedName("waiting_available")
        val waitingAvailable: Boolean,
    ) {
        /**
         * Whether a season pass is bought once or on a recurring basis.
         */
        enum class SeasonPaymentType {
            UNKNOWN,

            @SerializedName("single")
            SINGLE,

            @SerializedName("regular")
            REGULAR,
        }

        /**
         * Season pass categories, with "general" and "remainder" on the wire.
         */
        enum class SeasonCategory {
            UNKNOWN,

            @SerializedName("general")
            GENERAL,

            @SerializedName("remainder")
            REMAINDER,
        }

        /**
         * Which days a season pass covers: all days, weekdays only, or weekends only.
         */
        enum class WeekApply {
            UNKNOWN,

            @SerializedName("all_pass")
            ALL_PASS,

            @SerializedName("weekday_pass")
            WEEKDAY_PASS,

            @SerializedName("weekend_pass")
            WEEKEND_PASS,
        }
    }
}
