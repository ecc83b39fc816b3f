/*
 * Shows a toast immediately from either a string resource id or literal text, with short duration
 * by default.
 */
package com.kakao.i.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun toast(context: Context, @StringRes resId: Int, length: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(context, resId, length).show()

fun toast(context: Context, text: String, length: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(context, text, length).show()
