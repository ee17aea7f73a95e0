package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so a no-argument constructor exists; Player and PlayerMatch are
 * Serializable too, so the whole object graph serializes.
 */
data class LeagueTwoLeg(
    var name: String = "",
    var date: Long = 0L,
    var players: ArrayList<Player> = arrayListOf(),
    var matches: ArrayList<PlayerMatch> = arrayListOf(),
    var title: String = "League two leg",
    var ended: Boolean = false,
    var type: Int = 2
) : Serializable, Tournaments {
    override fun getCreationName(): String = name
    override fun getCreationDate(): Long = date
    /**
     * Returns the stored field as is, which is 2 unless a caller sets another value.
     */
    override fun getTournamentType(): Int = type
    override fun getFinish(): Boolean = ended
    override fun getCurrentTitle(): String = title
}
