/*
 * Exposes the generated R.styleable array and four of its attribute indexes under short names.
 */
package app.storage

import ru.ixdavia.lidertrans.R

/**
 * The styleable CustomMaterialTextView (res/values/attrs.xml) and its attribute indexes.
 */
object MaterialTextViewStyleable {
    /**
     * Passed to obtainStyledAttributes; each index below picks one entry of the returned
     * TypedArray.
     */
    val ATTRS: IntArray = R.styleable.CustomMaterialTextView
    val STROKE_COLOR = R.styleable.CustomMaterialTextView_strokeColor
    val STROKE_WIDTH = R.styleable.CustomMaterialTextView_strokeWidth
    val CORNER_RADIUS = R.styleable.CustomMaterialTextView_cornerRadius
    val SOLID_COLOR = R.styleable.CustomMaterialTextView_solidColor
}
