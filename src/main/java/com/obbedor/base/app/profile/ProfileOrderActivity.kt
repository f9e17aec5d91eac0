/*
 * Shows the user's orders from OrderApi in a list, with tvError serving as both the empty or error
 * message and a retry button. onCreate wires the back button and tvError, then calls loadOrders.
 * loadOrders runs listOrders in a coroutine while a loading dialog is shown.
 */
package com.obbedor.base.app.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.OrderApi
import app.ui.binding.ProfileOrderBinding2
import app.progress.LoadingDialogFragment
import app.network.ErrorHandler
import kotlinx.coroutines.launch
import pay.orders.OrderAdapter

class ProfileOrderActivity : AppCompatActivity() {

    /**
     * Created with the activity and attached in onCreate; each load replaces its contents through
     * submitList.
     */
    private val adapter = OrderAdapter()

    /**
     * Lazy because layoutInflater needs the activity's context; it is first read in onCreate.
     */
    private val binding: ProfileOrderBinding2 by lazy {
        ProfileOrderBinding2.inflate(layoutInflater)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRefreshClicked(binding: ProfileOrderBinding2, view: View) {
        loadOrders(binding)
    }

    private fun loadOrders(binding: ProfileOrderBinding2) {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            LoadingDialogFragment().showWhile(supportFragmentManager) {
                try {
                    val response = OrderApi.instance.listOrders()
                    // A response with null data is treated as an empty list, so it shows the empty
                    // message instead of failing.
                    val list = response.data ?: emptyList()
                    adapter.submitList(list)
                    // switch visibility
                    binding.tvError.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    if (list.isEmpty()) binding.tvError.text = "暂无订单数据"
                } catch (e: Exception) {
                    // On failure the adapter keeps its previous list; only the message changes.
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = "请求订单失败,请重试"
                    ErrorHandler.handleError(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener {
            onBackClicked(it)
        }
        binding.rvOrderList.adapter = adapter
        // Tapping the message reloads, so it acts as retry after both empty and failed loads.
        binding.tvError.setOnClickListener {
            onRefreshClicked(binding, it)
        }
        loadOrders(binding)
    }
}
