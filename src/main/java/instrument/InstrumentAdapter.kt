/*
 * Feeds a RecyclerView carousel from a list that looks endless: the item count is Int.MAX_VALUE
 * and every position maps back into the list by remainder. The layout manager's selection listener
 * records which adapter position sits in the centre, and binding picks the clear or blurred
 * picture by comparing each position with it. The RecyclerView reference, held from attach to
 * detach, is used only to post the redraws.
 */
package instrument

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.InstrumentItem
import app.resources.LayoutIds
import com.azoft.carousellayoutmanager.CarouselLayoutManager

/**
 * Endless carousel of instruments: positions repeat the list, the centre item shows its clear
 * picture and the others their blurred one.
 */
class InstrumentAdapter : RecyclerView.Adapter<InstrumentAdapter.ViewHolder>() {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Owned copy of the list; setItems replaces its content rather than keeping the caller's list.
     */
    private val items = ArrayList<InstrumentItem>()
    /**
     * Adapter position of the centre item, not a list index; NO_POSITION until the first
     * selection.
     */
    private var centerPosition = RecyclerView.NO_POSITION
    private var recyclerView: RecyclerView? = null

    fun setItems(list: List<InstrumentItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): InstrumentItem? {
        if (items.isEmpty() || position < 0) return null
        // Position 7 in a list of 3 gives item 1; negative positions, such as NO_POSITION, give
        // null.
        return items[position % items.size]
    }

    /**
     * Follows the centre item of the layout manager, redrawing the old and the new centre.
     */
    fun attachLayoutManager(layoutManager: CarouselLayoutManager) {
        layoutManager.addOnItemSelectionListener { position ->
            val old = centerPosition
            centerPosition = position
            // The listener runs during layout, when the adapter may not notify changes.
            recyclerView?.post {
                if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
                if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * With items, every position up to Int.MAX_VALUE exists; an empty list shows no rows at all.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.carousel_imageview, parent, false)
        return ViewHolder(view as ImageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // The position is compared, not the item, so only the centre copy of a repeated item is
        // clear.
        holder.imageView.setImageResource(if (position == centerPosition) item.image else item.blurImage)
        holder.imageView.contentDescription = item.name
    }
}
