/*
 * Holds a one-leg league's data in the same shape as KingOfTheHill, but the title and type
 * defaults differ, with type set to 1.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class LeagueOneLeg(
    var name : String = "",
    var date : Long = 0,
    var players : ArrayList<Player> = arrayListOf(),
    var matches : ArrayList<PlayerMatch> = arrayListOf(),
    var title : String = "League one leg",
    var ended : Boolean = false,
    var type : Int = 1
) : Serializable,Tournaments{
    /**
     * The overrides only forward to the constructor fields, so reassigning a field also changes
     * what Tournaments callers see.
     */
    override val creationName: String get() = name
    override val creationDate: Long get() = date
    override val currentTitle: String get() = title
    override val finish: Boolean get() = ended
    override val tournamentType: Int get() = type
}
