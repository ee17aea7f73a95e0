/*
 * Tests the bracket format through the UI and directly through BracketPagerAdapter. A four-player
 * cup is played to its winner and then reopened from History with its confirmed scores. A second
 * test checks that a round still advances after recreation. A third test uses counts from 2 to 32
 * to check the round titles and that each round fills the next.
 */
package com.pelvarex.cabu

import android.support.design.widget.TabLayout
import android.widget.Button
import com.pelvarex.cabu.tournaments.bracket.BracketPagerAdapter
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J8: Brackets, from the opening round to the winner. */
class BracketsTest : AppTestBase() {

    /**
     * Index 0 is the newest stored tournament, which is the one just created.
     */
    private fun stored() = shared.loadTournaments().tournaments[0] as Brackets

    /**
     * Each row of a round page becomes "A v B score", for example "Player0 v Player1 0:0".
     */
    private fun names(round: Int) = rows(R.id.rv_bracket, page(round)).map {
        text(R.id.tvPlayer1, it) + " v " + text(R.id.tvPlayer2, it) + " " + text(R.id.tv_score, it)
    }

    @Test
    fun winnersAdvanceRoundByRoundToTheWinnerTab() {
        start()
        newTournament("Cup", 4, R.id.btn_brackets)
        val tabs = find<TabLayout>(R.id.tl_tournament)
        // Four players open at the semi-finals, so the tabs are two rounds plus Winner.
        assertEquals(listOf("Semi-Finals", "Final", "Winner"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Player0 v Player1 0:0", "Player2 v Player3 0:0"), names(0))

        // counts entered on one match stay while another is confirmed
        repeat(2) { click(R.id.btn_inc_player1, rows(R.id.rv_bracket, page(0))[1]) }
        play(3, 1, rows(R.id.rv_bracket, page(0))[0])
        // A confirmed match cannot be confirmed again.
        assertFalse(find<Button>(R.id.btn_continue, rows(R.id.rv_bracket, page(0))[0]).isEnabled)
        assertEquals("2", text(R.id.tv_counter_player1, rows(R.id.rv_bracket, page(0))[1]))
        // The final page stays empty until both semi-finals are confirmed.
        assertEquals(emptyList<String>(), names(1))
        // The two kept increments plus 0:2 give 2:2, and that tie sends the second player,
        // Player3, to the final.
        play(0, 2, rows(R.id.rv_bracket, page(0))[1])
        assertEquals(listOf("Player0 v Player3 0:0"), names(1))
        assertEquals(1, stored().`final`!!.size)

        play(0, 1, rows(R.id.rv_bracket, page(1))[0])
        assertEquals("Player3", text(R.id.tv_winner_name, page(2)))
        assertTrue(stored().ended)
        assertEquals("Player3", stored().winner!!.name)

        // A new activity has only storage to go on, so History must rebuild both rounds and the
        // winner from Shared.
        start()
        open(R.id.history)
        rows(R.id.rv_history_fragment)[0].performClick()
        idle()
        assertEquals(listOf("Player0 v Player1 3:1", "Player2 v Player3 2:2"), names(0))
        assertEquals(listOf("Player0 v Player3 0:1"), names(1))
        assertEquals("Player3", text(R.id.tv_winner_name, page(2)))
    }

    @Test
    fun aRoundStillAdvancesAfterTheScreenIsRecreated() {
        start()
        newTournament("Cup", 4, R.id.btn_brackets)
        // Recreation happens before any result, so advancing must work on the rebuilt adapter.
        recreate()
        play(3, 1, rows(R.id.rv_bracket, page(0))[0])
        play(0, 2, rows(R.id.rv_bracket, page(0))[1])
        assertEquals(listOf("Player0 v Player3 0:0"), names(1))
        // Still two semi-finals after recreation, so the round was not generated a second time.
        assertEquals(2, stored().semiFinals!!.size)
    }

    @Test
    fun theOpeningRoundFollowsTheCountAndEachRoundFillsTheNext() {
        start()
        val rounds = listOf("Final", "Semi-Finals", "Quarter-Finals", "Second Round", "First Round")
        for (count in listOf(2, 8, 16, 32)) {
            val bracket = Brackets(players = ArrayList((0 until count).map { Player("P$it") }))
            val adapter = BracketPagerAdapter(count, activity.supportFragmentManager, bracket, shared, "new")
            // For 8 players there are 3 trailing zeros, giving 2, Quarter-Finals, and titles
            // Quarter-Finals, Semi-Finals, Final, Winner.
            val opening = Integer.numberOfTrailingZeros(count) - 1
            assertEquals(rounds.take(opening + 1).reversed() + "Winner", (0 until adapter.count).map { adapter.getPageTitle(it) })
            for (round in opening downTo 0) {
                val matches = listOf(bracket.`final`, bracket.semiFinals, bracket.quarterFinals,
                    bracket.secondRound, bracket.firstRound)[round]!!
                // The round size is count shr (opening - round + 1): for 8 players that is 4
                // quarter-finals and 1 final.
                assertEquals(count shr (opening - round + 1), matches.size)
                // the second player of each match wins, but for the last, a tie
                matches.forEachIndexed { i, match ->
                    match.player1.score = 1
                    match.player2.score = if (i == matches.size - 1) 1 else 2
                    match.ended = true
                }
                // Given a round's title and its ended matches, the adapter fills the next round,
                // or sets the winner after the final.
                adapter.generateFromPreviously(rounds[round], matches)
            }
            // The second player advances from every match, ties included, so the last player wins.
            assertEquals("P${count - 1}", bracket.winner!!.name)
            assertTrue(bracket.ended)
        }
    }
}
