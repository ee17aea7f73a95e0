/*
 * Lets the user pick a format for the named players and starts that tournament. The players and
 * name come in through the bundle built by newInstance. Each of the four buttons builds its model
 * from the name, the current time in milliseconds and players.allPlayers. It then stores the model
 * with saveTournaments, swaps in TournamentFragment in its NEW mode and reports a YandexMetrica
 * event. King of the hill and both leagues take any count, but brackets also need 2, 4, 8, 16 or
 * 32 players and otherwise only show a toast.
 */
package com.pelvarex.cabu.pretournament

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.Players
import com.yandex.metrica.YandexMetrica
import kotlinx.android.synthetic.main.fragment_select_tournament.*

class SelectTournamentFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_tournament, container, false)

    companion object {
        const val PLAYERS = "players"
        const val TOURNAMENT_NAME = "tournament_name"
        // Shown when the brackets check fails; the listed sizes match those tested in the brackets
        // listener.
        const val TOAST_FOR_BRACKET = "The number of players must be equal to 2, 4, 8, 16, 32"

        fun newInstance(player: Players, tournamentName: String): SelectTournamentFragment {
            val fragment = SelectTournamentFragment()

            val bundle = Bundle()
            // Players travels as a Serializable and is read back with getSerializable in
            // onViewCreated.
            bundle.putSerializable(PLAYERS, player)
            bundle.putString(TOURNAMENT_NAME, tournamentName)
            fragment.arguments = bundle

            return fragment
        }
    }

    // Set only when context is non-null in onViewCreated, and every button listener reads it.
    lateinit var shared: Shared

    lateinit var players: Players
    var tournamentName = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as MainActivity

        context?.let { shared = Shared(it) }

        // A missing entry falls back to a default Players() instead of failing.
        players = arguments?.getSerializable(PLAYERS) as Players? ?: Players()

        // Falls back to "Tournament" here, whereas the naming screen falls back to an empty
        // string.
        tournamentName = arguments?.getString(TOURNAMENT_NAME) ?: "Tournament"

        iv_back.setOnClickListener { activity.onBackPressed() }

        btn_koth.setOnClickListener {
            shared.saveTournaments(
                KingOfTheHill(
                    tournamentName,
                    System.currentTimeMillis(),
                    players.allPlayers
                )
            )
            // The tournament is saved before the screen is replaced, and all four buttons keep
            // this order.
            activity.replaceFragment(TournamentFragment.newInstance(TournamentFragment.NEW))
            YandexMetrica.reportEvent("choose king of the hill")

        }

        btn_lol.setOnClickListener {
            shared.saveTournaments(
                LeagueOneLeg(
                    tournamentName,
                    System.currentTimeMillis(),
                    players.allPlayers
                )
            )
            activity.replaceFragment(TournamentFragment.newInstance(TournamentFragment.NEW))
            YandexMetrica.reportEvent("choose league 1")
        }

        btn_ltl.setOnClickListener {
            shared.saveTournaments(
                LeagueTwoLeg(
                    tournamentName,
                    System.currentTimeMillis(),
                    players.allPlayers
                )
            )
            activity.replaceFragment(TournamentFragment.newInstance(TournamentFragment.NEW))
            YandexMetrica.reportEvent("choose league 2")

        }

        btn_brackets.setOnClickListener {
            // Example: 8 players pass and a bracket is saved and opened; 6 players fall through to
            // the toast, and nothing is saved or opened.
            if (players.allPlayers.size == 2 ||
                players.allPlayers.size == 4 ||
                players.allPlayers.size == 8 ||
                players.allPlayers.size == 16 ||
                players.allPlayers.size == 32
            ) {
                shared.saveTournaments(
                    Brackets(
                        tournamentName,
                        System.currentTimeMillis(),
                        players.allPlayers
                    )
                )
                activity.replaceFragment(TournamentFragment.newInstance(TournamentFragment.NEW))
                YandexMetrica.reportEvent("choose brackets")

            }else{
                Toast.makeText(
                    context!!,
                    TOAST_FOR_BRACKET,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
