/*
 * Holds composable lambdas: two text labels read from string resources in body1Regular, and two
 * PlaceListContent previews. The previews differ only in their items: one uses
 * getDummyMyPlaceList() and the other an empty persistent list, so the filled and empty layouts
 * can be compared.
 */
package app.home.myplace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import app.design.typography.body1Regular
import app.resources4.StringResourceIds

/**
 * Composable lambdas used by MyPlaceListScreen: button contents and previews.
 */
internal object MyPlaceListSingletons {
  /**
   * The RowScope receiver lets this be passed to any slot whose content runs in a RowScope.
   */
  val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
    Text(
        stringResource(StringResourceIds.txt_regist),
        style = body1Regular,
        )
  }
  /**
   * Follows the lambda-1 pattern with a different label, plus 4 dp vertical padding around it.
   */
  val `lambda-2`: @Composable RowScope.() -> Unit = @Composable {
    Text(
        stringResource(StringResourceIds.label_add_my_place),
        modifier = Modifier.padding(vertical = 4.dp),
        style = body1Regular,
        )
  }
  val `lambda-3`: @Composable () -> Unit = @Composable {
    // Reads the current configuration's screen height in dp, so listMaxHeight lets the list grow
    // to the full screen height.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    PlaceListContent(modifier = Modifier.fillMaxSize(),
        title = "title",
        items = getDummyMyPlaceList(),
        onClickBottomButton = {
        },
        onClickItem = {
        },
        onClickDelete = {
        },
        onClickCancel = {
        },
        listMaxHeight = screenHeightDp
        )
  }
  val `lambda-4`: @Composable () -> Unit = @Composable {
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Matches lambda-3 except that items is empty, showing how PlaceListContent lays out with
    // nothing to list.
    PlaceListContent(modifier = Modifier.fillMaxSize(),
        title = "title",
        items = persistentListOf(),
        onClickBottomButton = {
        },
        onClickItem = {
        },
        onClickDelete = {
        },
        onClickCancel = {
        },
        listMaxHeight = screenHeightDp
        )
  }
}
