/*
 * Empty subclass, so the service behaves exactly like JCommonService.
 */
package com.talvolix.ui.service

import cn.jpush.android.service.JCommonService

class PushService: JCommonService() {

}
