// Stand-in for the AppWarp client's listener of notifications from the server.
package com.shephertz.app42.gaming.multiplayer.client.listener;

import java.util.HashMap;

import com.shephertz.app42.gaming.multiplayer.client.events.ChatEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LobbyData;
import com.shephertz.app42.gaming.multiplayer.client.events.MoveEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomData;
import com.shephertz.app42.gaming.multiplayer.client.events.UpdateEvent;

public interface NotifyListener {
	void onChatReceived(ChatEvent event);

	void onGameStarted(String sender, String roomId, String nextTurn);

	void onGameStopped(String sender, String roomId);

	void onMoveCompleted(MoveEvent event);

	void onNextTurnRequest(String lastTurn);

	void onPrivateChatReceived(String sender, String message);

	void onPrivateUpdateReceived(String sender, byte[] update, boolean fromUdp);

	void onRoomCreated(RoomData event);

	void onRoomDestroyed(RoomData event);

	void onUpdatePeersReceived(UpdateEvent event);

	void onUserChangeRoomProperty(RoomData roomData, String sender, HashMap<String, Object> properties,
			HashMap<String, String> lockedProperties);

	void onUserJoinedLobby(LobbyData event, String username);

	void onUserJoinedRoom(RoomData event, String username);

	void onUserLeftLobby(LobbyData event, String username);

	void onUserLeftRoom(RoomData event, String username);

	void onUserPaused(String locId, boolean isLobby, String username);

	void onUserResumed(String locId, boolean isLobby, String username);
}
