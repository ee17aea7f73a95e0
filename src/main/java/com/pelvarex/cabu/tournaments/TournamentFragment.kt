/*
 * Shows one stored tournament as tabbed pages, choosing the pager adapter from the tournament's
 * integer type code. newInstance packs a state string and a creation date into the arguments.
 * onViewCreated reads them, loads the tournament through Shared and builds the matching adapter on
 * the child fragment manager, passing along the same state string. The delete button removes the
 * tournament by creation date after confirmation and swaps in NewTournamentFragment. showLoading
 * toggles the progress bar to satisfy TournamentView.
 */
package com.pelvarex.cabu.tournaments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.base.requireView
import com.pelvarex.cabu.pretournament.NewTournamentFragment
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.bracket.BracketPagerAdapter
import com.pelvarex.cabu.tournaments.kingofthehill.KingPagerAdapter
import com.pelvarex.cabu.tournaments.leagueoneleg.LeagueOnePagerAdapter
import com.pelvarex.cabu.tournaments.leaguetwoleg.LeagueTwoPagerAdapter
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.Tournaments

class TournamentFragment : Fragment(), TournamentView {

    /**
     * STATE and DATE are argument keys, and NEW and LOAD are the values stored under STATE. The
     * four integers are compared against tournamentType to pick an adapter.
     */
    companion object {
        const val STATE = "state"
        const val DATE = "date"

        const val NEW = "new"
        const val LOAD = "load"

        const val KING_OF_THE_HILL = 0
        const val LEAGUE_ONE_LEG = 1
        const val LEAGUE_TWO_LEG = 2
        const val BRACKETS = 3

        /**
         * The date only matters for LOAD. With NEW the first stored tournament is shown whatever
         * date is passed, so the default of 0 is harmless there.
         */
        fun newInstance(state: String, date: Long = 0): TournamentFragment {
            val fragment = TournamentFragment()
            val args = Bundle()
            args.putString(STATE, state)
            args.putLong(DATE, date)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts from the arguments and is forced to LOAD when the view is rebuilt from saved state.
     * The resulting value is handed to whichever adapter is built.
     */
    var state = ""
    var date: Long = 0
    /**
     * Assigned only when a context is present. Otherwise any later use throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shared: Shared

    lateinit var tournaments: Tournaments

    /**
     * At most one of these four is set per view, matching the tournament's type code.
     */
    var vpKingOfTheHillAdapter: KingPagerAdapter? = null
    var vpLeagueOneAdapter: LeagueOnePagerAdapter? = null
    var vpLeagueTwoAdapter: LeagueTwoPagerAdapter? = null
    var vpBracketAdapter: BracketPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tournament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { shared = Shared(it) }

        state = arguments?.getString(STATE) ?: NEW
        // getLong yields 0 when the key is missing, so a fragment built without newInstance looks
        // up creation date 0.
        date = arguments ?.getLong(DATE) ?: 0
        // Rebuilt after a rotation: the tournament is already stored, and the restored pages never
        // got their adapter's callback, so they are dropped for the adapter's own.
        if (savedInstanceState != null) {
            state = LOAD
            childFragmentManager.beginTransaction().apply {
                childFragmentManager.fragments.forEach { remove(it) }
            }.commitNow()
        }

        when (state) {
            // NEW always takes index 0 of the stored list. An empty list throws
            // IndexOutOfBoundsException here.
            NEW -> tournaments = shared.loadTournaments().tournaments[0]
            // Falls back to the first stored tournament when no creation date matches
            LOAD -> tournaments = shared.loadTournaments().tournaments.find {
                it.creationDate == date
            } ?: shared.loadTournaments().tournaments[0]
        }

        requireView().findViewById<TextView>(R.id.tv_tournament_name).text =
                "${tournaments.currentTitle} (${tournaments.creationName})"

        // Each cast throws if the stored class disagrees with its type code. An unknown code leaves
        // the pager without an adapter.
        when (tournaments.tournamentType) {
            KING_OF_THE_HILL -> {
                vpKingOfTheHillAdapter = KingPagerAdapter(this, childFragmentManager,
                        tournaments as KingOfTheHill, shared, state)

                // offscreenPageLimit 2 keeps two pages on each side of the current one alive, so
                // nearby pages are not rebuilt while swiping.
                requireView().findViewById<ViewPager>(R.id.vp_tournament).also {
                    it.adapter = vpKingOfTheHillAdapter
                    it.offscreenPageLimit = 2
                }
            }
            LEAGUE_ONE_LEG -> {
                vpLeagueOneAdapter = LeagueOnePagerAdapter(this, childFragmentManager,
                        tournaments as LeagueOneLeg, shared, state)

                requireView().findViewById<ViewPager>(R.id.vp_tournament).also {
                    it.adapter = vpLeagueOneAdapter
                    it.offscreenPageLimit = 2
                }
            }
            LEAGUE_TWO_LEG -> {
                vpLeagueTwoAdapter = LeagueTwoPagerAdapter(this, childFragmentManager,
                        tournaments as LeagueTwoLeg, shared, state)

                requireView().findViewById<ViewPager>(R.id.vp_tournament).also {
                    it.adapter = vpLeagueTwoAdapter
                    it.offscreenPageLimit = 2
                }
            }
            BRACKETS -> {
                // The player count is passed to the bracket adapter, which is built differently
                // from the other three.
                val size = (tournaments as Brackets).players.size
                vpBracketAdapter = BracketPagerAdapter(size, childFragmentManager,
                        tournaments as Brackets, shared, state)

                requireView().findViewById<ViewPager>(R.id.vp_tournament).also {
                    it.adapter = vpBracketAdapter
                    // Retains six pages on each side, more than the other types.
                    it.offscreenPageLimit = 6
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        // The tournament is removed only on YES, by its creationDate, and then the activity shows
        // a fresh NewTournamentFragment. CANCEL just dismisses the dialog.
        requireView().findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            AlertDialog.Builder(context!!)
                    .setTitle("Delete")
                    .setMessage("Are u sure you want to delete\nthe tournament?")
                    .setPositiveButton("YES") { _, _ ->
                        shared.removeTournament(tournaments.creationDate)
                        (activity as MainActivity).replaceFragment(NewTournamentFragment())
                    }.setNegativeButton("CANCEL") { _, _ ->

                    }.show()
        }
        // The tabs take their count and titles from whichever adapter was set above, so this
        // pairing comes after the adapter choice.
        requireView().findViewById<TabLayout>(R.id.tl_tournament)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_tournament))
    }

    /**
     * GONE also frees the bar's layout space, unlike INVISIBLE.
     */
    override fun showLoading(state: Boolean) {
        if (state) requireView().findViewById<ProgressBar>(R.id.pb_tournament).visibility = View.VISIBLE
        else requireView().findViewById<ProgressBar>(R.id.pb_tournament).visibility = View.GONE
    }
}
