/*
 * Builds the screen where the user names each entrant of a new tournament. The player count and
 * tournament name arrive through the bundle written by newInstance. onViewCreated turns the count
 * into that many Player objects, names the first after the stored session, and hands them to
 * PlayersNameAdapter, which adds default names and collects edits. Next then forwards the
 * adapter's list and the tournament name to SelectTournamentFragment.
 */
package com.pelvarex.cabu.playersName

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.pretournament.SelectTournamentFragment
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.models.Player
import com.pelvarex.cabu.tournaments.models.Players
import kotlinx.android.synthetic.main.fragment_players_name.*

class PlayerNameFragment : Fragment() {

    // Assigned in onViewCreated from the context, and it must be set before the player loop, which
    // reads the session name through it.
    lateinit var shared: Shared

    var countPlayer = 0
    var tournamentName = ""

    val players = arrayListOf<Player>()
    var playersAdapter = PlayersNameAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_players_name, container, false)

    companion object {
        const val PLAYER_COUNT = "player_count"
        const val TOURNAMENT_NAME = "tournament_name"

        // A null count is stored as 0, which leaves the screen with no players.
        fun newInstance(countPlayer: Int?, tournamentName: String): PlayerNameFragment {
            val fragment = PlayerNameFragment()
            val bundle = Bundle()
            bundle.putInt(PLAYER_COUNT, countPlayer ?: 0)
            bundle.putString(TOURNAMENT_NAME, tournamentName)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { shared = Shared(it) }

        val activity = activity as MainActivity

        // With no arguments bundle the count falls back to 1, while a bundle lacking the key gives
        // 0 from getInt.
        countPlayer = arguments?.getInt(PLAYER_COUNT) ?: 1
        tournamentName = arguments?.getString(TOURNAMENT_NAME)?:""


        rv_players_name.adapter = playersAdapter

        // The first player takes the name of the current session
        for (i in 0 until countPlayer) {
            if (i == 0) {
                players.add(Player(shared.loadSession().name))
            } else {
                players.add(Player())
            }
        }
        displayPlayers(players)

        iv_back.setOnClickListener { activity.onBackPressed() }

        // The adapter's list holds the same Player objects, with default names and typed edits
        // applied, so it is the one forwarded.
        btn_next.setOnClickListener {
            activity.addFragment(
                SelectTournamentFragment.newInstance(
                    Players(playersAdapter.getPlayers()),
                    tournamentName
                )
            )
        }

    }

    fun displayPlayers(players: ArrayList<Player>) {
        playersAdapter.replaceItems(players)
    }

}
