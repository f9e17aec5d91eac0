/*
 * Holds one inflated order row. It fills four label-and-value rows from an OrderResponse (order
 * type, order ID, amount and payment time), copying each value as it is.
 */
package pay.orders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfileOrderBinding
import app.ui.layoutInflater
import com.obbedor.base.app.pay.OrderResponse

class OrderViewHolder(
    parent: ViewGroup,
    private val binding: ProfileOrderBinding = ProfileOrderBinding.inflate(
        parent.layoutInflater,
        parent,
        false
    ),
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(orderResponse: OrderResponse) {
        binding.firstInfo.apply {
            // Only the first row hides its divider.
            binding.firstInfo.vDivider.visibility = View.GONE
            tvItemTitle.text = "订单类型:"
            tvItemContent.text = orderResponse.orderName
        }

        binding.secondInfo.apply {
            tvItemTitle.text = "订单ID:"
            tvItemContent.text = orderResponse.orderId
        }

        binding.thirdInfo.apply {
            tvItemTitle.text = "金额:"
            tvItemContent.text = orderResponse.orderPrice
        }

        binding.fourthInfo.apply {
            tvItemTitle.text = "支付时间:"
            tvItemContent.text = orderResponse.orderCreateTime
        }
    }
}
