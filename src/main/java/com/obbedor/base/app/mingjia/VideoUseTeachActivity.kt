/*
 * Opens the shared MingJiaActivity list with tutorial videos for the instrument InstrumentChecker
 * derives from the package, under an empty title and with extra top padding.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.instrument.InstrumentChecker
import app.resources.AnimResources

import util.ScreenUtils

/**
 * 使用教程
 */
class VideoUseTeachActivity : MingJiaActivity() {

    override suspend fun countLocalRecords(): Int {
        // Always reports 2, a fixed count that is not read from storage.
        return 2
    }

    override suspend fun loadCourseList() {
        // Queries by the instrument from the package and a fixed category, then hands the returned
        // data to the adapter.
        val result =
            repository.getVideosByCategory(InstrumentChecker.getInstrumentFromPackage(), "video_user_teach")
                .data
        playAdapter.submitItems(result)
    }

    companion object {
        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, VideoUseTeachActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            activity.overridePendingTransition(AnimResources.anim_to_up, AnimResources.without_anim_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = ""
        // The top padding becomes 100dp converted to pixels; the other three sides keep their
        // current padding.
        binding.root.setPadding(
            binding.root.paddingLeft, ScreenUtils.dp2px(100f),
            binding.root.paddingRight, binding.root.paddingBottom,
        )
    }

}
