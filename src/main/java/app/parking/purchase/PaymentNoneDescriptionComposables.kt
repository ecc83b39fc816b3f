package app.parking.purchase

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Fixed-key composable lambdas that show the payment description inside a list.
object PaymentNoneDescriptionComposables {
    /**
     * Typed with LazyItemScope so it can be handed straight to item(content = ...). It differs
     * from descriptionItem only in showRed.
     */
    internal val redDescriptionItem: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        key = 1153878955,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            PaymentDescription(
                showRed = true,
                text = "설명입니다.",
            )
        },
    ) as @Composable LazyItemScope.() -> Unit

    internal val redDescriptionList: @Composable () -> Unit = composableLambdaInstance(
        key = -290054977,
        tracked = false,
        block = @Composable {
            LazyColumn {
                // Passes the held redDescriptionItem instance, so no new lambda is built when the
                // list content runs.
                item(content = redDescriptionItem)
            }
        },
    ) as @Composable () -> Unit

    internal val descriptionItem: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        key = -1539922294,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            PaymentDescription(
                showRed = false,
                text = "설명입니다.",
            )
        },
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Same wrapper as redDescriptionList, showing the showRed = false variant.
     */
    internal val descriptionList: @Composable () -> Unit = composableLambdaInstance(
        key = 1311111070,
        tracked = false,
        block = @Composable {
            LazyColumn {
                item(content = descriptionItem)
            }
        },
    ) as @Composable () -> Unit
}
