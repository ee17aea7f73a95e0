/*
 * Shows the tournament winner's name on a page, taking the initial player from its fragment
 * arguments and accepting later names through displayWinner.
 */
package com.pelvarex.cabu.tournaments.bracket

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.Player

class WinnerFragment: Fragment() {

    companion object{
        const val PLAYER = "player"
        /**
         * The player, possibly null, travels as a Serializable argument so it is kept when the
         * fragment is re-created.
         */
        fun newInstance(player:Player?):WinnerFragment{
            val fragment =  WinnerFragment()
            val arguments = Bundle()
            arguments.putSerializable(PLAYER, player)
            fragment.arguments = arguments
            return fragment
        }
    }

    var player: Player? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_winner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = arguments?.getSerializable(PLAYER) as Player?
        val name = player?.name?:""
        displayWinner(name)
    }

    /**
     * Before the view is created, view!! throws and the catch discards the name, so the shown text
     * stays unchanged.
     */
    fun displayWinner(name:String){
        try {
            view!!.findViewById<TextView>(R.id.tv_winner_name).text = name
        }catch (e:Exception){
            //can't see it
        }
    }

}
