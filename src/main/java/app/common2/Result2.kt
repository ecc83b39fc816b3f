/*
 * Success value or Throwable; Nothing lets Error fit any Result2 type.
 */
package app.common2

sealed class Result2<out R> {

    data class Success<out T>(val result: T) : Result2<T>()

    data class Error(val throwable: Throwable) : Result2<Nothing>()
}
