package com.pelvarex.cabu

import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import com.pelvarex.cabu.history.HistoryFragment
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.settings.SettingsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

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
        assertSame(dialog, ShadowDialog.getLatestDialog())
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bnv_main)
        navigation.selectedItemId = R.id.history
        idle()
        assertTrue(screen() is HistoryFragment)
        navigation.selectedItemId = R.id.settings
        idle()
        assertTrue(screen() is SettingsFragment)
        navigation.selectedItemId = R.id.new_tournament
        idle()
        assertTrue(screen() is NewTournamentFragment)
    }

    @Test
    fun decliningThePrivacyPolicyClosesTheApp() {
        start(acceptPrivacy = false)
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertFalse(shared.getPrivacy(activity))
    }
}
