/*
 * Lists saved tournaments loaded through Shared once the view exists, and shows an empty-state
 * label when there are none. Tapping a row asks the hosting MainActivity to show a
 * TournamentFragment in LOAD mode, keyed by that tournament's creation date.
 */
package com.pelvarex.cabu.history

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.history.adapter.HistoryAdapter
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.models.Tournaments

class HistoryFragment : Fragment() {

    lateinit var mainActivity: MainActivity
    lateinit var shared: Shared

    /**
     * Built with the fragment, so the click callback exists before any view; each row tap is
     * forwarded to openTournament.
     */
    val historyAdapter = HistoryAdapter {
        openTournament(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails unless the host is MainActivity, and openTournament relies on this field
        // being assigned first.
        mainActivity = activity as MainActivity
        view.findViewById<RecyclerView>(R.id.rv_history_fragment).apply {
            adapter = historyAdapter
        }
        // shared must be assigned before displayHistory runs below, because that method reads it.
        context?.apply { shared = Shared(this) }

        displayHistory()
    }

    fun openTournament(tournament: Tournaments) {
        mainActivity.replaceFragment(TournamentFragment.newInstance(TournamentFragment.LOAD, tournament.creationDate))
    }

    fun displayHistory() {
        val tournaments = shared.loadTournaments().tournaments
        if (tournaments.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        historyAdapter.replaceItems(tournaments)

    }


}
