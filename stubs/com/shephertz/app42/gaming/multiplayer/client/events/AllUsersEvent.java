// Stand-in for the AppWarp client's list of users online: their names and their count as text.
package com.shephertz.app42.gaming.multiplayer.client.events;

public class AllUsersEvent {
	private final String[] userNames;

	public AllUsersEvent(String[] userNames) {
		this.userNames = userNames;
	}

	public String getUsersCount() {
		return String.valueOf(userNames.length);
	}

	public String[] getUserNames() {
		return userNames;
	}
}
