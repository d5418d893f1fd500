// Stand-in for NeoForge (not to be had here): only what equipment_stealer calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted once a client tick, after the client has ticked. */
    public static class Post extends ClientTickEvent {
    }
}
