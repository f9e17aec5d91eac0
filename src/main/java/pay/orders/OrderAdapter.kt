/*
 * Shows OrderResponse items in a RecyclerView. Each row gets a new OrderViewHolder, bound to the
 * item at its position, and OrderDiffCallback decides which rows change.
 */
package pay.orders

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.obbedor.base.app.pay.OrderResponse

class OrderAdapter : ListAdapter<OrderResponse, OrderViewHolder>(OrderDiffCallback()) {

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        bindOrderHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(parent)
    }

    fun bindOrderHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
