/*
 * Copies both nullable fields of the link response unchanged into the domain ConnectedCarLink.
 */
package api.response

import app.vehicle.ConnectedCarLink

fun ConnectedCarLinkResp.toDomain(): ConnectedCarLink {
    return ConnectedCarLink(
        linkedPartner = this.linkedPartner,
        linked = this.linked
    )
}
