package com.example.donutorders.util;

public final class RuntimeGuards {
    private RuntimeGuards() {
    }

    /**
     * The orders menus run on the integrated server of a singleplayer world only.
     */
    public static boolean ordersEnabled(boolean dedicatedServer) {
        return !dedicatedServer;
    }
}
