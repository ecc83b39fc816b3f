/*
 * Holds four composable lambdas that each call NextMonthPaymentBox with a null first argument,
 * null status and an empty onChangeMethod, varying only method, alreadyPaid and overdue.
 */
package parking.garrivex.detail

import androidx.compose.runtime.Composable

internal object NextMonthPaymentBoxLambdas {
    /**
     * The only case with no method, and neither flag set.
     */
    val lambda1: @Composable () -> Unit = {
        NextMonthPaymentBox(
            null,
            method = null,
            alreadyPaid = false,
            overdue = false,
            status = null,
            onChangeMethod = {},
        )
    }

    /**
     * Overdue but not yet paid.
     */
    val lambda2: @Composable () -> Unit = {
        NextMonthPaymentBox(
            null,
            method = "비씨카드",
            alreadyPaid = false,
            overdue = true,
            status = null,
            onChangeMethod = {},
        )
    }

    /**
     * Paid and not overdue.
     */
    val lambda3: @Composable () -> Unit = {
        NextMonthPaymentBox(
            null,
            method = "비씨카드",
            alreadyPaid = true,
            overdue = false,
            status = null,
            onChangeMethod = {},
        )
    }

    /**
     * The only case with both alreadyPaid and overdue true.
     */
    val lambda4: @Composable () -> Unit = {
        NextMonthPaymentBox(
            null,
            method = "비씨카드",
            alreadyPaid = true,
            overdue = true,
            status = null,
            onChangeMethod = {},
        )
    }
}
