/*
 * Shows a list of two-player matches in which each row counts both players' points with plus and
 * minus buttons and then closes the match. The adapter owns the match list and passes that list
 * and itself to each holder on every bind. The continue button uses them to write the counted
 * scores into the row's item and request a rebind. It then calls the callback given to the
 * adapter, so the owner can use checkAllMatches to see whether every match has ended.
 */
package com.pelvarex.cabu.tournaments.bracket

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import kotlinx.android.synthetic.main.item_match.view.*

class BracketAdapter(
     var onContinueClick:()->Unit = {}): RecyclerView.Adapter<BracketAdapter.BracketVH>() {

    // This is the live match list. replaceItems refills it in place instead of swapping the
    // reference, so anyone holding it also sees the scores that continue presses write.
    var items = arrayListOf<PlayerMatch>()

    // Each holder keeps the callback it was given at creation, so assigning a new onContinueClick
    // on the adapter later does not reach holders already built.
    class BracketVH(itemView: View, var onContinueClick:()->Unit = {}): RecyclerView.ViewHolder(itemView) {

        fun bind(model: PlayerMatch, items: ArrayList<PlayerMatch>,
                                adapter: BracketAdapter){
            // An ended match has all five buttons disabled, so its score can no longer be changed
            // from this row.
            itemView.btn_continue.isEnabled = !model.ended
            itemView.btn_inc_player1.isEnabled = !model.ended
            itemView.btn_inc_player2.isEnabled = !model.ended
            itemView.btn_dec_player1.isEnabled = !model.ended
            itemView.btn_dec_player2.isEnabled = !model.ended

            // Counters restart at zero on every bind, so an unsaved count in this row is lost when
            // the row is rebound or recycled. A saved result shows only in tv_score.
            itemView.tv_counter_player1.text = "0"
            itemView.tv_counter_player2.text = "0"

            itemView.tvPlayer1.text = model.player1.name
            itemView.tvPlayer2.text = model.player2.name

            itemView.tv_score.text = model.score

            itemView.findViewById<Button>(R.id.btn_dec_player1).setOnClickListener {
                var counter = itemView.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                // Counts never go below zero: pressing minus at 0 leaves the text unchanged.
                if (counter>0){
                    counter -= 1
                    itemView.findViewById<TextView>(R.id.tv_counter_player1).text = counter.toString()
                }
            }

            itemView.findViewById<Button>(R.id.btn_dec_player2).setOnClickListener {
                var counter = itemView.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
                if (counter>0){
                    counter -= 1
                    itemView.findViewById<TextView>(R.id.tv_counter_player2).text = counter.toString()
                }
            }

            itemView.findViewById<Button>(R.id.btn_inc_player1).setOnClickListener {
                val counter = itemView.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt() + 1
                itemView.findViewById<TextView>(R.id.tv_counter_player1).text = counter.toString()
            }

            itemView.findViewById<Button>(R.id.btn_inc_player2).setOnClickListener {
                val counter = itemView.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt() + 1
                itemView.findViewById<TextView>(R.id.tv_counter_player2).text = counter.toString()
            }

            itemView.findViewById<Button>(R.id.btn_continue).setOnClickListener {
                val counter1 = itemView.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                val counter2 = itemView.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
                // A 0:0 result is refused and the match stays open, while results such as 1:0 or
                // 0:2 are accepted.
                if(counter1 == 0 && counter2 == 0) return@setOnClickListener

                val item = items[adapterPosition]
                item.player1.score = itemView.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                item.player2.score = itemView.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
                // For example, counters of 3 and 1 store player scores of 3 and 1 and the text
                // "3:1".
                item.score = "$counter1:$counter2"
                item.ended = true

                // The rebind disables this row's buttons now that the match is ended; other rows
                // keep their counters. It must run before the callback, which reads the updated list.
                adapter.notifyItemChanged(adapterPosition)

                onContinueClick()
            }

        }
    }

    // A null argument is ignored and leaves the current list on screen. Otherwise the contents are
    // copied in and every row is redrawn.
    fun replaceItems(matches: ArrayList<PlayerMatch>?){
        matches?.let {
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BracketVH, position: Int) {
        holder.bind(items[position],items,this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BracketVH {
        return BracketVH(
            LayoutInflater.from(parent.context)
            .inflate(R.layout.item_match,parent,false),
            onContinueClick
        )
    }

    // Returns true only when every match has ended, and also for an empty list, because the loop
    // then has nothing to reject.
    fun checkAllMatches(): Boolean{
        for (i in items){
            if (!i.ended) return false
        }
        return true
    }

}
