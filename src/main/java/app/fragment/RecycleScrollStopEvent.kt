package app.fragment

/** Posted when the video list should stop scrolling. */
class RecycleScrollStopEvent
