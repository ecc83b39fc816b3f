package app.destination2

import java.security.MessageDigest

/**
 * One banner ad of the beehive: its image is saved under the MD5 of its URL.
 */
class BeehiveAd(val imageUrl: String?) {

    val md5ImageUrl: String?
        get() = imageUrl?.let { url ->
            MessageDigest.getInstance("MD5").digest(url.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
}

/**
 * Holds the beehive's banner ads: null until a list is set.
 */
class BeehiveAdManager private constructor() {

    @Volatile
    var beehiveAdList: List<BeehiveAd?>? = null

    companion object {
        private val instance = BeehiveAdManager()

        @JvmStatic
        fun getInstance(): BeehiveAdManager = instance
    }
}
