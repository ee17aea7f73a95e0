/*
 * Builds the two-page pager for a king-of-the-hill tournament: page 0 holds the current-match
 * fragment and page 1 the match history. On construction it either appends and saves an opening
 * match (NEW) or reuses the stored last match (LOAD), then registers itself as the match
 * fragment's callback. displayNewMatch derives the next match from the last one, appends it,
 * writes the match list back into storage, then refreshes both pages. The last element of
 * kingOfTheHill.matches is treated as the current match throughout.
 */
package com.pelvarex.cabu.tournaments.kingofthehill

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.TournamentView
import com.pelvarex.cabu.tournaments.kingofthehill.history.KingHistoryFragment
import com.pelvarex.cabu.tournaments.kingofthehill.main.KingFragment
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class KingPagerAdapter(
    var view: TournamentView,
    fm: FragmentManager,
    var kingOfTheHill: KingOfTheHill,
    var shared: Shared,
    state: String
) : FragmentPagerAdapter(fm), KingOfTheHillView {
    /**
     * Argument-less placeholder; generate replaces it for NEW and LOAD, and any other state keeps
     * it.
     */
    var firstFragment = KingFragment()
    var secondFragment = KingHistoryFragment.newInstance(kingOfTheHill.date)

    init {
        // Runs after the property initializers above, so it can overwrite firstFragment.
        generate(state)
    }

    fun generate(state: String) {
        when (state) {
            TournamentFragment.NEW -> {
                // Opening match: players[0] against players[1], score 0:0, position 1, id 0; the
                // seventh argument is players[2], or players[0] when only two players exist. Fewer
                // than two players throws IndexOutOfBoundsException.
                kingOfTheHill.matches.add(PlayerMatch(
                    kingOfTheHill.players[0],
                    kingOfTheHill.players[1],
                    false,
                    false,
                    "0:0",
                    1,
                    if (kingOfTheHill.players.size > 2) kingOfTheHill.players[2] else kingOfTheHill.players[0],
                    0))
                // Saved before the fragment is built, so storage already holds the new match.
                saveKingOfTheHill()
                firstFragment = KingFragment.newInstance(date = kingOfTheHill.date,
                    match = kingOfTheHill.matches[kingOfTheHill.matches.size - 1])
            }
            TournamentFragment.LOAD -> {
                firstFragment = KingFragment.newInstance(date = kingOfTheHill.date,
                    match = kingOfTheHill.matches[kingOfTheHill.matches.size - 1])
            }
        }
        firstFragment.setCallback(this)
    }

    fun saveKingOfTheHill() {
        // Reloads every tournament, finds the one with this creation date and copies in only the
        // in-memory match list before saving.
        shared.saveTournaments(shared.loadTournaments().tournaments.firstOrNull {
            it.creationDate == kingOfTheHill.date
        }?.let { (it as KingOfTheHill).apply { matches = kingOfTheHill.matches } })
    }

    /**
     * Positions past 1 fall back to the match page; getCount reports two pages.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> firstFragment
            1 -> secondFragment
            else -> firstFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> TOURNAMENT
            1 -> MATCH_HISTORY
            else -> null
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun displayNewMatch() {
        view.showLoading(true)

        /** Params needed for the next confrontation */
        val winner = kingOfTheHill.matches[kingOfTheHill.matches.size - 1].nextPlayer
        val fighter = kingOfTheHill.matches[kingOfTheHill.matches.size - 1].player2
        val parentId = kingOfTheHill.matches[kingOfTheHill.matches.size - 1].currentMatchId
        val newPosition = kingOfTheHill.matches[kingOfTheHill.matches.size - 1].position + 1
        val startPoint = kingOfTheHill.matches[kingOfTheHill.matches.size - 1].nextPlayer

        /** Get next challenger */
        val challengers = kingOfTheHill.players
        // Challengers are taken in list order and wrap around. With [A, B, C, D], after C comes D
        // and after D comes A. Players are matched by name, since a reopened tournament's matches
        // carry scores its player list does not. If startPoint is not in the list, A is picked.
        val newChallenger = if (challengers[challengers.size - 1].name == startPoint.name) {
            challengers[0]
        } else {
            challengers.listIterator(challengers.indexOfFirst { it.name == startPoint.name } + 1).next()
        }

        kingOfTheHill.matches.add(PlayerMatch(
            fighter,
            winner,
            false,
            false,
            "0:0",
            newPosition,
            newChallenger,
            parentId * 2 + 1))
        // Saving first matters, because displayMatches re-reads storage rather than this in-memory
        // list.
        saveKingOfTheHill()
        secondFragment.displayMatches()
        firstFragment.displayMatch(kingOfTheHill.matches[kingOfTheHill.matches.size - 1])
        view.showLoading(false)
    }

    companion object {
        const val TOURNAMENT = "Tournament"
        const val MATCH_HISTORY = "Match history"
    }
}
