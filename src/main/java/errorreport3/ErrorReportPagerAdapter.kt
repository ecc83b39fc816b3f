/*
 * Supplies a view pager with one photo fragment per selected report item, handing each fragment
 * only its index.
 */
package errorreport3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.report2.ErrorReportItem

class ErrorReportPagerAdapter(
    fm: FragmentManager,
    private val selectedItemList: List<ErrorReportItem>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return selectedItemList.size
    }

    /**
     * The fragment reads its image from the host activity's own list at this index, so that list
     * must line up with selectedItemList.
     */
    override fun getItem(position: Int): Fragment {
        return ErrorReportPhotoFragment().apply {
            setPosition(position)
        }
    }
}
