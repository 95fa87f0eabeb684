// Stand-in for the AppWarp client's connection event: the result code of a connection request.
package com.shephertz.app42.gaming.multiplayer.client.events;

public class ConnectEvent {
	private final byte result;

	public ConnectEvent(byte result) {
		this.result = result;
	}

	public byte getResult() {
		return result;
	}
}
