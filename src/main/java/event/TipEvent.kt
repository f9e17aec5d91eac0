package event

/**
 * Posted by the Compose sensitivity row; it is a sensitivity change too, so subscribers of
 * ProbabilityChangedEvent receive it.
 */
class TipEvent : ProbabilityChangedEvent()
