/*
 * Display model for one reservation list entry; its toString labels it ValetMainReservationItem,
 * not the class name.
 */
package app.valet3

data class ValetReservationItem(
    val id: Long,
    val imageUrl: String,
    val name: String,
    val desc: String,
    val activated: Boolean
) {
    override fun toString(): String {
        return "ValetMainReservationItem(id=$id, imageUrl=$imageUrl, name=$name, desc=$desc, activated=$activated)"
    }
}
