package app.parking6

import app.navigation7.Destination2
import app.parking.deeplink.DeepLink
import app.parking.filter.PassType

/**
 * Every destination keeps ref as carNumber. Search types go through PassType.from, and search
 * coordinates become Double with null kept as null. GarriVexDetail and GarriVexBill both
 * pass token but map to different link types. The when has no else branch, so adding a
 * Destination2 subtype requires a case here.
 */
fun Destination2.toTordaVik(): DeepLink = when (this) {
    is Destination2.Home -> DeepLink.DeepHomeLink(carNumber = ref)
    is Destination2.SearchByKeyword -> DeepLink.DeepDestinationNameLink(
        destName = destName,
        type = PassType.from(type),
        date = date,
        carNumber = ref,
    )
    is Destination2.SearchByLocation -> DeepLink.DeepDestinationLink(
        destLat = destLat?.toDouble(),
        destLng = destLng?.toDouble(),
        destName = destName,
        type = PassType.from(type),
        date = date,
        carNumber = ref,
    )
    is Destination2.ParkingLot -> DeepLink.DeepParkingLotLink(
        id = parkingLotId,
        carNumber = ref,
    )
    is Destination2.ParkingPassRegister -> DeepLink.CarSelected(carNumber = ref)
    is Destination2.ParkingPassInfo -> DeepLink.DeepPassInfoLink(carNumber = ref)
    is Destination2.ParkingPassBottomSheet -> DeepLink.DeepPassBottomSheetLink(carNumber = ref)
    is Destination2.PoiDetail -> DeepLink.DeepPlaceLink(
        id = placeId,
        type = placeType,
        packageId = packageId,
        carNumber = ref,
    )
    is Destination2.ProductDetail -> DeepLink.DeepPackageLink(
        packageId = packageId,
        productCode = productCode,
        carNumber = ref,
    )
    is Destination2.GarriVex -> DeepLink.DeepGarriVexLink(carNumber = ref)
    is Destination2.GarriVexDetail -> DeepLink.DeepTokenLink(
        token = token,
        carNumber = ref,
    )
    is Destination2.PickStatus -> DeepLink.DeepPickLink(
        pickId = pickId,
        carNumber = ref,
    )
    is Destination2.GarriVexWaitingList -> DeepLink.DeepWaitingListLink(carNumber = ref)
    is Destination2.GarriVexBill -> DeepLink.DeepTokenRefLink(
        token = token,
        carNumber = ref,
    )
}
