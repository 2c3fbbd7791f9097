// Stand-in for the server's API: the state of a block; a furnace's is the only one used.
package org.bukkit.block;

public interface BlockState {
}
