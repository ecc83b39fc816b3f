/*
 * ScreenAction that holds a CctvData.CctvModel and a VideoPlayerException; as a data class, two
 * instances are equal when both fields are equal.
 */
package app.drive.model

import com.brisavik.navi.component.ui.view.VideoPlayerException
import app.poi.model.CctvData

data class OnCCTVError(val cctvModel: CctvData.CctvModel, val exception: VideoPlayerException): ScreenAction()
