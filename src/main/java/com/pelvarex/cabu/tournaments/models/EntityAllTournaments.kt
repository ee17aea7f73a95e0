/*
 * Groups tournaments into four separate mutable lists, one per kind, each starting empty.
 */
package com.pelvarex.cabu.tournaments.models

import java.util.ArrayList

data class EntityAllTournaments(
    var kingOfTheHill : ArrayList<KingOfTheHill> = arrayListOf(),
    var leagueOneLeg : ArrayList<LeagueOneLeg> = arrayListOf(),
    var leagueTwoLeg : ArrayList<LeagueTwoLeg> = arrayListOf(),
    var brackets : ArrayList<Brackets> = arrayListOf(),
)
