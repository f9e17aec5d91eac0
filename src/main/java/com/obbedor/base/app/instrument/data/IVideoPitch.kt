/*
 * Contract for items that may show a video icon and give its name.
 */
package com.obbedor.base.app.instrument.data

interface IVideoPitch {
    fun showVideoIcon(): Boolean

    fun videoName(): String?
}
