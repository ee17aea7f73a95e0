/*
 * Lets the match page ask its owner to show the next match.
 */
package com.pelvarex.cabu.tournaments.leaguetwoleg

interface LeagueTwoView {
    fun displayNewMatch()
}
