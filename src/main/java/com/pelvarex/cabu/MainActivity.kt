/*
 * Hosts the app's top-level screens in one container and asks for privacy consent before use. The
 * bottom navigation picks History or Settings, and any other item picks New Tournament. Each
 * choice goes through replaceFragment, which clears pushed screens before swapping, while
 * addFragment stacks a screen so that back returns to the one below. Shared is read on every
 * create, so the consent dialog reappears on later launches until Accept stores true.
 */
package com.pelvarex.cabu

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.pelvarex.cabu.history.HistoryFragment
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.settings.SettingsFragment
import com.pelvarex.cabu.shared.Shared
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bnv_main.setOnNavigationItemSelectedListener {
            replaceFragment(
                when (it.itemId) {
                    R.id.history -> HistoryFragment()
                    R.id.settings -> SettingsFragment()
                    else -> NewTournamentFragment()
                }
            )
            // Returning true lets the navigation view mark the tapped item as selected.
            true
        }
        // A saved state means the fragment manager restores the previous screen, so a fresh New
        // Tournament is added only on first creation.
        if (savedInstanceState == null) replaceFragment(NewTournamentFragment())

        // Asked until accepted; Decline closes the app.
        val shared = Shared(this)
        if (!shared.getPrivacy(this)) {
            // Not cancellable, so back or an outside tap cannot dismiss it and one of the two
            // buttons must be chosen.
            AlertDialog.Builder(this)
                .setMessage(R.string.privacy_question)
                .setCancelable(false)
                .setPositiveButton(R.string.accept) { _, _ -> shared.setPrivacy(this, true) }
                .setNegativeButton(R.string.decline) { _, _ -> finish() }
                .show()
        }
    }

    /**
     * Shows the screen in place of the current one, with no pushed screens left behind it.
     */
    fun replaceFragment(fragment: Fragment) {
        // A null name with the inclusive flag pops every back stack entry, so screens pushed by
        // addFragment cannot return on back after the swap.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    /**
     * Pushes the screen over the current one; back returns to it.
     */
    fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).addToBackStack(null).commit()
    }
}
