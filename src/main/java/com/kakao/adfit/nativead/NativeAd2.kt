/*
 * Immutable model of one native ad, holding its texts, links, media, call-to-action buttons,
 * optional motion and expandable content, ad-info settings and a TrackerGroup exposed through
 * Trackable. Nested classes describe the parts: Link pairs a URL with tracker URLs, Image and
 * Video are the two MediaContent kinds, and each Expandable subclass carries its own TrackerGroup.
 * The mutable state is limited to Video's position, duration and playing fields, and the shared
 * idCounter that gives each instance its own adTag.
 */
package com.kakao.adfit.nativead

import com.kakao.adfit.ad.Trackable
import com.kakao.adfit.ad.TrackerGroup
import com.kakao.adfit.vast.VastDocument
import com.kakao.adfit.vast.VastUtils
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

internal class NativeAd2(
    val title : String?,

    val titleLink : Link?,

    val body : String?,

    val bodyLink : Link?,

    val bodyExt : JSONObject?,

    val profileIcon : Image?,

    val profileName : String?,

    val profileNameLink : Link?,

    val media : MediaContent?,

    val callToAction : String?,

    val callToActions : List<CallToAction>?,

    val motion : Motion?,

    val expandable: Expandable?,

    val adInfoIcon: Image?,

    val adInfoUrl : String,

    val useAdInfoIcon : Boolean,

    val useAdInfoUrl : Boolean,

    val mainImageAdInfoPosition: Bounds?,

    val plusFriend : CallToAction?,

    val altText : String?,

    val feedbackUrl : String?,

    val ckeywords: String?,

    val landingUrl : String,

    val isHouseAd : Boolean,

    val dspId: String,

    val displayUrl: String?,

    override val tracker: TrackerGroup

) : Trackable {

    class Link(

        val url : String,

        val trackers: List<String>

    )

    class Image(

        val url : String,

        val width : Int,

        val height : Int,

        val backgroundColor: Int,

        val link : Link?

    ) : MediaContent

    /**
     * Sealed, so implementations must sit in this module and package; here they are Image and
     * Video, which mediaType maps to 1 and 2.
     */
    sealed interface MediaContent


    class Video(vast: VastDocument, image: Image?) : MediaContent {

        val vast = vast

        val image = image

        /**
         * Starts at 0 and is a var so the current position can be kept on this object.
         */
        var position = 0

        /**
         * Computed once at construction from the VAST duration string, with
         * VastUtils.parseDuration's result truncated by toInt().
         */
        var duration = VastUtils.parseDuration(vast.duration).toInt()

        var playing = true
    }

    class Motion(
        val video: Video,
        val backgroundImage: Image,
        val textImage: Image,
        val objectImages: List<Image>,
        val interval: Long,
        val intervalKey: String?
    )

    /**
     * Abstract base so every expanded form carries a TrackerGroup of its own, separate from the
     * ad's tracker.
     */
    abstract class Expandable(
        val trackers: TrackerGroup
    )

    class ExpandableVideo(val video: Video, val callToAction: CallToAction?, trackers: TrackerGroup) : Expandable(trackers)

    class ExpandableImage(val image: Image, val callToAction: CallToAction?, trackers: TrackerGroup) : Expandable(trackers)

    class ProductCarousel(val items: List<Product>, trackers: TrackerGroup) : Expandable(trackers) {

        /**
         * Each product has its own landing URL and TrackerGroup, independent of the ad's
         * landingUrl.
         */
        class Product(
            val image: Image,
            val title: String?,
            val price: String?,
            val discountPrice: String?,
            val callToAction: CallToAction?,
            val landingUrl: String,
            val trackers: TrackerGroup
        )
    }

    class Bounds (

        val x : Int,

        val y : Int,

        val width : Int,

        val height : Int

    )

    class CallToAction(

        val text : String,

        val link : Link?,

        val ext: JSONObject?,

    )

    /**
     * Each instance takes the next counter value, so the first ad built is "NativeAd-1" and the
     * second "NativeAd-2".
     */
    private val adTag = "NativeAd-${idCounter.getAndIncrement()}"

    /**
     * Null when media is a Video or absent.
     */
    val mediaImage : Image?
        get() = media as? Image

    // 1 for an image, 2 for a video, 0 otherwise
    val mediaType : Int
        get() = when(media) {
            is Image -> 1
            is Video -> 2
            else -> 0
        }

    companion object {

        /**
         * Shared by every instance; AtomicInteger keeps the numbers distinct even when ads are
         * built on different threads.
         */
        private val idCounter = AtomicInteger(1)
    }
}
