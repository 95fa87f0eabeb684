/*
 * Stand-in for the AppWarp cloud chat client: no chat server can be reached from here, so this
 * client serves one user in this process. It answers through the listeners with the server's
 * result codes: 0 success, 4 bad request, 5 not connected, 8 connection recovered.
 */
package com.shephertz.app42.gaming.multiplayer.client;

import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.shephertz.app42.gaming.multiplayer.client.listener.ChatRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.NotifyListener;

import java.util.ArrayList;
import java.util.List;

public class WarpClient {
	private static final byte SUCCESS = 0, BAD_REQUEST = 4, CONNECTION_ERR = 5, SUCCESS_RECOVERED = 8;

	private static WarpClient instance;
	private static int recoveryAllowance;

	private final List<ConnectionRequestListener> connectionListeners = new ArrayList<>();
	private final List<NotifyListener> notifyListeners = new ArrayList<>();
	private final List<ChatRequestListener> chatListeners = new ArrayList<>();
	private String user;
	private String lastUser;

	/**
	 * The keys are ignored here; the library uses them to identify the app to the server.
	 */
	public static void initialize(String apiKey, String secretKey) {
		if (instance == null) {
			instance = new WarpClient();
		}
	}

	public static void setRecoveryAllowance(int seconds) {
		recoveryAllowance = seconds;
	}

	public static WarpClient getInstance() throws Exception {
		if (instance == null) {
			throw new Exception("WarpClient not initialized");
		}
		return instance;
	}

	public void addConnectionRequestListener(ConnectionRequestListener listener) {
		connectionListeners.add(listener);
	}

	public void addNotificationListener(NotifyListener listener) {
		notifyListeners.add(listener);
	}

	public void addChatRequestListener(ChatRequestListener listener) {
		chatListeners.add(listener);
	}

	public void removeConnectionRequestListener(ConnectionRequestListener listener) {
		connectionListeners.remove(listener);
	}

	public void removeNotificationListener(NotifyListener listener) {
		notifyListeners.remove(listener);
	}

	public void removeChatRequestListener(ChatRequestListener listener) {
		chatListeners.remove(listener);
	}

	/**
	 * Listeners are called at once on the caller's thread, unlike the library, which reports the
	 * result later, once the server answers.
	 */
	public void connectWithUserName(String name) {
		if (name == null || name.isEmpty()) {
			connectDone(BAD_REQUEST);
			return;
		}
		user = name;
		lastUser = name;
		connectDone(SUCCESS);
	}

	/**
	 * Nothing is contacted here: success depends only on an earlier name and a positive allowance,
	 * whereas the library reconnects to the server.
	 */
	public void RecoverConnection() {
		if (lastUser != null && recoveryAllowance > 0) {
			user = lastUser;
			connectDone(SUCCESS_RECOVERED);
		} else {
			connectDone(CONNECTION_ERR);
		}
	}

	public void disconnect() {
		user = null;
		for (ConnectionRequestListener listener : new ArrayList<>(connectionListeners)) {
			listener.onDisconnectDone(new ConnectEvent(SUCCESS));
		}
	}

	/** The server takes the message; it reaches a user only when that user is the one connected here. */
	public void sendPrivateChat(String to, String message) {
		String from = user;
		if (from != null && from.equals(to)) {
			for (NotifyListener listener : new ArrayList<>(notifyListeners)) {
				listener.onPrivateChatReceived(from, message);
			}
		}
		for (ChatRequestListener listener : new ArrayList<>(chatListeners)) {
			listener.onSendPrivateChatDone(from != null ? SUCCESS : CONNECTION_ERR);
		}
	}

	private void connectDone(byte result) {
		for (ConnectionRequestListener listener : new ArrayList<>(connectionListeners)) {
			listener.onConnectDone(new ConnectEvent(result));
		}
	}
}
