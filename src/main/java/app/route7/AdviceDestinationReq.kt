/*
 * Renders start and goal points as query values: "x,y", followed by ",key=value" for each optional
 * part that is present.
 */
package app.route7

data class AdviceDestinationReq(val start: Start, val goal: Goal) {
    data class Start(val x: Int, val y: Int, val rpflag: String?, val name: String?) {
        internal fun toQueryString(): String {
            val latlng = "$x,$y"
            val rpflag = rpflag?.let { "rpflag=$it" }
            val name = name?.let { "name=$it" }
            // Null parts add nothing, so Start(1, 2, null, "A") yields "1,2,name=A". Values are
            // inserted as they are, without escaping.
            return latlng + listOf(rpflag, name).joinToString("",) { p -> p?.let {",$it"} ?: "" }
        }
    }

    data class Goal(val x: Int, val y: Int, val rpflag: String?, val name: String?, val cid: String) {
        internal fun toQueryString(): String {
            val latlng = "$x,$y"
            val rpflag = rpflag?.let { "rpflag=$it" }
            val name = name?.let { "name=$it" }
            // Unlike Start, Goal always ends with confirmId, since cid cannot be null.
            val cid = "confirmId=$cid"
            return latlng + listOf(rpflag, name, cid).joinToString("",) { p -> p?.let {",$it"} ?: "" }
        }
    }
}
