/*
 * Callback that a match fragment uses to ask its host for the next match.
 */
package com.pelvarex.cabu.tournaments.leagueoneleg

interface LeagueOneView {
    fun displayNewMatch()
}
