package commonres

import resource.R

/**
 * Styleable arrays and attribute indexes of the vertical common widgets, from R.
 */
object StyleableIds {
    val ExpandableLayoutView: IntArray = R.styleable.ExpandableLayoutView
    val ExpandableLayoutView_firstLayoutText: Int = R.styleable.ExpandableLayoutView_firstLayoutText
    val ExpandableLayoutView_secondLayoutRes: Int = R.styleable.ExpandableLayoutView_secondLayoutRes

    val RectangleStrokeConstraintLayout: IntArray = R.styleable.RectangleStrokeConstraintLayout
    val RectangleStrokeConstraintLayout_layoutStrokeColor: Int = R.styleable.RectangleStrokeConstraintLayout_layoutStrokeColor
    val RectangleStrokeConstraintLayout_layoutStrokeWidth: Int = R.styleable.RectangleStrokeConstraintLayout_layoutStrokeWidth
    val RectangleStrokeConstraintLayout_layoutBgColor: Int = R.styleable.RectangleStrokeConstraintLayout_layoutBgColor
}
