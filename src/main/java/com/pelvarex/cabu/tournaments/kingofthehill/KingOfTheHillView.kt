/*
 * Callback the pager adapter implements to build and show the next match.
 */
package com.pelvarex.cabu.tournaments.kingofthehill

interface KingOfTheHillView {
    fun displayNewMatch()
}
