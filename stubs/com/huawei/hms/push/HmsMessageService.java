// Stand-in for Huawei Push Kit's com.huawei.hms.push.HmsMessageService (not served by Maven
// Central): the base of the app's messaging service, with the callbacks the push service calls.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {}

    public void onTokenError(Exception e) {}

    public void onMessageReceived(RemoteMessage message) {}

    public void onMessageSent(String msgId) {}

    public void onSendError(String msgId, Exception e) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
