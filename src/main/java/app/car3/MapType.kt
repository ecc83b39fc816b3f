/*
 * Lists three map kinds, each carrying an Int type code from 0 to 2.
 */
package app.car3

enum class MapType(val type: Int) {
 KNCloude_Map(0),
 KNLocal_Map(1),
 KNETC_Map(2)
}
