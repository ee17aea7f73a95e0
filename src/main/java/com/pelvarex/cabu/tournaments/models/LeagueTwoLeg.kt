/*
 * Stores a two-leg league's players, matches and end state, and exposes them through Tournaments
 * so it can be handled beside other tournament kinds.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class LeagueTwoLeg(
    var name: String = "",
    var date: Long = 0L,
    var players: ArrayList<Player> = arrayListOf(),
    var matches: ArrayList<PlayerMatch> = arrayListOf(),
    var title: String = "League two leg",
    var ended: Boolean = false,
    var type: Int = 2
) : Serializable, Tournaments {
    /**
     * Each getter reads its backing var on every call, so later edits show through.
     */
    override val creationName: String get() = name
    override val creationDate: Long get() = date
    override val tournamentType: Int get() = type
    override val finish: Boolean get() = ended
    override val currentTitle: String get() = title
}
