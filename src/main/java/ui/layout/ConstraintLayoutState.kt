package ui.layout

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp as Dimension
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.core.state.Reference as ReferenceEntry
import androidx.constraintlayout.core.state.State as ConstraintLayoutBase
import androidx.constraintlayout.core.state.State.PARENT as ROOT_KEY
import androidx.constraintlayout.core.widgets.ConstraintWidget

internal class ConstraintLayoutState(private val density: Density) : ConstraintLayoutBase() {
    lateinit var layoutDirection: LayoutDirection
    var measuredConstraints: Constraints = Constraints()

    private val referenceKeys = mutableListOf<Any>()
    private var dirty = true
    private val widgetSet = mutableSetOf<ConstraintWidget>()

    override fun convertDimension(ref: Any?): Int {
        // Dimension references are converted to whole pixels with this layout's density. Any other
        // reference type is resolved by the base class.
        if (ref !is Dimension) return super.convertDimension(ref)
        return with(density) {
            ref.roundToPx()
        }
    }

    override fun reset() {
        // Each registered widget is reset before the map is cleared. After that, only the root is
        // re-registered, so ROOT_KEY still resolves.
        mReferences.forEach { (_, entry) ->
            (entry as ReferenceEntry?)?.constraintWidget?.reset()
        }
        mReferences.clear()
        mReferences[ROOT_KEY] = mParent
        referenceKeys.clear()
        // Forces the next containsWidget call to rebuild its cached set.
        dirty = true
        super.reset()
    }

    fun containsWidget(widget: ConstraintWidget): Boolean {
        // Rebuild the cached widget set only after the reference keys changed
        if (dirty || referenceKeys.size != mReferences.size) {
            widgetSet.clear()
            referenceKeys.clear()
            referenceKeys.addAll(mReferences.keys)
            referenceKeys.forEach { key ->
                (mReferences[key] as ReferenceEntry?)?.constraintWidget?.let {
                    widgetSet.add(it)
                }
            }
            dirty = false
        }
        return widgetSet.contains(widget)
    }
}
