package ui.layout

import ui.constraint.ConstraintLayoutBase
import ui.constraint.ReferenceEntry
import ui.constraint.widget.ConstraintWidget
import ui.unit.Constraints
import ui.unit.Density
import ui.unit.Dimension
import ui.unit.LayoutDirection

internal class ConstraintLayoutState(private val density: Density) : ConstraintLayoutBase() {
    lateinit var layoutDirection: LayoutDirection
    var measuredConstraints: Constraints = Constraints()

    private val referenceKeys = mutableListOf<Any>()
    private var dirty = true
    private val widgetSet = mutableSetOf<ConstraintWidget>()

    override fun getPosition(ref: Any?): Int {
        // Dimension references are converted to whole pixels with this layout's density. Any other
        // reference type is resolved by the base class.
        if (ref !is Dimension) return super.getPosition(ref)
        return with(density) {
            ref.roundToPx()
        }
    }

    override fun reset() {
        // Each registered widget is reset before the map is cleared. After that, only the root is
        // re-registered, so ROOT_KEY still resolves.
        references.forEach { (_, entry) ->
            (entry as ReferenceEntry?)?.constraintWidget?.reset()
        }
        references.clear()
        references[ROOT_KEY] = rootWidget
        referenceKeys.clear()
        // Forces the next containsWidget call to rebuild its cached set.
        dirty = true
        super.reset()
    }

    fun containsWidget(widget: ConstraintWidget): Boolean {
        // Rebuild the cached widget set only after the reference keys changed
        if (dirty) {
            widgetSet.clear()
            referenceKeys.forEach { key ->
                (references[key] as ReferenceEntry?)?.constraintWidget?.let {
                    widgetSet.add(it)
                }
            }
            dirty = false
        }
        return widgetSet.contains(widget)
    }
}
