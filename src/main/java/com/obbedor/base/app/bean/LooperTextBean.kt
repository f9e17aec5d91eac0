package com.obbedor.base.app.bean

/**
 * One item of a wheel (looper): its text, red/green marks, whether it is a tone, and the video
 * that belongs to it.
 */
class LooperTextBean @JvmOverloads constructor(
    val text: String?,
    val isRed: Boolean = false,
    val isGreen: Boolean = false,
    val videoName: String? = null,
    val isTone: Boolean = false
)
