package app.glrender

import android.app.Application
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Map labels are sorted by style, then score, then first text before overlap checking.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapTextObjectTest {

    private fun label(vararg texts: String?) = MapTextObject().apply { setTexts(arrayOf(*texts)) }

    @Test
    fun labelsOfEqualScoreSortEvenWhenTheFirstTextIsMissing() {
        val named = label("Station")
        val secondLineOnly = label(null, "Exit 2")
        val labels = mutableListOf(named, secondLineOnly)

        labels.sort()

        assertSame(secondLineOnly, labels[0])
        assertSame(named, labels[1])
    }
}
