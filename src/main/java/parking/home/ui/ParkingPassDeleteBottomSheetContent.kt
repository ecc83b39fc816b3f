package parking.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.navigation2.NaviVerticalStringIds
import coil.compose.AsyncImage
import parking3.PassGuide

/**
 * Body of the pass delete bottom sheet: the delete message, the guides of what the pass gives
 * (what is lost by deleting it), and the close and delete buttons.
 */
@Composable
fun ParkingPassDeleteBottomSheetContent(
    onClickClose: () -> Unit,
    onClickDelete: () -> Unit,
    data: List<PassGuide>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_pass_delete_message),
            color = DesignColorPalette.neutral2,
            style = body2Regular,
        )
        Spacer(modifier = Modifier.height(12.dp))

        data.forEach { guide ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .clip(RoundedCornerShape(size = 8.dp)),
                color = DesignColorPalette.primary6,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AsyncImage(
                        model = guide.iconUrl,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(text = guide.title, color = DesignColorPalette.primary1, style = body1Bold)
                        Text(text = guide.body, color = DesignColorPalette.neutral2, style = caption1Regular)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedButton(
                modifier = Modifier.weight(1f),
                onClick = onClickClose,
            ) {
                Text(text = stringResource(id = NaviVerticalStringIds.navi_vertical_close), style = body1Bold)
            }
            Button(
                modifier = Modifier.weight(1f),
                onClick = onClickDelete,
                colors = ButtonDefaults.buttonColors(backgroundColor = DesignColorPalette.primary1, contentColor = androidx.compose.ui.graphics.Color.White),
            ) {
                Text(text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_pass_delete_positive), style = body1Bold)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}
