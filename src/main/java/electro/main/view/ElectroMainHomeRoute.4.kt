package electro.main.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.toast.roundRippleClickable

@Composable
fun ElectroMainOnClickItem(
    modifier: Modifier,
    imageModifier: Modifier = Modifier,
    @DrawableRes iconRes:Int,
    title:String,
    @DrawableRes endIconRes:Int?=null,
    desc:String,
    onClick:()->Unit,
){
    // The 16.dp top padding is added after the caller's modifier, so it stacks on any padding the
    // caller passes.
    ElectroMainItemContainer(
        modifier = modifier.padding(top=16.dp)
    ) {
        // Only this Row handles clicks, so the 16.dp container padding lies outside the click
        // area. Clicks are always enabled.
        Row(
            modifier = Modifier.roundRippleClickable(
                enabled=true,
                onClick = { onClick() }
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null contentDescription keeps accessibility services from announcing the icon; the
            // title text carries the meaning.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = imageModifier
            )
            // No gap is set between icon and text, so any spacing must come from imageModifier.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = title,
                        color = neutral1,
                        style = body1Bold
                    )
                    // The trailing icon is drawn only when endIconRes is non-null.
                    endIconRes?.let {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            modifier = Modifier.padding(start=5.dp)
                        )
                    }
                }
                Text(
                    text = desc,
                    modifier = Modifier.padding(top=2.dp),
                    color = neutral2,
                    style = body2Regular
                )
            }


        }
    }
}
