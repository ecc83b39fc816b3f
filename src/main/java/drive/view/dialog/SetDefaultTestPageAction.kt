/*
 * No-argument action that sets the given test state holder's current page back to the default
 * page.
 */
package drive.view.dialog

import app.test.ui.TestPage
import app.test.ui.TestViewStateHolder

private class SetDefaultTestPageAction(val stateHolder: TestViewStateHolder) : () -> Unit {
    override fun invoke() {
        stateHolder.testPage.value = TestPage.DEFAULT
    }
}
