package melneno.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.guidance.model.RoadEvent
import java.util.Calendar

/** Singleton composable lambdas used by YugoBottomSheetContent. */
@Suppress("UNCHECKED_CAST")
internal object YugoBottomSheetComposables {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -949844312,
        tracked = false,
        block = { it: Composer, i: Int ->
          // Runs unless the inputs are unchanged and the group may be skipped
          if ((i and 0xb) != 2 || !it.skipping) {
            // The desc carries its own line breaks and bitmap is null. Both times come from
            // Calendar.getInstance() here, so start and end nearly match and move with each
            // recomposition.
            BottomYugoDetailScreen(
              title = "인사동길 차단",
              desc = "대학로 천막 해체 작업으로 양방향 전면 통제 대학로 천\n막 해체 작업으로 양방향 전면 통제대학로 천막 해체 \n대학로 천막 해체 작업으로 양방향 전면 통제작업으로\n대학로 천막 해체 작업으로 양방향 전면 통제 대학로 천\n막 해체 작업으로 양방향 전면 통 천막 해체 작업으로 \n양방향 전면 통제작업으로 예상 됩니다 ",
              code = RoadEvent.RoadEventCode.ACCIDENT,
              bitmap = null,
              startTime = Calendar.getInstance(),
              endTime = Calendar.getInstance(),
            )
          } else {
            it.skipToGroupEnd()
          }
        },
    ) as Function2<Composer, Int, Unit>
}
