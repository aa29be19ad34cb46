/*
 * Receives a broadcast, checks NetworkUtil's connectivity status, and when it is nonzero registers
 * itself as the sync service's progress listener and enqueues the sync work; any exception is
 * printed and the broadcast is otherwise ignored.
 */
package com.talvazo.barikicrm.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.interfaces.OnProgressUpdateListener;

/*
   Broadcast receiver that enqueues the background data sync work
   whenever a network connection is available.
 */

public class Restarter extends BroadcastReceiver implements OnProgressUpdateListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A status of 0 is treated as no connection; any other value starts the sync.
            if (NetworkUtil.getConnectivityStatus(context) != 0) {
                // Registered before enqueueWork; progress values sent to it are dropped by the
                // empty onProgressUpdate.
                SyncDataIntentService.setOnProgressChangedListener(Restarter.this);
                Intent serviceIntent = new Intent(context, SyncDataIntentService.class);
                serviceIntent.setAction(SyncDataIntentService.ACTION);
                SyncDataIntentService.enqueueWork(context, serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
    }
}
