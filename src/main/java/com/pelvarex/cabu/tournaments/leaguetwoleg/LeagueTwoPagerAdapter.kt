/*
 * Pages between the current league match and the match history, and keeps the league's match list.
 * On construction it either builds the double round-robin schedule (NEW) or resumes at an
 * unfinished match (LOAD), then hands that match to the match fragment. It also acts as that
 * fragment's callback. After each saved result it finds the next open match, persists the league
 * and refreshes both pages.
 */
package com.pelvarex.cabu.tournaments.leaguetwoleg

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.TournamentView
import com.pelvarex.cabu.tournaments.leaguetwoleg.history.LeagueTwoHistoryFragment
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class LeagueTwoPagerAdapter(var view: TournamentView, fm: FragmentManager, var league: LeagueTwoLeg, var shared: Shared, state: String) : FragmentPagerAdapter(fm), LeagueTwoView{

    var firstFragment: LeagueTwoFragment
    var secondFragment: LeagueTwoHistoryFragment

    fun generate(state: String) {
        when(state) {
            TournamentFragment.LOAD -> {
                var match: PlayerMatch? = null
                // Keeps the last match in list order whose ended flag is false; it stays null if
                // every match ended, which makes the fragment show its ended view.
                league.matches.forEach {
                    if (!it.ended) {
                        match = it
                    }
                }
                firstFragment = LeagueTwoFragment.newInstance(league.date, match)
            }
            TournamentFragment.NEW -> {
                val players = league.players
                val numOfPlayers = players.size
                val matches = mutableListOf<PlayerMatch>()
                // Each pair of players meets twice
                var idx1 = 1
                for (player1 in players) {
                    // Pairs each player only with those after it in the list, so 4 players give
                    // 3+2+1+0 = 6 matches per pass, 12 in all.
                    for (idx2 in idx1 until numOfPlayers) {
                        matches.add(PlayerMatch(player1, players[idx2], false))
                    }
                    idx1++
                }
                // The second pass repeats every pair with player1 and player2 swapped.
                idx1 = 1
                for (player1 in players) {
                    for (idx2 in idx1 until numOfPlayers) {
                        matches.add(PlayerMatch(players[idx2], player1, false))
                    }
                    idx1++
                }
                league.matches.clear()
                league.matches.addAll(matches)
                // Positions are renumbered after the shuffle, so they follow the shuffled order,
                // e.g. 1 to 12 for 4 players.
                league.matches.shuffle()
                league.matches.forEachIndexed{ index, match -> match.position = index + 1 }
                saveLeagueTwoLeg()
                firstFragment = LeagueTwoFragment.newInstance(league.date, league.matches[0])
            }
        }
        // If state is neither LOAD nor NEW, firstFragment remains the argument-less fragment from
        // init, which reads date 0 and a null match.
        firstFragment.setCallback(this)
    }

    fun saveLeagueTwoLeg() {
        // Overwrites the stored league's matches and ended flag with this adapter's copy, matched
        // by creation date.
        val leg = shared.loadTournaments().tournaments.find{ it.creationDate == league.date } as LeagueTwoLeg?
        leg?.apply {
            matches = league.matches
            ended = league.ended
        }
        shared.saveTournaments(leg)
    }

    /**
     * firstFragment gets a placeholder first, so it is initialised even when generate matches no
     * state.
     */
    init {
        this.firstFragment = LeagueTwoFragment()
        this.secondFragment = LeagueTwoHistoryFragment.newInstance(league.date)
        generate(state)
    }

    override fun displayNewMatch() {
        view.showLoading(true)
        var match: PlayerMatch? = null
        league.matches.forEach {
            if (!it.ended) {
                match = it
            }
        }
        // Once no open match remains, the league is flagged ended before saving, so the stored
        // copy records it.
        if (match==null) league.ended = true
        saveLeagueTwoLeg()
        secondFragment.displayMatches()
        firstFragment.displayMatch(match)
        view.showLoading(false)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> firstFragment
            1 -> secondFragment
            else -> {
                firstFragment
            }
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

    companion object {
        const val TOURNAMENT = "Tournament"
        const val MATCH_HISTORY = "Match history"
    }
}
