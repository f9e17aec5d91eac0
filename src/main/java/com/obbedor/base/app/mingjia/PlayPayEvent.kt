package com.obbedor.base.app.mingjia

/** Posted sticky by the player when an unpaid user's trial of a video ends. */
class PlayPayEvent
