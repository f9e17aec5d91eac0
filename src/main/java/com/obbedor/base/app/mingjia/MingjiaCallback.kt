/*
 * Implementers supply only onPayCheckRequired; show() has a default body that just delegates to
 * it.
 */
package com.obbedor.base.app.mingjia

/**
 * Opens the master-video panel: show() is what the home strip's gesture calls, and the panel opens
 * only after the pay check of onPayCheckRequired().
 */
interface MingjiaCallback {
    fun onPayCheckRequired()

    fun show() = onPayCheckRequired()
}
