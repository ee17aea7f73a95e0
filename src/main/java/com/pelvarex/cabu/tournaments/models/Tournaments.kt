/*
 * Read-only summary shared by tournament kinds such as LeagueTwoLeg: name, date, type, end state
 * and title.
 */
package com.pelvarex.cabu.tournaments.models

interface Tournaments {
    val creationName: String
    val creationDate: Long
    val tournamentType: Int
    val finish: Boolean
    val currentTitle: String
}
