/*
 * Text view that draws its own rectangular GradientDrawable background from XML attributes: fill
 * colour, stroke colour and width, and corner radius. The constructor reads the attributes, builds
 * the drawable and installs it as the background. setRadius and setSolid later change that same
 * drawable in place. Fill and stroke are passed as ColorStateLists whose pressed, disabled,
 * selected and default entries all hold one colour, so the look does not change with state.
 */
package developer.android.source.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.appcompat.widget.AppCompatTextView
import app.storage.MaterialTextViewStyleable

class CustomMaterialTextView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    // properties
    private var strokeColor = 0
    /**
     * Width in pixels, from getDimensionPixelSize; 0 when the attribute is absent.
     */
    private var strokeWidth = 0
    private var cornerRadius = 0f
    private var solidColor = 0
    /**
     * Assigned in applyBackground during init, before any public setter can be called. The setters
     * rely on it being set.
     */
    private lateinit var gradientDrawable : GradientDrawable

    // lifecycle

    init {
        readAttributes(attributeSet)
    }

    // internal

    private fun getSolidColorStateList(): ColorStateList {
        // States are matched in order and the first match wins, so the WILD_CARD catch-all must
        // stay last if the colours ever differ.
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()
        states.add(intArrayOf(android.R.attr.state_pressed))
        colors.add(solidColor)
        // A negative attribute id means the state is absent, so this entry matches disabled views.
        states.add(intArrayOf(-android.R.attr.state_enabled))
        colors.add(solidColor)
        states.add(intArrayOf(android.R.attr.state_selected))
        colors.add(solidColor)
        states.add(StateSet.WILD_CARD)
        colors.add(solidColor)
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    private fun getStrokeColorStateList(): ColorStateList {
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()
        states.add(intArrayOf(android.R.attr.state_pressed))
        colors.add(strokeColor)
        states.add(intArrayOf(-android.R.attr.state_enabled))
        colors.add(strokeColor)
        states.add(intArrayOf(android.R.attr.state_selected))
        colors.add(strokeColor)
        states.add(StateSet.WILD_CARD)
        colors.add(strokeColor)
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(set: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(set, MaterialTextViewStyleable.ATTRS)
        strokeColor = typedArray.getColor(MaterialTextViewStyleable.STROKE_COLOR, 0)
        strokeWidth = typedArray.getDimensionPixelSize(MaterialTextViewStyleable.STROKE_WIDTH, 0)
        cornerRadius = typedArray.getDimension(MaterialTextViewStyleable.CORNER_RADIUS, 0f)
        solidColor = typedArray.getColor(MaterialTextViewStyleable.SOLID_COLOR, 0)
        applyBackground()
        // recycle hands the TypedArray back for reuse, so no reads may follow it.
        typedArray.recycle()
    }

    private fun applyBackground() {
        gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        applySolidColor()
        applyStroke()
        applyCornerRadius()
        // Later setters change this same drawable object, so their changes reach the background
        // without assigning it again.
        background = gradientDrawable
    }

    private fun applyCornerRadius() {
        gradientDrawable.cornerRadius = cornerRadius
    }

    private fun applySolidColor() {
        gradientDrawable.setColor(getSolidColorStateList())
    }

    private fun applyStroke() {
        gradientDrawable.setStroke(strokeWidth, getStrokeColorStateList())
    }

    // public

    fun setRadius(radius: Float) {
        cornerRadius = radius
        applyCornerRadius()
    }

    fun setSolid(color: Int) {
        solidColor = color
        applySolidColor()
    }

}
