/*
 * Displays the match history of one LeagueTwoLeg tournament, chosen by the creation date given to
 * newInstance. onViewCreated builds Shared, reads the date and attaches the adapter. It and
 * displayMatches then reload the stored tournaments and pass the first one whose creationDate
 * equals date to the adapter.
 */
package com.pelvarex.cabu.tournaments.leaguetwoleg.history

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg

import kotlinx.android.synthetic.main.fragment_history_koth.*

class LeagueTwoHistoryFragment : Fragment() {

    lateinit var shared: Shared

    var date = 0L
    val historyAdapter = LeagueTwoHistoryAdapter()

    companion object {
        // The date goes into the arguments bundle under "date", so it is kept when the fragment is
        // re-created.
        fun newInstance(date: Long): LeagueTwoHistoryFragment {
            return LeagueTwoHistoryFragment().apply {
                val bundle = Bundle()
                bundle.putLong("date", date)
                arguments = bundle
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
        // shared is set only when context is non-null, and it is read a few lines below.
        context?.let { shared = Shared(it) }
        date = arguments?.getLong("date") ?: 0L

        rv_history_koth.adapter = historyAdapter

        // If no tournament has this date the list stays empty; a matching tournament that is not a
        // LeagueTwoLeg makes the cast throw.
        shared.loadTournaments().tournaments.firstOrNull { it.creationDate == date }?.let {
            historyAdapter.replaceItems((it as LeagueTwoLeg).matches)
        }
    }

    // Repeats the lookup from onViewCreated so the list can be refreshed later; shared must
    // already be set.
    fun displayMatches() {
        shared.loadTournaments().tournaments.firstOrNull { it.creationDate == date }?.let {
            historyAdapter.replaceItems((it as LeagueTwoLeg).matches)
        }
    }
}
