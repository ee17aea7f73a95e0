/*
 * Session state that Shared stores as JSON; the defaults form an empty profile.
 */
package com.pelvarex.cabu.shared

import com.pelvarex.cabu.tournaments.models.EntityAllTournaments

data class Profile(
    var id: Int = 0,
    var name: String = "",
    var firstBet: Boolean = true,
    var allTournaments: EntityAllTournaments = EntityAllTournaments()
)
