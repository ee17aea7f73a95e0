/*
 * Tests the setup flow up to an opened tournament. The first screen enables Next only with both
 * fields filled and accepts 2 to 32 players. The names screen pre-fills the profile name and
 * numbered blanks and passes typed names on. Each format button saves a tournament of its own
 * class and opens it. Brackets refuse a count that is not a power of two.
 */
package com.pelvarex.cabu

import android.widget.Button
import com.pelvarex.cabu.playersName.PlayerNameFragment
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.pretournament.SelectTournamentFragment
import com.pelvarex.cabu.shared.Profile
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J2 to J4: a new tournament, its players' names and its format. */
class NewTournamentTest : AppTestBase() {

    @Test
    fun nextNeedsBothFieldsAndACountFrom2To32() {
        start()
        assertFalse(find<Button>(R.id.btn_next).isEnabled)
        type(R.id.etInputTournamentName, "Cup")
        assertFalse(find<Button>(R.id.btn_next).isEnabled)
        type(R.id.etNumberOfPlayers, "1")
        // Next is enabled for any count; the 2 to 32 range is checked only on tap.
        assertTrue(find<Button>(R.id.btn_next).isEnabled)
        // Both 1 and 33 show the must_be toast and stay on the first screen.
        for (count in listOf("1", "33")) {
            type(R.id.etNumberOfPlayers, count)
            click(R.id.btn_next)
            assertEquals(activity.getString(R.string.must_be), ShadowToast.getTextOfLatestToast())
            assertTrue(screen() is NewTournamentFragment)
        }
        type(R.id.etNumberOfPlayers, "32")
        click(R.id.btn_next)
        assertEquals(32, rows(R.id.rv_players_name).size)
        // Back returns to the first screen with its fields kept, so only the count is retyped.
        click(R.id.iv_back)
        type(R.id.etNumberOfPlayers, "2")
        click(R.id.btn_next)
        assertEquals(2, rows(R.id.rv_players_name).size)
    }

    @Test
    fun playerOneIsTheProfileBlanksAreNumberedAndTypedNamesGoForward() {
        // The profile is stored before the activity starts, so the names screen can read it.
        shared.saveSession(Profile(name = "Ann"))
        start()
        type(R.id.etInputTournamentName, "Cup")
        type(R.id.etNumberOfPlayers, "4")
        click(R.id.btn_next)
        val rows = rows(R.id.rv_players_name)
        // The first row is the profile name; the others are numbered from Player0.
        assertEquals(listOf("Ann", "Player0", "Player1", "Player2"), rows.map { text(R.id.etInputName, it) })
        type(R.id.etInputName, "Bob", rows[2])
        click(R.id.btn_next)
        val select = screen() as SelectTournamentFragment
        // A typed name replaces its default in the players handed to format selection.
        assertEquals(listOf("Ann", "Player0", "Bob", "Player2"), select.players.allPlayers.map { it.name })
        click(R.id.iv_back)
        assertTrue(screen() is PlayerNameFragment)
    }

    @Test
    fun eachFormatIsSavedAndOpened() {
        val formats = mapOf(R.id.btn_koth to KingOfTheHill::class, R.id.btn_lol to LeagueOneLeg::class,
            R.id.btn_ltl to LeagueTwoLeg::class, R.id.btn_brackets to Brackets::class)
        start()
        for ((button, kind) in formats) {
            newTournament("Cup", 4, button)
            val opened = (screen() as TournamentFragment).tournaments
            assertEquals(kind, opened::class)
            // The opened tournament equals the newest stored one.
            assertEquals(opened, shared.loadTournaments().tournaments[0])
            // The header reads the tournament's current title followed by its name in parentheses.
            assertEquals("${opened.currentTitle} (Cup)", text(R.id.tv_tournament_name))
            activity.replaceFragment(NewTournamentFragment())
            idle()
        }
        // Each pass saved one tournament, so all four are kept.
        assertEquals(4, shared.loadTournaments().tournaments.size)
    }

    @Test
    fun bracketsNeedAPowerOfTwoPlayers() {
        start()
        // Six is not a power of two, so the screen stays, a toast explains why and nothing is
        // saved.
        newTournament("Cup", 6, R.id.btn_brackets)
        assertTrue(screen() is SelectTournamentFragment)
        assertEquals(SelectTournamentFragment.TOAST_FOR_BRACKET, ShadowToast.getTextOfLatestToast())
        assertTrue(shared.loadTournaments().tournaments.isEmpty())
    }
}
