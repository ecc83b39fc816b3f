/*
 * Request fields whose sector ID defaults to 0 and operating system to "aos".
 */
package seldenia.android.jupiter_android_v2.data

data class InfoInput(
    val sector_id:Int = 0,
    val operating_system:String = "aos"
)
