/*
 * Maps a review response to the domain review. An empty car name becomes null, and an unparseable
 * creation date falls back to the current time. Null or empty attachment URLs are dropped, and
 * missing tags become an empty list.
 */
package app.domain

import app.evbelio.EvbeLioReviewResp
import util.DateFormatter
import java.util.Date

fun EvbeLioReviewResp.toDomain() = CompositePoiBrataVio.ElectroReview(
    id = id,
    name = user_nickname,
    carName = car_name?.ifEmpty { null },
    time = DateFormatter.toDateFormatNotUTC(created_at) ?: Date(System.currentTimeMillis()),
    content = content,
    images = ArrayList<String>().apply {
      review_attach_files?.forEach { imageFile ->
        imageFile.url?.let { if (it.isNotEmpty()) add(it) }
      }
    },
    reviewTags = additional_answer?.map { CompositePoiBrataVio.ReviewTag(it) }
      ?: emptyList()
)
