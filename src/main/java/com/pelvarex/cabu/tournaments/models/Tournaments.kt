package com.pelvarex.cabu.tournaments.models

/**
 * Lets different tournament kinds be handled through one type; implementers return their stored
 * fields.
 */
interface Tournaments {
    fun getCreationName(): String
    fun getCreationDate(): Long
    fun getTournamentType(): Int
    fun getFinish(): Boolean
    fun getCurrentTitle(): String
}
