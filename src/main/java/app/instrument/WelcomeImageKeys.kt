/*
 * Holds the preference key name of the splash image counter.
 */
package app.instrument

object WelcomeImageKeys {
    /** Counter of shown splash images; the next splash shows the image after it. */
    const val welcomeImageKey = "welcome_image_index"
}
