package app.callbacks

/** Marker for the player's event loggers. */
interface Logger
