/*
 * Tests the register screen alone on a fresh client: an empty name is refused and nothing is
 * stored, while a typed name is saved under usernamepref and leaves the client connected as that
 * user.
 */
package chat.room.indiachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;


import com.shephertz.app42.gaming.multiplayer.client.WarpClient;
import com.shephertz.app42.gaming.multiplayer.client.listener.ChatRequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private final SharedPreferences pref = RuntimeEnvironment.getApplication()
			.getSharedPreferences("usernamepref", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		ChatTestSupport.newStart();
	}

	@Test
	public void emptyNameIsRefused() {
		ChatTestSupport.register("");

		assertEquals("Please Enter Your Name !", ShadowToast.getTextOfLatestToast());
		assertFalse(pref.contains("username"));
	}

	@Test
	public void nameIsSavedAndConnected() throws Exception {
		ChatTestSupport.register("asha");

		assertEquals("asha", pref.getString("username", null));
		// Starting at -1 makes the check fail if the callback never fires; the array lets the
		// anonymous listener write the result.
		final byte[] result = { -1 };
		WarpClient.getInstance().addChatRequestListener(new ChatRequestListener() {
			@Override
			public void onSendChatDone(byte r) {
			}

			@Override
			public void onSendPrivateChatDone(byte r) {
				result[0] = r;
			}
		});
		// The client reports 0 for a send only while a user is connected, so this result proves
		// the connect succeeded.
		WarpClient.getInstance().sendPrivateChat("ravi", "hello");
		assertEquals(0, result[0]);
	}
}
