/*
 * Diffs OrderResponse lists. Items match only when they are equal, and the contents of matched
 * items are always treated as unchanged, so a matched row is never rebound.
 */
package pay.orders

import androidx.recyclerview.widget.DiffUtil
import com.obbedor.base.app.pay.OrderResponse

class OrderDiffCallback : DiffUtil.ItemCallback<OrderResponse>() {

    override fun areItemsTheSame(oldItem: OrderResponse, newItem: OrderResponse): Boolean {
        return sameContent(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: OrderResponse, newItem: OrderResponse): Boolean {
        return sameItem(oldItem, newItem)
    }

    fun sameItem(oldItem: OrderResponse, newItem: OrderResponse): Boolean {
        return true
    }

    fun sameContent(oldItem: OrderResponse, newItem: OrderResponse): Boolean {
        return oldItem == newItem
    }
}
