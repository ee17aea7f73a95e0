/*
 * Holds one player's name and running score, and is Serializable so it can be written out with the
 * objects that hold it.
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable

data class Player(
    var name: String = "",
    var score: Int = 0
) : Serializable
