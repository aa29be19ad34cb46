/*
 * Checks connectivity in three ways: an active-network type check followed by a request to the
 * server's App_Check_Internet endpoint, a single ping to a fixed host, and a TCP connection to a
 * given host and port. Each returns a failure value instead of throwing, and each blocks the
 * calling thread.
 */
package com.talvazo.barikicrm.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.talvazo.barikicrm.R;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class NetworkUtil {

    /**
     * Returns 1 only when the active network is Wi-Fi, mobile or VPN and the GET response contains
     * "111"; no network, any other type such as Ethernet, or any exception gives 0. It sets the
     * logging-only StrictMode policy first, so this network call on the calling thread is logged
     * rather than rejected.
     */
    public static int getConnectivityStatus(Context context) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_VPN) {
                    String response = FileUploader.CallService(context.getResources().getString(R.string.url)
                            + "App_Check_Internet", new HashMap<>(), SyncDataIntentService.GETMethod);
                    return response.contains("111") ? 1 : 0;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isInternetAvailable() {
        try {
            // Sends one ping and waits for the process to end; exit value 0 means a reply came
            // back.
            int exitValue = Runtime.getRuntime().exec("ping -i 10 -c 1 app-server.example").waitFor();
            return (exitValue == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when a TCP connect to hostName:port completes within timeout milliseconds (0 waits
     * without limit); any failure, such as an unknown host or a timeout, gives false.
     */
    public static boolean isInternetAvailable(final String hostName, final int port, final int timeout) {
        try {
            Socket soc = new Socket();
            soc.connect(new InetSocketAddress(hostName, port), timeout);
            soc.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
