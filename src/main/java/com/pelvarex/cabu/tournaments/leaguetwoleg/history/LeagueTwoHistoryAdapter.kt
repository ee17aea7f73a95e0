/*
 * Shows a list of PlayerMatch entries in a RecyclerView, one item_history_all row per match;
 * replaceItems swaps the backing list and redraws, and bind fills each row with position, both
 * player names and score.
 */
package com.pelvarex.cabu.tournaments.leaguetwoleg.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.PlayerMatch

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_history_all.view.*

class LeagueTwoHistoryAdapter : RecyclerView.Adapter<LeagueTwoHistoryAdapter.LeagueTwoHistoryVH>() {

    var items = ArrayList<PlayerMatch>()

    // Copies the given matches into items instead of keeping the caller's list, so later changes
    // to that list show only after another call; notifyDataSetChanged redraws every row.
    fun replaceItems(matches: ArrayList<PlayerMatch>) {
        items.clear()
        items.addAll(matches)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeagueTwoHistoryVH {
        val inflater = LayoutInflater.from(parent.context)
        return LeagueTwoHistoryVH(inflater.inflate(R.layout.item_history_all, parent, false))
    }

    override fun onBindViewHolder(holder: LeagueTwoHistoryVH, position: Int) {
        holder.bind(items[position])
    }

    class LeagueTwoHistoryVH(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: PlayerMatch) = with(itemView) {

            // The position goes in as text through the position_number string resource, e.g.
            // position 3 is passed as "3".
            tv_position.text = context.getString(R.string.position_number, model.position.toString())
            tvPlayer1.text = model.player1.name

            tvPlayer2.text = model.player2.name
            tv_score.text = model.score
        }
    }
}
