/*
 * Wraps the full player list in one Serializable object so it can be passed around as a unit.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class Players(var allPlayers: ArrayList<Player> = arrayListOf()) : Serializable
