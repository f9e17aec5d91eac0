/*
 * Shows a list of tabs in a RecyclerView with a single row type. submitTabs hands the list to
 * ListAdapter, which diffs it against the current list with TabDiffCallback and updates only the
 * rows that changed. Each TabViewHolder writes the tab's display name.
 */
package com.obbedor.base.app.mingjia

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SortTabItemBinding
import app.ui.getLayoutInflater
import com.obbedor.base.app.db.entity.TabsEntity

class TabsAdapter : ListAdapter<TabsEntity, RecyclerView.ViewHolder>(TabDiffCallback()) {

    fun submitTabs(items: List<TabsEntity>?) {
        // A null list clears the adapter.
        submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TabViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tab = getItem(position)
        if (holder is TabViewHolder) {
            holder.bind(tab)
        }
    }

    class TabDiffCallback : DiffUtil.ItemCallback<TabsEntity>() {
        override fun areItemsTheSame(oldItem: TabsEntity, newItem: TabsEntity): Boolean {
            return oldItem.tabName == newItem.tabName
        }

        /**
         * Contents are compared by tabName as well, so a change to tabCnName alone is not seen as
         * a change and the row is not rebound.
         */
        override fun areContentsTheSame(oldItem: TabsEntity, newItem: TabsEntity): Boolean {
            return oldItem.tabName == newItem.tabName
        }
    }

    class TabViewHolder(
        private val parent: ViewGroup,
        private val binding: SortTabItemBinding = SortTabItemBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tab: TabsEntity?) {
            if (tab == null) return
            binding.tvTabName.text = tab.tabCnName
        }
    }
}
