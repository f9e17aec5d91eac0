/*
 * Forwards lookups to its own CourseRepository. The shared instance is created on the first
 * getInstance call and reused after that.
 */
package app.sync

import app.repository.CourseRepository

/**
 * Looks up the server's videos for a tone of an instrument (the video tag on a wheel item).
 */
class SyncRepository {
    private val courseRepository = CourseRepository()

    /**
     * Swaps the arguments into the tone-first order that getVideosByTone expects.
     */
    suspend fun fetch(yueqiName: String, videoName: String) = courseRepository.getVideosByTone(videoName, yueqiName)

    companion object {
        private val shared by lazy { SyncRepository() }

        fun getInstance() = shared
    }
}
