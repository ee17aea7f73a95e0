/*
 * Holds one king-of-the-hill tournament's name, date, players and matches, with type defaulting to
 * 0, and exposes them through the Tournaments interface.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class KingOfTheHill(
    var name: String = "",
    var date: Long = 0,
    var players : ArrayList<Player> = arrayListOf(),
    var matches : ArrayList<PlayerMatch> = arrayListOf(),
    var title : String = "King of the hill",
    var ended : Boolean = false,
    var type : Int = 0
) : Serializable, Tournaments {
    /**
     * These getters read the var fields on each access, so later edits to name, date, title, ended
     * or type show through the interface.
     */
    override val creationName: String get() = name
    override val creationDate: Long get() = date
    override val currentTitle: String get() = title
    override val finish: Boolean get() = ended
    override val tournamentType: Int get() = type
}
