package review2

import app.review2.Review
import review.ReviewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 리뷰 서버 모델을 도메인 모델로 변환합니다.
 */
fun ReviewModel.toDomain(): Review {
    // Mapping the date string to Date object
    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).runCatching {
        // A null or unparseable createAt gives a null date instead of throwing.
        createAt?.let { parse(it) }
    }.getOrNull()

    return Review(
        reviewId = reviewId,
        content = content,
        createAt = date,
        productCode = productCode,
        score = score,
        nickName = nickName
    )
}
