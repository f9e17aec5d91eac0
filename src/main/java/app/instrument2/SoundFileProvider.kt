/*
 * Names the sound asset to play; the result may be null.
 */
package app.instrument2

/**
 * Supplies the sound asset that the play bar of BasePlayFragment3 plays.
 */
interface SoundFileProvider {
    fun getSoundFileName(): String?
}
