/*
 * Holds the label and click listener for one dialog button.
 */
package dialog2

import android.content.DialogInterface

internal class ButtonSpec(internal val label: String?, internal val onClickListener: DialogInterface.OnClickListener?)
