/*
 * Suspending error check that returns true for every VerticalApiException, ignoring its contents.
 */
package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException

class AlwaysHandledError {
    suspend operator fun invoke(topic: VerticalApiException): Boolean = true
}
