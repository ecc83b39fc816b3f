/*
 * Pages product reviews for one package and vertical code, fetching each batch from
 * ProductRepository and mapping it to domain Review objects. Review ID cursors drive forward-only
 * paging, with the last item of a full batch serving as the next key.
 */
package review.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.logging5.AppLogger
import app.product.repository.ProductRepository
import app.review2.Review
import review2.toDomain

class ReviewPagingSource constructor(
    private val dataSource: ProductRepository,
    private val packageId: String,
    private val verticalCode: String
) : PagingSource<Long, Review>() {

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Review> {
        return try {
            val pageSize = params.loadSize
            val pageLoadKey = params.key
            val reviews: MutableList<Review> = mutableListOf()
            val compositeReviewList =
                dataSource.getCompositeReviewList(
                    verticalCode,
                    packageId,
                    params.key,
                    params.loadSize
                )

            compositeReviewList.forEach {
                reviews.add(it.toDomain())
            }

            // 마지막 리뷰 ID를 다음 페이지 키로 사용
            val nextKey = if (compositeReviewList.size >= pageSize) {
                // With loadSize 20 and 20 items returned, the twentieth reviewId becomes nextKey;
                // a batch of 12 means the end.
                compositeReviewList.lastOrNull()?.reviewId
            } else {
                null
            }

            // prevKey is always null, so pages are only appended.
            LoadResult.Page(
                data = reviews,
                prevKey = null,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            // Fetch or mapping failures are logged and returned as LoadResult.Error instead of
            // thrown.
            AppLogger.e(e)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Long, Review>): Long? {
        // Review ID cursors only page forward, so a refresh restarts from the first page.
        return null
    }
}
