/*
 * Stores a bracket-style tournament: its players, the matches of each round from first round to
 * final, the winner and whether it has ended. It implements Tournaments by returning its own name,
 * date, ended, title and type fields through the interface properties.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class Brackets(
    var name: String = "",
    var date: Long = 0L,
    var players: ArrayList<Player> = arrayListOf(),
    var firstRound: ArrayList<PlayerMatch>? = arrayListOf(),
    var secondRound: ArrayList<PlayerMatch>? = arrayListOf(),
    var quarterFinals: ArrayList<PlayerMatch>? = arrayListOf(),
    var semiFinals: ArrayList<PlayerMatch>? = arrayListOf(),
    var `final`: ArrayList<PlayerMatch>? = arrayListOf(),
    var winner: Player? =null,
    var ended: Boolean = false,
    var title: String = "Brackets",
    var type: Int = 3
):Serializable, Tournaments{
    override val creationName: String
        get() = name
    /**
     * The history fragment compares this value with its date argument to find a tournament.
     */
    override val creationDate: Long
        get() = date

    override val finish: Boolean
        get() = ended

    override val currentTitle: String
        get() = title

    override val tournamentType: Int
        get() = type
}
