/*
 * Shows one league match at a time with two score counters and records its result. The adapter
 * builds it through newInstance, which packs the tournament's creation date and the current match
 * into the arguments. onViewCreated reads them back, wires the buttons and shows the match.
 * Pressing continue writes the counters into match, persists it via saveMatch and calls
 * callBack.displayNewMatch, and the adapter answers by calling displayMatch with the next
 * unfinished match or null. A null match hides the match group and shows the ended text instead.
 */
package com.pelvarex.cabu.tournaments.leaguetwoleg

import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class LeagueTwoFragment : Fragment() {

    /**
     * Creation date of the tournament this match belongs to; saveMatch uses it as the key to find
     * the stored league, and it stays 0 when no argument was given.
     */
    var date: Long = 0
    /**
     * Match being scored; null means no match is left to play.
     */
    var match: PlayerMatch? = null
    var callBack: LeagueTwoView? = null
    lateinit var shared: Shared

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_king, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared is built here rather than at declaration because it needs the context, which
        // exists only once the fragment is attached; saveMatch relies on it being set.
        context?.let { shared = Shared(it) }
        date = arguments?.getLong(DATE) ?: 0
        match = arguments?.getSerializable(PLAYER_MATCH) as PlayerMatch?
        initButtons()
        displayFirstMatch()
    }

    fun setCallback(leagueTwoView: LeagueTwoView) {
        callBack = leagueTwoView
    }

    /**
     * Same rendering as displayMatch, but for the match read from the arguments, which it leaves
     * in place.
     */
    fun displayFirstMatch() {
        if (match == null) {
            view!!.findViewById<Group>(R.id.group_fragment).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_has_ended).visibility = View.VISIBLE
        } else{
            view!!.findViewById<TextView>(R.id.tv_counter_player1).text = "0"
            view!!.findViewById<TextView>(R.id.tv_counter_player2).text = "0"
            view!!.findViewById<TextView>(R.id.tvPlayer1).text = match?.player1?.name
            view!!.findViewById<TextView>(R.id.tvPlayer2).text = match?.player2?.name
            view!!.findViewById<TextView>(R.id.tv_name_next_player).text = match?.nextPlayer?.name
            view!!.findViewById<TextView>(R.id.tv_score).text = match?.score
        }
    }

    /**
     * A non-null match is stored so the continue button scores it next; on null the previous match
     * is kept and only the views change.
     */
    fun displayMatch(match: PlayerMatch?) {
        if (match == null) {
            view!!.findViewById<Group>(R.id.group_fragment).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_has_ended).visibility = View.VISIBLE
        } else {
            this.match = match
            // Counters restart at 0 for every match, so scores from the previous match never carry
            // over.
            view!!.findViewById<TextView>(R.id.tv_counter_player1).text = "0"
            view!!.findViewById<TextView>(R.id.tv_counter_player2).text = "0"
            view!!.findViewById<TextView>(R.id.tvPlayer1).text = match.player1.name
            view!!.findViewById<TextView>(R.id.tvPlayer2).text = match.player2.name
            view!!.findViewById<TextView>(R.id.tv_name_next_player).text = match.nextPlayer.name
            view!!.findViewById<TextView>(R.id.tv_score).text = match.score
        }
    }

    fun saveMatch(match: PlayerMatch) {
        // Reloads the full tournament list and picks the entry whose creationDate equals date; the
        // result is null when no entry matches.
        val league = shared.loadTournaments().tournaments.find{ it.creationDate == date } as LeagueTwoLeg?
        league?.matches?.find{ it.currentMatchId == match.currentMatchId }?.apply {
            nextPlayer = match.nextPlayer
            player1 = match.player1
            player2 = match.player2
            score = match.score
        }
        shared.saveTournaments(league)
    }

    fun initButtons() {
        view!!.findViewById<Button>(R.id.btn_dec_player1).setOnClickListener {
            // The counter text is the only store of the running score; it always holds digits
            // written by these listeners, so toInt gets a number.
            var scorePlayer = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
            // Decrement stops at 0, so a counter never goes negative.
            if (scorePlayer > 0) {
                view!!.findViewById<TextView>(R.id.tv_counter_player1).text = (--scorePlayer).toString()
            }
        }

        view!!.findViewById<Button>(R.id.btn_dec_player2).setOnClickListener {
            var scorePlayer = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
            if (scorePlayer > 0) {
                view!!.findViewById<TextView>(R.id.tv_counter_player2).text = (--scorePlayer).toString()
            }
        }

        view!!.findViewById<Button>(R.id.btn_inc_player1).setOnClickListener {
            val scorePlayer = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt() + 1
            view!!.findViewById<TextView>(R.id.tv_counter_player1).text = scorePlayer.toString()
        }

        view!!.findViewById<Button>(R.id.btn_inc_player2).setOnClickListener {
            val scorePlayer = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt() + 1
            view!!.findViewById<TextView>(R.id.tv_counter_player2).text = scorePlayer.toString()
        }

        view!!.findViewById<Button>(R.id.btn_continue).setOnClickListener {
            val scorePlayer1 = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
            val scorePlayer2 = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
            // A 0:0 result is ignored, so the match stays open and no callback fires until at
            // least one counter is non-zero.
            if (scorePlayer1 != 0 || scorePlayer2 != 0) {
                match?.player1?.score = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                match?.player2?.score = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
                // For counters 3 and 1 the stored score becomes "3:1".
                match?.score = "$scorePlayer1:$scorePlayer2"
                match?.ended = true
                match?.let { saveMatch(it) }
                // Hands control to the adapter, which picks the next unfinished match and calls
                // displayMatch back.
                callBack?.displayNewMatch()
            }
        }

        // The next-player views are hidden for every match, even though the display methods still
        // fill in the name.
        view!!.findViewById<TextView>(R.id.tv_next_player).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_name_next_player).visibility = View.GONE
    }

    companion object {
        const val DATE = "date"
        const val PLAYER_MATCH = "player_match"

        /**
         * Packs date and match into the arguments so that onViewCreated can read them back.
         */
        fun newInstance(date: Long, match: PlayerMatch?) =
            LeagueTwoFragment().apply {
                arguments = Bundle().apply {
                    putLong(DATE, date)
                    putSerializable(PLAYER_MATCH, match)
                }
            }
    }
}
