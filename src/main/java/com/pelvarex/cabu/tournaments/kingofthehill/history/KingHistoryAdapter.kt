/*
 * Recycler adapter listing matches, one row each with position, both player names and score.
 * replaceItems copies the given matches into its own list and triggers a full refresh, so later
 * changes to the caller's list show only after the next call.
 */
package com.pelvarex.cabu.tournaments.kingofthehill.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class KingHistoryAdapter : RecyclerView.Adapter<KingHistoryAdapter.KingHistoryVH>() {
    var items = ArrayList<PlayerMatch>()

    fun replaceItems(matches: ArrayList<PlayerMatch>) {
        items.clear()
        items.addAll(matches)
        notifyDataSetChanged()
    }

    class KingHistoryVH(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: PlayerMatch) {
            // The position is turned into text and passed as the format argument of the
            // position_number string resource.
            itemView.findViewById<TextView>(R.id.tv_position).text = itemView.context.getString(
            R.string.position_number, model.position.toString())

            // Views are looked up by id on every bind; the holder caches none of them.
            itemView.findViewById<TextView>(R.id.tvPlayer1).text = model.player1.name
            itemView.findViewById<TextView>(R.id.tvPlayer2).text = model.player2.name
            itemView.findViewById<TextView>(R.id.tv_score).text = model.score
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row uses the item_history_all layout, whatever the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KingHistoryVH {
        return KingHistoryVH(LayoutInflater.from(parent.context).inflate(R.layout.item_history_all,
            parent,
            false))
    }

    override fun onBindViewHolder(holder: KingHistoryVH, position: Int) {
        holder.bind(items[position])
    }
}
