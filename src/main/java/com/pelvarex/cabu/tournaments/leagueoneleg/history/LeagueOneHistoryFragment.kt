/*
 * Shows the matches of one league tournament, chosen by the creation date passed in. newInstance
 * stores the date in the arguments Bundle. onViewCreated reads it back, attaches the adapter and
 * gives it the matches of the saved tournament with that date. displayMatches repeats the lookup
 * and needs shared, which is set only in onViewCreated.
 */
package com.pelvarex.cabu.tournaments.leagueoneleg.history

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import kotlinx.android.synthetic.main.fragment_history_koth.view.*

class LeagueOneHistoryFragment : Fragment() {
    lateinit var shared: Shared
    val historyAdapter = LeagueOneHistoryAdapter()
    var date: Long = 0L

    companion object {
        fun newInstance(date: Long) =
                LeagueOneHistoryFragment().apply {
                    arguments = Bundle().apply {
                        putLong("date", date)
                    }
                }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_koth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // shared is lateinit, so any use before this assignment, or with no context attached,
        // throws.
        context?.let { shared = Shared(it) }
        date = arguments?.getLong("date") ?: 0L
        with(view.rv_history_koth) {
            adapter = historyAdapter
        }
        // find takes the first tournament whose creationDate equals date. If none matches, the
        // adapter keeps its current list.
        shared.loadTournaments().tournaments
                .find { it.creationDate == date }
                ?.let {
                    historyAdapter.replaceItems((it as LeagueOneLeg).matches)
                }
    }

    fun displayMatches() {
        // Loads the tournaments again on each call, so the rows reflect what Shared currently
        // returns.
        shared.loadTournaments().tournaments
                .find { it.creationDate == date }
                ?.let {
                    historyAdapter.replaceItems((it as LeagueOneLeg).matches)
                }
    }
}
