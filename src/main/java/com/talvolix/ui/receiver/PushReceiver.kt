/*
 * Empty subclass, so every push callback keeps JPushMessageReceiver's own behavior.
 */
package com.talvolix.ui.receiver

import cn.jpush.android.service.JPushMessageReceiver

class PushReceiver: JPushMessageReceiver() {

}
