/*
 * Base screen for subclasses: shows the instruments from fetchItems in a horizontal carousel, and
 * a tap on one records it in PlayHistoryTracker, opens InstrumentPlayActivity and sends an
 * analytics event. onCreate calls initViews, which fills items, builds the adapter and
 * CarouselLayoutManager, and starts the list at items.size * 100. It then calls setupCarousel to
 * attach the click, selection and touch listeners. A one-element float array is shared by a
 * delayed width measurement and the selection listener. It holds the pixel step that moves the
 * progress indicator under the selected item.
 */
package com.obbedor.base.app.select

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.instrument.play.InstrumentPlayActivity
import com.umeng.analytics.MobclickAgent
import app.ui.binding.YueqiSelectBinding
import app.model.InstrumentItem
import instrument.InstrumentAdapter
import carousel.CarouselHelper
import carousel.CenterSnapHelper
import app.instruments.PlayHistoryTracker
import logging.Logger

abstract class BaseInstrumentSelectActivity : BaseActivity() {

    /**
     * Null until initViews creates it, so every use goes through a safe call.
     */
    private var adapter: InstrumentAdapter? = null
    private var layoutManager: CarouselLayoutManager? = null
    /**
     * Filled by reloadItems; its size drives the step and modulo arithmetic below.
     */
    private val items: MutableList<InstrumentItem> = mutableListOf()
    val binding: YueqiSelectBinding by lazy {
        YueqiSelectBinding.inflate(layoutInflater)
    }

    /**
     * Called once per reloadItems, which runs on each onCreate.
     */
    abstract fun fetchItems(): List<InstrumentItem>

    private fun setupCarousel() {  // 设置横滑屏
        layoutManager?.let {
            CarouselHelper.initItemClickListener(
                binding.recyclerView, it,
                object : CarouselHelper.OnItemClickListener {
                    override fun onItemClick(
                        recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager,
                        v: View
                    ) {
                        // Each of the three actions below runs only when the adapter returns an
                        // item for this position.
                        val position = recyclerView.getChildAdapterPosition(v)
                        val itemX = adapter?.getItem(position)
                        if (itemX != null) {
                            PlayHistoryTracker.instance.addRecord(itemX.key)
                        }
                        if (itemX != null) {
                            InstrumentPlayActivity.start(
                                this@BaseInstrumentSelectActivity,
                                itemX.key
                            )
                        }
                        if (itemX != null) {
                            MobclickAgent.onEvent(
                                this@BaseInstrumentSelectActivity,
                                "instrument", itemX.key
                            )
                        }
                    }
                }
            )
        }

        // Uses an array so the delayed lambda and the selection listener share one mutable value.
        // It stays 0 until computeStep runs, so the indicator does not move before then.
        val translateX = floatArrayOf(0f)
        // Waits half a second so selectLayout has been laid out; a view's width reads 0 before
        // layout.
        handler.postDelayed({
            computeStep(translateX)
        }, 500)

        layoutManager?.addOnItemSelectionListener { position ->
            onCarouselScrolled(translateX, position)
        }

        val offsetHelper = ItemTouchTracker()
        binding.recyclerView.scrollState
        binding.recyclerView.addOnItemTouchListener(offsetHelper)

        binding.recyclerView.setOnClickListener { v: View? -> onCarouselClick(v) }
    }

    private fun computeStep(fltArray: FloatArray) {
        try {
            val width = binding.selectLayout.width
            // For example, a width of 1000 with 5 items gives a step of 250. With fewer than two
            // items the step stays 0, which avoids dividing by zero.
            if (items.size > 1) fltArray[0] = width.toFloat() / (items.size - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCarouselScrolled(fltArray: FloatArray, position: Int) {
        // Selection callbacks with no position are ignored.
        if (RecyclerView.NO_POSITION != position) {
            val itemX = adapter?.getItem(position)
            if (itemX != null) {
                binding.nameText.text = itemX.name
                val step = fltArray[0]
                // With a step of 250, 5 items and position 507, the remainder is 2, so the offset
                // is 500 px.
                val offsetX = step * (position % items.size)
                binding.progress.translationX = offsetX
            }
        }
    }

    private fun onCarouselClick(v: View?) {
        Logger.e("点击了item点击","点击了item")
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {this.onBackClicked(it)}
        reloadItems()
        adapter = InstrumentAdapter().also { it.setItems(items) }
        layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL).also { it.setMaxVisibleItems(5) }
        binding.recyclerView.layoutManager = layoutManager
        layoutManager?.let { adapter?.attachLayoutManager(it) }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        // A multiple of items.size, so the starting position maps to items[0]. For 5 items this is
        // 500, and 500 % 5 = 0.
        val middlePosition = items.size * 100
        binding.recyclerView.scrollToPosition(middlePosition)
        // Set by hand because the selection listener that normally updates the name is only added
        // later, in setupCarousel.
        if (items.size > 0) binding.nameText.text =
            items[0].name      // 设置默认第一个
        binding.recyclerView.addOnScrollListener(CenterSnapHelper(binding.recyclerView))
        // Must follow the layoutManager assignment, because setupCarousel skips the click wiring
        // when layoutManager is null.
        setupCarousel()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    @Synchronized
    private fun reloadItems() {
        items.clear()
        for (item in fetchItems()) {
            items.add(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Tracker item触摸事件
     */
    class ItemTouchTracker internal constructor() : RecyclerView.OnItemTouchListener {
        /**
         * Hold the previous event's action and raw coordinates. They start at -1, so the first
         * event never counts as a tap.
         */
        private var lastAction = -1
        private var lastRawX = -1f
        private var lastRawY = -1f

        override fun onInterceptTouchEvent(
            recyclerView: RecyclerView,
            motionEvent: MotionEvent
        ): Boolean {
            Logger.e("点击了item","点击了item"+motionEvent.action)
            // A tap is an UP directly after a DOWN at identical raw coordinates; it is only
            // logged.
            if (motionEvent.action == MotionEvent.ACTION_UP && lastAction == MotionEvent.ACTION_DOWN) {
                val xRawX = motionEvent.rawX
                val yRawY = motionEvent.rawY
                if (xRawX == lastRawX && yRawY == lastRawY) {
                    //判定一次点击
                    Logger.e("是向下点击","向下点击"+recyclerView.scrollState)
                }
            }
            lastAction = motionEvent.action
            lastRawX = motionEvent.rawX
            lastRawY = motionEvent.rawY
            // Never intercepts, so the RecyclerView keeps handling scrolls and item clicks itself.
            return false
        }

        override fun onTouchEvent(
            recyclerView: RecyclerView,
            motionEvent: MotionEvent
        ) {

        }

        override fun onRequestDisallowInterceptTouchEvent(
            disallowIntercept: Boolean
        ) {

        }

    }
}
