/*
 * Mutable holder for a room manager record, where every field starts null and may stay null.
 */
package com.zendeno.live.model.entity

class RoomManager {
   var mgrid:String?=null
   var anchorid:String?=null
   var id:String?=null
   var create_time:String?=null
   var user:UserRegist?=null
}
