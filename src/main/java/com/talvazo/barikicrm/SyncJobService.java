/*
 * Runs the scheduled job that keeps background sync going: when no sync work job is pending, it
 * broadcasts the restartservice action to Restarter and schedules the job again through
 * CommonClass.scheduleJob. The two static helpers read this app's pending jobs from JobScheduler.
 */
package com.talvazo.barikicrm;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.Restarter;

public class SyncJobService extends JobService
{

	@Override
	public boolean onStartJob(final JobParameters param)
	{
		try
		{
			// Only while the sync work (JobIntentService job 1000) is pending does this skip;
			// otherwise the restart broadcast is sent and the job scheduled again.
			if (!isJobServiceOn(SyncJobService.this))
			{
				final Intent intent = new Intent();
				intent.setAction("restartservice");
				intent.setClass(this, Restarter.class);
				sendBroadcast(intent);
				CommonClass.scheduleJob(SyncJobService.this);
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		// false tells JobScheduler the work finished inside this call, so no jobFinished call is
		// expected.
		return false;
	}

	public static boolean isJobServiceOn(final Context context)
	{

		final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		for (final JobInfo jobInfo : scheduler.getAllPendingJobs())
		{
			if (jobInfo.getId() == SyncDataIntentService.JOB_ID)
			{
				return true;
			}
		}

		return false;

	}

	/**
	 * True when this app has any pending job at all, not only the sync work job.
	 */
	public static boolean isJobSchedulerRunning(final Context context)
	{
		final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

		final int size = scheduler.getAllPendingJobs().size();

		if (size > 0)
		{
			return true;
		}

		return false;

	}

	@Override
	public boolean onStopJob(final JobParameters param)
	{
		// false asks the system not to reschedule the job when it is stopped.
		return false;
	}
}
