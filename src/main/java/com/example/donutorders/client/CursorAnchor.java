/*
 * Keeps a short countdown, in client ticks, during which a cursor lock should be held off, and it
 * takes effect only while the client hosts an integrated server. Screen events set the counter,
 * each end of tick lowers it by one, and shouldSuppressLock reports whether any ticks remain.
 */
package com.example.donutorders.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class CursorAnchor {
    /**
     * Ticks left in the suppression window; zero means no suppression.
     */
    private static int suppressLockTicks;

    private CursorAnchor() {
    }

    public static boolean isOrdersScreen(Screen screen) {
        // Only container screens whose title starts with the fixed prefix count as orders screens.
        if (!(screen instanceof AbstractContainerScreen<?>)) return false;
        if (screen.getTitle() == null) return false;
        String title = screen.getTitle().getString();
        return title != null && title.startsWith("ᴏʀᴅᴇʀꜱ");
    }

    public static boolean active() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.hasSingleplayerServer();
    }

    public static void captureFromCurrent() {
        if (!active()) return;
        // Sets the window to eight ticks instead of raising it, so a later call restarts the full
        // window.
        suppressLockTicks = 8;
    }

    public static boolean shouldSuppressLock() {
        return active() && suppressLockTicks > 0;
    }

    public static void armRestoreOnNewScreen() {
        if (!active()) return;
        // Raises the window to at least two ticks but never shortens a longer one: 8 stays 8, and
        // 0 becomes 2.
        suppressLockTicks = Math.max(suppressLockTicks, 2);
    }

    public static void tick(Minecraft client) {
        // Counts down even when inactive, so no window outlasts its ticks.
        if (suppressLockTicks > 0) suppressLockTicks--;
    }
}
