/*
 * Holds an error's code, message, tag message and extra payload as fixed values, with equality and
 * hashing over all four fields.
 */
package app.error2

class ErrorDetails(aCode: String, aMsg: String? = null, aTagMsg: String? = null, aExtra: Any? = null) {
    val code: String = aCode
    val msg: String? = aMsg
    val tagMsg: String? = aTagMsg
    val extra: Any? = aExtra

    override fun equals(other: Any?): Boolean {
        if (other !is ErrorDetails) return false
        return code == other.code && msg == other.msg && tagMsg == other.tagMsg && other.extra == extra
    }

    override fun hashCode(): Int {
        // Computes ((code*31 + msg)*31 + tagMsg)*31 + extra, counting a null field as 0, so equal
        // details hash alike.
        var result = code.hashCode() * 31
        result = (result + (msg?.hashCode() ?: 0)) * 31
        result = (result + (tagMsg?.hashCode() ?: 0)) * 31
        return result + (extra?.hashCode() ?: 0)
    }

    override fun toString(): String = "KNError(code=$code, msg=$msg, tagMsg=$tagMsg, extra=$extra)"
}
