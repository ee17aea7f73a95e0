/*
 * Holds every stored tournament in one mutable list, empty by default.
 */
package com.pelvarex.cabu.tournaments.models

import java.util.ArrayList

data class AllTournaments(
    var tournaments: ArrayList<Tournaments> = arrayListOf()
)
