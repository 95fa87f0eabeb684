/*
 * Checks the launcher screen: it must be SplashActivity, and after its delay it empties the
 * onlineuserlist preferences and both message tables of chatroomdb, then starts RegisterActivity
 * and finishes.
 */
package chat.room.indiachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherClearsOnlineUsersAndHistoryThenOpensRegister() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("onlineuserlist", 0).edit().putString("room", "a,b,").commit();
		SQLiteDatabase db = context.openOrCreateDatabase("chatroomdb", 0, null);
		for (String table : new String[] { "tblchatmsg", "tblgroupchatmsg" }) {
			// Each table gets one row, so a count of 0 afterwards proves the splash deleted rows
			// rather than simply finding the tables empty.
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)");
			db.execSQL("INSERT INTO " + table + " (sender, msg) VALUES (?, ?)", new Object[] { "a", "hi" });
		}

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// 4000 ms of looper time must cover the splash delay, or the clearing and the next screen
		// would not have run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

		assertTrue(context.getSharedPreferences("onlineuserlist", 0).getAll().isEmpty());
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "tblchatmsg"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "tblgroupchatmsg"));
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Finishing takes the splash off the back stack after it starts register.
		assertTrue(splash.isFinishing());
	}
}
