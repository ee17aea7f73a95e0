/*
 * Tests King of the hill on one match page. Scores are set with the counters and confirmed, and
 * the stored match list is checked. The next pairing comes in player-list order, and the history
 * page lists matches with their positions and scores.
 */
package com.pelvarex.cabu

import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import org.junit.Assert.assertEquals
import org.junit.Test

/** J5: King of the hill. */
class KingOfTheHillTest : AppTestBase() {

    private fun stored() = shared.loadTournaments().tournaments[0] as KingOfTheHill

    @Test
    fun aResultIsStoredAndTheNextChallengerComesInListOrder() {
        start()
        newTournament("Hill", 3, R.id.btn_koth)
        val match = page(0)
        assertEquals(listOf("Player0", "Player1", "Player2"),
            listOf(text(R.id.tvPlayer1, match), text(R.id.tvPlayer2, match), text(R.id.tv_name_next_player, match)))

        click(R.id.btn_continue, match)
        // Continue at 0:0 leaves a single stored match.
        assertEquals(1, stored().matches.size)
        click(R.id.btn_dec_player2, match)
        // Decrementing at zero keeps the counter at 0.
        assertEquals("0", text(R.id.tv_counter_player2, match))
        click(R.id.btn_inc_player1, match)
        click(R.id.btn_dec_player1, match)
        play(2, 0, match)

        assertEquals(listOf("2:0", "0:0"), stored().matches.map { it.score })
        // After a confirm, the counters reset and the pairing moves on in list order.
        assertEquals(listOf("Player1", "Player2", "Player0", "0"),
            listOf(text(R.id.tvPlayer1, match), text(R.id.tvPlayer2, match),
                text(R.id.tv_name_next_player, match), text(R.id.tv_counter_player1, match)))
        play(0, 1, match)
        play(3, 1, match)
        // After the first match, the waiting player cycles through Player0, Player1 and Player2.
        assertEquals(listOf("Player0", "Player1", "Player2"),
            stored().matches.map { it.nextPlayer.name }.drop(1))

        val history = rows(R.id.rv_history_koth, page(1))
        // Each history row shows "Match n", both players and the score.
        assertEquals(listOf("Match 1", "Player0", "Player1", "2:0"), history[0].let {
            listOf(text(R.id.tv_position, it), text(R.id.tvPlayer1, it), text(R.id.tvPlayer2, it), text(R.id.tv_score, it))
        })
        assertEquals(listOf("0:1", "3:1"), history.drop(1).take(2).map { text(R.id.tv_score, it) })
    }
}
