/*
 * Hosts the match list for one bracket round. The matches and a tag arrive in the fragment
 * arguments and are loaded into the adapter once the view exists. After each closed match, the
 * fragment checks whether the round is done and, if so, passes the tag and the finished list to
 * its callback.
 */
package com.pelvarex.cabu.tournaments.bracket

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import com.pelvarex.cabu.tournaments.models.PlayersMatch

class BracketFragment: Fragment() {

    var players: PlayersMatch? = null
    /**
     * Each continue press runs checkUpdate, so callback must be set through setCallBack before the
     * last open match is closed, or reading the lateinit property throws.
     */
    val bracketAdapter = BracketAdapter( onContinueClick = { checkUpdate() })
    lateinit var callback: BracketView
    var tagFragment = ""

    companion object {
        const val PLAYERS = "players"
        const val TAG = "tag"
        fun newInstance(players: PlayersMatch, tag: String): BracketFragment {
            val fragment = BracketFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(PLAYERS, players)
                putString(TAG, tag)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_bracket,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        players = arguments?.getSerializable(PLAYERS) as PlayersMatch?
        tagFragment = arguments?.getString(TAG)?:""
        view.findViewById<RecyclerView>(R.id.rv_bracket).adapter = bracketAdapter
        players?.let { displayMatches(it.allMatch) }
    }

    fun displayMatches(matches: ArrayList<PlayerMatch>?) {
        // Nothing is shown when the fragment has no activity, because the update only runs through
        // it.
        activity?.runOnUiThread {
            bracketAdapter.replaceItems(matches)
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so its items reflect later score entries.
     */
    fun getBracketItems(): ArrayList<PlayerMatch> = bracketAdapter.items

    fun checkUpdate(){
        if (bracketAdapter.checkAllMatches()) {
            callback.generateFromPreviously(tagFragment,bracketAdapter.items)
        }
    }

    fun setCallBack(callBack: BracketView){
        this.callback = callBack
    }

}
