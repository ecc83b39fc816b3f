/*
 * Empty abstract base class extended by both car ranking view models.
 */
package app.carowner2

abstract class BaseCarRankingViewModel
