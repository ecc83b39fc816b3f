/*
 * Provides a Timber logger whose tag is set anew on each access.
 */
package navi.teltevio

import timber.log.Timber

val teltevioLogger get() = Timber.tag("NaviXkakaoI")
