/*
 * Tests the privacy prompt: accepting it once stops it returning on later starts, and declining it
 * closes the app.
 */
package com.pelvarex.cabu

import android.support.v7.app.AlertDialog
import com.pelvarex.cabu.history.HistoryFragment
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.settings.SettingsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * Accepting privacy also leaves all three bottom-navigation screens reachable.
 */
class MainActivityTest : AppTestBase() {

    @Test
    fun privacyIsAskedOnceThenTheThreeScreensAreReachable() {
        start(acceptPrivacy = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(shared.getPrivacy(activity))
        assertTrue(screen() is NewTournamentFragment)

        start(acceptPrivacy = false)
        // No new dialog appears once consent is stored, so the latest dialog is still the first
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        open(R.id.history)
        assertTrue(screen() is HistoryFragment)
        open(R.id.settings)
        assertTrue(screen() is SettingsFragment)
        open(R.id.new_tournament)
        assertTrue(screen() is NewTournamentFragment)
    }

    @Test
    fun decliningThePrivacyPolicyClosesTheApp() {
        start(acceptPrivacy = false)
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        // Declining stores nothing, so consent is asked again on the next start.
        assertFalse(shared.getPrivacy(activity))
    }
}
