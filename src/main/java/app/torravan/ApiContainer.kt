/*
 * Declares one bundle of collaborators that is passed around as a single dependency. Each property
 * exposes one service, such as navigation, agreement, location, payment, logging, sound or the
 * user session. Nothing here creates or owns these services. An implementer must supply every
 * value, and callers only read them as properties.
 */
package app.torravan

import app.page.ActivityHost
import app.page.DeepLinkHandler
import app.page.Navigator
import app.page.Session
import agreement.AgreementService
import app.projection.AutoProjectionController
import app.projection.RouteNavigator
import app.lantevel.PrineVikApi
import app.car.CarSelector
import melneno.MelneNoService
import app.navigation.vertical.VerticalNavigator
import app.electro2.ElectroNavigator
import widget.HomeWidgetHost
import app.settings.Enablable
import gps.katec.GpsLocationService
import app.log.Logger2
import app.navigation.parking.ParkingNavigator
import app.payment2.PaymentNavigator
import app.myplace.MyPlaceRepository
import app.push4.PushNotifier
import search.history.repository.SearchHistoryRepository2
import app.sound2.BridgeSoundPlayer
import app.navigation4.MainNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Property names do not always match their types (adApi is a DeepLinkHandler, valetApi a
 * MainNavigator, teltevioApi an Enablable); go by the type when wiring or calling.
 */
interface ApiContainer {
    val pageApi: Navigator
    val agreementApi: AgreementService
    val adApi: DeepLinkHandler
    val appInfoApi: ActivityHost
    val bizApi: PrineVikApi
    val carInfoApi: CarSelector
    val melneNoApi: MelneNoService
    val compositeApi: VerticalNavigator
    val navigateApi: RouteNavigator
    val lorveRio: ParkingNavigator
    val locationApi: GpsLocationService
    val electroApi: ElectroNavigator
    val homeWidgetApi: HomeWidgetHost
    val pushApi: PushNotifier
    val valetApi: MainNavigator
    val autoApi: AutoProjectionController
    val logApi: Logger2
    val paymentApi: PaymentNavigator
    val placeApi: MyPlaceRepository
    val teltevioApi: Enablable
    val searchApi: SearchHistoryRepository2
    val soundApi: BridgeSoundPlayer
    val userApi: Session
    /**
     * This is the one member that is a coroutine scope rather than a service, and the implementer
     * decides when it is cancelled.
     */
    val verticalScope: CoroutineScope
}
