/*
 * Reports any API error as handled by returning true, ignoring the exception.
 */
package parking.home.ui

import com.brisavik.navi.vertical.common.exception.VerticalApiException

internal fun errorTrueHandler(e: VerticalApiException): Boolean {
    return true
}
