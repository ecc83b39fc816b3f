/*
 * Shows a full-screen Compose bookmark popup for one place and returns the user's choice to the
 * caller. A caller builds the launch intent with newIntent, whose extras onCreate reads back under
 * the same keys. The popup is shown only on a fresh launch that carries a place. It logs a page
 * view before drawing. BookmarkScreen ends it either with RESULT_OK plus any chosen MyPlaceInfo,
 * or with RESULT_CANCELED.
 */
package com.brisavik.navi.home.ui.place.bookmark

import app.analytics3.TiaraTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.brisavik.navi.home.util.updateFullScreen
import app.design.typography.TDesignTheme
import app.folder.BookmarkScreen
import app.home.myplace.MyPlaceViewModel
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import app.place.MyPlaceInfo
import app.place.PlaceInfo

class BookmarkActivity : AppCompatActivity() {

    private val screenNavigator by inject<ScreenNavigator>()
    private val myPlaceViewModel by inject<MyPlaceViewModel>()

    private val tiaraTracker: TiaraTracker by inject()

    /**
     * An empty string stands in when the intent or the extra is missing, so the analytics map
     * never gets null.
     */
    private fun getPageMeta(): String = intent?.getStringExtra("meta") ?: ""

    override fun finish() {
        super.finish()
        // The close transition is set to no animation after super.finish(). API 34 and later use
        // overrideActivityTransition, older versions overridePendingTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                0, 0
            )
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val placeInfo =
            intent?.run {
                // API 33 and later use the typed lookup. Older versions cast the untyped result,
                // which gives null for a missing or wrongly typed extra.
                if (android.os.Build.VERSION.SDK_INT >= 33)
                    getParcelableExtra("placeinfo", PlaceInfo::class.java)
                else
                    getParcelableExtra<Parcelable>("placeinfo") as? PlaceInfo
            }

        // A restored instance or a missing place finishes at once without setResult, so the caller
        // gets the default RESULT_CANCELED.
        if (savedInstanceState == null && placeInfo != null) {

            this.window.updateFullScreen(true)

            tiaraTracker.trackPageView(
                "공통_장소저장팝업",
                "공통_장소저장팝업_페이지뷰",
                mapOf("id" to getPageMeta())
            )

            setContent {
                TDesignTheme {
                    // This is null when newIntent was given a null myPlaceInfo.
                    val currentMyPlace =
                        intent?.run {
                            if (android.os.Build.VERSION.SDK_INT >= 33)
                                getParcelableExtra("my_place", MyPlaceInfo::class.java)
                            else
                                getParcelableExtra<Parcelable>("my_place") as? MyPlaceInfo
                        }
                    BookmarkScreen(
                        logger = tiaraTracker,
                        placeInfo = placeInfo,
                        myPlaceInfo = currentMyPlace,
                        viewModel = myPlaceViewModel,
                        onFinish = { myPlaceInfo ->
                            val resultIntent = Intent().apply {
                                // A null choice still returns RESULT_OK, but with no
                                // KEY_MY_PLACE_INFO extra.
                                myPlaceInfo?.run {
                                    putExtra("KEY_MY_PLACE_INFO", this)
                                }
                            }
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        },
                        onBackPressed = {
                            setResult(RESULT_CANCELED)
                            finish()
                        }
                    )
                }
            }
        } else {
            finish()
        }
    }

    companion object {
        /**
         * The three keys must match the ones onCreate and getPageMeta read.
         */
        fun newIntent(
            context: Context,
            placeInfo: PlaceInfo,
            myPlaceInfo: MyPlaceInfo?,
            pageMeta: String
        ): Intent =
            Intent(context, BookmarkActivity::class.java).apply {
                putExtra("placeinfo", placeInfo)
                putExtra("my_place", myPlaceInfo)
                putExtra("meta", pageMeta)
            }


    }
}
