/*
 * Holds one block's frequency and clarity, with a readable toString.
 */
package s8

/**
 * 一块音频的识别结果：基频（Hz）与清晰度（0..1，越接近 1 周期性越强）。
 */
class PitchResult(
    val frequency: Float,
    val clarity: Float,
) {
    override fun toString(): String = "PitchResult(frequency=$frequency, clarity=$clarity)"
}
