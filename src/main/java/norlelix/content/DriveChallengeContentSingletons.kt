/*
 * Keeps one composable lambda in an object, so the same instance is reused on every call. It draws
 * the challenge section three times, top to bottom in one column: once filled with data, once
 * loading and once as the error view.
 */
package norlelix.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drive.ui.UiState
import app.lorberen.MyChallenge.ChallengeData

internal object DriveChallengeContentSingletons {
  // Sample content, loading and error states of the challenge section, stacked in one column.
  internal val lambda1: @Composable (() -> Unit) = @Composable {
    Column(
      modifier = Modifier.background(MaterialTheme.colors.background),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Both entries are identical and share the id 1, so the list holds a duplicate.
      val challengeList = listOf(
        ChallengeData(1, "1번 챌린지", "#ff00fe", "https://developer.android.com/static/codelabs/jetpack-compose-animation/img/5bb2e531a22c7de0_1920.png?hl=ko","https://www.daum.net",true),
        ChallengeData(1, "1번 챌린지", "#ff00fe", "https://developer.android.com/static/codelabs/jetpack-compose-animation/img/5bb2e531a22c7de0_1920.png?hl=ko","https://www.daum.net",true),
      )
      // The filled state goes straight to DriveChallenge, with isRegistered true and all three
      // counts at 10.
      DriveChallenge(
        content = UiState.Content(
          isRegistered = true,
          name ="챌린지",
          continueCount = 10,
          continueTotalCount = 10,
          finishCount = 10,
          challenges = challengeList
        ),
        onClick = { })
      // Only the Loading state goes through DriveChallengeContent here.
      DriveChallengeContent(
        driveChallenge = UiState.Loading,
        onClick = { },
      )
        // The error view takes just the name, with no state or click handler.
        DriveChallengeError(name = "챌린지")
    }
  }
}
