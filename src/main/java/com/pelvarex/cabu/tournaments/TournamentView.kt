/*
 * Lets other code ask the tournament screen to show or hide progress.
 */
package com.pelvarex.cabu.tournaments

interface TournamentView {
    fun showLoading(state: Boolean)
}
