/*
 * Binds tournaments to history rows, showing type, name, creation date and a finished or
 * in-progress icon. The owner pushes data in through replaceItems, which swaps the list contents
 * and redraws every row. Row taps are routed back through the onClick callback given at
 * construction.
 */
package com.pelvarex.cabu.history.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.Tournaments
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class HistoryAdapter(var onClick: (Tournaments) -> Unit = {}) :
    RecyclerView.Adapter<HistoryAdapter.TournamentsVH>() {

    // replaceItems changes this list's contents in place and never swaps the reference.
    var items: ArrayList<Tournaments> = ArrayList()

    fun replaceItems(tournaments: ArrayList<Tournaments>){
        items.apply {
           clear()
           addAll(tournaments)
           // This resolves to the adapter, not the list, so every bound row is redrawn.
           notifyDataSetChanged()
       }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TournamentsVH {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return TournamentsVH(view).apply {
            // The position is read at tap time rather than bind time. NO_POSITION means the row
            // has no current place in the data, so the tap is dropped.
            itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClick(items[adapterPosition]) }
        }

    }

    override fun onBindViewHolder(holder: HistoryAdapter.TournamentsVH, position: Int) {
        holder.bind(items[position])
    }


    class TournamentsVH(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(tournament: Tournaments) {
            itemView.findViewById<TextView>(R.id.tv_tournament_type).text =
                tournament.currentTitle

            itemView.findViewById<TextView>(R.id.tv_tournament_name).text =
                tournament.creationName

            itemView.findViewById<TextView>(R.id.tv_date).text =
                SimpleDateFormat("dd/MM/yyyy").format(Date(tournament.creationDate))

            // Both branches set the icon, so a recycled holder never keeps the previous
            // tournament's icon.
            if (tournament.finish) {
                Picasso.get()
                    .load(R.drawable.ic_icn_check)
                    .placeholder(R.drawable.ic_icn_check)
                    .into(itemView.findViewById<ImageView>(R.id.iv_check))
            } else {
                Picasso.get()
                    .load(R.drawable.ic_icn_play)
                    .placeholder(R.drawable.ic_icn_play)
                    .into(itemView.findViewById<ImageView>(R.id.iv_check))
            }
        }
    }

}
