package app.norlelix.infocard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment

internal object DriveCostCardSingletons {

    val lambda1 = composableLambdaInstance(515136979, false) { composer: Composer?, changed: Int ->
        if ((changed and 0xb) != 2 || !composer!!.skipping) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DriveCostCard(
                    isPreview = true,
                    reportInfo = ReportInfo(10001, 10000, 10001, 10),
                    onCostClick = {}
                )
                DriveCostNotRegisteredCard(0L) {}
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
