/*
 * Wraps a list of integer codes; toString prints it as NPHipass(codes=...).
 */
package app.navigation.model

data class HipassCodes(val codes: List<Int>) {
    override fun toString(): String {
        return "NPHipass(codes=$codes)"
    }
}
