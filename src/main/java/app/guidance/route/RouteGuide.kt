package app.guidance.route

import app.guidance.model.NavGuideRoute

/**
 * The engine's route guide, as the guidance listeners receive it.
 */
typealias RouteGuide = NavGuideRoute
