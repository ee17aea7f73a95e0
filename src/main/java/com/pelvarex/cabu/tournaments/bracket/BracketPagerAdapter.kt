/*
 * Builds and shows a single-elimination bracket as swipeable pages, one per round plus a winner
 * page. The constructor creates one fragment per round and registers itself as each round
 * fragment's callback. It then calls generate, which in the NEW state pairs the players into the
 * opening round chosen by countPlayers. When a round fragment reports its finished matches through
 * generateFromPreviously, the winners are paired into the next round, or the champion is recorded
 * after the final. Each such change is written to storage by saveBracket and pushed to the
 * fragments by updateBracket, while getCount, getItem and getPageTitle all key on countPlayers and
 * list rounds in the same order.
 */
package com.pelvarex.cabu.tournaments.bracket

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.pelvarex.cabu.shared.Shared
import com.pelvarex.cabu.tournaments.TournamentFragment
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.Player
import com.pelvarex.cabu.tournaments.models.PlayerMatch
import com.pelvarex.cabu.tournaments.models.PlayersMatch

/**
 * countPlayers selects the opening round and the page count; only 2, 4, 8, 16 and 32 are handled,
 * and any other value yields no pages and no generated matches.
 */
class BracketPagerAdapter(var countPlayers:Int, fm:FragmentManager, var bracket:Brackets, var shared: Shared, state:String):
    FragmentPagerAdapter(fm), BracketView {


    /**
     * All round fragments are created up front even when the bracket does not use them, so
     * updateBracket can address every round unconditionally.
     */
    var winnerFragment:WinnerFragment
    var finalFragment:BracketFragment
    var semiFinalsFragment:BracketFragment
    var quarterFinalsFragment:BracketFragment
    var secondRoundFragment:BracketFragment
    var firstRoundFragment:BracketFragment

    /**
     * Round names serve both as page titles and as the from key matched in generateFromPreviously,
     * so a round must report back with one of these exact strings.
     */
    companion object{
        const val WINNER = "Winner"
        const val FINAL = "Final"
        const val SEMI_FINALS = "Semi-Finals"
        const val QUARTER_FINALS = "Quarter-Finals"
        const val SECOND_ROUND = "Second Round"
        const val FIRST_ROUND = "First Round"
    }
    /**
     * Fragments are built and linked before generate runs, because generate ends in updateBracket,
     * which calls displayMatches on each of them.
     */
    init {
        winnerFragment =WinnerFragment.newInstance(bracket.winner)
        finalFragment =BracketFragment.newInstance(PlayersMatch(bracket.`final`), FINAL)
        finalFragment.setCallBack(this)
        semiFinalsFragment = BracketFragment.newInstance(PlayersMatch(bracket.semiFinals), SEMI_FINALS)
        semiFinalsFragment.setCallBack(this)
        quarterFinalsFragment = BracketFragment.newInstance(PlayersMatch(bracket.quarterFinals), QUARTER_FINALS)
        quarterFinalsFragment.setCallBack(this)
        secondRoundFragment = BracketFragment.newInstance(PlayersMatch(bracket.secondRound), SECOND_ROUND)
        secondRoundFragment.setCallBack(this)
        firstRoundFragment = BracketFragment.newInstance(PlayersMatch(bracket.firstRound), FIRST_ROUND)
        firstRoundFragment.setCallBack(this)

        generate(state)



    }

    /**
     * The fold counter i runs 0, 2, 4, and so on, so 8 players give 4 steps creating pairs (0,1),
     * (2,3), (4,5), (6,7); with an odd count the last player gets no match. Any state other than
     * NEW skips pairing and saving and only refreshes the pages.
     */
    fun generate(state: String){
        val players = bracket.players
        if (state==TournamentFragment.NEW){
            // countPlayers chooses the round, while the number of pairs still comes from
            // players.size.
            when(countPlayers){
                2 -> {
                    (0 until bracket.players.size/2).fold(0) { i, _ ->
                        bracket.`final`?.add(PlayerMatch(players[i], players[i + 1], false))
                        i + 2
                    }
                }
                4 -> {
                    (0 until bracket.players.size/2).fold(0) { i, _ ->
                        bracket.semiFinals?.add(PlayerMatch(players[i], players[i + 1], false))
                        i + 2
                    }
                }
                8 -> {
                    (0 until bracket.players.size/2).fold(0) { i, _ ->
                        bracket.quarterFinals?.add(PlayerMatch(players[i], players[i + 1], false))
                        i + 2
                    }
                }
                16 -> {
                    (0 until bracket.players.size/2).fold(0) { i, _ ->
                        bracket.secondRound?.add(PlayerMatch(players[i], players[i + 1], false))
                        i + 2
                    }
                }
                32 -> {
                    (0 until bracket.players.size/2).fold(0) { i, _ ->
                        bracket.firstRound?.add(PlayerMatch(players[i], players[i + 1], false))
                        i + 2
                    }
                }
            }
            // stored at once, so that History reopens the opening round
            saveBracket()
        }
        updateBracket()
    }

    /**
     * The winner page is only touched once a winner exists; notifyDataSetChanged lets the pager
     * refresh after the round lists change.
     */
    fun updateBracket(){
        bracket.winner?.let { winnerFragment.displayWinner(it.name) }
        finalFragment.displayMatches(bracket.`final`)
        semiFinalsFragment.displayMatches(bracket.semiFinals)
        quarterFinalsFragment.displayMatches(bracket.quarterFinals)
        secondRoundFragment.displayMatches(bracket.secondRound)
        firstRoundFragment.displayMatches(bracket.firstRound)
        notifyDataSetChanged()
    }

    /**
     * Each branch keeps, per match, player1 if its score is strictly higher and otherwise player2,
     * so a tie advances player2; winners are then paired in order, e.g. quarter-final winners
     * W0..W3 give semi-finals (W0,W1) and (W2,W3).
     */
    override fun generateFromPreviously(from:String, last:ArrayList<PlayerMatch>) {
        when(from){
            FINAL->{
                val players = ArrayList<Player>()
                last.forEach{
                    if (it.player1.score > it.player2.score) players.add(it.player1)
                    else players.add(it.player2)
                }
                // After the final, the first winner in last becomes the champion and ended marks
                // the tournament complete.
                bracket.winner = players[0]
                bracket.ended = true
            }
            SEMI_FINALS-> {
                val players = ArrayList<Player>()
                last.forEach {
                    if (it.player1.score > it.player2.score) players.add(it.player1)
                    else players.add(it.player2)
                }
                (0 until players.size / 2).fold(0) { i, _ ->
                    bracket.`final`?.add(PlayerMatch(players[i], players[i + 1], false))
                    i + 2
                }
            }
            QUARTER_FINALS->{
                val players = ArrayList<Player>()
                last.forEach{
                    if (it.player1.score > it.player2.score) players.add(it.player1)
                    else players.add(it.player2)
                }
                (0 until players.size / 2).fold(0) { i, _ ->
                    bracket.semiFinals?.add(PlayerMatch(players[i], players[i + 1], false))
                    i + 2
                }
            }
            SECOND_ROUND->{
                val players = ArrayList<Player>()
                last.forEach{
                    if (it.player1.score > it.player2.score) players.add(it.player1)
                    else players.add(it.player2)
                }
                (0 until players.size / 2).fold(0) { i, _ ->
                    bracket.quarterFinals?.add(PlayerMatch(players[i], players[i + 1], false))
                    i + 2
                }
            }
            FIRST_ROUND->{
                val players = ArrayList<Player>()
                last.forEach{
                    if (it.player1.score > it.player2.score) players.add(it.player1)
                    else players.add(it.player2)
                }
                (0 until players.size / 2).fold(0) { i, _ ->
                    bracket.secondRound?.add(PlayerMatch(players[i], players[i + 1], false))
                    i + 2
                }
            }
        }
        // Both steps run after every branch, including a from value matching no round, which
        // changes nothing but still saves and refreshes.
        saveBracket()
        updateBracket()
    }

    fun saveBracket(){
        // The stored tournament is found by matching its creationDate to bracket.date, and this
        // bracket's rounds, winner and ended flag are copied onto it; if none matches, nothing is
        // copied and null is handed to saveTournaments.
        var brackets = shared.loadTournaments().tournaments.find { it.creationDate==bracket.date} as Brackets?
        brackets?.winner = bracket.winner
        brackets?.`final` = bracket.`final`
        brackets?.semiFinals = bracket.semiFinals
        brackets?.quarterFinals = bracket.quarterFinals
        brackets?.secondRound = bracket.secondRound
        brackets?.firstRound = bracket.firstRound
        brackets?.ended = bracket.ended
        shared.saveTournaments(brackets)
    }


    /**
     * Pages run from the opening round to the winner page; positions past the final, and
     * unsupported counts, fall back to the winner fragment.
     */
    override fun getItem(position: Int): Fragment {
        return  when(countPlayers){
            2-> when(position){
                    0-> finalFragment
                    else-> winnerFragment
                }
            4-> when(position){
                    0-> semiFinalsFragment
                    1-> finalFragment
                    else-> winnerFragment
                }
            8 -> when(position){
                0-> quarterFinalsFragment
                1-> semiFinalsFragment
                2-> finalFragment
                else-> winnerFragment
            }
            16->when(position){
                0-> secondRoundFragment
                1-> quarterFinalsFragment
                2-> semiFinalsFragment
                3-> finalFragment
                else-> winnerFragment
            }
            32->when(position){
                0-> firstRoundFragment
                1-> secondRoundFragment
                2-> quarterFinalsFragment
                3-> semiFinalsFragment
                4-> finalFragment
                else-> winnerFragment
            }
            else-> winnerFragment
        }
    }

    /**
     * One page per round plus the winner page, e.g. 16 players give second round, quarter-finals,
     * semi-finals, final and winner, which is 5.
     */
    override fun getCount(): Int {
        return when(countPlayers){
            2-> 2
            4-> 3
            8-> 4
            16-> 5
            32-> 6
            else->0
        }
    }

    /**
     * A position outside the page count, or an unsupported countPlayers, returns null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if(countPlayers==2){
            if(position==0) return FINAL
            if(position==1) return WINNER
        }
        if(countPlayers==4){
            if(position==0) return SEMI_FINALS
            if(position==1) return FINAL
            if(position==2) return WINNER
        }
        if(countPlayers==8){
            if(position==0) return QUARTER_FINALS
            if(position==1) return SEMI_FINALS
            if(position==2) return FINAL
            if(position==3) return WINNER
        }
        if(countPlayers==16){
            if(position==0) return SECOND_ROUND
            if(position==1) return QUARTER_FINALS
            if(position==2) return SEMI_FINALS
            if(position==3) return FINAL
            if(position==4) return WINNER
        }
        if(countPlayers==32){
            if(position==0) return FIRST_ROUND
            if(position==1) return SECOND_ROUND
            if(position==2) return QUARTER_FINALS
            if(position==3) return SEMI_FINALS
            if(position==4) return FINAL
            if(position==5) return WINNER
        }
        return null
    }
}
