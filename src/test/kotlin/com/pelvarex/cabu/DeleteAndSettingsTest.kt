/*
 * Covers deleting a tournament behind a confirm dialog, from both the tournament screen and
 * History. It also covers the Settings screen: editing the profile name, cancelling an edit, and
 * the privacy link. The edited name then pre-fills the first player when a new tournament is set
 * up.
 */
package com.pelvarex.cabu

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import com.pelvarex.cabu.playersName.PlayerNameFragment
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.settings.SettingsFragment
import com.pelvarex.cabu.tournaments.TournamentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J10: deleting a tournament; J11: Settings. */
class DeleteAndSettingsTest : AppTestBase() {

    @Test
    fun deleteAsksThenRemovesOnYesAndKeepsOnCancel() {
        start()
        newTournament("Old", 2, R.id.btn_koth)
        // Returns to New Tournament so that a second tournament can be created alongside the
        // first.
        activity.replaceFragment(NewTournamentFragment())
        idle()
        newTournament("New", 2, R.id.btn_lol)

        click(R.id.iv_delete)
        // Cancel keeps the open screen and both stored tournaments.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(screen() is TournamentFragment)
        assertEquals(2, shared.loadTournaments().tournaments.size)

        click(R.id.iv_delete)
        // Yes removes only the open tournament and returns to New Tournament.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(screen() is NewTournamentFragment)
        assertEquals(listOf("Old"), shared.loadTournaments().tournaments.map { it.creationName })
        open(R.id.history)
        assertEquals(1, rows(R.id.rv_history_fragment).size)

        rows(R.id.rv_history_fragment)[0].performClick()
        idle()
        // Deleting the last tournament leaves History showing its empty label.
        click(R.id.iv_delete)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        open(R.id.history)
        assertEquals(View.VISIBLE, find<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun theProfileNameIsEditedAndBecomesPlayerOne() {
        start()
        open(R.id.settings)
        // No name has been stored yet.
        assertEquals("", text(R.id.tv_name))
        click(R.id.iv_edit)
        type(R.id.et_name, "Zoe", ShadowDialog.getLatestDialog().window!!.decorView)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Zoe", text(R.id.tv_name))
        assertEquals("Zoe", shared.loadSession().name)

        click(R.id.iv_edit)
        type(R.id.et_name, "Max", ShadowDialog.getLatestDialog().window!!.decorView)
        // Cancel discards the typed "Max" and keeps the stored name.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("Zoe", text(R.id.tv_name))

        click(R.id.tv_privacy_policy)
        // The privacy link starts an ACTION_VIEW intent for the fragment's URI constant.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(SettingsFragment.URI_PRIVACY_POLICY), intent.data)

        open(R.id.new_tournament)
        type(R.id.etInputTournamentName, "Cup")
        type(R.id.etNumberOfPlayers, "2")
        click(R.id.btn_next)
        assertTrue(screen() is PlayerNameFragment)
        // The stored profile name pre-fills the first player row.
        assertEquals("Zoe", text(R.id.etInputName, rows(R.id.rv_players_name)[0]))
    }
}
