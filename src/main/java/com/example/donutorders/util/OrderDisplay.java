package com.example.donutorders.util;

public final class OrderDisplay {
    private OrderDisplay() {
    }

    /**
     * A requested amount of 0 or less is an infinite order.
     */
    public static String amount(int requested) {
        return requested <= 0 ? "∞" : String.valueOf(requested);
    }

    public static String deliveryLine(int requested, int delivered) {
        return delivered + "/" + amount(requested) + " delivered";
    }

    /**
     * Computed in long, so a large amount times a large price does not overflow.
     */
    public static long totalPrice(int amount, int price) {
        return (long) amount * price;
    }
}
