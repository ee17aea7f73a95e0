/*
 * Collects a tournament name and a player count before the naming step. Edits to either text field
 * run checkAvailable, which enables Next only while both fields hold text. A click then runs
 * checkPlayerNumber as a second, stricter gate. It either opens PlayerNameFragment with the parsed
 * count and the name or shows a toast.
 */
package com.pelvarex.cabu.pretournament

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.playersName.PlayerNameFragment
import kotlinx.android.synthetic.main.fragment_new_tournament.*

class NewTournamentFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_new_tournament, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as MainActivity

        // Run after every edit of either field, so the button state follows the latest text in
        // both.
        etInputTournamentName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkAvailable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        etNumberOfPlayers.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkAvailable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        btn_next.setOnClickListener {
            // A non-empty count can still fail here: "abc", "1" or "40" show the must_be toast and
            // do not advance.
            if (checkPlayerNumber()) {
                activity.addFragment(
                    PlayerNameFragment.newInstance(
                        etNumberOfPlayers.text.toString().toIntOrNull(),
                        etInputTournamentName.text.toString()
                    )
                )
            } else {
                Toast.makeText(context, getString(R.string.must_be), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun checkPlayerNumber(): Boolean {
        val count = etNumberOfPlayers.text.toString().toIntOrNull()
        // toIntOrNull gives null for non-numeric text or a value beyond Int, and null is rejected;
        // 5 passes, 33 fails.
        return (count != null && count in (2..32))

    }

    fun checkAvailable() {
        val input = etInputTournamentName.text.toString()
        val count = etNumberOfPlayers.text.toString()

        // Only emptiness is tested, so any text at all, even spaces, enables the button.
        btn_next.isEnabled = (input.isNotEmpty() && count.isNotEmpty())

    }
}
