/*
 * A completion callback that takes Unit and does nothing.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

internal class EmptyCompletion {
    suspend operator fun invoke(value: Unit) {}
}
