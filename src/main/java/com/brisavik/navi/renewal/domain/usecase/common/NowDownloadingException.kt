/*
 * Marker exception with no message, cause or fields of its own.
 */
package com.brisavik.navi.renewal.domain.usecase.common

class NowDownloadingException : Exception()
