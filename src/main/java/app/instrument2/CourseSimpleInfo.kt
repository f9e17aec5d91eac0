package app.instrument2

import com.obbedor.base.app.db.entity.VideoEntity

/**
 * A course row of a video tab as the server lists it: the same video entity the player takes.
 */
typealias CourseSimpleInfo = VideoEntity
