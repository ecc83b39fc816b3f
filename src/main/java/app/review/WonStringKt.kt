package app.review

import android.content.Context
import app.util5.toKoreanWonString as toWonString

fun Int.toKoreanWonString(context: Context): String = toWonString(context).toString()
