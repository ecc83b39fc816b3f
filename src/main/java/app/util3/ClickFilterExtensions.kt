@file:JvmName("ClickFilterExtensionsKt")

package app.util3

import android.view.View

// The binding adapters' entry for android:onClickFilter, handing on to View.setOnClickFilter.
fun setOnClickFilter(view: View, b: View.OnClickListener?, clickThrottle: Int?) = view.setOnClickFilter(b, clickThrottle)
