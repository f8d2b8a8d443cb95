/*
 * Invite statistics: counts for today and in total, plus an agent list.
 */
package com.zendeno.live.model.entity

import java.util.ArrayList

class Invite {

  var count_today: String? = null
  var count_total: String? = null
  var list: ArrayList<InviteAgent>? = null
}
