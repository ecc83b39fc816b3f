package drive.viewmodel

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.resources4.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Typefaces that the view code applies by hand (FontHelper, ViewUtils). Each one is loaded once,
 * on first use. Noto Sans CJK KR is the system's default sans-serif face, so it needs no file.
 */
object FontCache : KoinComponent {

    private val context: Context by inject()

    private val notoSanCJKkrRegular: Typeface by lazy { Typeface.DEFAULT }
    private val robotoMedium: Typeface? by lazy { ResourcesCompat.getFont(context, R.font.roboto_medium) }
    private val robotoRegular: Typeface? by lazy { ResourcesCompat.getFont(context, R.font.roboto_regular) }
    private val robotoBold: Typeface? by lazy { ResourcesCompat.getFont(context, R.font.roboto_bold) }

    @get:JvmName("notoSanCJKkrRegular")
    val TFNotoSanCJKkrRegular: Typeface get() = notoSanCJKkrRegular
    val TFRobotoMedium: Typeface? get() = robotoMedium
    val TFRobotoRegular: Typeface? get() = robotoRegular
    val TFRobotoBold: Typeface? get() = robotoBold

    fun getTFNotoSanCJKkrRegular(): Typeface = notoSanCJKkrRegular
}
