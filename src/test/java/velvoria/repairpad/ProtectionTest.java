/*
 * Sends place, break, piston, explosion and burn events and checks how the plug-in guards a built
 * pad. Placing any of its parts is refused to a non-operator and allowed to an operator. Its
 * bookshelf and button cannot be broken by anyone, and its furnace and ore only by an operator.
 * Pistons, explosions and fire leave it standing. A bookshelf standing alone stays open to every
 * one of these events.
 */
package velvoria.repairpad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProtectionTest extends PadTest {
    /**
     * The red (§c) refusal a non-operator is expected to receive once for each refused place or
     * break.
     */
    static final String NO_PERMISSION = "\u00a7cYou do not have permission to do that.";
    /**
     * shelf is the pad's bookshelf; loneShelf is a bookshelf that belongs to no pad.
     */
    Block shelf, loneShelf;

    @BeforeEach
    void startWithAPadAndALoneBookshelf() throws Exception {
        // No config.yml is written, so each test runs on the plug-in's bundled defaults.
        start(null);
        // pad(0) returns the button at x 1, so one step back along x gives the bookshelf at (0,
        // 64, 0), with the furnace above it and the gold ore below it.
        shelf = pad(0).getRelative(-1, 0, 0);
        // At x 10 this bookshelf touches no part of the pad.
        loneShelf = world.getBlockAt(10, 64, 0);
        loneShelf.setType(Material.BOOKSHELF);
    }

    /**
     * True when no handler cancelled the placement.
     */
    boolean placed(Block block, Player player) {
        return !call(new BlockPlaceEvent(block, player)).isCancelled();
    }

    /**
     * True when no handler cancelled the break.
     */
    boolean broken(Block block, Player player) {
        return !call(new BlockBreakEvent(block, player)).isCancelled();
    }

    @Test
    void completingAPadNeedsBuildPermission() {
        Player player = player(false);
        // The blocks already stand in the world when the event is sent, so placing any one of the
        // three parts completes the pad and is refused.
        assertFalse(placed(shelf.getRelative(0, 1, 0), player));
        assertFalse(placed(shelf.getRelative(0, -1, 0), player));
        assertFalse(placed(shelf, player));
        assertEquals(List.of(NO_PERMISSION, NO_PERMISSION, NO_PERMISSION), player.getMessages());
        // An operator may place the furnace that completes the pad.
        assertTrue(placed(shelf.getRelative(0, 1, 0), player(true)));
        // The same player may place a bookshelf that forms no pad.
        assertTrue(placed(loneShelf, player));
    }

    @Test
    void breakingGuardsTheBookshelfAndButtonAlwaysAndTheRestWithoutDestroy() {
        Player op = player(true), player = player(false);
        // Even an operator cannot break the bookshelf or the button, which sits one step along x
        // from it.
        assertFalse(broken(shelf, op));
        assertFalse(broken(shelf.getRelative(1, 0, 0), op));
        assertFalse(broken(shelf.getRelative(0, 1, 0), player));
        assertFalse(broken(shelf.getRelative(0, -1, 0), player));
        // Only the two refused breaks by the non-operator are checked for messages.
        assertEquals(List.of(NO_PERMISSION, NO_PERMISSION), player.getMessages());
        assertTrue(broken(shelf.getRelative(0, 1, 0), op));
        assertTrue(broken(shelf.getRelative(0, -1, 0), op));
        assertTrue(broken(loneShelf, player));
    }

    @Test
    void pistonsCannotPushAPad() {
        // One pad block anywhere in the pushed list cancels the whole push, including the lone
        // bookshelf.
        assertTrue(call(new BlockPistonExtendEvent(List.of(loneShelf, shelf))).isCancelled());
        assertTrue(call(new BlockPistonExtendEvent(List.of(shelf.getRelative(0, -1, 0)))).isCancelled());
        assertFalse(call(new BlockPistonExtendEvent(List.of(loneShelf))).isCancelled());
    }

    @Test
    void explosionsReachingAPadOrAGoldBlockDestroyNothing() {
        Block gold = world.getBlockAt(20, 64, 0);
        gold.setType(Material.GOLD_BLOCK);
        // The gold block at x 20 belongs to no pad but is guarded like the pad's own blocks.
        for (Block guarded : new Block[] {shelf.getRelative(0, 1, 0), shelf, shelf.getRelative(0, -1, 0), gold}) {
            // The list is mutable because the expected result is an emptied list, so the lone
            // bookshelf is spared too whenever a guarded block is hit.
            EntityExplodeEvent event = call(new EntityExplodeEvent(new ArrayList<>(List.of(loneShelf, guarded))));
            assertEquals(List.of(), event.blockList());
        }
        // With no guarded block in range, the list is left as it was.
        assertEquals(List.of(loneShelf), call(new EntityExplodeEvent(new ArrayList<>(List.of(loneShelf)))).blockList());
    }

    @Test
    void fireSparesOnlyAPadsBookshelf() {
        // Burning is cancelled only for a bookshelf that belongs to a pad.
        assertTrue(call(new BlockBurnEvent(shelf)).isCancelled());
        assertFalse(call(new BlockBurnEvent(loneShelf)).isCancelled());
    }
}
