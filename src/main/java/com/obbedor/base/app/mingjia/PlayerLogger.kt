/*
 * Extends Logger with player event hooks, and each hook takes a nullable event id and any number
 * of extra values. Every hook has an empty default body, so an implementer overrides only the
 * events it records and the rest do nothing.
 */
package com.obbedor.base.app.mingjia

import app.callbacks.Logger

/**
 * 所有回调默认为空实现
 */
interface PlayerLogger : Logger {
    /**
     * The suppression only silences the unused-parameter warning that an empty body raises. An
     * override that reads eventId or values needs no such annotation.
     */
    @Suppress("UNUSED_PARAMETER")
    fun logPrepare(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logPrepared(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logStart(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logPause(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logResume(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logStop(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logComplete(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logError(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logSeek(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logBufferStart(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logBufferEnd(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logEnterFullscreen(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logExitFullscreen(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logRelease(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logVolume(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logBrightness(eventId: String?, vararg values: Any){}
    /**
     * The vararg values arrive as an Array<out Any>, so callers may pass zero or more items but no
     * null item. eventId itself may be null, so an override must handle that case.
     */
    @Suppress("UNUSED_PARAMETER")
    fun logProgress(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logClick(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logTouch(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logSpeed(eventId: String?, vararg values: Any){}
    @Suppress("UNUSED_PARAMETER")
    fun logRender(eventId: String?, vararg values: Any){}
}
