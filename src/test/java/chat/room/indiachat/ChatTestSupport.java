/*
 * Shared fixture for the Robolectric tests. It resets process-wide statics, registers a user
 * through the real register screen, opens screens with string extras, reads and writes the
 * tblchatmsg table of chatroomdb, and turns the message list and notifications into strings for
 * comparison. The assert helpers hold checks that PrivateChatActivity and
 * PrivateChatWithOldUserActivity must both pass, so each test class calls them with its own
 * screen. Call newStart before register when a test needs a connected client, because initialize
 * makes a client only when none exists.
 */
package chat.room.indiachat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;
import com.shephertz.app42.gaming.multiplayer.client.listener.ChatRequestListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts, registration, the stored history and the checks that both chat screens share. */
class ChatTestSupport {

	/** Puts the process-wide state back as a new start of the app has it. */
	static void newStart() throws Exception {
		// Clearing the client's private static instance by reflection makes the next initialize
		// build a fresh client with no listeners and no user, so activities from earlier tests
		// never hear later events.
		Field instance = WarpClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// These flags are static on the screens and outlive each test's activities, so they are
		// set back to false, the value a new process starts with.
		PrivateChatActivity.isstop = false;
		PrivateChatActivity.isinprivatechat = false;
		PrivateChatWithOldUserActivity.boolisstop = false;
		ChatActivity.isingroup = false;
	}

