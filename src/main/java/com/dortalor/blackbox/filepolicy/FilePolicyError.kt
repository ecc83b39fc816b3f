/*
 * Error cases raised by the file policy checks, as singleton exceptions.
 */
package com.dortalor.blackbox.filepolicy

sealed class FilePolicyError : Exception() {
    object KnownFilePolicyError : FilePolicyError()
    object MinimumStoragePolicyError : FilePolicyError()
}
