/*
 * Reports whether the active network, looked up through ConnectivityManager, exists and is
 * connected, so callers get a plain boolean instead of handling network objects.
 */
package com.calledex.buddyhands.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {
    public static boolean isInternetAvailable(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        // A device with no active network at all counts as unavailable.
        if (info == null)
        {
            return false;
        }
        else
        {
            if(info.isConnected())
            {
                return true;
            }
            else
            {
                return false;
            }

        }
    }
}
