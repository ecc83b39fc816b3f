/*
 * Renders a screen for deleting tags. The screen composable collects the view model's tag list,
 * drops tags whose names are null or empty, and passes the rest to TagListContent with a callback
 * that forwards the chosen tags to deleteTags as a list. TagListContent keeps the selection as a
 * Compose state set tied to the incoming list, so a list that differs from the previous one starts
 * with nothing selected. Tapping a row toggles that tag. The left bottom button switches between
 * all and none, and the right one reports the current set and is enabled only while something is
 * selected.
 */
package tagedit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.compose.screen.TDesignTopAppBar
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.destination.DestinationTag
import app.place2.TagViewModel
import app.resources4.StringResourceIds

/**
 * Fifteen fixed tags used only by the preview below, built with a no-argument constructor and
 * filled in through apply. The names and counts vary, from short names to long and multi-word
 * names and from zero to two-digit counts, so row layout can be checked.
 */
internal val sampleTags =
    listOf(
        DestinationTag().apply {
          tagName = "tag1"
          destinationId = "tag1"
          destinationCount = 3
        },
        DestinationTag().apply {
          tagName = "tag2"
          destinationId = "tag2"
          destinationCount = 13
        },
        DestinationTag().apply {
          // A name long enough to hit the single-line limit, so the ellipsis on the name Text
          // shows in the preview.
          tagName = "Load Fragments in Jetpack Compose: Beyond What Google Taught"
          destinationId = "tag3"
          destinationCount = 11
        },
        DestinationTag().apply {
          tagName = "tag4"
          destinationId = "tag4"
          destinationCount = 8
        },
        DestinationTag().apply {
          tagName = "tag5"
          destinationId = "tag5"
          // A zero count is still rendered as " 0"; rows are never hidden by count.
          destinationCount = 0
        },
        DestinationTag().apply {
          tagName = "tag6"
          destinationId = "tag6"
          destinationCount = 0
        },
        DestinationTag().apply {
          tagName = "tag7"
          destinationId = "tag7"
          destinationCount = 5
        },
        DestinationTag().apply {
          tagName = "tag8"
          destinationId = "tag8"
          destinationCount = 1
        },
        DestinationTag().apply {
          tagName = "tag9"
          destinationId = "tag9"
          destinationCount = 4
        },
        DestinationTag().apply {
          tagName = "우리에게 당연하지만 사용자는 아닌것들"
          destinationId = "tag10"
          destinationCount = 89
        },
        DestinationTag().apply {
          tagName = "우리에게"
          destinationId = "tag11"
          destinationCount = 37
        },
        DestinationTag().apply {
          tagName = "우리에게 당연하지만"
          destinationId = "tag12"
          destinationCount = 15
        },
        DestinationTag().apply {
          tagName = "우리에게 당연하지만 사용자는"
          destinationId = "tag13"
          destinationCount = 23
        },
        DestinationTag().apply {
          tagName = "아닌것들"
          destinationId = "tag14"
          destinationCount = 3
        },
        DestinationTag().apply {
          tagName = "Wayfinder-Mobile"
          destinationId = "tag15"
          destinationCount = 9
        },
    )

/**
 * 태그 편집 화면
 *
 * - 레이아웃:
 *   1) 상단 TopAppBar: 태그 삭제
 *   2) 태그 목록 (체크박스 + 태그명 + 등록된 거점 개수)
 *   3) 하단 액션 바 (전체 선택, 삭제)
 */
@Composable
fun EditTagListScreen(
  viewModel: TagViewModel,
  onBackPressed: () -> Unit,
) {
  // tagList is collected with an empty initial value, so until the flow emits, TagListContent
  // returns early and nothing is drawn below the top bar. The blank-name filter here is what the
  // tagName!! in each row depends on.
  Scaffold(
    topBar = {
      TDesignTopAppBar(
        modifier = Modifier.fillMaxWidth(),
        title = stringResource(StringResourceIds.tag_delete),
        elevation = 0.dp,
        onBackPressed = onBackPressed,
      )
    },
    content = { paddingValues ->
      Divider(modifier = Modifier.padding(paddingValues), color = Color.Transparent)
      // TagViewModel에서 태그 리스트 가져오기
      val tags by viewModel.tagList.collectAsState(emptyList())
      TagListContent(
        tags =
          tags.filter {
            // 태그명이 비어 있는 항목은 제외
            !it.tagName.isNullOrEmpty()
          },
        onDelete = { tagsToDelete ->
          viewModel.deleteTags(tagsToDelete.toList())
        },
      )
    },
  )
}

/**
 * Draws TagListContent with sampleTags inside the design theme and a delete callback that does
 * nothing, so selection and the bottom bar can be tried without a view model.
 */
@Composable
private fun PreviewTagListContent() {
  TDesignTheme {
    TagListContent(
      tags = sampleTags,
      onDelete = {
      },
    )
  }
}

/**
 * Takes a list in which every tagName is non-null, and calls onDelete with the current selection.
 * It never clears the selection itself; that happens only when the caller supplies a different
 * list.
 */
