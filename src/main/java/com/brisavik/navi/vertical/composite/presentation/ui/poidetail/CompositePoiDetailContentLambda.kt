/*
 * Supplies the activity's Compose content by drawing the POI detail route. The route gets the
 * activity's view model and analytics, plus one callback object for each user action, and every
 * callback wraps the same activity. Outside the production server it then adds a small text line
 * with the place id, place type and package id read from the launching intent's extras.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.bootstrap.AppHolder
import app.place.PlaceType

class CompositePoiDetailContentLambda(private val activity: CompositePoiDetailActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are positional, so their order must match the route's parameter list exactly;
        // where two callbacks share a function type, swapping them still compiles but sends events
        // to the wrong handler.
        CompositePoiDetailRoute(
            activity.viewModel,
            activity.analytics,
            RegisterPlacePermanentlyCallback(activity),
            ChangeReturnRequestCallback(activity),
            ChangeReturnRequestResumeCallback(activity),
            SearchClickCallback(activity),
            DepartureDeselectCallback(activity),
            ArrivalDeselectCallback(activity),
            ViaDeselectCallback(activity),
            NavigateClickCallback(activity),
            DepartureSelectCallback(activity),
            BackClickCallback(activity),
            ShareClickCallback(activity),
            FavoriteClickCallback(activity),
            SaveDialogDismissCallback(activity),
            SaveBottomSheetDismissCallback(activity),
            SaveDialogConfirmCallback(activity),
            SaveClickCallback(activity),
            RegisterHomeClickCallback(activity),
            RegisterReturnRequestCallback(activity),
            RegisterReturnRequestResumeCallback(activity),
            ChangeHomeClickCallback(activity),
            ChangePlacePermanentlyCallback(activity),
        )
        // Debug overlay with the intent inputs, shown only outside the production server
        if (!AppHolder.delegate.app.isRealServer()) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // remember has no keys, so the text is built once when the Box enters composition;
                // later changes to the activity's intent are not shown until it leaves composition
                // and comes back.
                val bottomPadding = remember {
                    buildString {
                        append(" 테스트용 : placeId : ")
                        // A missing intent, extras bundle or key appends the literal text null, so
                        // launching with no extras at all shows null in all three slots.
                        append(activity.intent?.extras?.getString("poi_detail_input_place_id"))
                        append(" / placeType : ")
                        append(
                            activity.intent?.extras?.let { extras ->
                                // The typed getParcelable overload exists from API 33 on
                                if (Build.VERSION.SDK_INT >= 33) {
                                    extras.getParcelable("poi_detail_input_place_type", PlaceType::class.java)
                                } else {
                                    extras.getParcelable<PlaceType>("poi_detail_input_place_type")
                                }
                            }?.name
                        )
                        append(" / packageId : ")
                        append(activity.intent?.extras?.getString("poi_detail_input_package_id"))
                    }
                }
                // Drawn at 10 sp so the debug line stays small.
                Text(text = bottomPadding, fontSize = 10.sp)
            }
        }
    }
}
