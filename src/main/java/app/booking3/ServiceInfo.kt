/*
 * Groups text lines by vertical code for a booking's service information.
 */
package app.booking3

import vertical.VerticalCode

data class ServiceInfo(val verticalServiceInfos: List<VerticalServiceInfo>) {

    data class VerticalServiceInfo(
        val code: VerticalCode,
        val infos: List<String>,
    )
}
