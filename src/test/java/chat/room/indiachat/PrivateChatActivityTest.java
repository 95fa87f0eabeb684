/*
 * Robolectric tests of PrivateChatActivity, each starting from a fresh client with asha registered
 * and connected. Screens open with rname as the room and uname as the partner. The tests drive
 * each screen through its listener methods (onPrivateChatReceived, onConnectDone,
 * onSendPrivateChatDone) or through the client, then check database rows, the shown list,
 * preferences, toasts, dialogs and notifications.
 */
package chat.room.indiachat;

import static chat.room.indiachat.ChatTestSupport.assertEmojiKeyboardTypesDeletesAndCloses;
import static chat.room.indiachat.ChatTestSupport.assertLateAnswersKeepEachText;
import static chat.room.indiachat.ChatTestSupport.assertOneNotification;
import static chat.room.indiachat.ChatTestSupport.assertRestartedHearsOnceAndEndedHearNoMore;
import static chat.room.indiachat.ChatTestSupport.notifications;
import static chat.room.indiachat.ChatTestSupport.shown;
import static chat.room.indiachat.ChatTestSupport.store;
import static chat.room.indiachat.ChatTestSupport.storedMessages;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;
import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The reset must come first, so that register makes and connects a new client instead of
		// reusing one from an earlier test.
		ChatTestSupport.newStart();
		ChatTestSupport.register("asha");
	}

	private ActivityController<PrivateChatActivity> open(String... extras) {
		return ChatTestSupport.open(PrivateChatActivity.class, extras);
	}

	private PrivateChatActivity openWithRavi() {
		return open("rname", "r1", "uname", "ravi").get();
	}

	private static EditText field(PrivateChatActivity a) {
		return (EditText) a.findViewById(R.id.inputEditText);
	}

	@Test
	public void openShowsPartnerAndRoomHistoryOnceThenIntentMessage() {
		// Five rows, including a duplicate hello, one row in room r2 and one from bob. Each
		// asha/ravi message in r1 must appear once, so the duplicate, the other room and the other
		// user are all left out.
		store("asha", "ravi", "hi", "true", "r1");
		store("ravi", "asha", "hello", "false", "r1");
		store("ravi", "asha", "hello", "false", "r1");
		store("asha", "ravi", "other room", "true", "r2");
		store("bob", "asha", "other user", "false", "r1");

		// noti=yes with message=new makes the screen add that text as a message from the partner,
		// after the history.
		PrivateChatActivity a = open("rname", "r1", "uname", "ravi", "noti", "yes", "message", "new").get();

		assertEquals("ravi", a.tv_chat_room_title.getText().toString());
		assertEquals(asList("R:asha:hi", "L:ravi:hello", "L:ravi:new"), shown(a.lst_msgview.getAdapter()));
		// Row 0 is asha's own message and must sit right; row 1 is ravi's and must sit left. The
		// mask keeps only the horizontal part of the gravity.
		for (int i = 0; i < 2; i++) {
			LinearLayout row = (LinearLayout) a.lst_msgview.getAdapter().getView(i, null, a.lst_msgview);
			assertEquals(i == 0 ? Gravity.RIGHT : Gravity.LEFT, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
	}

	@Test
	public void openedFromNotificationAddsPartnerToRoomListOnce() {
		// onlineuserlist maps a room to a comma-terminated list of users. Opening from a
		// notification twice must add ravi only once, turning "a,b," into "a,b,ravi,".
		SharedPreferences pref = app.getSharedPreferences("onlineuserlist", 0);
		pref.edit().putString("r1", "a,b,").commit();

		open("rname", "r1", "uname", "ravi", "isnoti", "yes");
		open("rname", "r1", "uname", "ravi", "isnoti", "yes");

		assertEquals("a,b,ravi,", pref.getString("r1", null));
	}

	@Test
	public void sentMessageIsStoredAndShownAtRight() throws Exception {
		PrivateChatActivity a = openWithRavi();
		field(a).setText("hey");
		a.iv_send.performClick();

		// A sent message is stored with side true and the room as group_name, and the room is also
		// saved as grpname in the groupname preferences.
		assertEquals(asList("asha>ravi:hey:true:r1"), storedMessages());
		assertEquals("r1", app.getSharedPreferences("groupname", 0).getString("grpname", null));
		assertEquals(asList("R:asha:hey"), shown(a.lst_msgview.getAdapter()));
		assertEquals("", field(a).getText().toString());
		// The shared check relies on the hey row stored just above.
		assertLateAnswersKeepEachText(a);
	}

	@Test
	public void failedSendIsShownNotStoredAndEmptyFieldSendsNothing() throws Exception {
		// With the client gone, the send cannot go through: the text still shows at the right, but
		// no row is stored.
		ChatTestSupport.newStart(); // a new client: nobody has connected
		PrivateChatActivity a = openWithRavi();

		// With an empty field the screen only toasts, and the list stays empty.
		a.iv_send.performClick();
		assertEquals("Please Enter Message to send !", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), shown(a.lst_msgview.getAdapter()));

		field(a).setText("hey");
		a.iv_send.performClick();
		assertEquals(asList("R:asha:hey"), shown(a.lst_msgview.getAdapter()));
		assertEquals(Collections.emptyList(), storedMessages());
	}

	@Test
	public void partnerMessageIsStoredShownAndNotifiedOnceWhileStopped() {
		ActivityController<PrivateChatActivity> controller = open("rname", "r1", "uname", "ravi");
		PrivateChatActivity a = controller.get();
		// A resume that does not come from a notification must leave the screen in the foreground:
		// the message is stored and shown, and no notification is posted.
		controller.pause().stop().restart().resume(); // back again, not through a notification
		a.onPrivateChatReceived("ravi", "yo");
		assertEquals(asList("ravi>asha:yo:false:r1"), storedMessages());
		assertEquals(asList("L:ravi:yo"), shown(a.lst_msgview.getAdapter()));
		assertEquals(0, notifications().size());

		// Once the screen is stopped, each partner message notifies, but two messages leave a
		// single notification holding the latest text; its tap reopens ravi's chat with
		// stopnow=yes.
		controller.pause().stop();
		a.onPrivateChatReceived("ravi", "one");
		a.onPrivateChatReceived("ravi", "two");

		assertOneNotification("New Message from ravi", "two", PrivateChatActivity.class, "rname", "r1", "uname", "ravi", "stopnow", "yes");
	}

	@Test
	public void otherUsersMessageIsStoredUnderRoomAndNotified() {
		PrivateChatActivity a = openWithRavi();
		// A message from someone other than the partner is stored under the open room but kept out
		// of this list; its notification opens a chat with bob, marked isnoti=yes.
		a.onPrivateChatReceived("bob", "psst");

		assertEquals(asList("bob>asha:psst:false:r1"), storedMessages());
		assertEquals(Collections.emptyList(), shown(a.lst_msgview.getAdapter()));
		assertOneNotification("New Message from bob", "psst", PrivateChatActivity.class, "rname", "r1", "uname", "bob", "isnoti", "yes");
	}

	@Test
	public void connectionEventsRecoverOrClose() throws Exception {
		ActivityController<PrivateChatActivity> controller = open("rname", "r1", "uname", "ravi");
		PrivateChatActivity a = controller.get();
		// Result 8, connection recovered, only shows a toast.
		a.onConnectDone(new ConnectEvent((byte) 8));
		assertEquals("Connection recovered", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		// Result 9 shows a dialog. Within five seconds of looper time a second dialog follows, the
		// toast then reads "Connection recovered", every dialog is closed and the screen stays
		// open.
		a.onConnectDone(new ConnectEvent((byte) 9));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Connection recovered", ShadowToast.getTextOfLatestToast());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertFalse(a.isFinishing());

		// Another 9 followed by 5, the not-connected result, must finish the screen.
		a.onConnectDone(new ConnectEvent((byte) 9));
		a.onConnectDone(new ConnectEvent((byte) 5));
		assertTrue(a.isFinishing());
		// After destroy, neither the looper's pending work nor a direct RecoverConnection may
		// reach the screen: no dialog beyond the three already shown, and no toast.
		controller.pause().stop().destroy();
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		WarpClient.getInstance().RecoverConnection();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emojiKeyboardTypesDeletesAndCloses() {
		assertEmojiKeyboardTypesDeletesAndCloses(open("rname", "r1", "uname", "ravi"));
	}

	@Test
	public void restartedHearsOnceAndClosedBackedOrDestroyedHearNoMore() throws Exception {
		assertRestartedHearsOnceAndEndedHearNoMore(PrivateChatActivity.class);
	}
}
