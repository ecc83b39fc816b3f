/*
 * Wraps only the response id in a domain Pick.
 */
package mapper3

import app.pickup.PickResp
import parking3.Pick

fun PickResp.toDomain(): Pick = Pick(id = this.id)
