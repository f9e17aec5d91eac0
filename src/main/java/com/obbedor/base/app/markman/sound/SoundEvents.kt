/*
 * Sealed event hierarchy for the metronome's sound; Toggled.Changed is its only concrete event.
 */
package com.obbedor.base.app.markman.sound

/** EventBus events of the metronome's sound. */
sealed class SoundEvents {
    sealed class Toggled : SoundEvents() {
        /** The metronome started or stopped playing. */
        object Changed : Toggled()
    }
}
