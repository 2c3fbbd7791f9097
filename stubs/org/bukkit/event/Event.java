// Stand-in for the server's API: an event that a handler may cancel.
package org.bukkit.event;

/**
 * Every event can be cancelled here; in Bukkit only events that implement Cancellable can.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
