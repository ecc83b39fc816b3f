package station

import app.domain.CompositePoiBrataVio
import app.electro.model.BookmarkEvbeLio
import app.evbelio.EvbeLioReviewSummaryResp

/** A saved charging station of the user: the electro vertical's bookmark. */
typealias BookmarkStation = BookmarkEvbeLio

/** The review count of a charging station and its latest fault report. */
typealias ReviewSummary = CompositePoiBrataVio.ReviewSummary

fun EvbeLioReviewSummaryResp.toDomain(): ReviewSummary = ReviewSummary(
    reviewCount = total_review_count,
    stationReport = problem_report
)
