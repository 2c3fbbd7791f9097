// Stand-in for the server's API: handlers of a lower priority are called first.
package org.bukkit.event;

public enum EventPriority {
    LOW, NORMAL
}
