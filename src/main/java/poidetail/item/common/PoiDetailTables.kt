/*
 * Renders POI detail data as label/value rows built from TableCell objects, optionally under a
 * bold title. TitleAndTableListView draws the title, then a 4dp spacer, then one TableView per
 * cell in list order. Each row passes 4dp top padding, so the first row sits 8dp below the title.
 * An empty list leaves only the title and spacer.
 */
package poidetail.item.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import table.TableCell
import app.design.typography.body1Bold
import app.design.typography.body2Regular

@Composable
fun TableView(modifier: Modifier, table: TableCell) {
    // The caller's modifier is chained after fillMaxWidth, so every row spans the full width
    // before any padding the caller adds, such as the list's 4dp top padding.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth().then(modifier)) {
        // A non-null annotatedStringName takes precedence over the plain name, and both branches
        // use nameColor and the same style.
        table.annotatedStringName?.let { string ->
            Text(
                text = string,
                color = colorResource(id = table.nameColor),
                style = body2Regular
            )
        } ?: kotlin.run {
            Text(text = table.name, color = colorResource(id = table.nameColor), style = body2Regular)
        }

        // The value takes all remaining width through weight(1f) and aligns its text to the end,
        // so values line up at the right edge while the name keeps its natural width. The 10dp
        // start padding keeps the two texts apart.
        Text(text = table.value, modifier = Modifier.weight(1f).padding(start = 10.dp),
            color = colorResource(id = table.valueColor),
            textAlign = TextAlign.End, style = body2Regular
        )
    }
}

/**
 * 标题和数据表格View
 */
@Composable
fun TitleAndTableListView(
    modifier: Modifier,
    title: String,
    tables: List<TableCell>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        Text(
            text = title,
            style = body1Bold
        )
        // Each TableView also adds 4dp of top padding, so this spacer plus that padding separates
        // the title from the first row by 8dp.
        Spacer(modifier = Modifier.height(4.dp))
        //table表格
        tables.forEach { table ->
            TableView(Modifier.padding(top = 4.dp), table)
        }
    }
}
