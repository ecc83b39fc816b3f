/*
 * Defines a valet booking record and moves it across Android Parcels. ValetPick.writeToParcel
 * flattens every field and nested value into the parcel in one fixed order, and its CREATOR
 * companion reads them back in that same order to rebuild the object. Each nested data class and
 * enum implements Parcelable the same way, and its parent writes it inline, without a class name.
 * Nullable nested objects and the nullable price get a leading int flag, 0 for absent and 1 for
 * present, while non-null nested values are written with no flag. Any change to a field's position
 * or type must be made in the writer and the reader together, or every later field is misread.
 */
package app.valet5

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * The parcel layout follows the constructor's parameter order one for one, so createFromParcel can
 * pass its reads straight into the constructor by position. Adding, removing or reordering a
 * parameter means changing writeToParcel and createFromParcel at the same position.
 */
data class ValetPick(
    val bookingId: Int,
    val pickId: Int,
    val serviceType: ServiceType,
    val productItem: ProductItem?,
    val car: Car?,
    val plateNumber: String,
    val spot: Spot?,
    val parkingLot: ParkingLot?,
    val eta: Date?,
    val fare: Int,
    val status: Status2,
    val createdAt: Date?,
    val parkedAt: Date?,
    val exitedAt: Date?,
    val exitRequestAt: Date?,
    val canceledAt: Date?,
    val completedAt: Date?,
    val provider: Provider?,
    val usageTime: Long,
    val exitInfo: ExitInfo?,
    val images: MutableList<String>?,
    val billingField: BillingField,
    val review: ValetReview?,
    val visitedAt: Date?,
    val returnedAt: Date?,
    val extReservationId: String?,
    val notices: MutableList<String>?,
    val productType: ProductType?,
    val pickUpPlace: String?,
    val tooltipForRequestExit: String?,
    val reservationUnitType: ReservationUnitType?,
    val price: Int?
): Parcelable {
    /**
     * Fields are written in constructor order. Nullable nested objects and price get a 0/1
     * presence flag before the body. Nullable strings, dates and string lists rely on the Parcel
     * methods' own null handling and get no flag. Non-null nested values and enums are written
     * directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bookingId)
        parcel.writeInt(pickId)
        // serviceType is non-null, so no presence flag precedes it and the reader calls the
        // ServiceType creator directly.
        serviceType.writeToParcel(parcel, flags)
        // The flag has to come before the body, because the reader decides from it whether a
        // ProductItem body follows. Writing nothing at all for null would shift every later read.
        if(productItem == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            productItem.writeToParcel(parcel, flags)
        }
        if(car == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            car.writeToParcel(parcel, flags)
        }
        // plateNumber is written with writeString like the nullable strings, with no flag.
        parcel.writeString(plateNumber)
        if(spot == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            spot.writeToParcel(parcel, flags)
        }
        if(parkingLot == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parkingLot.writeToParcel(parcel, flags)
        }
        // Dates are written with writeSerializable, which also accepts null. The reader casts
        // readSerializable's result back to Date?, so this slot must only ever hold a Date or
        // null.
        parcel.writeSerializable(eta)
        parcel.writeInt(fare)
        // status is non-null and goes in as its enum name with no presence flag.
        status.writeToParcel(parcel, flags)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(parkedAt)
        parcel.writeSerializable(exitedAt)
        parcel.writeSerializable(exitRequestAt)
        parcel.writeSerializable(canceledAt)
        parcel.writeSerializable(completedAt)
        // Same 0/1 flag pattern as the other nullable nested objects. The reader's matching branch
        // is the Provider entry after completedAt.
        if(provider == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        // usageTime is a plain Long with no flag and is read back with readLong. It must stay
        // between the provider block and the exitInfo block.
        parcel.writeLong(usageTime)
        // ExitInfo carries its own inner flags for each field. This outer flag only says whether
        // the ExitInfo object exists.
        if(exitInfo == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            exitInfo.writeToParcel(parcel, flags)
        }
        // writeStringList takes a null list and marks it so that createStringArrayList on the
        // reading side returns null. A non-null list comes back as a new ArrayList with the same
        // strings.
        parcel.writeStringList(images)
        // billingField is non-null, so it is written without a flag. Its own writer adds flags for
        // its nullable coupon and tpoint inside the block.
        billingField.writeToParcel(parcel, flags)
        if(review == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            review.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(visitedAt)
        parcel.writeSerializable(returnedAt)
        // writeString accepts null, so the nullable extReservationId needs no separate flag.
        parcel.writeString(extReservationId)
        parcel.writeStringList(notices)
        // productType is nullable here even though the enum itself has no flag, so the parent
        // wraps it in the 0/1 flag.
        if(productType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            productType.writeToParcel(parcel, flags)
        }
        parcel.writeString(pickUpPlace)
        parcel.writeString(tooltipForRequestExit)
        if(reservationUnitType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            reservationUnitType.writeToParcel(parcel, flags)
        }
        // price is a nullable Int, so it gets a flag before the value. For example, 1500 writes 1
        // then 1500, while null writes only 0 and the reader stops there.
        if(price == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
    }

    /**
     * Returns 0 because none of these fields hold file descriptors. Every nested type returns 0
     * for the same reason.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Pricing details of the booked product. Its six scalar fields are written in declaration
     * order and read back in that order by its CREATOR.
     */
    data class ProductItem(
        val description: String,
        val baseFare: Int,
        val baseTime: Int,
        val additionalFare: Int,
        val discountFare: Int,
        val finalFare: Int,
        val parkingPrice: Boolean
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            parcel.writeInt(baseFare)
            parcel.writeInt(baseTime)
            parcel.writeInt(additionalFare)
            parcel.writeInt(discountFare)
            parcel.writeInt(finalFare)
            // Stored as an int, 1 for true and 0 for false. The reader treats any nonzero int as
            // true.
            parcel.writeInt(if(parkingPrice) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks for a static CREATOR to rebuild a Parcelable. A companion object named
         * CREATOR provides it, and the parent's createFromParcel calls it directly on the shared
         * parcel.
         */
        companion object CREATOR: Parcelable.Creator<ProductItem> {
            /**
             * Constructor arguments are evaluated left to right, so the reads consume the parcel
             * in the same order writeToParcel produced it.
             */
            override fun createFromParcel(parcel: Parcel): ProductItem {
                return ProductItem(
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0
                )
            }

            /**
             * Needed by the Parcelable.Creator contract to build typed arrays. It returns an array
             * of nulls that the caller fills.
             */
            override fun newArray(size: Int): Array<ProductItem?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Both fields are nullable strings. writeString and readString carry null themselves, so no
     * presence flags are needed.
     */
    data class Car(
        val id: String?,
        val name: String?
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<Car> {
            override fun createFromParcel(parcel: Parcel): Car {
                return Car(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Car?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pick-up location. The write order is id, name, latitude, longitude and then address, and the
     * reader follows that order exactly.
     */
    data class Spot(
            val id: String,
            val name: String,
            val lat: Double,
            val lng: Double,
            val address: String
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeDouble(lat)
            parcel.writeDouble(lng)
            parcel.writeString(address)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<Spot> {
            override fun createFromParcel(parcel: Parcel): Spot {
                return Spot(parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Spot?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same layout as Spot without the trailing address. The two are read by separate creators, so
     * their layouts must not be mixed up.
     */
    data class ParkingLot(
            val id: String,
            val name: String,
            val lat: Double,
            val lng: Double
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeDouble(lat)
            parcel.writeDouble(lng)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ParkingLot> {
            override fun createFromParcel(parcel: Parcel): ParkingLot {
                return ParkingLot(parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<ParkingLot?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The provider's phoneNumber may be null. writeString handles that, so no flag is needed.
     */
    data class Provider(
            val name: String,
            val phoneNumber: String?
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(phoneNumber)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<Provider> {
            override fun createFromParcel(parcel: Parcel): Provider {
                return Provider(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Provider?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each nullable field gets its own 0/1 flag. For example, waitTime null and waitCount 3 writes
     * 0, 1, 3, and the reader rebuilds ExitInfo(null, 3).
     */
    data class ExitInfo(
            val waitTime: Long?,
            val waitCount: Int?
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(waitTime == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeLong(waitTime)
            }
            if(waitCount == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeInt(waitCount)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ExitInfo> {
            override fun createFromParcel(parcel: Parcel): ExitInfo {
                // Each flag is read just before its optional value. Left-to-right argument
                // evaluation keeps each flag paired with its own value.
                return ExitInfo(
                        if(parcel.readInt() != 0) parcel.readLong() else null,
                        if(parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<ExitInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Payment part of the booking, written inline by ValetPick with no outer flag. Inside, the
     * order is paidAt, a flagged coupon, a payMethod with no flag, then a flagged tpoint.
     */
    data class BillingField(
            val paidAt: Date?,
            val coupon: Coupon?,
            val payMethod: PayMethod,
            val tpoint: Int?
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // paidAt uses the same Serializable slot as the parent's dates and is cast back to
            // Date? on read.
            parcel.writeSerializable(paidAt)
            if(coupon == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                coupon.writeToParcel(parcel, flags)
            }
            // payMethod is non-null, so its body follows the coupon block directly.
            payMethod.writeToParcel(parcel, flags)
            if(tpoint == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeInt(tpoint)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Applied coupon: two ints, the amount first and then couponId.
         */
        data class Coupon(
                val amount: Int,
                val couponId: Int
        ): Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(amount)
                parcel.writeInt(couponId)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR: Parcelable.Creator<Coupon> {
                override fun createFromParcel(parcel: Parcel): Coupon {
                    return Coupon(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<Coupon?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Two ints followed by four strings. Only image is nullable, and writeString carries that
         * null.
         */
        data class PayMethod(
                val amountOfPay: Int,
                val paidAmount: Int,
                val displayName: String,
                val key: String,
                val method: String,
                val image: String?
        ): Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(amountOfPay)
                parcel.writeInt(paidAmount)
                parcel.writeString(displayName)
                parcel.writeString(key)
                parcel.writeString(method)
                parcel.writeString(image)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR: Parcelable.Creator<PayMethod> {
                override fun createFromParcel(parcel: Parcel): PayMethod {
                    return PayMethod(
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PayMethod?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR: Parcelable.Creator<BillingField> {
            override fun createFromParcel(parcel: Parcel): BillingField {
                // Reads mirror writeToParcel. For example, a coupon flag of 0 skips straight to
                // the PayMethod body, and a tpoint flag of 1 is followed by the int read as
                // tpoint.
                return BillingField(
                        parcel.readSerializable() as Date?,
                        if(parcel.readInt() == 0) null else Coupon.createFromParcel(parcel),
                        PayMethod.createFromParcel(parcel),
                        if(parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<BillingField?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ValetReview(
            val reviewId: Int,
            val needReview: Boolean
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(reviewId)
            parcel.writeInt(if(needReview) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ValetReview> {
            override fun createFromParcel(parcel: Parcel): ValetReview {
                return ValetReview(parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ValetReview?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Enums are written as their constant name and rebuilt with valueOf.
     */
    enum class ServiceType: Parcelable {
        POSITION, WIDE, UNKNOWN;
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ServiceType> {
            override fun createFromParcel(parcel: Parcel): ServiceType {
                // valueOf throws IllegalArgumentException when the string matches no constant.
                // Renaming or removing a constant therefore breaks reading any parcel written with
                // the old name.
                return ServiceType.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<ServiceType?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Booking state, sent by name like the other enums. Its constants must keep their names for
     * parcels to read back.
     */
    enum class Status2: Parcelable {
        PARKING, EXIT_REQUEST, EXITING, EXITED, COMPLETED, CANCELED, RESERVED, UNKNOWN;
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<Status2> {
            override fun createFromParcel(parcel: Parcel): Status2 {
                return Status2.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<Status2?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Its own write has no flag. The nullable productType field in ValetPick is wrapped in a 0/1
     * flag by the parent instead.
     */
    enum class ProductType: Parcelable {
        BASIC,
        AIRPORT,
        UNKNOWN;

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ProductType> {
            override fun createFromParcel(parcel: Parcel): ProductType {
                return ProductType.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<ProductType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Like ProductType, it is nullable at the ValetPick level, so the parent writes the flag and
     * this class writes only the name.
     */
    enum class ReservationUnitType: Parcelable{
        MINUTE,
        DAY,
        UNKNOWN;

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR: Parcelable.Creator<ReservationUnitType> {
            override fun createFromParcel(parcel: Parcel): ReservationUnitType {
                return ReservationUnitType.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<ReservationUnitType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry point Android uses to rebuild a ValetPick from a parcel.
     */
    companion object CREATOR: Parcelable.Creator<ValetPick> {
        /**
         * Arguments are read left to right in writeToParcel's order. A flag of 0 yields null
         * without reading a body, and a flag of 1 hands the same parcel to the nested creator,
         * which consumes exactly what that type's writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): ValetPick {
            return ValetPick(
                    parcel.readInt(),
                    parcel.readInt(),
                    ServiceType.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else ProductItem.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else Car.createFromParcel(parcel),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else Spot.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else ParkingLot.createFromParcel(parcel),
                    parcel.readSerializable() as Date?,
                    parcel.readInt(),
                    Status2.createFromParcel(parcel),
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    if(parcel.readInt() == 0) null else Provider.createFromParcel(parcel),
                    parcel.readLong(),
                    if(parcel.readInt() == 0) null else ExitInfo.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    BillingField.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else ValetReview.createFromParcel(parcel),
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if(parcel.readInt() == 0) null else ProductType.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else ReservationUnitType.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Part of the Parcelable.Creator contract. It returns an array of the requested size
         * filled with nulls.
         */
        override fun newArray(size: Int): Array<ValetPick?> {
            return arrayOfNulls(size)
        }
    }
}
