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

import kh.c_2

import gesture.TouchGestureHandler

import qg.u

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

    private val tabName by lazy {
        intent.getStringExtra(key) ?: ""
    }

    private val touchHelper by lazy {
        TouchGestureHandler(
            this,
            ActivityFinishGestureListener(this)
        )
    }

    override fun finish() {
        super.finish()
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

        binding.llTopLayout.setOnTouchListener { _, event ->
            touchHelper.handleTouchEvent(event)
            true
        }

        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            private val tintList: ColorStateList = ColorStateList.valueOf(Color.parseColor(""))

            override fun A(viewHolder: RecyclerView.ViewHolder?, i: Int) {
                if (viewHolder == null) return
                if (i != 0) {
                    viewHolder.itemView.setBackgroundTintList(tintList)
                }
                super.A(viewHolder, i)
            }

            override fun B(viewHolder: RecyclerView.ViewHolder, i: Int) {

            }

            override fun c(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.c(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE))
            }

            override fun k(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ):        Int {
                return t(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun y(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val allTabs = viewModel.currentList.toMutableList()
                val fromPosition = viewHolder.l().takeIf { it >= 0 } ?: return false
                val toPosition = target.l().takeIf { it >= 0 } ?: return false
                Collections.swap(allTabs, fromPosition, toPosition)
                val bundle = Bundle()
                allTabs.withIndex().forEach {
                    bundle.putInt(it.value.tabName, it.index)
                }
                UserStore.instance.saveYueqiBundle(tabName, bundle)
                viewModel.F(allTabs.toMutableList())
                return true
            }
        }
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.rvSortList)

    }

    private fun loadTabs() {
        lifecycleScope.b {
            val allTabs = YueqiTabRepository.instance.getTabsFlow(tabName).u() ?: return@b
            viewModel.submitTabs(allTabs)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        c_2.c().t(this)
    }

    companion object {
        private val key: String = ""

        fun getKey(): String {
            return key
        }
    }
}
