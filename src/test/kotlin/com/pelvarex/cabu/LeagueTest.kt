/*
 * Tests both league formats to their end. The pair set is checked first: every pair once for one
 * leg, and every pair twice with sides swapped for two legs. playToTheEnd then confirms each match
 * with a distinct score and checks the ended label, the history page and the check icon in
 * History.
 */
package com.pelvarex.cabu

import android.view.View
import android.widget.ImageView
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J6 and J7: the leagues are played to their end. */
class LeagueTest : AppTestBase() {

    /** Plays every match, the i-th as i+1:0, and checks the end. */
    private fun playToTheEnd(matchCount: Int, stored: () -> List<PlayerMatch>) {
        val match = page(0)
        // Positions run 1 to n, each used once.
        assertEquals((1..matchCount).toList(), stored().map { it.position }.sorted())
        for (i in 1..matchCount) {
            // The ended label stays hidden until the last match is confirmed.
            assertEquals(View.GONE, find<View>(R.id.tv_has_ended, match).visibility)
            // Match i is scored i:0, so each score is distinct and the set check below proves
            // every match stored its own result.
            play(i, 0, match)
            assertEquals(i, stored().count { it.ended })
        }
        assertEquals(View.VISIBLE, find<View>(R.id.tv_has_ended, match).visibility)
        assertEquals((1..matchCount).map { "$it:0" }.toSet(), stored().map { it.score }.toSet())
        assertEquals(matchCount, rows(R.id.rv_history_koth, page(1)).size)

        open(R.id.history)
        val icon = find<ImageView>(R.id.iv_check, rows(R.id.rv_history_fragment)[0]).drawable
        // An ended tournament shows the check icon in History.
        assertEquals(R.drawable.ic_icn_check, shadowOf(icon).createdFromResId)
    }

    @Test
    fun oneLegPlaysEveryPairOnce() {
        start()
        newTournament("League", 4, R.id.btn_lol)
        val stored = { shared.loadTournaments().tournaments[0] as LeagueOneLeg }
        // Four players give 4·3/2 = 6 distinct pairs.
        assertEquals(6, stored().matches.map { setOf(it.player1.name, it.player2.name) }.toSet().size)
        playToTheEnd(6) { stored().matches }
        assertTrue(stored().ended)
    }

    @Test
    fun twoLegPlaysEveryPairTwice() {
        start()
        newTournament("League", 3, R.id.btn_ltl)
        val stored = { shared.loadTournaments().tournaments[0] as LeagueTwoLeg }
        // Each unordered pair occurs exactly twice: 3 players give 3 pairs, so 6 matches.
        assertEquals(setOf(2), stored().matches.groupBy { setOf(it.player1.name, it.player2.name) }.values.map { it.size }.toSet())
        // the return leg swaps the sides
        assertEquals(6, stored().matches.map { it.player1.name to it.player2.name }.toSet().size)
        playToTheEnd(6) { stored().matches }
        assertTrue(stored().ended)
    }
}
