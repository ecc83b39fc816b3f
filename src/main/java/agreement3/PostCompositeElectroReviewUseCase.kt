package agreement3

/**
 * The place detail's electro-review post is the booking review post: one use case, bound once in
 * the composite presentation module.
 */
typealias PostCompositeElectroReviewUseCase = domain.usecase.PostBookingReviewUseCase
