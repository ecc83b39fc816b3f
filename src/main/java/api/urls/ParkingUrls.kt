/*
 * Produces the relative request paths for the parking screens: nearby lots and their occupancy,
 * bookings (picks), auto-pick passes, recommendation logs, and season-ticket subscriptions and
 * bills. Most entries choose between two path layouts using a single flag taken from the running
 * app, usually the bare "/proxy" form versus a form with an extra "/parking" prefix; some return
 * one fixed path for both. Read-only properties serve paths with no variable part and rebuild the
 * string on each read. Functions splice an id or token into the path.
 */
package api.urls

import app.bootstrap.AppHolder

/**
 * Keeps no mutable state, so every result depends only on naviApp and the arguments, and repeated
 * calls return equal strings.
 */
object ParkingUrls {
    /**
     * Evaluated once, when ParkingUrls is first accessed, and kept for the life of the process.
     * The app must be able to answer isNaviApp by then, and a later change to that answer will not
     * switch these paths.
     */
    private val naviApp = AppHolder.delegate.app.isNaviApp()

    //优惠券
    val urlOfGetPassDiscount: String
        get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/parking_pass_discount" else "/parking/proxy/v1/auto_pick_users/parking_pass_discount"

    //获取附近车位
    val urlOfGetSearch: String
        get() = if (naviApp) "/proxy/roadsterlin/v1/parking-lots/search" else "/parking/proxy/roadsterlin/v1/parking-lots/search"

    //判断车行附近停车场占用情况的接口
    fun getParkingLotOccupancy(parkingLotId: Long): String {
        // Only the prefix depends on the flag. For lot 42 the flag-true result is
        // "/proxy/roadsterlin/v1/parking-lots/42/occupancy" and the other is
        // "/parking/proxy/roadsterlin/v1/parking-lots/42/occupancy".
        return "${if (naviApp) "/proxy/roadsterlin/v1/parking-lots/" else "/parking/proxy/roadsterlin/v1/parking-lots/"}$parkingLotId/occupancy"
    }

    //判断车行附近停车场占用情况的接口(预测)
    fun getParkingLotOccupancyPredict(parkingLotId: Long): String {
        // Uses the same prefix choice as the occupancy path, with "/predict" added after
        // "/occupancy".
        return "${if (naviApp) "/proxy/roadsterlin/v1/parking-lots/" else "/parking/proxy/roadsterlin/v1/parking-lots/"}$parkingLotId/occupancy/predict"
    }

    //获取进出场记录
    val urlOfGetInOutLogs: String
        get() = if (naviApp) "/proxy/roadsterlin/v1/in-out-logs" else "/parking/proxy/roadsterlin/v1/in-out-logs"

    //预约停车
    val urlOfPostPick: String
        get() = if (naviApp) "/api/v1/parking/pick" else "/parking/proxy/v1/picks"

    //推荐停车场
    val urlOfGetRecommend: String
        get() = if (naviApp) "/proxy/parking/v1/parks/recommend" else "/parking/proxy/v1/parks/recommend"

    //推荐停车场log
    val urlOfPostLogRecommend: String
        get() = if (naviApp) "/proxy/parking/v1/logs/recommend" else "/parking/proxy/v1/logs/recommend"

    //获取包月列表
    val urlOfGetGarriVex: String
    get() =  "/proxy/parking/v1/season_ticket_users"

    //包月申请
    val urlOfPostGarriVex: String
        get() = "/api/v1/parking/season-ticket"

    //包月退定
    fun getUrlOfPutGarriVexUnSubscribe(token: String): String {
        // Ignores the flag, so both app variants use the same "/proxy/parking" route. The token is
        // inserted verbatim, so it must already be a single path segment.
        return "/proxy/parking/v1/season_ticket_users/$token/unsubscribe"
    }

    //包月信息变更
    fun getUrlOfPutGarriVexChangeNumber(token: String): String {
        // Shares the season_ticket_users/{token} base with the unsubscribe and cancel paths; only
        // the final action segment differs.
        return "/proxy/parking/v1/season_ticket_users/$token/change_number"
    }

    //包月车位退定
    fun getUrlOfPutGarriVexCancel(token: String): String {
        return "/proxy/parking/v1/season_ticket_users/$token/cancel"
    }

    //包月车位情报
    fun getUrlOfGetGarriVexByToken(token: String): String {
        // Uses the "/api/v1" layout for both variants, unlike the flag-dependent bill paths
        // further down.
        return "/api/v1/parking/season-ticket/$token"
    }

    //包月账单列表
    val urlOfGetGarriVexBills: String
        get() = if (naviApp) "/proxy/parking/v1/season_tickets/bills" else "/parking/proxy/v1/season_tickets/bills"
    //账单支付信息
    fun getUrlOfGetGarriVexBillByToken(token: String): String {
        // Bill detail is the bills list path with the token appended as one more segment. For
        // example, token "b1" gives "/proxy/parking/v1/season_tickets/bills/b1" when the flag is
        // set.
        return "${if (naviApp) "/proxy/parking/v1/season_tickets/bills/" else "/parking/proxy/v1/season_tickets/bills/"}$token"
    }
    //包月支付
    fun getUrlOfPostGarriVexPaymentByToken(token: String): String {
        return "/api/v1/parking/season-ticket/$token/payment"
    }

