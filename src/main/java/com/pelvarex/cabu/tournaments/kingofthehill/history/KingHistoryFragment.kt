/*
 * Shows the stored match history of one tournament, picked by the creation date given to
 * newInstance as its date argument. onViewCreated builds Shared, reads the date, attaches the
 * adapter and loads the matches; displayMatches repeats that lookup so the pager can refresh after
 * saving.
 */
package com.pelvarex.cabu.tournaments.kingofthehill.history

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.KingOfTheHill

class KingHistoryFragment : Fragment() {
    var date = 0L
    lateinit var shared: Shared
    /**
     * Created with the fragment, so the same adapter and its items outlive view recreation.
     */
    val historyAdapter = KingHistoryAdapter()

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_koth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { shared = Shared(it) }
        // Without the argument the date is 0, matching only a tournament created at 0.
        date = arguments?.getLong("date") ?: 0L
        view.findViewById<RecyclerView>(R.id.rv_history_koth).apply {
            adapter = historyAdapter
        }
        shared.loadTournaments().tournaments.firstOrNull {
            it.creationDate == date
        }?.let {
            historyAdapter.replaceItems((it as KingOfTheHill).matches)
        }
    }

    /**
     * Uses the shared set in onViewCreated; calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun displayMatches() {
        shared.loadTournaments().tournaments.firstOrNull {
            it.creationDate == date
        }?.let {
            historyAdapter.replaceItems((it as KingOfTheHill).matches)
        }
    }

    companion object {
        fun newInstance(date: Long): KingHistoryFragment {
            return KingHistoryFragment().apply {
                arguments = Bundle().apply {
                    putLong("date", date)
                }
            }
        }
    }
}
