/*
 * Handles a banner tap: onDismiss runs first in every case, then a non-null URL opens in an
 * external browser or goes to the in-app ad handler, chosen by landing type; other landing types
 * only dismiss.
 */
package app.electro.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bootstrap.AppHolder
import banner.BannerAdapter
import banner.BannerItems

class BannerClickHandler(
    private val onDismiss: () -> Unit,
    private val event: BannerAdapter.BannerEvent,
    private val fragment: ElectroMainFragment
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        onDismiss()

        val url = event.url ?: return

        when (event.landingType) {

            BannerItems.LandingType.WEB_BROWSER -> {
                val phoneIntent = Intent(Intent.ACTION_VIEW, Uri.parse(event.url)).apply {
                    // NEW_TASK lets startActivity work when the passed Context is not an Activity.
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(phoneIntent)
            }

            BannerItems.LandingType.IN_APP -> AppHolder.delegate.ad.process(
                fragment.requireContext(), Uri.parse(url)
            )

            else -> return
        }
    }
}