	/**
	 * Types the name and clicks register the way a user would; idling the main looper then runs
	 * anything the click posted before the test goes on.
	 */
	static RegisterActivity register(String name) {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) activity.findViewById(R.id.et_username)).setText(name);
		activity.findViewById(R.id.btn_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Extras come as key, value pairs, so ("rname","r1","uname","ravi") puts rname=r1 and
	 * uname=ravi, and an odd count throws ArrayIndexOutOfBoundsException. setup() takes the screen
	 * through create, start and resume to visible.
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static SQLiteDatabase db() {
		// Opens the same database file the app uses. CREATE TABLE IF NOT EXISTS lets a test store
		// rows before any screen has made the table, and it is harmless once the table exists.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("chatroomdb", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS tblchatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)");
		return db;
	}

	/** tblchatmsg as "sender>receiver:msg:side:group_name" rows. */
	static List<String> storedMessages() {
		List<String> rows = new ArrayList<>();
		// Ordering by _id keeps insertion order, so the lists compare in the order the rows were
		// written; a null column prints as "null".
		Cursor c = db().rawQuery("SELECT sender, receiver, msg, side, group_name FROM tblchatmsg ORDER BY _id", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + ">" + c.getString(1) + ":" + c.getString(2) + ":" + c.getString(3) + ":" + c.getString(4));
		}
		c.close();
		return rows;
	}

	/**
	 * Values are bound as arguments, so text containing quotes or colons is stored as given.
	 */
	static void store(String sender, String receiver, String msg, String side, String room) {
		db().execSQL("INSERT INTO tblchatmsg (sender, receiver, msg, side, group_name) VALUES (?, ?, ?, ?, ?)",
				new Object[] { sender, receiver, msg, side, room });
	}

	/** The list as "R:sender:msg" for a message at the right and "L:sender:msg" at the left. */
	static List<String> shown(ListAdapter adapter) {
		List<String> items = new ArrayList<>();
		// A null adapter, as when no list has been set, gives an empty list instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ChatMessage m = (ChatMessage) adapter.getItem(i);
			items.add((m.side ? "R:" : "L:") + m.sender + ":" + m.message);
		}
		return items;
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The only notification has this title and text, and its tap opens the screen with these extras. */
	static void assertOneNotification(String title, String text, Class<?> screen, String... extras) {
		// Exactly one notification must be posted: a second one with another id fails the check.
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent gives the intent the PendingIntent was built from, so the target screen
		// and its extras are checked without firing it.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), tap.getComponent().getClassName());
		// Extras pair up the same way as in open; extras that are not listed are not checked.
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], tap.getStringExtra(extras[i]));
		}
	}

	/**
	 * The popup's children are taken as the keys: the first types a character and the last deletes
	 * one. The popup must then close in each of three ways, in this order: a second tap on the
	 * emoji icon, a touch on the text field, and pausing the screen.
	 */
	static void assertEmojiKeyboardTypesDeletesAndCloses(ActivityController<? extends Activity> controller) {
		Activity a = controller.get();
		EditText field = (EditText) a.findViewById(R.id.inputEditText);
		PopupWindow popup = openEmoji(a);
		ViewGroup keys = (ViewGroup) popup.getContentView();
		keys.getChildAt(0).performClick();
		assertEquals("\uD83D\uDE00", field.getText().toString());
		keys.getChildAt(keys.getChildCount() - 1).performClick();
		assertEquals("", field.getText().toString());

		a.findViewById(R.id.iv_emoji).performClick();
		assertFalse(popup.isShowing());
		popup = openEmoji(a);
		long now = SystemClock.uptimeMillis();
		// A DOWN event at (1,1) inside the field, built as obtain(downTime, eventTime, action, x,
		// y, metaState).
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(popup.isShowing());
		popup = openEmoji(a);
		controller.pause();
		assertFalse(popup.isShowing());
	}

	private static PopupWindow openEmoji(Activity a) {
		a.findViewById(R.id.iv_emoji).performClick();
		// Idling first runs whatever the click posted, so a popup shown through the main looper is
		// already up when it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The application's latest popup is taken as the emoji popup, so the screen must show no
		// other popup after it.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/**
	 * After "hey" went to ravi, the client answers two more sends only once both have left: each
	 * answer stores and shows its own text.
	 */
	static <T extends Activity & ChatRequestListener> void assertLateAnswersKeepEachText(T a) throws Exception {
		// Precondition: "hey" was already sent and stored as row 0. Removing the screen as chat
		// listener holds back the client's send results, so both sends are still waiting when the
		// two results are delivered by hand, in order.
		WarpClient.getInstance().removeChatRequestListener(a);
		for (String text : new String[] { "one", "two" }) {
			((EditText) a.findViewById(R.id.inputEditText)).setText(text);
			a.findViewById(R.id.iv_send).performClick();
		}
		// Both answers arrive after both sends; each must store and show its own text ("one", then
		// "two"), not the last text typed twice. subList(1, 3) skips the earlier hey row.
		a.onSendPrivateChatDone((byte) 0);
		a.onSendPrivateChatDone((byte) 0);
		assertEquals(asList("R:asha:hey", "R:asha:one", "R:asha:two"),
				shown(((ListView) a.findViewById(R.id.lst_msgview)).getAdapter()));
		assertEquals(asList("asha>ravi:one:true:r1", "asha>ravi:two:true:r1"), storedMessages().subList(1, 3));
	}

	/**
	 * A chat with partner ravi that was stopped and started again hears a message once; closed by
	 * its button, by back or destroyed, a chat hears no more.
	 */
	static void assertRestartedHearsOnceAndEndedHearNoMore(Class<? extends Activity> screen) throws Exception {
		// The client delivers a send only to its own connected user, so sending to asha as asha
		// makes it report a message from asha, which is stored as asha>asha:echo:false:r1.
		ActivityController<? extends Activity> restarted = open(screen, "rname", "r1", "uname", "ravi");
		// Going through stop and restart must not leave the screen listening twice: a second
		// listener would store the echo again and make the count 2.
		restarted.pause().stop().restart().resume();
		WarpClient.getInstance().sendPrivateChat("asha", "echo");
		assertEquals(1, Collections.frequency(storedMessages(), "asha>asha:echo:false:r1"));

		// The chat ends in three ways here (the close button, back, and a full destroy); after all
		// three, the same send must add no row, so the count stays 1.
		Activity closed = open(screen, "rname", "r1", "uname", "ravi").get();
		closed.findViewById(R.id.iv_close).performClick();
		Activity backed = open(screen, "rname", "r1", "uname", "ravi").get();
		backed.onBackPressed();
		restarted.pause().stop().destroy();

		assertTrue(closed.isFinishing());
		assertTrue(backed.isFinishing());
		WarpClient.getInstance().sendPrivateChat("asha", "echo");
		assertEquals(1, Collections.frequency(storedMessages(), "asha>asha:echo:false:r1"));
	}
}
