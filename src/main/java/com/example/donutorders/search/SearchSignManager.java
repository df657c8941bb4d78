/*
 * Collects typed text from a player by placing a temporary oak sign in nearby air, opening its
 * editor, and turning the returned lines into a search query, amount or price. openPrompt must run
 * first, because it records the sign position, replaced block state, order id and prompt type in
 * SessionState. handleSignText acts only on a packet whose position matches that pending record.
 * It then clears the record, puts the replaced block back, stores the joined value and reopens the
 * matching menu through MenuOpeners.defer.
 */
package com.example.donutorders.search;

import com.example.donutorders.data.SessionState;
import com.example.donutorders.menu.MenuOpeners;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

public final class SearchSignManager {
    private SearchSignManager() {
    }

    /**
     * Returns false when no air block is found within range or the chosen block is not air,
     * leaving the world as it was; returns true only once the editor has been opened for this
     * player.
     */
    public static boolean openPrompt(ServerPlayer player, UUID orderId, SessionState.PromptType type, String label, String currentValue) {
        ServerLevel world = player.level();
        BlockPos signPos = findTemporarySignPos(player);
        if (signPos == null) {
            return false;
        }

        BlockState replacedState = world.getBlockState(signPos);
        if (!replacedState.isAir()) {
            return false;
        }

        // Place a temporary sign and open its editor; the original block is restored when the text comes back.
        world.setBlock(signPos, Blocks.OAK_SIGN.defaultBlockState(), Block.UPDATE_ALL);
        BlockEntity be = world.getBlockEntity(signPos);
        if (be instanceof SignBlockEntity sign) {
            SignText text = new SignText()
                    .setMessage(0, Component.literal("++++++++++++"))
                    .setMessage(1, Component.literal(label))
                    .setMessage(2, Component.literal(currentValue == null ? "" : currentValue))
                    .setMessage(3, Component.literal(""));
            sign.setText(text, true);
            sign.setWaxed(false);
            // An unwaxed sign tied to this player's UUID lets only that player submit text for it.
            sign.setAllowedPlayerEditor(player.getUUID());
            sign.setChanged();
            // Sends the block update so the client has the sign and its text before the editor
            // opens.
            world.sendBlockUpdated(signPos, world.getBlockState(signPos), world.getBlockState(signPos), Block.UPDATE_ALL);
            // The pending prompt is recorded before the editor opens so the returning text packet
            // can be matched against it.
            SessionState.beginPrompt(player.getUUID(), orderId, type, signPos, replacedState);
            player.openTextEdit(sign, true);
            return true;
        }

        // If no sign block entity appeared, the position gets back its earlier air state and no
        // prompt is started.
        world.setBlock(signPos, replacedState, Block.UPDATE_ALL);
        return false;
    }

    /**
     * Ignores the packet when no prompt is pending or its position differs from the placed sign;
     * the front flag is not read.
     */
    public static void handleSignText(ServerPlayer player, BlockPos packetPos, String[] lines, boolean front) {
        SessionState.PendingPrompt pending = SessionState.getPendingPrompt(player.getUUID()).orElse(null);
        if (pending == null || !pending.signPos().equals(packetPos)) {
            return;
        }

        // Clearing first means a repeated packet for the same position finds no pending prompt and
        // does nothing.
        SessionState.clearPendingPrompt(player.getUUID());
        ServerLevel world = player.level();
        // Writing back the replaced state removes the temporary sign.
        world.setBlock(pending.signPos(), pending.replacedState(), Block.UPDATE_ALL);

        String value = joinLines(lines);
        switch (pending.type()) {
            case SEARCH -> {
                SessionState.setSearch(player.getUUID(), value);
                MenuOpeners.defer(player, () -> MenuOpeners.openCatalog(player, pending.orderId(), 0, value));
            }
            case MARKET_SEARCH -> {
                SessionState.setMarketSearch(player.getUUID(), value);
                MenuOpeners.defer(player, () -> MenuOpeners.openYourOrders(player, 0));
            }
            case AMOUNT -> {
                // Only digits are kept, so "1,500" becomes 1500 and text with no digits becomes 0.
                SessionState.setDraftAmount(player.getUUID(), parseNumber(value));
                MenuOpeners.defer(player, () -> MenuOpeners.openNewOrder(player, pending.orderId()));
            }
            case PRICE -> {
                // parseNumber drops any minus sign, so "-20" gives 20 before the clamp at 0.
                SessionState.setDraftPrice(player.getUUID(), Math.max(0, parseNumber(value)));
                MenuOpeners.defer(player, () -> MenuOpeners.openNewOrder(player, pending.orderId()));
            }
        }
    }

    /**
     * Strips every non-digit and parses the rest; blank input, input with no digits, or a digit
     * run too large for an int such as "99999999999" (caught NumberFormatException) gives 0.
     */
    private static int parseNumber(String value) {
        if (value == null || value.isBlank()) {
            return 0;
        }
        String digits = value.replaceAll("[^0-9]", "");
        if (digits.isBlank()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (Exception e) {
            return 0;
        }
    }

    // Joins the player's input, skipping the marker line and the prompt labels.
    private static String joinLines(String[] lines) {
        if (lines == null || lines.length == 0) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        // Example: lines "++++++++++++", "Search", " red wool ", "" yield "red wool", and separate
        // kept lines are joined with single spaces.
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            String t = line.trim();
            if (t.isEmpty()
                    || t.equals("++++++++++++")
                    || t.equalsIgnoreCase("Search")
                    || t.equalsIgnoreCase("Amount")
                    || t.equalsIgnoreCase("Price")) {
                continue;
            }
            if (!b.isEmpty()) {
                b.append(' ');
            }
            b.append(t);
        }
        return b.toString().trim();
    }

    // Searches outward from two blocks above the player for an air block to hold the sign.
    private static BlockPos findTemporarySignPos(ServerPlayer player) {
        ServerLevel world = player.level();
        BlockPos base = player.blockPosition().above(2);
        // The radius grows from 0 to 3 and each pass rescans the smaller shells, with y only at or
        // above the base; the first air block in x, y, z order wins, and null means none in the 7
        // by 4 by 7 box.
        for (int radius = 0; radius <= 3; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int y = 0; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos c = base.offset(x, y, z);
                        if (!world.getBlockState(c).isAir()) {
                            continue;
                        }
                        return c;
                    }
                }
            }
        }
        return null;
    }
}
