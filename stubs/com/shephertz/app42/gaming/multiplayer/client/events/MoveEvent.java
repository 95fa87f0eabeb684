// Stand-in for the AppWarp client's event class of this name; nothing here sends one.
package com.shephertz.app42.gaming.multiplayer.client.events;

/**
 * Unlike the AppWarp client's class, this one has no fields or getters.
 */
public class MoveEvent {
}
