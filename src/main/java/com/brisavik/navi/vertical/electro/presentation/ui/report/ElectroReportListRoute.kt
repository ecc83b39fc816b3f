package com.brisavik.navi.vertical.electro.presentation.ui.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import electro.R
import vertical.common.compose.Toolbar
import vertical.common.compose.singleClickable

/**
 * Bridges the view model to the stateless screen. Nothing is listed until the first fetch ends.
 */
@Composable
fun ElectroReportListRoute(viewModel: ElectroReportListViewModel) {
    val reports = viewModel.reports.observeAsState().value
    ElectroReportListScreen(
        reports = reports,
        onClickClose = viewModel::onClickClose,
        onClickGoToElectroHome = viewModel::onClickGoToElectroHome,
        onClickStation = viewModel::onClickStation,
    )
}

@Composable
internal fun ElectroReportListScreen(
    reports: List<ElectroReportListViewModel.ReportDetail>?,
    onClickClose: () -> Unit,
    onClickGoToElectroHome: () -> Unit,
    onClickStation: (ElectroReportListViewModel.ReportDetail) -> Unit,
) {
    val state = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignColorPalette.primary2)
            .statusBarsPadding()
    ) {
        Toolbar(
            lazyListState = state,
            title = stringResource(R.string.electro_report_list_title),
            onBackClick = onClickClose,
        )
        if (reports == null) return@Column
        if (reports.isEmpty()) {
            // With no report, the page offers the way back to the electro home.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.electro_report_list_empty),
                    color = DesignColorPalette.neutral3,
                    style = body2Regular
                )
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(DesignColorPalette.primary1)
                        .singleClickable { onClickGoToElectroHome() }
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.electro_report_list_go_to_electro_home),
                        color = DesignColorPalette.primary2,
                        style = caption1Bold
                    )
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state
            ) {
                items(reports) { detail ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClickable { onClickStation(detail) }
                            .padding(horizontal = 20.dp, vertical = 16.dp)
                    ) {
                        Text(
                            text = detail.stationName,
                            color = DesignColorPalette.neutral1,
                            style = body1Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            modifier = Modifier.padding(top = 4.dp),
                            text = detail.report,
                            color = DesignColorPalette.neutral2,
                            style = body2Regular
                        )
                    }
                    Divider(color = DesignColorPalette.neutral6, thickness = 0.5.dp)
                }
            }
        }
    }
}
