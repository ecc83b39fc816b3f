/*
 * Describes a Bluetooth speaker device as a message body: name, address, class, service role, bond
 * and connection state, an error and extra key-value pairs. The enums are kept from shrinking, and
 * every field is nullable, so an absent value stays null.
 */
package com.kakao.i.message

import androidx.annotation.Keep

import app.launch.RuntimeMethodMarker

class BluetoothSpeakerDevice : DefaultBody() {

    var name: String? = null

    @get:RuntimeMethodMarker
    var address: String? = null
    var btClass: String? = null
    var service: Service? = null

    @get:RuntimeMethodMarker
    var bondState: BondState? = null

    @get:RuntimeMethodMarker
    var connectionState: ConnectionState? = null
    var error: Error? = null
    var extras: Array<Extra>? = null

    @Keep
    enum class Error {
        BOND_FAILED, CONNECTION_FAILED, DISCONNECTION_FAILED, UNKNOWN_DEVICE, ALREADY_CONNECTED
    }

    @Keep
    enum class ConnectionState {
        CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING
    }

    @Keep
    enum class BondState {
        BONDED, BONDING, UNBONDED
    }

    @Keep
    enum class Service {
        RENDER,
        CAPTURE
    }

    /**
     * A key-value pair; the companion names the known keys silent and isFirst.
     */
    class Extra : DefaultBody() {

        @get:RuntimeMethodMarker
        var key: String? = null

        @get:RuntimeMethodMarker
        var value: String? = null

        companion object {
            const val KEY_SILENT = "silent"
            const val KEY_IS_FIRST = "isFirst"
        }
    }
}
