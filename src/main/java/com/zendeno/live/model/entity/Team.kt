/*
 * Holds one team's names, logos and links as nullable strings, so any of them may be absent. It
 * also offers a display name built from the zh short name or the full name.
 */
package com.zendeno.live.model.entity

import java.io.Serializable
import unnamed.orDefault

class Team : Serializable {
    var found: String? = null
    var name_en: String? = null
    var short_name_en: String? = null
    var matchevent_id: String? = null
    var name_zht: String? = null
    var national: String? = null
    var logo: String? = null
    var short_name_zh: String? = null
    /**
     * id is a nullable String, like every other field here, not a number.
     */
    var id: String? = null
    var website: String? = null
    var short_name_zht: String? = null
    var name_zh: String? = null
    var country_logo: String? = null
    /**
     * short_name_zh, or name_zh when that is blank.
     */
    val showName: String get() = short_name_zh.orDefault(name_zh)
}
