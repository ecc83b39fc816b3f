package drive.view.button

import androidx.compose.runtime.Composable
import com.brisavik.navi.drive.view.button.HighwayBtnContent

/**
 * Both previews pass false as the second argument and differ only in the first.
 */
object HighwayBtnPreviews {

        /**
         * HighwayBtn 미리보기 - 첫 번째 인자 false
         */
    internal val HighwayBtnPreview1 : @Composable () -> Unit = {
        HighwayBtnContent(
                false,
                false
            )
    }

        /**
         * HighwayBtn 미리보기 - 첫 번째 인자 true
         */
    internal val HighwayBtnPreview2 : @Composable () -> Unit = {
        HighwayBtnContent(
                true,
                false
            )
    }

}
