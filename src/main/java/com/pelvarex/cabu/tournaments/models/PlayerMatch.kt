/*
 * Pairs two players in one match, with the score kept as text that starts at "0:0".
 */
package com.pelvarex.cabu.tournaments.models

import java.io.Serializable

data class PlayerMatch(
    var player1: Player,
    var player2: Player,
    var empty: Boolean = true,
    var ended: Boolean = false,
    var score: String = "0:0",
    var position: Int = 0,
    var nextPlayer: Player = Player(),
    var currentMatchId: Int = 0
) : Serializable
