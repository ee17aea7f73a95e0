/*
 * Shows one editable name field per player and keeps the Player objects in step with what the user
 * types. replaceItems copies the given players into items, names each unnamed one and redraws.
 * Each ViewHolder's watcher then writes every edit straight back into the matching Player, so
 * getPlayers returns the edited list.
 */
package com.pelvarex.cabu.playersName

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.Player
import kotlinx.android.synthetic.main.item_player.view.*

class PlayersNameAdapter : RecyclerView.Adapter<PlayersNameAdapter.PlayersNameVH>() {

    val items = arrayListOf<Player>()

    // Returns the adapter's own list rather than a copy, so later edits in the fields still show
    // up in it.
    fun getPlayers() = items

    fun replaceItems(players: ArrayList<Player>) {
        items.clear()
        items.addAll(players)
        // Give every unnamed player a numbered default name
        var i = 0
        for (player in items){
            if (player.name.isEmpty()){
                // Numbering counts only unnamed players and starts at 0: names [Ann, "", ""]
                // become Ann, Player0, Player1.
                player.name = "Player$i"
                i++
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PlayersNameVH, position: Int) {
        holder.bind(items[position],items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayersNameVH {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_player, parent, false)
        return PlayersNameVH(itemView)
    }

    class PlayersNameVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kept so the next bind can detach this holder's old watcher; otherwise a recycled row
         * would keep writing into its former player.
         */
        private var watcher: TextWatcher? = null

        fun bind(player: Player, items: ArrayList<Player>) = with(itemView) {

            // The last bind's watcher is removed and the text is set before this bind's watcher is
            // attached, so no watcher is fired by it.
            etInputName.removeTextChangedListener(watcher)
            etInputName.setText(Editable.Factory.getInstance().newEditable(player.name))

            etInputName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // adapterPosition is read at edit time, so the name goes to the row the holder
                    // shows now.
                    items[adapterPosition].name = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }.also { watcher = it })
        }
    }

}
