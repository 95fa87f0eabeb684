/*
 * Plain holder of one chat line, read by ChatArrayAdapter to fill a row and place it.
 */
package chat.room.indiachat;

public class ChatMessage {
	// true: a message this user sent
	public boolean side;
	public String message;
	public String sender;

	public ChatMessage(boolean side, String message, String sender) {
		this.side = side;
		this.message = message;
		this.sender = sender;
	}
}
