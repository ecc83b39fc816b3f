/*
 * Mutable holder for one LinkMapHolder reference, which stays null until a caller assigns it.
 */
package app.indoor.matching

import app.link.LinkMapHolder

class NetworkLinkHolder {
    var source: LinkMapHolder? = null

}
