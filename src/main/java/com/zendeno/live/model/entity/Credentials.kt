/*
 * Holds a session token and a temporary secret id and key, all nullable.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class Credentials : Serializable {
    var sessionToken: String? = null
    var tmpSecretId: String? = null
    var tmpSecretKey: String? = null
}
