/*
 * Builds and drives a one-leg league in two tabs, with the match fragment at position 0 and the
 * history fragment at position 1. In generate, the constructor's state decides whether a fresh
 * round-robin schedule is created and stored or an existing one is resumed. In both cases the
 * match fragment gets this adapter as its callback. Each finished match calls displayNewMatch,
 * which picks the next unfinished match, stores the tournament through Shared, refreshes the
 * history and updates the match tab.
 */
package com.pelvarex.cabu.tournaments.leagueoneleg

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.TournamentView
import com.pelvarex.cabu.tournaments.leagueoneleg.history.LeagueOneHistoryFragment
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class LeagueOnePagerAdapter(
    var view: TournamentView,
    fm: FragmentManager,
    var leagueOne: LeagueOneLeg,
    var shared: Shared,
    state: String
) : FragmentPagerAdapter(fm), LeagueOneView {

    companion object {
        const val MATCH_HISTORY = "Match history"
        const val TOURNAMENT = "Tournament"
    }

    /**
     * This placeholder is replaced in generate; if state matches neither NEW nor LOAD, it keeps no
     * arguments and shows the ended message.
     */
    var firstFragment = LeagueOneFragment()
    var secondFragment = LeagueOneHistoryFragment.newInstance(leagueOne.date)

    init {
        generate(state)
    }

    fun generate(state: String) {
        when (state) {
            TournamentFragment.NEW -> {
                val playerSize = leagueOne.players.size
                val playerMatches = mutableListOf<PlayerMatch>()
                var index = 1
                // Each player is paired with every later player, which gives n(n-1)/2 matches:
                // players A, B and C yield A-B, A-C and B-C.
                for (player1 in leagueOne.players) {
                    for (i in index until playerSize) {
                        val player2 = leagueOne.players[i]
                        playerMatches.add(PlayerMatch(player1, player2, false))
                    }
                    index++
                }
                leagueOne.matches.clear()
                leagueOne.matches.addAll(playerMatches)
                // The order is randomised first, and positions are then numbered from 1 in the
                // shuffled order.
                leagueOne.matches.shuffle()
                var index1 = 1
                for (match in leagueOne.matches) {
                    match.position = index1
                    index1++
                }

                saveLeagueOneLeg()

                // This needs at least two players, because with fewer the matches list is empty
                // and reading index 0 throws.
                firstFragment = LeagueOneFragment.newInstance(leagueOne.date, leagueOne.matches[0])
            }
            TournamentFragment.LOAD -> {
                // The last unfinished match in list order is resumed, or null when every match has
                // ended.
                val nextMatch: PlayerMatch? = leagueOne.matches
                        .filter { !it.ended }
                        .lastOrNull()

                firstFragment = LeagueOneFragment.newInstance(leagueOne.date, nextMatch)
            }
        }

        firstFragment.setCallback(this)
    }

    fun saveLeagueOneLeg() {
        // The stored copy is found by creationDate equal to the league date, and only matches and
        // ended are written back.
        var tournament = shared.loadTournaments().tournaments.find { it.creationDate == leagueOne.date } as LeagueOneLeg?
        tournament?.apply {
            matches = leagueOne.matches
            ended = leagueOne.ended
        }
        shared.saveTournaments(tournament)
    }

    override fun displayNewMatch() {
        view.showLoading(true)
        val nextMatch: PlayerMatch? = leagueOne.matches
                .filter { !it.ended }
                .lastOrNull()

        if (nextMatch == null) {
            // No unfinished match left means the league is over, and the save below stores this
            // flag.
            leagueOne.ended = true
        }

        saveLeagueOneLeg()

        secondFragment.displayMatches()
        firstFragment.displayMatch(nextMatch)

        view.showLoading(false)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Any position other than 1 returns the match fragment.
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

    override fun getCount(): Int = 2

}
