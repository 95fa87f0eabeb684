/*
 * Robolectric tests of PrivateChatWithOldUserActivity, a private chat screen that connects the
 * client itself. Setup registers asha and then wipes the client, so the name stays in preferences
 * and every connection the tests see is made by the screen. The shared checks in ChatTestSupport
 * hold it to the same rules as PrivateChatActivity, and the tests here check where it differs:
 * failed sends, group state and where its notifications lead.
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
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatWithOldUserActivityTest {

	@Before
	public void setUp() throws Exception {
		// Order matters: registering after the reset would leave a client connected before the
		// screen opens.
		ChatTestSupport.register("asha");
		ChatTestSupport.newStart(); // the name stays; the screen connects a new client itself
	}

	private ActivityController<PrivateChatWithOldUserActivity> openWithRavi() {
		return ChatTestSupport.open(PrivateChatWithOldUserActivity.class, "rname", "r1", "uname", "ravi");
	}

	private static void send(PrivateChatWithOldUserActivity a, String text) {
		((EditText) a.findViewById(R.id.inputEditText)).setText(text);
		a.iv_send.performClick();
	}

	@Test
	public void openShowsPartnerAndRoomHistoryOnceAndConnectsAsThisUser() throws Exception {
		store("asha", "ravi", "hi", "true", "r1");
		store("ravi", "asha", "hello", "false", "r1");
		store("ravi", "asha", "hello", "false", "r1");
		store("asha", "ravi", "other room", "true", "r2");

		PrivateChatWithOldUserActivity a = openWithRavi().get();

		assertEquals("ravi", a.tv_chat_room_title.getText().toString());
		assertEquals(asList("R:asha:hi", "L:ravi:hello"), shown(a.lst_msgview.getAdapter()));
		// the client hands a private chat to the user connected here
		WarpClient.getInstance().sendPrivateChat("asha", "ping");
		// Rows 0 to 3 were stored above, so index 4 is the ping; this proves the screen connected
		// as the saved name asha and listens for messages.
		assertEquals("asha>asha:ping:false:r1", storedMessages().get(4));
	}

	@Test
	public void sentMessageIsStoredAndShownAtRightOnce() throws Exception {
		PrivateChatWithOldUserActivity a = openWithRavi().get();
		send(a, "hey");

		assertEquals(asList("asha>ravi:hey:true:r1"), storedMessages());
		assertEquals(asList("R:asha:hey"), shown(a.lst_msgview.getAdapter()));
		assertLateAnswersKeepEachText(a);
	}

	@Test
	public void failedOrEmptySendStoresNothing() throws Exception {
		PrivateChatWithOldUserActivity a = openWithRavi().get();
		send(a, "");
		assertEquals("Please Enter Message to send !", ShadowToast.getTextOfLatestToast());

		// After disconnect the client answers a send with result 5. Here that gives a connection
		// toast, and the text is neither stored nor shown, unlike PrivateChatActivity, which still
		// shows it.
		WarpClient.getInstance().disconnect();
		send(a, "hey");
		assertEquals("Please Check Your Internet Connection or Your Chat Partner is not Online",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), storedMessages());
		assertEquals(Collections.emptyList(), shown(a.lst_msgview.getAdapter()));
	}

	@Test
	public void partnerMessageIsShownAndNotifiedOnceAfterStopUntilReopened() {
		ActivityController<PrivateChatWithOldUserActivity> controller = openWithRavi();
		PrivateChatWithOldUserActivity a = controller.get();
		controller.pause().stop().restart().resume(); // back again, not through a notification
		a.onPrivateChatReceived("ravi", "yo");
		// While ChatActivity.isingroup is true, a partner message is ignored: no row and no list
		// entry.
		ChatActivity.isingroup = true;
		a.onPrivateChatReceived("ravi", "in group");
		ChatActivity.isingroup = false;
		assertEquals(asList("ravi>asha:yo:false:r1"), storedMessages());
		assertEquals(asList("L:ravi:yo"), shown(a.lst_msgview.getAdapter()));
		assertEquals(0, notifications().size());

		controller.pause().stop();
		a.onPrivateChatReceived("ravi", "one");
		a.onPrivateChatReceived("ravi", "two");
		assertOneNotification("New Message from ravi", "two", PrivateChatWithOldUserActivity.class,
				"rname", "r1", "uname", "ravi", "stopnow", "yes");

		// Opening the screen through the notification's own intent, which carries stopnow=yes,
		// must clear the static boolisstop again.
		Robolectric.buildActivity(PrivateChatWithOldUserActivity.class,
				shadowOf(notifications().get(0).contentIntent).getSavedIntent()).setup();
		assertFalse(PrivateChatWithOldUserActivity.boolisstop);
	}

	@Test
	public void otherUsersMessageIsStoredUnderRoomAndNotified() {
		PrivateChatWithOldUserActivity a = openWithRavi().get();
		// The notification for bob opens PrivateChatActivity, not this screen.
		a.onPrivateChatReceived("bob", "psst");

		assertEquals(asList("bob>asha:psst:false:r1"), storedMessages());
		assertEquals(Collections.emptyList(), shown(a.lst_msgview.getAdapter()));
		assertOneNotification("New Message from bob", "psst", PrivateChatActivity.class,
				"rname", "r1", "uname", "bob", "isnoti", "yes");
	}

	@Test
	public void emojiKeyboardTypesDeletesAndCloses() {
		assertEmojiKeyboardTypesDeletesAndCloses(openWithRavi());
	}

	@Test
	public void restartedHearsOnceAndClosedBackedOrDestroyedHearNoMore() throws Exception {
		assertRestartedHearsOnceAndEndedHearNoMore(PrivateChatWithOldUserActivity.class);
	}
}
