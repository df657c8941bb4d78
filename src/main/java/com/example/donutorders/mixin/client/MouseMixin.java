/*
 * Injects at the start of MouseHandler.grabMouse and cancels the call whenever
 * CursorAnchor.shouldSuppressLock() returns true, so the mouse stays ungrabbed; otherwise
 * grabMouse runs unchanged.
 */
package com.example.donutorders.mixin.client;

import com.example.donutorders.client.CursorAnchor;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseMixin {
    @Inject(method = "grabMouse", at = @At("HEAD"), cancellable = true)
    private void donutOrders$skipLockBetweenOrders(CallbackInfo ci) {
        if (CursorAnchor.shouldSuppressLock()) {
            ci.cancel();
        }
    }
}
