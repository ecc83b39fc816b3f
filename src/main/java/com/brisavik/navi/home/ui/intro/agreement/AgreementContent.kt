/*
 * Lays out the agreement popup inside a ConstraintLayoutScope. A centered title is pinned to the
 * top, the agreement list fills the space between the title and the footer, and the footer row
 * holds an optional cancel button and a confirm button. Each composition resets the scope and
 * creates three references, which TitleConstraint, ContentConstraint and FooterConstraint link
 * together. The scope's helpers hash is read before the reset and compared after composing, and
 * onHelpersChanged runs only when the two differ.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.design.typography.title2Bold
import app.resources4.StringResourceIds
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import ui.compose.screen.NegativeButton
import androidx.compose.ui.unit.dp

class AgreementContent(
  private val scope: ConstraintLayoutScope,
  private val changed: Int,
  private val onHelpersChanged: () -> Unit,
  private val state: AgreementViewModel.AgreementState,
  private val onAgreementChanged: (String?, String) -> Unit,
  private val onDetailClick: () -> Unit,
  private val onLinkClick: (String, Boolean) -> Unit,
  private val onCancel: (() -> Unit)?,
  private val onConfirm: () -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Read before reset so the check at the end catches only changes made while composing this
    // block.
    val previousHelpersHashCode = this.scope.helpersHashCode
    this.scope.reset()
    // refs is the title, refs2 the agreement list and refs3 the footer row; the list is
    // constrained between refs and refs3.
    var (refs, refs2, refs3) = this.scope.createRefs()
    Text(
      stringResource(StringResourceIds.user_agreement_popup_title),
      this.scope.constrainAs(Modifier.padding(bottom = 16.dp), refs, TitleConstraint),
      textAlign = TextAlign.Center,
      style = title2Bold,
    )
    // remember keeps the same ContentConstraint while refs and refs3 stay equal, and the same
    // wrapper while onAgreementChanged is unchanged. The wrapper drops any call whose second
    // string is null.
    AgreementListContent(
      this.scope.constrainAs(
        Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
        refs2,
        remember(refs, refs3) { ContentConstraint(refs, refs3) },
      ),
      this.state,
      remember(this.onAgreementChanged) { NullableStringCallback(this.onAgreementChanged) },
      this.onDetailClick,
      this.onLinkClick,
    )
    Row(
      this.scope.constrainAs(Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp), refs3, FooterConstraint),
      Arrangement.spacedBy(12.dp),
      Alignment.Top,
    ) {
      // Copied into a local so the null check smart-casts. When it is null, only the confirm box
      // is added, and its weight makes it fill the row; with both present they split the row
      // equally with a 12dp gap.
      val onCancel = this@AgreementContent.onCancel
      if (onCancel != null) {
        Box(Modifier.weight(1.0f), Alignment.TopStart) {
          NegativeButton(
            onCancel,
            text = stringResource(StringResourceIds.user_agreement_cancel),
          )
        }
      }
      Box(Modifier.weight(1.0f), Alignment.TopStart) {
        AgreementConfirmButton(this@AgreementContent.state.isEnabled, this@AgreementContent.onConfirm)
      }
    }
    // Notify when the set of constraint helpers changed during this composition.
    if (previousHelpersHashCode != this.scope.helpersHashCode) {
      this.onHelpersChanged.invoke()
    }
  }
}
