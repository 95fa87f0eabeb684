/*
 * Static settings shared app-wide: the client keys, and two message arrays that start empty.
 */
package chat.room.indiachat;

public class Constants {
	// Keys of the app on the chat server, handed to WarpClient.initialize
	public static String apiKey = "your-api-key";
	public static String secretKey = "your-secret-key";

	public static String[] left_chat_msg = {};
	public static String[] right_chat_msg = {};
}
