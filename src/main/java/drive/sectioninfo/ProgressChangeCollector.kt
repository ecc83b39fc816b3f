package drive.sectioninfo

import androidx.compose.runtime.State
import app.bottomsheet.ProgressFlow
import app.bottomsheet.SheetValue

private class ProgressChangeCollector(
    private val callback: State<() -> Unit>,
) : suspend (ProgressFlow<SheetValue>) -> Unit {
    override suspend fun invoke(value: ProgressFlow<SheetValue>) {
        // The emitted value is ignored; whatever callback the State holds now is run.
        callback.value()
    }
}
