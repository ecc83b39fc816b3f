/*
 * Pairs a user id with a Variation; NotificationCenter routes it by its exact class.
 */
package app.notification3

import com.kakao.tiara.ab.config.Variation

data class DecisionNotification(val userId: String,
                                val variation: Variation)
