/*
 * Subclasses SystemInfo only to override advertisingId with a fixed empty value.
 */
package app.brinotro

import com.kakao.i.util.SystemInfo

class EmptySystemInfo: SystemInfo() {
    override val advertisingId: String get() = ""
}
