/*
 * Exception whose message is fixed to a bitmap load failure.
 */
package com.brisavik.navi.component.ad.utils.exception

class BitmapLoadFailException : Exception("Bitmap load failed.")
