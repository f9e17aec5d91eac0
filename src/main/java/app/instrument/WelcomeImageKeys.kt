package app.instrument

/** Preference key of the splash picture shown next. */
object WelcomeImageKeys {
    const val welcomeImageKey = "welcome_image_index"
}
