package renbeza.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * 기본 아이콘 모음. 그림이 없는 아이콘은 단색 도형 하나로 된 자리표시다.
 */
object Base {

    object Icons {

        /** 주변 정보 아이콘 (자리표시: 파란 원 하나). */
        val AroundInfo: ImageVector by lazy {
            ImageVector.Builder(
                name = "Base.AroundInfo",
                defaultWidth = 72.dp,
                defaultHeight = 72.dp,
                viewportWidth = 72f,
                viewportHeight = 72f,
            ).path(fill = SolidColor(Color(0xFF1E6FFF))) {
                moveTo(36f, 4f)
                arcToRelative(32f, 32f, 0f, true, true, 0f, 64f)
                arcToRelative(32f, 32f, 0f, true, true, 0f, -64f)
                close()
            }.build()
        }
    }
}
