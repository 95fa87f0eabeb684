package chat.room.indiachat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Puts the process-wide state back as a new start of the app has it, and registers as the app does. */
class ChatTestSupport {

	static void newStart() throws Exception {
		Field instance = WarpClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PrivateChatActivity.isstop = false;
		PrivateChatActivity.isinprivatechat = false;
		PrivateChatWithOldUserActivity.boolisstop = false;
		ChatActivity.isingroup = false;
	}

	static RegisterActivity register(String name) {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) activity.findViewById(R.id.et_username)).setText(name);
		activity.findViewById(R.id.btn_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
