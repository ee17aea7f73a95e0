/*
 * Tests the storage rules behind History, reopening and deleting.
 */
package com.pelvarex.cabu

import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import org.junit.Assert.assertEquals
import org.junit.Test

/** The storage rules History, reopening and deleting rest on. */
class SharedTest : AppTestBase() {

    private fun names() = shared.loadTournaments().tournaments.map { it.creationName }

    @Test
    fun tournamentsAreReplacedByDateListedNewestFirstAndRemovedByDate() {
        shared.saveTournaments(KingOfTheHill("a", 5))
        shared.saveTournaments(LeagueOneLeg("b", 9))
        shared.saveTournaments(Brackets("c", 7))
        shared.saveTournaments(LeagueTwoLeg("d", 7))
        shared.saveTournaments(null)
        // "d" replaced "c" because both have date 7, the null save changed nothing, and the list
        // is newest first: 9, 7, 5.
        assertEquals(listOf("b", "d", "a"), names())
        assertEquals(LeagueTwoLeg("d", 7), shared.loadTournaments().tournaments[1])

        shared.removeTournament(9)
        // Date 1 matches no tournament, so nothing more is removed.
        shared.removeTournament(1)
        assertEquals(listOf("d", "a"), names())
    }
}
