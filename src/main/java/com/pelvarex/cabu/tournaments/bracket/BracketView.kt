/*
 * Callback that receives a finished round's name and matches to build the next round.
 */
package com.pelvarex.cabu.tournaments.bracket

import com.pelvarex.cabu.tournaments.models.PlayerMatch

interface BracketView {

    fun generateFromPreviously(from:String, last:ArrayList<PlayerMatch>)

}
