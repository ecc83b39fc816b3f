/*
 * No-argument action that switches the given test state holder's current page to the camera page.
 */
package drive.view.dialog

import app.test.ui.TestPage
import app.test.ui.TestViewStateHolder

private class SetCameraTestPageAction(val stateHolder: TestViewStateHolder) : () -> Unit {
    override fun invoke() {
        stateHolder.testPage.value = TestPage.CAMERA
    }
}