@Composable
internal fun TagListContent(
  tags: List<DestinationTag>,
  onDelete: (Set<DestinationTag>) -> Unit,
) {
  // With no tags nothing is drawn, not even the bottom bar. Because the return comes before
  // remember, the selection state exists only while the list is non-empty.
  if (tags.isEmpty()) {
    return
  }
  // The set is never mutated in place. Each change assigns a new set, because the state holder
  // notices reassignment and not changes inside the set. Keying remember on tags drops the
  // selection when a different list arrives, such as the shorter list emitted after a deletion.
  var selectedTags by remember(tags) { mutableStateOf<Set<DestinationTag>>(mutableSetOf()) }

  // A full-size column with a fixed background colour, holding the scrolling rows above a fixed
  // bottom bar.
  Column(
    modifier =
      Modifier
        .fillMaxSize()
        .background(Color(0xFFF5F7FB)),
  ) {
    // weight(1f) gives the list all the height the bottom bar does not use, so the bar stays at
    // the bottom however many rows there are.
    LazyColumn(
      modifier =
        Modifier
          .padding(top = 12.dp)
          .weight(1f),
      state = rememberLazyListState(),
    ) {
      // Keys come from the position, not the tag: the third row is always "TAG_LIST_2". After a
      // removal, a key therefore points at whichever tag now sits at that index.
      items(
        count = tags.size,
        key = { "TAG_LIST_$it" },
      ) { index ->
        val tag = tags[index]
        // Membership uses the set's equality check on DestinationTag, so the check matches the tag
        // instances that were added on tap.
        val isSelected = selectedTags.contains(tag)

        // 태그 행
        Row(
          modifier =
            Modifier
              .background(Color.White)
              .fillMaxWidth()
              .height(54.dp)
              .selectable(
                selected = isSelected,
                onClick = {
                  selectedTags =
                    selectedTags.toMutableSet().apply {
                      // isSelected was read when this row was composed. A tap on an unselected row
                      // adds the tag, and a tap on a selected row removes it, then the new set
                      // replaces the old one.
                      if (!isSelected) add(tag) else remove(tag)
                    }
                },
              )
              .padding(start = 20.dp, end = 40.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // 체크박스
          Checkbox(
            checked = isSelected,
            onCheckedChange = null, // selectable Row의 onClick이 처리
            modifier = Modifier.size(20.dp),
            colors =
              CheckboxDefaults.colors(
                checkedColor = DesignColorPalette.primary1,
                uncheckedColor = DesignColorPalette.neutral4,
                checkmarkColor = Color.White,
              ),
          )

          // 태그명
          Text(
            text = tag.tagName!!,
            modifier =
              Modifier
                .padding(start = 16.dp)
                .weight(1f),
            color = DesignColorPalette.neutral1,
            fontSize = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          )

          // 등록된 거점 개수
          Text(
            text = " ${tag.destinationCount}",
            color = DesignColorPalette.neutral1,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
          )
        }

        // 구분선
        Divider(
          modifier =
            Modifier
              .fillMaxWidth()
              .height(1.dp),
          color = DesignColorPalette.neutral6,
        )
      }
    }

    // 하단 액션 바
    // 구분선
    Divider(
      modifier =
        Modifier
          .fillMaxWidth()
          .height(1.dp),
      color = DesignColorPalette.neutral6,
    )
    // The bottom bar holds two buttons of weight 0.5 each, split by a 1 dp divider, so each takes
    // half of the remaining width.
    Row(
      modifier =
        Modifier
          .fillMaxWidth()
          .height(56.dp)
          .background(MaterialTheme.colors.background),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // 전체 해제/선택 버튼
      TextButton(
        onClick = {
          selectedTags = if (selectedTags.size == tags.size) emptySet() else tags.toSet()
        },
        modifier = Modifier.fillMaxHeight().weight(0.5f),
      ) {
        // This uses the same test as the click handler, so the label always names what the next
        // tap will do. With 15 tags and 15 selected it offers deselect-all; with 14 selected it
        // offers select-all.
        val text =
          if (selectedTags.size == tags.size) {
            stringResource(StringResourceIds.edit_history_deselect_all)
          } else {
            stringResource(StringResourceIds.edit_history_select_all)
          }
        Text(
          text = text,
          color = DesignColorPalette.primary1,
          fontSize = 16.sp,
          textAlign = TextAlign.Center,
        )
      }
      // A 1 dp vertical line of fixed colour drawn between the two buttons for their full height.
      Spacer(
        modifier =
          Modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(Color(0xFFE6E6E6)),
      )

      // Computed once per composition and shared by the button's enabled flag, its label and its
      // text colour, so the three always agree.
      val hasSelection = selectedTags.isNotEmpty()
      // N개 삭제 버튼
      TextButton(
        onClick = { onDelete(selectedTags) },
        modifier = Modifier.fillMaxHeight().weight(0.5f),
        enabled = hasSelection,
      ) {
        // With 3 tags selected, the count variant of the string resource is formatted with 3. With
        // none selected, the plain label is shown and the button is disabled.
        val text =
          if (hasSelection) {
            stringResource(StringResourceIds.text_remove_btn_with_count, selectedTags.size)
          } else {
            stringResource(StringResourceIds.text_remove_btn)
          }
        // The grey text marks the disabled state, and primary1 is used once at least one tag is
        // selected.
        Text(
          text = text,
          color = if (hasSelection) DesignColorPalette.primary1 else Color(0xFF8B919A),
          fontSize = 16.sp,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}
