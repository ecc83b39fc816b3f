/*
 * Groups eight transaction values, with the destination nested as a BizPlaceInfo, and both classes
 * replace the generated toString while keeping generated equals, hashCode and copy.
 */
package app.transaction

data class TransactionResumableInfo(val carType: Int,
                                    val destination: BizPlaceInfo,
                                    val groupExtId: String,
                                    val hipass: Boolean,
                                    val prevId: String?,
                                    val rpOption: Int,
                                    val transId: String,
                                    val daldeTro: String) {
    /**
     * The destination prints through BizPlaceInfo.toString, and equals still compares all eight
     * fields, including destination by value.
     */
    override fun toString(): String {
        return "TransactionsResumableInfo(carType=$carType, destination=$destination, groupExtId=$groupExtId, hipass=$hipass, prevId=$prevId, rpOption=$rpOption, transId=$transId, daldeTro=$daldeTro)"
    }

    /**
     * Generated equals compares lng and lat exactly as Doubles, so nearby coordinates are unequal.
     */
    data class BizPlaceInfo(val lng: Double,
                            val lat: Double,
                            val rpFlag: String,
                            val name: String) {
        override fun toString(): String {
            return "BizPlaceInfo(lng=$lng, lat=$lat, rpFlag=$rpFlag, name=$name)"
        }
    }
}
