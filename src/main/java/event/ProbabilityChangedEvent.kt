package event

/**
 * Posted when the microphone sensitivity changes; the view-based tuners reset their reading on it.
 */
open class ProbabilityChangedEvent
