/*
 * Serializable registration request carrying account, password and SMS code.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class RegistBody(var account: String,var pwd:String,var smscode:String):Serializable{

}
