package viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An empty row for list items no other holder shows. */
class PlaceholderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context))
