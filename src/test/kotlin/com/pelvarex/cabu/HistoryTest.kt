/*
 * Tests that History shows a saved tournament's format, name, creation date and state icon. It
 * then reopens that tournament after a fresh start in LOAD state, with play continuing from where
 * it was left. Both the screen and storage are checked after one more match.
 */
package com.pelvarex.cabu

import android.widget.ImageView
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** J9: History lists the saved tournaments and reopens them where they were left. */
class HistoryTest : AppTestBase() {

    @Test
    fun aTournamentIsListedAndReopenedAfterANewStart() {
        start()
        newTournament("Hill", 3, R.id.btn_koth)
        play(2, 0, page(0))
        open(R.id.history)
        val row = rows(R.id.rv_history_fragment)[0]
        // Dates are shown as dd/MM/yyyy of the stored creation time.
        val date = SimpleDateFormat("dd/MM/yyyy").format(Date(shared.loadTournaments().tournaments[0].creationDate))
        assertEquals(listOf("King of the hill", "Hill", date),
            listOf(text(R.id.tv_tournament_type, row), text(R.id.tv_tournament_name, row), text(R.id.tv_date, row)))
        // An unfinished tournament shows the play icon; an ended one shows the check.
        assertEquals(R.drawable.ic_icn_play, shadowOf(find<ImageView>(R.id.iv_check, row).drawable).createdFromResId)

        start()
        open(R.id.history)
        rows(R.id.rv_history_fragment)[0].performClick()
        idle()
        // Opening from History puts the tournament screen in LOAD state.
        assertEquals(TournamentFragment.LOAD, (screen() as TournamentFragment).state)
        val match = page(0)
        assertEquals(listOf("Player1", "Player2", "Player0"),
            listOf(text(R.id.tvPlayer1, match), text(R.id.tvPlayer2, match), text(R.id.tv_name_next_player, match)))
        play(0, 1, match)
        assertEquals(listOf("Player2", "Player0", "Player1"),
            listOf(text(R.id.tvPlayer1, match), text(R.id.tvPlayer2, match), text(R.id.tv_name_next_player, match)))
        // The last stored entry is the pending 0:0 match now on screen.
        assertEquals(listOf("2:0", "0:1", "0:0"),
            (shared.loadTournaments().tournaments[0] as KingOfTheHill).matches.map { it.score })
    }
}
