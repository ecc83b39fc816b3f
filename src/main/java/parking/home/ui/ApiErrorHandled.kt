/*
 * Behaves like AlwaysHandledError: it returns true for any VerticalApiException it gets.
 */
package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException

class ApiErrorHandled {
    suspend operator fun invoke(topic: VerticalApiException): Boolean = true
}
