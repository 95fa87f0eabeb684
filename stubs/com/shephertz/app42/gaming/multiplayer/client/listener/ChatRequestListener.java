// Stand-in for the AppWarp client's listener of chat requests.
package com.shephertz.app42.gaming.multiplayer.client.listener;

public interface ChatRequestListener {
	void onSendChatDone(byte result);

	void onSendPrivateChatDone(byte result);
}