    //账单支付
    val urlOfPostGarriVexBills: String
        get() = if (naviApp) "/proxy/parking/v1/season_tickets/bills" else "/parking/proxy/v1/season_tickets/bills"
    //包月列表解约信息
    fun getUrlOfGetGarriVexEstimatedDay(id: String): String {
        // Keyed by a season_ticket_items id rather than a season_ticket_users token, and fixed for
        // both variants.
        return "/proxy/parking/v1/season_ticket_items/$id/estimated_day"
    }

    //获得租月解约预估金额
    fun getUrlOfGetGarriVexEstimatedPrice(id: String): String {
        return "/proxy/parking/v1/season_ticket_items/$id/estimated_price"
    }

    //停车券更改支付方式
    fun getUrlOfPutAutoPickUsersPaymentById(id: String): String {
        // The two branches differ in more than the prefix. Id "7" yields
        // "/api/v1/parking/auto-pick-users/7/payment" or
        // "/parking/proxy/v1/auto_pick_users/7/change_payment", using a hyphen versus an
        // underscore and a different last segment.
        return if (naviApp) {
            StringBuilder().apply {
                append("/api/v1/parking/auto-pick-users/")
                append(id)
                append("/payment")
            }.toString()
        } else {
            StringBuilder().apply {
                append("/parking/proxy/v1/auto_pick_users/")
                append(id)
                append("/change_payment")
            }.toString()
        }
    }

    //获得注册状态
    val urlOfGetAutoPickUsersRegisterCheckCar: String
        get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/register_check_car" else "/parking/proxy/v1/auto_pick_users/register_check_car"

    //注册
    val urlOfPostAutoPickUsersRegister: String
    get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/register" else "/parking/proxy/v1/auto_pick_users/register"

    //auto-pick-users pick
    val urlOfPostAutoPickUsersPick: String
        get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/pick" else "/parking/proxy/v1/auto_pick_users/pick"

    //用户获取包月车位附近信息
    fun getUrlOfGetGarriVexItemsNear(id: String): String {
        // Uses the same fixed "/api/v1/parking/season-ticket" base as the other waiting and detail
        // paths, so it does not follow the flag.
        return "/api/v1/parking/season-ticket/items/$id/near"
    }


    //发起请求
    val urlOfProductRequest: String
    get() = if (naviApp) "/api/v1/parking/product-request" else "/parking/proxy/v1/request_products"

    //包月waiting
    val urlOfGetGarriVexWaiting: String
    get() = "/api/v1/parking/season-ticket/waiting"

    //删除waiting

    fun getUrlOfDeleteGarriVexWaitingById(id:Int)  =  "/api/v1/parking/season-ticket/waiting/$id"

    //包月waiting
    fun getUrlOfGetGarriVexWaitingById(id:Int)  =  "/api/v1/parking/season-ticket/waiting/park/$id"

    //包月是否已经发起请求
    val urlOfPostGarriVexWaiting: String
        get() = "/api/v1/parking/season-ticket/waiting"

    //auto-pick-users
    val urlOfGetAutoPickUsers: String
        get() = if (naviApp) "/api/v1/parking/auto-pick-users" else "/parking/proxy/v1/auto_pick_users"

    //删除auto-pick-users
    fun getUrlOfDeleteAutoPickUsersById(id:String)  =  if (naviApp) "/proxy/parking/v1/auto_pick_users/$id" else "/parking/proxy/v1/auto_pick_users/$id"

    //当日无退费券使用说明接口
    val urlOfGetAutoPickUsersPassGuide: String
        get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/parking_pass_guide" else "/parking/proxy/v1/auto_pick_users/parking_pass_guide"

    //使用记录
    val urlOfGetAutoPickUsersUsageHistory: String
        get() = if (naviApp) "/proxy/parking/v1/auto_pick_users/usage_history" else "/parking/proxy/v1/auto_pick_users/usage_history"

    //pick日志
    val urlOfPostLogPick: String
        get() = if (naviApp) "/proxy/parking/v1/logs/pick" else "/parking/proxy/v1/logs/pick"

    //pick_created日志
    val urlOfPostLogPickCreated: String
    get() = if (naviApp) "/proxy/parking/v1/logs/pick_created" else "/parking/proxy/v1/logs/pick_created"


    //获取停车场使用中dialog
    fun getUrlOfGetParkingLotInfoDialog(id:Int) =  if (naviApp) "/proxy/roadsterlin/v1/parking-lots/$id/in-use-popup" else "/parking/proxy/roadsterlin/v1/parking-lots/$id/in-use-popup"

    //获取pickId
    fun getUrlOfGetPickIdByToken(token:String)  =  "/parking/proxy/v1/picks/$token/id"
    //用户取消车位
    fun getUrlOfPutPickCancel(bookingId:String) =   if (naviApp) "/api/v1/parking/pick/$bookingId/cancel" else "/parking/proxy/v1/picks/id/$bookingId/cancel"


    //用户锁定出场
    fun getUrlOfPutPickBlockExit(pickId:String) =   if (naviApp) "/api/v1/parking/pick/$pickId/block-exit" else "/parking/proxy/v1/picks/id/$pickId/block_exit"

    //获取二维码信息
    fun getUrlOfPutPickBarcode(pickId:String) =  if (naviApp) "/api/v1/parking/pick/$pickId/barcode" else "/parking/proxy/v1/picks/id/$pickId/barcode"

    /**
     * The only path here that carries a query string. In the non-flag case it also leaves the
     * parking routes entirely and points at "/promotion/front_popups".
     */
    val urlOfGetFrontPopup : String
        get() = if (naviApp) "/api/v1/front-popup/PARKING" else "/promotion/front_popups?screen=PARKING_T_HOME"
}
