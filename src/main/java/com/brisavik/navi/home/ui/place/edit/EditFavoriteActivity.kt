/*
 * Shows an editor for one saved favorite place, with a map preview. The activity reads the
 * favorite from its launch intent, which getIntent fills under the "favorite" key, and finishes at
 * once if it is missing. Otherwise it loads folders for the favorite, builds a FrameLayout that
 * the map controller draws into, and passes that same layout to the Compose editor screen. When
 * the map becomes ready, and again on configuration changes, the camera is fitted to the favorite
 * and one selected pin is drawn. Cancel and save both finish the activity, returning
 * RESULT_CANCELED or RESULT_OK.
 */
package com.brisavik.navi.home.ui.place.edit

import app.analytics3.TiaraTracker
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.util2.toWgs84
import editor.EditFavoriteScreen
import editor.FolderViewModel
import favorite.FavoritePlace
import app.map.marker5.LayerType as MarkerLayer
import app.map.place.HomeMapController as MainMapController
import app.map.place.MapViewModel
import home.place.mapper.toMapPlaceInfo
import app.map.layer.MapLayerItem as MapMarkers
import app.map.layer.MapClickType as MarkerSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.torravan.ApiContainer as PluginContext
import app.design.typography.TDesignTheme
import app.map6.TrackingMode

class EditFavoriteActivity : AppCompatActivity() {
    private var contentLayout: FrameLayout? = null

    private lateinit var mainMapController: MainMapController

    private val viewModel by viewModel<MapViewModel>()

    private val pluginContext by inject<PluginContext>()

    private val folderViewModel by inject<FolderViewModel>()

    private val analytics by inject<TiaraTracker>()

    /**
     * Reads the extra again on every call. It returns null when there is no intent or the extra is
     * not a FavoritePlace. API 33 and later use the typed lookup, and older releases use the
     * untyped one with a safe cast.
     */
    private fun getFavorite(): FavoritePlace? {
        return (intent
            ?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelableExtra("favorite", FavoritePlace::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelableExtra<Parcelable>("favorite") as? FavoritePlace
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val favorite = getFavorite()

        if (favorite != null) {
                folderViewModel.getFolders(favorite.id)
                // Logs the page view only on first creation, not when the activity is recreated
                // from saved state.
                if (savedInstanceState == null) {
                    analytics.trackPageView(
                        "내장소_장소수정",
                        "내장소_장소수정_페이지뷰",
                    )
                }
                val layout =
                    FrameLayout(this)
                // Sets up the map controller on the layout before the screen is composed, so the
                // container handed to EditFavoriteScreen is already wired to the map.
                initMapController(layout)
                setContent {
                    TDesignTheme {
                        EditFavoriteScreen(
                            mapViewContainer = layout,
                            folderViewModel = folderViewModel,
                            favoritePlace = favorite,
                            analytics = analytics,
                            onCancel = {
                                setResult(RESULT_CANCELED)
                                finish()
                            },
                            onSave = {
                                setResult(RESULT_OK)
                                finish()
                            },
                        )
                    }
                }
                contentLayout = layout
        } else {
            // With no favorite there is nothing to edit, so the activity closes without setting a
            // result.
            finish()
        }
    }

    private fun showFavoriteOnMap() {
        val favorite = getFavorite()
        if (favorite != null) {
            // Fits the camera to a one-point list, which centres it on the favorite's converted
            // position. The move is not animated.
            viewModel.moveCameraToFit(listOf(favorite.katec.toWgs84()), isAnimate = false)
            viewModel.updatePinMarkers {
                listOf(
                    MapMarkers.DefaultItem(
                        mapPlaceInfo = favorite.placeInfo.toMapPlaceInfo(),
                        isSelected = true,
                        type = MarkerSource.POI_CLICK,
                    ),
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the camera position and pin when a configuration change is delivered to this
        // running instance.
        showFavoriteOnMap()
    }

    private fun initMapController(mapViewContainer: FrameLayout) {
        // Turns location tracking off so the camera is not pulled away from the favorite.
        viewModel.updateTrackingMode(TrackingMode.OFF)
        viewModel.updateMarkerLayerVisible(MarkerLayer.CLICK.key, true, false)
        mainMapController =
            MainMapController(
                activity = this,
                mapViewContainer = mapViewContainer,
                onMapReady = {
                    mainMapController.hideCurrentLocationMarkerWave()
                    showFavoriteOnMap()
                },
                mainMapViewModel = viewModel,
                pluginContext = pluginContext,
                useSharedProxy = false,
                null,
            )
    }

    companion object {
        fun getIntent(
            context: Context,
            favorite: FavoritePlace,
        ): Intent =
            Intent(
                context,
                EditFavoriteActivity::class.java,
            ).apply {
                // Must use the same key that getFavorite reads.
                putExtra("favorite", favorite)
            }
    }
}
