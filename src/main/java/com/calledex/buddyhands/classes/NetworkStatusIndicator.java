/*
 * On each broadcast it receives, it rechecks connectivity through CheckNetwork and stores the
 * result in the static GlobalApplication.bNetworkStatus flag.
 */
package com.calledex.buddyhands.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusIndicator extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean status = CheckNetwork.isInternetAvailable(context);
        GlobalApplication.bNetworkStatus = status;
    }
}
