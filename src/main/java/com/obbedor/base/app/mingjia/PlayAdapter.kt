/*
 * Shows a mixed list of videos, kaoji groups and kaoji videos in a RecyclerView. submitItems wraps
 * each accepted entity in a PlayItem subtype, and getItemViewType turns that subtype into a
 * view-type code. onCreateViewHolder builds the matching holder from the code, and
 * onBindViewHolder gives the holder the one entity it reads. Each holder loads a cover image with
 * Glide, sets the name and passes clicks to the PlayAdapterListener given to the adapter. The
 * items list is replaced whole on each submit.
 */
package com.obbedor.base.app.mingjia

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableResources
import app.ui.binding.MingjiaItemBinding
import app.ui.getLayoutInflater
import viewholder.PlaceholderViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.db.entity.KaojiVideoEntity
import com.obbedor.base.app.db.entity.VideoEntity

class PlayAdapter(
    private val playAdapterListener: PlayAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Null until the first submitItems call, and getItemCount then reports 0; only submitItems can
     * replace it from outside.
     */
    var items: List<PlayItem>? = null
        private set

    /**
     * Nulls and entities of any other type are dropped, so positions follow the filtered list: for
     * [video, null, "x", group] items holds two rows, the video at 0 and the group at 1. A null
     * list sets items back to null.
     */
    fun submitItems(list: List<Any?>?) {
        items = list?.mapNotNull { entity ->
            when (entity) {
                is VideoEntity -> PlayItem.VideoEntityUI(entity)
                is KaojiGroupEntity -> PlayItem.KaojiGroupUI(entity)
                is KaojiVideoEntity -> PlayItem.KaojiChildUi(entity)
                else -> null
            }
        }
        // There is no per-item diff for this list, so the whole dataset is invalidated and every
        // visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing when items is null or the position is past the end.
     */
    private fun getItemAt(option: Int): PlayItem? = items?.getOrNull(option)

    override fun getItemCount(): Int = items?.size ?: 0

    // 1 = video, 2 = kaoji group, 3 = kaoji video, anything else is a placeholder
    override fun getItemViewType(position: Int): Int {
        // submitItems keeps only the three PlayItem subtypes, so 100 comes up only when getItemAt
        // finds no item at that position.
        return when (getItemAt(position)) {
            is PlayItem.VideoEntityUI -> 1
            is PlayItem.KaojiGroupUI -> 2
            is PlayItem.KaojiChildUi -> 3
            else -> 100
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position)
        // The holder's class, chosen from the view type, decides which PlayItem field is read; the
        // other two fields are null for that subtype. A PlaceholderViewHolder is left unbound.
        when (holder) {
            is VideoViewHolder -> holder.bind(item?.videoEntity)
            is KaojiGroupViewHolder -> holder.bind(item?.kaojiGroupEntity)
            is KaojiVideoViewHolder -> holder.bind(item?.kaojiVideoEntity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // These codes must match the ones getItemViewType returns, or rows get a placeholder
            // or a holder that reads a null field.
            1 -> VideoViewHolder(parent, playAdapterListener)
            2 -> KaojiGroupViewHolder(parent, playAdapterListener)
            3 -> KaojiVideoViewHolder(parent, playAdapterListener)
            else -> PlaceholderViewHolder(parent)
        }
    }

    /**
     * The binding defaults to a new inflation against parent that is not attached, so RecyclerView
     * can add the root itself.
     */
    class VideoViewHolder(
        private val parent: ViewGroup,
        private val playAdapterListener: PlayAdapterListener,
        private val binding: MingjiaItemBinding = MingjiaItemBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(video: VideoEntity?) {
            // Returns before touching any view, so a null entity leaves the row as it was last
            // bound.
            if (video == null) return
            // The same default drawable is shown while the image loads and when the load fails.
            Glide.with(itemView)
                .load(video.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(DrawableResources.ic_video_default)
                        .error(DrawableResources.ic_video_default)
                )
                .into(binding.image)

            binding.videoName.text = video.videoName
            // Each bind sets the listener again and replaces the one from the row's previous item,
            // so a click always reports the entity bound last.
            binding.image.setOnClickListener { onVideoClick(this, video, it) }
        }

        private fun onVideoClick(holder: VideoViewHolder, video: VideoEntity, view: View) {
            with(holder){ playAdapterListener.onVideoClick(video) }
        }
    }

    class KaojiGroupViewHolder(
        private val parent: ViewGroup,
        private val playAdapterListener: PlayAdapterListener,
        private val binding: MingjiaItemBinding = MingjiaItemBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(kaojiGroupEntity: KaojiGroupEntity?) {
            if (kaojiGroupEntity == null) return

            Glide.with(itemView)
                .load(kaojiGroupEntity.videoCover)
                .apply(
                    RequestOptions()
                        .placeholder(DrawableResources.ic_video_default)
                        .error(DrawableResources.ic_video_default)
                )
                .into(binding.image)

            binding.videoName.text = kaojiGroupEntity.videoGroupCnName
            binding.image.setOnClickListener { onKaojiGroupClick(this, kaojiGroupEntity, it) }
            // The pay flag is set to GONE when payed is false, so a recycled row does not keep the
            // flag of an item it showed before.
            binding.ivPayFlag.visibility = if (kaojiGroupEntity.payed) View.VISIBLE else View.GONE
            binding.ivPayFlag.setOnClickListener { onKaojiGroupPayClick(this, kaojiGroupEntity, it) }
        }

        private fun onKaojiGroupClick(holder: KaojiGroupViewHolder, entity: KaojiGroupEntity, view: View) {
            with(holder){ playAdapterListener.onKaojiGroupClick(entity) }
        }

        private fun onKaojiGroupPayClick(holder: KaojiGroupViewHolder, entity: KaojiGroupEntity, view: View) {
            with(holder){ playAdapterListener.onKaojiGroupPayClick(entity) }
        }
    }

    class KaojiVideoViewHolder(
        private val parent: ViewGroup,
        private val playAdapterListener: PlayAdapterListener,
        private val binding: MingjiaItemBinding = MingjiaItemBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(kaojiVideoEntity: KaojiVideoEntity?) {
            if (kaojiVideoEntity == null) return

            Glide.with(itemView)
                .load(kaojiVideoEntity.videoCover)
                .apply(
                    RequestOptions()
                        .placeholder(DrawableResources.ic_video_default)
                        .error(DrawableResources.ic_video_default)
                )
                .into(binding.image)

            binding.videoName.text = kaojiVideoEntity.videoCnName
            binding.image.setOnClickListener { onKaojiVideoClick(this, kaojiVideoEntity, it) }
            // The flag follows the parent group's payed value; a missing group counts as not payed
            // and hides the flag.
            binding.ivPayFlag.visibility = if (kaojiVideoEntity.kaojiGroupEntity?.payed == true) View.VISIBLE else View.GONE
            binding.ivPayFlag.setOnClickListener { onKaojiGroupPayClick(kaojiVideoEntity, this, it) }
        }

        private fun onKaojiVideoClick(holder: KaojiVideoViewHolder, entity: KaojiVideoEntity, view: View) {
            with(holder){ playAdapterListener.onKaojiVideoClick(entity) }
        }

        private fun onKaojiGroupPayClick(entity: KaojiVideoEntity, holder: KaojiVideoViewHolder, view: View) {
            // A click on a video with no parent group does nothing, because there is no group to
            // report.
            entity.kaojiGroupEntity?.let { kaojiGroup ->
                with(holder){ playAdapterListener.onKaojiGroupPayClick(kaojiGroup) }
            }
        }
    }

    /**
     * Only onVideoClick must be implemented; the three kaoji callbacks do nothing by default.
     */
    interface PlayAdapterListener {
        fun onVideoClick(video: VideoEntity)
        fun onKaojiGroupClick(kaojiGroupEntity: KaojiGroupEntity) {}
        fun onKaojiGroupPayClick(kaojiGroupEntity: KaojiGroupEntity) {}
        fun onKaojiVideoClick(kaojiVideoEntity: KaojiVideoEntity) {}
    }

    /**
     * Each subtype fills exactly one of the three fields through the base constructor and leaves
     * the other two null, and onBindViewHolder relies on this.
     */
    sealed class PlayItem(
        open val videoEntity: VideoEntity? = null,
        open val kaojiGroupEntity: KaojiGroupEntity? = null,
        open val kaojiVideoEntity: KaojiVideoEntity? = null
    ) {

        data class VideoEntityUI(override val videoEntity: VideoEntity) : PlayItem(videoEntity = videoEntity)

        data class KaojiGroupUI(override val kaojiGroupEntity: KaojiGroupEntity) : PlayItem(kaojiGroupEntity = kaojiGroupEntity)

        data class KaojiChildUi(override val kaojiVideoEntity: KaojiVideoEntity) : PlayItem(kaojiVideoEntity = kaojiVideoEntity)
    }
}
