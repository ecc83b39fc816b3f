/*
 * Extension wrapping a view in AttachEventsObservable, exposed as a ViewEvent stream.
 */
package app.viewevents

import android.view.View
import io.reactivex.Observable

fun View.attachEvents(): Observable<ViewEvent> {
  return AttachEventsObservable(this)
}
