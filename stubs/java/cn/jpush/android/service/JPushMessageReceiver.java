// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush, not served on Maven Central): a plain receiver, no push.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
