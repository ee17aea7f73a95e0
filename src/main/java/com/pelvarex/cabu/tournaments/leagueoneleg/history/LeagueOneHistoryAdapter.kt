/*
 * Shows a list of PlayerMatch records in a RecyclerView, one row per match, using the
 * item_history_all layout. replaceItems swaps the whole list and redraws it, onCreateViewHolder
 * inflates a row, and onBindViewHolder hands the match at that position to the holder, which fills
 * in the position, both player names and the score.
 */
package com.pelvarex.cabu.tournaments.leagueoneleg.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import kotlinx.android.synthetic.main.item_history_all.view.*

class LeagueOneHistoryAdapter : RecyclerView.Adapter<LeagueOneHistoryAdapter.LeagueOneHistoryVH>() {
    var items = arrayListOf<PlayerMatch>()

    // Copies the matches into the adapter's own list, so later changes to the caller's list don't
    // reach the adapter, then redraws every row because no per-item change is worked out.
    fun replaceItems(matches: ArrayList<PlayerMatch>) {
        items.clear()
        items.addAll(matches)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeagueOneHistoryVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_history_all, parent, false)
        return LeagueOneHistoryVH(itemView)
    }

    override fun onBindViewHolder(holder: LeagueOneHistoryVH, position: Int) {
        holder.bind(items[position])
    }


    class LeagueOneHistoryVH(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: PlayerMatch) {
            with(itemView) {
                // The number is turned into a string and placed into the position_number format
                // text.
                tv_position.text = context.getString(R.string.position_number, model.position.toString())
                tvPlayer1.text = model.player1.name
                tvPlayer2.text = model.player2.name
                tv_score.text = model.score
            }
        }
    }
}
