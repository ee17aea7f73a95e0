/*
 * Wraps a match list in one Serializable object; unlike Players, the list may be null.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable
import java.util.ArrayList

data class PlayersMatch(var allMatch: ArrayList<PlayerMatch>? = arrayListOf()) : Serializable
