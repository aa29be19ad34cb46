/*
 * Checks that the background sync pulls server edits into the local database and does nothing
 * after sign-out. runJobAndWork plays the system's part: it starts SyncJobService with the pending
 * job, then idles the main looper so the Restarter broadcast is delivered. After that it calls
 * SyncDataIntentService's onHandleWork directly and cancels the work's job. name and count read
 * the results back through DBHelper.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * Background sync (issue 10): the job scheduled at sign-in and the alarm each lead, through the
 * Restarter broadcast, to SyncDataIntentService's work, run here as the system would run them.
 */
public class BackgroundSyncTest extends AppTestBase {


    /** JobIntentService keeps, in a static map, the enqueuer of an earlier test's application. */
    @Before
    public void forgetEarlierTestsEnqueuer() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    @Test
    public void scheduledJobAndAlarmEndInFullSyncOfServerChanges() throws Exception {
        // Signing in schedules the sync job under id 0, which the next assertion finds.
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals(SyncJobService.class.getName(), scheduler.getPendingJob(0).getService().getClassName());

        // Renaming on the server with a newer LastUpdateId gives the sync a change to pull.
        rename(2, "Laxmi Gold Palace");
        runJobAndWork(scheduler);
        assertEquals("Laxmi Gold Palace", name(2));

        CommonClass.setAlarm(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (String name : new String[]{"Om Ornaments House", "Om Ornaments Mall"}) { // the alarm repeats
            scheduler.cancelAll(); // only the alarm's receiver may schedule the job now
            // peekNextScheduledAlarm must find an alarm on the second pass as well, after the
            // first one has fired.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            // Delivers the broadcast sent by the alarm; its receiver schedules the job again.
            shadowOf(Looper.getMainLooper()).idle();
            rename(3, name);
            runJobAndWork(scheduler);
            assertEquals(name, name(3));
        }
    }

    @Test
    public void signedOutUserGetsNoBackgroundSync() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        // Logs out through the option menu before any sync has run.
        home.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llLogoutPopupOption).performClick();
        next(LoginActivity.class);
        // The job scheduled at sign-in still runs, and after logout its work must write nothing.
        runJobAndWork(app.getSystemService(JobScheduler.class));
        // Every table stays empty: no countries, states, retailers or visits were fetched.
        for (String table : new String[]{"CountryTable", "StateTable", "RetailerDetailTable", "VisitMstTable"}) {
            assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table));
        }
    }

    /** Runs the pending job as JobScheduler would, then the sync work it enqueued. */
    private void runJobAndWork(JobScheduler scheduler) {
        // Both the job scheduled at sign-in and the one from the alarm's receiver use id 0.
        JobInfo job = scheduler.getPendingJob(0);
        assertNotNull("sync job scheduled", job);
        SyncJobService jobService = Robolectric.buildService(SyncJobService.class).create().get();
        // Built with the job's id and extras, with the remaining arguments left null or false.
        jobService.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                true, false, false, null, null, null));
        shadowOf(Looper.getMainLooper()).idle(); // delivers the Restarter broadcast
        // A pending job under JOB_ID shows that the broadcast enqueued the sync work.
        assertNotNull("sync work enqueued", scheduler.getPendingJob(SyncDataIntentService.JOB_ID));
        SyncDataIntentService work = Robolectric.buildService(SyncDataIntentService.class).create().get();
        // onHandleWork is protected, so it is called by reflection, with an intent that carries
        // ACTION.
        ReflectionHelpers.callInstanceMethod(work, "onHandleWork", ClassParameter.from(Intent.class,
                new Intent(app, SyncDataIntentService.class).setAction(SyncDataIntentService.ACTION)));
        scheduler.cancel(SyncDataIntentService.JOB_ID); // the work is done
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int retailerId) {
        try (Cursor c = new DBHelper(app).getReadableDatabase().rawQuery(
                "SELECT JewelerName FROM RetailerDetailTable WHERE RetailerId = ?", new String[]{"" + retailerId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int count(String query) {
        try (Cursor c = new DBHelper(app).getReadableDatabase().rawQuery(query, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
