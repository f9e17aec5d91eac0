/*
 * Opens the shared MingJiaActivity video list filtered by a search tone and a name, and shows the
 * tone in the title. start packs three values into intent extras, and the overridden local count
 * and course load read two of them back.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.resources.AnimResources

import com.obbedor.base.app.db.AppDatabase

/**
 * 按调式查看视频
 */
class VideoByToneActivity : MingJiaActivity() {
    companion object {
        fun start(activity: Activity, yueqi: String, tone: String, searchVideoName: String) {
            val intent = Intent(activity, VideoByToneActivity::class.java)
            intent.putExtra("TONE_PARAM", tone)
            // This extra's key is the same one read back in countLocalRecords and loadCourseList,
            // so all three must change together.
            intent.putExtra("", searchVideoName)
            intent.putExtra("SEARCH_TONE_PARAM", yueqi)
            // SINGLE_TOP stops a repeat launch from stacking a second copy when this screen is
            // already on top.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            activity.overridePendingTransition(
                AnimResources.anim_to_up,
                AnimResources.without_anim_out
            )
        }

    }

    override suspend fun countLocalRecords(): Int {
        // If either extra is missing, the count is 0 and the database is not touched.
        val yueqi = intent.getStringExtra("SEARCH_TONE_PARAM") ?: return 0
        val name = intent.getStringExtra("") ?: return 0
        return AppDatabase.getInstance().videoDao().countByTone(name, yueqi)
    }

    override suspend fun loadCourseList() {
        val yueqi = intent.getStringExtra("SEARCH_TONE_PARAM")
        val name = intent.getStringExtra("")
        // Unlike the count, missing extras do not stop the load; they are replaced with empty
        // strings.
        val result = repository.getVideosByTone(name ?: "", yueqi ?: "")
            .data
        playAdapter.submitItems(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text =
            "" + (intent.getStringExtra("TONE_PARAM") ?: "")
    }

}
