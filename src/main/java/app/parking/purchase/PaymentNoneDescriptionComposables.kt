package app.parking.purchase

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Fixed-key composable lambdas that show the payment description inside a list.
object PaymentNoneDescriptionComposables {
    /**
     * Typed with LazyItemScope so it can be handed straight to item(content = ...). It differs
     * from lambda3 only in showRed.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        key = 1153878955,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            PaymentDescription(
                showRed = true,
                text = "설명입니다.",
            )
        },
    ) as @Composable LazyItemScope.() -> Unit

    internal val lambda2: @Composable () -> Unit = composableLambdaInstance(
        key = -290054977,
        tracked = false,
        block = @Composable {
            LazyColumn {
                // Passes the held lambda1 instance, so no new lambda is built when the list
                // content runs.
                item(content = lambda1)
            }
        },
    ) as @Composable () -> Unit

    internal val lambda3: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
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
     * Same wrapper as lambda2, showing the showRed = false variant.
     */
    internal val lambda4: @Composable () -> Unit = composableLambdaInstance(
        key = 1311111070,
        tracked = false,
        block = @Composable {
            LazyColumn {
                item(content = lambda3)
            }
        },
    ) as @Composable () -> Unit
}
