/*
 * Shows one league match with two tap counters, records the result and hands control back to its
 * host. The host passes the tournament date and the match as newInstance arguments, and
 * onViewCreated reads them before it wires the buttons and draws the first match. Pressing
 * continue writes the counters into the match and stores it through saveMatch in the saved
 * tournament found by that date. It then calls the LeagueOneView callback, which in the pager
 * adapter sends the next match back through displayMatch. A null match at any point hides the
 * match controls and shows the ended message.
 */
package com.pelvarex.cabu.tournaments.leagueoneleg

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import kotlinx.android.synthetic.main.fragment_king.view.*

class LeagueOneFragment : Fragment() {
    // Receives the continue event, which is dropped while this is null, that is, until setCallback
    // is called.
    var callBack: LeagueOneView? = null
    lateinit var shared: Shared

    var match: PlayerMatch? = null
    // Creation date of the tournament, used as its key when saveMatch looks it up; it is 0 when no
    // argument was given.
    var date: Long = 0

    companion object {
        /**
         * The values go into arguments rather than fields so that they survive fragment
         * recreation.
         */
        fun newInstance(date: Long, match: PlayerMatch?): LeagueOneFragment {
            val fragment = LeagueOneFragment()
            val bundle = Bundle()
            bundle.putLong(DATE, date)
            bundle.putSerializable(PLAYER_MATCH, match)
            fragment.arguments = bundle
            return fragment
        }

        const val DATE = "date"
        const val PLAYER_MATCH = "player_match"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_king, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // shared is initialised only when a context is attached, and saveMatch reads it, so saving
        // must happen after this point.
        context?.let { shared = Shared(it) }
        date = arguments?.getLong(DATE) ?: 0
        // The cast accepts null, so a missing match makes displayFirstMatch show the ended state.
        match = arguments?.getSerializable(PLAYER_MATCH) as PlayerMatch?

        initButtons()
        displayFirstMatch()
    }

    fun setCallback(leagueOneView: LeagueOneView) {
        callBack = leagueOneView
    }

    fun displayFirstMatch() {
        // view!! needs the view inflated in onCreateView, so this must run after onViewCreated has
        // started and before the view is destroyed.
        if (match == null) {
            view!!.group_fragment.visibility = View.GONE
            view!!.tv_has_ended.visibility = View.VISIBLE
        } else {
            view!!.tv_counter_player1.text = "0"
            view!!.tv_counter_player2.text = "0"
            view!!.tvPlayer1.text = match?.player1?.name
            view!!.tvPlayer2.text = match?.player2?.name
            view!!.tv_name_next_player.text = match?.nextPlayer?.name
            view!!.tv_score.text = match?.score
        }
    }

    fun displayMatch(match: PlayerMatch?) {
        if (match == null) {
            view!!.group_fragment.visibility = View.GONE
            view!!.tv_has_ended.visibility = View.VISIBLE
        } else {
            // Keeping the new match here is what lets the continue button score this match instead
            // of the previous one.
            this.match = match
            view!!.tv_counter_player1.text = "0"
            view!!.tv_counter_player2.text = "0"
            view!!.tvPlayer1.text = match.player1.name
            view!!.tvPlayer2.text = match.player2.name
            view!!.tv_name_next_player.text = match.nextPlayer.name
            view!!.tv_score.text = match.score
        }
    }

    fun saveMatch(match: PlayerMatch) {
        // The tournament is found by creationDate equal to date, then the stored match by
        // currentMatchId, and the player and score fields are copied onto it.
        var tournament = shared.loadTournaments().tournaments.find { it.creationDate == date } as LeagueOneLeg?
        tournament?.matches?.find { match.currentMatchId == it.currentMatchId }?.apply {
            nextPlayer = match.nextPlayer
            player1 = match.player1
            player2 = match.player2
            score = match.score
        }
        shared.saveTournaments(tournament)
    }

    fun initButtons() {
        view!!.btn_dec_player1.setOnClickListener {
            var counter = view!!.tv_counter_player1.text.toString().toInt()
            // Counters never go below zero.
            if (counter > 0) {
                counter--
                view!!.tv_counter_player1.text = counter.toString()
            }
        }

        view!!.btn_dec_player2.setOnClickListener {
            var counter = view!!.tv_counter_player2.text.toString().toInt()
            if (counter > 0) {
                counter--
                view!!.tv_counter_player2.text = counter.toString()
            }
        }

        view!!.btn_inc_player1.setOnClickListener {
            val counter = view!!.tv_counter_player1.text.toString().toInt() + 1
            view!!.tv_counter_player1.text = counter.toString()
        }

        view!!.btn_inc_player2.setOnClickListener {
            val counter = view!!.tv_counter_player2.text.toString().toInt() + 1
            view!!.tv_counter_player2.text = counter.toString()
        }

        view!!.btn_continue.setOnClickListener {
            val counter1 = view!!.tv_counter_player1.text.toString().toInt()
            val counter2 = view!!.tv_counter_player2.text.toString().toInt()
            // A 0:0 result counts as not played, so nothing is saved and the callback is not
            // fired.
            if (counter1 == 0 && counter2 == 0) return@setOnClickListener

            match?.apply {
                player1.score = view!!.tv_counter_player1.text.toString().toInt()
                player2.score = view!!.tv_counter_player2.text.toString().toInt()
                // For example, counters of 3 and 1 give the score "3:1".
                score = "$counter1:$counter2"
                ended = true
            }
            match?.let { saveMatch(it) }
            callBack?.displayNewMatch()
        }

        // The next-player row stays hidden in this mode, even though the display methods still
        // fill in its text.
        view!!.tv_next_player.visibility = View.GONE
        view!!.tv_name_next_player.visibility = View.GONE
    }
}
