package ui.layout

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.core.state.State
import androidx.constraintlayout.core.state.State.PARENT
import androidx.constraintlayout.core.widgets.ConstraintWidget

internal class ConstraintLayoutState(private val density: Density) : State() {
    lateinit var layoutDirection: LayoutDirection
    var measuredConstraints: Constraints = Constraints()

    private val referenceKeys = mutableListOf<Any>()
    private var dirty = true
    private val widgetSet = mutableSetOf<ConstraintWidget>()

    override fun convertDimension(ref: Any?): Int {
        // Dp values are converted to whole pixels with this layout's density. Any other
        // reference type is resolved by the base class.
        if (ref !is Dp) return super.convertDimension(ref)
        return with(density) {
            ref.roundToPx()
        }
    }

    override fun reset() {
        // Each registered widget is reset before the map is cleared. After that, only the root is
        // re-registered, so PARENT still resolves.
        mReferences.forEach { (_, entry) ->
            entry?.constraintWidget?.reset()
        }
        mReferences.clear()
        mReferences[PARENT] = mParent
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
                mReferences[key]?.constraintWidget?.let {
                    widgetSet.add(it)
                }
            }
            dirty = false
        }
        return widgetSet.contains(widget)
    }
}
