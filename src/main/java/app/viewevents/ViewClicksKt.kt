/*
 * Extension wrapping a view in ViewClickObservable, exposed as a Unit stream.
 */
package app.viewevents

import android.view.View
import io.reactivex.Observable

fun View.clicks(): Observable<Unit> {
  return ViewClickObservable(this)
}
