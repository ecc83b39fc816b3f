/*
 * Attach and detach streams share one observable class; the flag picks which.
 */
package app.viewevents

import android.view.View
import io.reactivex.Observable

fun View.attaches(): Observable<Unit> {
  return ViewAttachObservable(this, true)
}

fun View.detaches(): Observable<Unit> {
  return ViewAttachObservable(this, false)
}
