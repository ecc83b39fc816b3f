package app.recent.destination

import app.destination.Destination2
import org.junit.Assert.assertFalse
import org.junit.Test

class RecentDestinationListItemTest {

    private fun item(score: Int?, shownName: String) = RecentDestinationListItem(
        id = "1", destinationModel = Destination2().apply { poiName = shownName }, name = "Gangnam Station",
        dateText = "12.18", date = "20261218120000", distText = "1.2km", distMeter = 1200, x = 1, y = 2,
        addr = "addr", rnAddr = "road addr", rpFlag = "*", poiId = "10", score = score,
        isEditMode = false, isSaved = false, isChecked = false,
    )

    @Test
    fun aRowWhoseScoreOrShownNameChangesIsBoundAgain() {
        val diff = RecentDestinationDiffCallback()

        // The badge shows for a positive score, and the title is the destination's display name.
        assertFalse(diff.areContentsTheSame(item(0, "Home"), item(5, "Home")))
        assertFalse(diff.areContentsTheSame(item(5, "Home"), item(5, "Office")))
    }
}
