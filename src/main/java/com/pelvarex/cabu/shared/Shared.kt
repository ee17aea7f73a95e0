/*
 * Stores the profile, saved tournaments and a privacy-consent flag in SharedPreferences, with Gson
 * turning objects into JSON strings. The profile and the tournaments share one preferences file
 * under separate keys, and the consent flag lives in a second file. Each tournament method reads
 * the whole stored EntityAllTournaments, changes it in memory and writes all of it back.
 */
package com.pelvarex.cabu.shared

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.pelvarex.cabu.tournaments.models.AllTournaments
import com.pelvarex.cabu.tournaments.models.Brackets
import com.pelvarex.cabu.tournaments.models.EntityAllTournaments
import com.pelvarex.cabu.tournaments.models.KingOfTheHill
import com.pelvarex.cabu.tournaments.models.LeagueOneLeg
import com.pelvarex.cabu.tournaments.models.LeagueTwoLeg
import com.pelvarex.cabu.tournaments.models.Tournaments

class Shared(context: Context) {

    companion object {
        /**
         * Used both as the preferences file name and as the key for the profile JSON.
         */
        const val SESSION_KEY = "session_key"
        const val TOURNAMENTS = "tournaments"
        const val SHARED_PRIVACY = "privacy"
        const val SHARED = "shared"
    }

    val sharedPreference: SharedPreferences = context.getSharedPreferences(SESSION_KEY, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveSession(profile: Profile) {
        val editor = sharedPreference.edit()
        editor.putString(SESSION_KEY, gson.toJson(profile))
        editor.apply()
    }

    /**
     * If Gson returns null, a default Profile() is returned instead.
     */
    fun loadSession(): Profile = gson.fromJson(
        sharedPreference.getString(SESSION_KEY, ""),
        Profile::class.java
    ) ?: Profile()

    /**
     * Clears the whole SESSION_KEY file, so the profile and the tournaments are both removed,
     * while the privacy flag in SHARED stays.
     */
    fun clearData() {
        val editor = sharedPreference.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Removes at most one entry per list, the first whose date matches; if two brackets share a
     * date, only the first goes.
     */
    fun removeTournament(date: Long) {
        val tournaments = (gson.fromJson(
            sharedPreference.getString(TOURNAMENTS, ""),
            EntityAllTournaments::class.java
        ) ?: EntityAllTournaments())

        tournaments.kingOfTheHill.firstOrNull { it.date == date }?.let { tournaments.kingOfTheHill.remove(it) }
        tournaments.leagueOneLeg.firstOrNull { it.date == date }?.let { tournaments.leagueOneLeg.remove(it) }
        tournaments.leagueTwoLeg.firstOrNull { it.date == date }?.let { tournaments.leagueTwoLeg.remove(it) }
        tournaments.brackets.firstOrNull { it.date == date }?.let { tournaments.brackets.remove(it) }

        val editor = sharedPreference.edit()
        editor.putString(TOURNAMENTS, gson.toJson(tournaments))
        editor.apply()
    }

    /**
     * Replaces any stored entry with the same date, then files the tournament by type: 0 king of
     * the hill, 1 one-leg league, 2 two-leg league, 3 brackets. The runtime class must match the
     * type number or the cast throws ClassCastException; a null argument writes nothing.
     */
    fun saveTournaments(tournament: Tournaments?) {
        if (tournament != null) {
            val tournaments = (gson.fromJson(
                sharedPreference.getString(TOURNAMENTS, ""),
                EntityAllTournaments::class.java
            ) ?: EntityAllTournaments())

            tournaments.kingOfTheHill.firstOrNull { it.date == tournament.creationDate }?.let { tournaments.kingOfTheHill.remove(it) }
            tournaments.leagueOneLeg.firstOrNull { it.date == tournament.creationDate }?.let { tournaments.leagueOneLeg.remove(it) }
            tournaments.leagueTwoLeg.firstOrNull { it.date == tournament.creationDate }?.let { tournaments.leagueTwoLeg.remove(it) }
            tournaments.brackets.firstOrNull { it.date == tournament.creationDate }?.let { tournaments.brackets.remove(it) }

            when(tournament.tournamentType) {
                0 -> tournaments.kingOfTheHill.add(tournament as KingOfTheHill)
                1 -> tournaments.leagueOneLeg.add(tournament as LeagueOneLeg)
                2 -> tournaments.leagueTwoLeg.add(tournament as LeagueTwoLeg)
                3 -> tournaments.brackets.add(tournament as Brackets)
            }

            val editor = sharedPreference.edit()
            editor.putString(TOURNAMENTS, gson.toJson(tournaments))
            editor.apply()
        }
    }

    /**
     * Merges brackets, king of the hill, one-leg and two-leg lists in that order, then sorts
     * newest first; dates 5, 9, 7 become 9, 7, 5, and equal dates keep the merge order.
     */
    fun loadTournaments(): AllTournaments {
        val tournaments = (gson.fromJson(
            sharedPreference.getString(TOURNAMENTS, ""),
            EntityAllTournaments::class.java
        ) ?: EntityAllTournaments())

        val newTournaments: ArrayList<Tournaments> = arrayListOf()

        for (par in tournaments.brackets) {
            newTournaments.add(par)
        }

        for (par in tournaments.kingOfTheHill) {
            newTournaments.add(par)
        }

        for (par in tournaments.leagueOneLeg) {
            newTournaments.add(par)
        }

        for (par in tournaments.leagueTwoLeg) {
            newTournaments.add(par)
        }
        if (newTournaments.size > 1) {
            newTournaments.sortByDescending {
                it.creationDate
            }
        }
        return AllTournaments(newTournaments)
    }

    /**
     * Writes to the SHARED file through the given context, so clearData leaves this flag in place.
     */
    fun setPrivacy(context: Context, accept: Boolean) {
        val shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE)
        shared.edit().putBoolean(SHARED_PRIVACY, accept).apply()
    }

    fun getPrivacy(context: Context): Boolean {
        val shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE)
        // Returns false until setPrivacy has stored a value.
        return shared.getBoolean(SHARED_PRIVACY, false)
    }

}
