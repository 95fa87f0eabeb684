/*
 * Static fields shared by every screen of the process, so their values outlive any one activity
 * and tests must reset them.
 */
package chat.room.indiachat;

import java.util.HashMap;

/** The state of the group chat that the private chat screens read and write. */
public class ChatActivity {
	public static boolean isingroup;
	// sender -> "chat" and sender -> latest text; null until a group chat makes them
	public static HashMap<String, String> userchatmap;
	public static HashMap<String, String> userchatmsgmap;
}
