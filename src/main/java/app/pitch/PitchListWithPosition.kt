/*
 * Pairs a list of PitchesBean with a list of integer positions as a value object.
 */
package app.pitch

import com.obbedor.base.app.instrument.data.PitchesBean

class PitchListWithPosition(
    val pitchBeanList: List<PitchesBean>,
    val positionArrayList: List<Int>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PitchListWithPosition) return false

        // Both lists are compared element by element in order, so separately built instances with
        // equal contents are equal and have equal hash codes.
        if (pitchBeanList != other.pitchBeanList) return false
        if (positionArrayList != other.positionArrayList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pitchBeanList.hashCode()
        result = 31 * result + positionArrayList.hashCode()
        return result
    }

    override fun toString(): String {
        return "PitchBeanListWithPosition(pitchBeanList=$pitchBeanList, positionArrayList=$positionArrayList)"
    }

}
