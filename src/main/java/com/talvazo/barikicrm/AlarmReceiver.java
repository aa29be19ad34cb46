/*
 * On each received broadcast, hands sync to the job scheduler through CommonClass.scheduleJob on
 * Android 6.0 and later; older versions enqueue SyncDataIntentService work directly instead.
 */
package com.talvazo.barikicrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;

public class AlarmReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			CommonClass.scheduleJob(context);
		}
		else
		{
			final int status = NetworkUtil.getConnectivityStatus(context);
			// A connectivity status of 0 is treated as no connection, so no sync is queued.
			if (status != 0)
			{
				final Intent msgIntent = new Intent(context, SyncDataIntentService.class);
				msgIntent.setAction(SyncDataIntentService.ACTION);
				SyncDataIntentService.enqueueWork(context, msgIntent);

			}
		}
	}
}
