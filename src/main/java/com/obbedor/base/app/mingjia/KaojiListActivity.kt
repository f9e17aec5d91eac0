/*
 * Shows the videos of one exam group. start() passes the group as a parcelable extra, and onCreate
 * titles the page with the group's Chinese name. loadCourseList fetches the group's videos by its
 * name and tags each video with the group before the adapter gets them. A click opens
 * KaojiPlayVideoActivity with the tapped video.
 */
package com.obbedor.base.app.mingjia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.db.entity.KaojiVideoEntity

/**
 * 考级视频组的视频列表. Each video carries its group, so the player knows whether the group is paid.
 */
class KaojiListActivity : MingJiaActivity() {
    companion object {
        fun start(activity: Activity, group: KaojiGroupEntity) {
            val intent = Intent(activity, KaojiListActivity::class.java)
            intent.putExtra("kaojiGroup", group)
            activity.startActivity(intent)
        }
    }

    private val group: KaojiGroupEntity? by lazy { intent.getParcelableExtra("kaojiGroup") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = group?.videoGroupCnName ?: ""
    }

    override suspend fun loadCourseList() {
        // Without a group extra, nothing is loaded.
        val group = group ?: return
        val videos = repository.getKaojiVideos(group.videoGroupName).data
        videos?.forEach { it.kaojiGroupEntity = group }
        playAdapter.submitItems(videos)
    }

    override fun onKaojiVideoClick(kaojiVideoEntity: KaojiVideoEntity) {
        startActivity(Intent(this, KaojiPlayVideoActivity::class.java).putExtra("videoBean", kaojiVideoEntity))
    }
}
