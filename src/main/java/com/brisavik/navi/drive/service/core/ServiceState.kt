/*
 * Lifecycle stages; only STARTED lets a stop request act immediately.
 */
package com.brisavik.navi.drive.service.core

internal enum class ServiceState {
    NONE, CREATED, STARTED, DESTROYED
}
