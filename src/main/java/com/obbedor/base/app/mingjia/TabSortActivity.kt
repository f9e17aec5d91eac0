/*
 * Shows a screen anchored to the bottom of the window that lets the user reorder one group's tabs
 * by dragging rows up or down. The group name comes from an intent extra, and the tabs are read
 * once from YueqiTabRepository and handed to the list adapter. Each drag step swaps two entries in
 * a copy of the adapter's list, saves every tab's new index in a Bundle through UserStore, then
 * submits the copy back to the adapter. Tapping the root closes the screen, touches on the top
 * layout go to a gesture detector, and finish plays a slide-down exit animation.
 */
package com.obbedor.base.app.mingjia

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.instrument.UserStore
import app.resources.AnimResources
import app.ui.binding.TabSortBinding

import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.db.YueqiTabRepository

import android.view.GestureDetector

import kotlinx.coroutines.flow.firstOrNull

import org.greenrobot.eventbus.EventBus

import java.util.Collections

/**
 * 标签排序页面
 */
class TabSortActivity : BaseActivity() {

    private val binding by lazy {
        TabSortBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy {
        TabsAdapter()
    }

    /**
     * A missing extra does not fail: the fallback is used for both the repository query and the
     * UserStore save.
     */
    private val tabName by lazy {
        intent.getStringExtra(key) ?: ""
    }

    /**
     * Gestures on the top bar go to ActivityFinishGestureListener, which is given this Activity.
     */
    private val touchHelper by lazy {
        GestureDetector(
            this,
            ActivityFinishGestureListener(this)
        )
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so this transition replaces the default exit animation.
        overridePendingTransition(
            AnimResources.without_anim_out,
            AnimResources.anim_to_bottom
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.setGravity(Gravity.BOTTOM)
        setupViews()
        loadTabs()
    }

    private fun setupViews() {
        binding.root.setOnClickListener {
            onBackPressed()
        }
        binding.rvSortList.layoutManager = LinearLayoutManager(applicationContext)
        binding.rvSortList.adapter = viewModel

        // Returning true claims the gesture, so the detector keeps getting the move and up events
        // after the down.
        binding.llTopLayout.setOnTouchListener { _, event ->
            touchHelper.onTouchEvent(event)
            true
        }

        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            // Gray tint is applied while a row is dragged; clearView sets the row back to white.
            private val tintList: ColorStateList = ColorStateList.valueOf(Color.LTGRAY)

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, i: Int) {
                if (viewHolder == null) return
                // State 0 is the idle state, which comes with a null holder; any other state, such
                // as a drag, tints the row.
                if (i != 0) {
                    viewHolder.itemView.setBackgroundTintList(tintList)
                }
                super.onSelectedChanged(viewHolder, i)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE))
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ):        Int {
                // Swipe flags are 0, so rows can only be dragged vertically, never swiped, and
                // onSwiped is left empty.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Works on a copy, so the list the adapter currently shows is not changed in place
                // before submitList.
                val allTabs = viewModel.currentList.toMutableList()
                // A holder without an adapter position (a negative value) cancels this step by
                // returning false.
                val fromPosition = viewHolder.bindingAdapterPosition.takeIf { it >= 0 } ?: return false
                val toPosition = target.bindingAdapterPosition.takeIf { it >= 0 } ?: return false
                // Called once for each step of a drag, so a row dragged from 0 to 2 is done as
                // swap 0/1, then swap 1/2, which moves only that row and keeps the others in
                // order.
                Collections.swap(allTabs, fromPosition, toPosition)
                val bundle = Bundle()
                // Maps each tab name to its new index: with tabs A, B, C, swapping 0 and 1 gives
                // B=0, A=1, C=2. If two tabs share a name, only the last index is kept.
                allTabs.withIndex().forEach {
                    bundle.putInt(it.value.tabName, it.index)
                }
                // The order is saved on every step, not only on drop, so leaving mid-drag still
                // keeps the last swap.
                UserStore.saveYueqiBundle(tabName, bundle)
                viewModel.submitList(allTabs.toMutableList())
                return true
            }
        }
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.rvSortList)

    }

    private fun loadTabs() {
        // Takes only the first value from the flow, so later repository changes do not refresh the
        // list; a flow that ends without a value leaves the list empty.
        lifecycleScope.launchWhenCreated {
            val allTabs = YueqiTabRepository.instance.getTabsFlow(tabName).firstOrNull() ?: return@launchWhenCreated
            viewModel.submitTabs(allTabs)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The intent read above and both public accessors use the same key, so callers that build the
     * Intent should take it from extraKey or keyYueqiName.
     */
    companion object {
        private val key: String = ""

        val extraKey: String
            get() = key

        fun keyYueqiName(): String {
            return key
        }
    }
}
