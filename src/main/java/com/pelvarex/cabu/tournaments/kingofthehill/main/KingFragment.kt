/*
 * Shows one king-of-the-hill match between two players, lets the user count each player's points
 * with plus and minus buttons, and on continue writes the result back into stored tournaments.
 * newInstance packs the tournament creation date and the match into arguments, and onViewCreated
 * reads them back, builds Shared, wires the buttons and fills the labels. The continue handler
 * marks the match ended and saves it under the tournament with the same date. It then asks the
 * callback for the next match, which comes back through displayMatch. The counters exist only as
 * TextView text, so every click parses that text.
 */
package com.pelvarex.cabu.tournaments.kingofthehill.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pelvarex.cabu.R
import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.kingofthehill.KingOfTheHillView
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.PlayerMatch

class KingFragment : Fragment(){

    /**
     * Assigned in onViewCreated only when a context is present; saveMatch reads it and would fail
     * if it were never set.
     */
    lateinit var shared: Shared

    var callBack: KingOfTheHillView? = null


    /**
     * The match now on screen: first taken from the arguments, replaced by displayMatch and
     * changed by the continue handler before saving.
     */
    var match: PlayerMatch? = null

    /**
     * Creation date of the owning tournament, used by saveMatch as the key to find it in storage.
     */
    var date: Long = 0


    companion object {

        const val DATE = "date"
        const val PLAYER_MATCH = "player_match"

        /**
         * The match goes in with putSerializable, so PlayerMatch has to be Serializable for the
         * arguments Bundle to hold it.
         */
        fun newInstance(date: Long, match: PlayerMatch): KingFragment {
            val fragment = KingFragment()
            val args = Bundle()
            args.putLong(DATE, date)
            args.putSerializable(PLAYER_MATCH, match)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_king, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            shared = Shared(context)
        }


        // getLong yields 0 for a missing key, and the elvis operator also gives 0 when there are
        // no arguments at all.
        date = arguments?.getLong(DATE) ?: 0
        match = arguments?.getSerializable(PLAYER_MATCH) as PlayerMatch?

        initButtons()
        // Runs after the layout is inflated, so the view!! calls inside have a view to work on.
        displayFirstMatch()
    }

    fun setCallback(kingOfTheHillView: KingOfTheHillView){
        callBack = kingOfTheHillView
    }

    /**
     * Resetting both counters to "0" keeps their text parseable as Int for the click handlers;
     * with no match the name and score labels get null.
     */
    fun displayFirstMatch(){
        view!!.findViewById<TextView>(R.id.tv_counter_player1).text = "0"
        view!!.findViewById<TextView>(R.id.tv_counter_player2).text = "0"
        view!!.findViewById<TextView>(R.id.tvPlayer1).text = match?.player1?.name
        view!!.findViewById<TextView>(R.id.tvPlayer2).text = match?.player2?.name
        view!!.findViewById<TextView>(R.id.tv_name_next_player).text = match?.nextPlayer?.name
        view!!.findViewById<TextView>(R.id.tv_score).text = match?.score
    }

    /**
     * Stores the new match so the next continue click updates and saves this one rather than the
     * earlier one.
     */
    fun displayMatch(match: PlayerMatch){
        this.match = match
        view!!.findViewById<TextView>(R.id.tv_counter_player1).text = "0"
        view!!.findViewById<TextView>(R.id.tv_counter_player2).text = "0"
        view!!.findViewById<TextView>(R.id.tvPlayer1).text = match.player1.name
        view!!.findViewById<TextView>(R.id.tvPlayer2).text = match.player2.name
        view!!.findViewById<TextView>(R.id.tv_name_next_player).text = match.nextPlayer.name
        view!!.findViewById<TextView>(R.id.tv_score).text = match.score
    }

    fun saveMatch(match: PlayerMatch){

        // Copy the match result into the stored tournament identified by its creation date
        val storage = shared.loadTournaments()
        // Null when no stored tournament has this creation date; the match update below is then
        // skipped.
        val tournament = storage.tournaments.firstOrNull { it.creationDate == date } as KingOfTheHill?

        val matchFound = tournament?.matches?.firstOrNull { it.currentMatchId == match.currentMatchId }

        // The stored match with the same currentMatchId is changed in place, so the save below
        // writes the whole loaded tournament with that update.
        if (matchFound != null) {
            matchFound.nextPlayer = match.nextPlayer
            matchFound.player1 = match.player1
            matchFound.player2 = match.player2
            matchFound.score = match.score
        }

        shared.saveTournaments(tournament)
    }

    fun initButtons(){

        view!!.findViewById<Button>(R.id.btn_dec_player1).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                var counter = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()

                // Keeps a counter from going below zero; pressing minus at 0 does nothing.
                if(counter > 0){
                    counter--
                    view!!.findViewById<TextView>(R.id.tv_counter_player1).text = counter.toString()
                }
            }

        })

        view!!.findViewById<Button>(R.id.btn_dec_player2).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                var counter = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()

                if(counter > 0){
                    counter--
                    view!!.findViewById<TextView>(R.id.tv_counter_player2).text = counter.toString()
                }
            }

        })

        view!!.findViewById<Button>(R.id.btn_inc_player1).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Increment has no upper limit; the shown text is parsed, raised by one and
                // written back.
                val counter = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt() + 1
                view!!.findViewById<TextView>(R.id.tv_counter_player1).text = counter.toString()
            }
        })

        view!!.findViewById<Button>(R.id.btn_inc_player2).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val counter = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt() + 1
                view!!.findViewById<TextView>(R.id.tv_counter_player2).text = counter.toString()
            }
        })

        view!!.findViewById<Button>(R.id.btn_continue).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val player1Score = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                val player2Score = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()

                // A 0:0 result is ignored, so a match can only end once at least one point is
                // counted.
                if(player1Score == 0 && player2Score == 0){
                    return
                }

                match?.player1?.score = view!!.findViewById<TextView>(R.id.tv_counter_player1).text.toString().toInt()
                match?.player2?.score = view!!.findViewById<TextView>(R.id.tv_counter_player2).text.toString().toInt()
                // Builds the score string from the counters, e.g. 3 and 1 give "3:1".
                match?.score = "$player1Score:$player2Score"
                match?.ended = true

                match?.let {
                    saveMatch(it)
                }
                // Called even when match is null, so the host moves on whether or not anything was
                // saved.
                callBack?.displayNewMatch()
            }
        })
    }
}
