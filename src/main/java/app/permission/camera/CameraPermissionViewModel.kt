/*
 * Exposes the camera permission screen's description text as LiveData. A caller must run update
 * with a Context before cameraDesc holds any text, because the string is read from resources only
 * through that call.
 */
package app.permission.camera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.LiveDataHelper
import app.navi.settings2.NaviSettingRepository
import app.resources4.StringResourceIds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 카메라 권한 화면 ViewModel
 */
class CameraPermissionViewModel : ViewModel(), KoinComponent, LiveDataHelper {

    private val lazyHelper by inject<NaviSettingRepository>()

    /** 카메라 설명 영역 텍스트 */
    val cameraDesc: LiveData<String> = MutableLiveData()

    private fun loadCameraDescription(context: Context) {
        // The text is resolved from the passed Context each time, so calling update again after a
        // locale or configuration change picks up the new text.
        val text = context.getString(StringResourceIds.more_terms_permission_camera_desc)
        cameraDesc.update(text)
    }

    fun update(context: Context) {
        loadCameraDescription(context)
    }
}
