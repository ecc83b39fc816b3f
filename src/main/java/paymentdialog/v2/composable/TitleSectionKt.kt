/*
 * Renders a heading row: a title chosen from the scene type on the left and, only in the
 * payment-setup scene, an outlined tappable add action on the right. The caller supplies the
 * modifier, the card-or-payment-method wording, whether to hide the action and the click callback,
 * and the function keeps no state of its own.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.payment6.PaymentSetupState.PaymentState.SceneType
import app.resources2.StringIds
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.draw.clip
import androidx.compose.material.Text
import androidx.compose.foundation.border
import unnamed.ThemeTokens

@Composable
fun TitleSection(
    sceneType: SceneType,
    modifier: Modifier = Modifier,
    useCard: Boolean = false,
    hideAddAction: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The when has no else branch, so any new SceneType value must be handled here; PAYMENT_SETUP
    // and ADD_PAYMENT share the payment-method title.
    val title = when (sceneType) {
        SceneType.PAYMENT_SETUP,
        SceneType.ADD_PAYMENT -> stringResource(StringIds.lib_pay_set_payment_method)
        SceneType.COUPON -> stringResource(StringIds.lib_pay_set_coupon_list)
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // heading() marks the title as a heading for accessibility services.
        Text(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .semantics { heading() },
            text = title,
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.headlineB
        )

        // ADD_PAYMENT never shows the action; for PAYMENT_SETUP with hideAddAction true, the title
        // is the only child and SpaceBetween places it at the start.
        if (sceneType == SceneType.PAYMENT_SETUP && !hideAddAction) {
            val actionText = if (useCard) {
                stringResource(StringIds.lib_pay_set_add_card)
            } else {
                stringResource(StringIds.lib_pay_set_add_payment_method)
            }

            // Modifier order matters: clip comes before clickable so the ripple keeps the 4dp
            // rounded shape, and padding comes last so the padded area is also tappable.
            Text(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = ThemeTokens.colors.neutral5,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { onClick() }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                text = actionText,
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.caption1
            )
        }
    }
}

/**
 * The preview uses the defaults, so it shows the title plus the add-payment-method action.
 */
@Preview
@Composable
private fun TitleSectionPreview() {
    TitleSection(
        sceneType = SceneType.PAYMENT_SETUP
    )
}
