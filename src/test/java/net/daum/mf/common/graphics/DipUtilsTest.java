package net.daum.mf.common.graphics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The app's own Application waits on parts not yet in the build; this class needs none of it.
@Config(qualifiers = "xhdpi", application = Application.class)
public class DipUtilsTest {

    @Test
    public void scalesPixelsOfEachDensityToTheScreen() {
        DipUtils.init(RuntimeEnvironment.getApplication());

        assertEquals(40, DipUtils.fromHighDensityPixel(30));
        assertEquals(20, DipUtils.fromMediumDensityPixel(10));
        assertEquals(15, DipUtils.fromXHighDensityPixel(15));
    }
}
