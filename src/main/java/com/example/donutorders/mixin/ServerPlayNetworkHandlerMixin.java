/*
 * Hooks the server's game packet listener for two things. Sign edits are passed to
 * SearchSignManager when the player has a pending prompt. Drop-item actions are cancelled while
 * the player has any AbstractDonutMenu open, so items can't be thrown out of those screens.
 */
package com.example.donutorders.mixin;

import com.example.donutorders.data.SessionState;
import com.example.donutorders.menu.AbstractDonutMenu;
import com.example.donutorders.search.SearchSignManager;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerPlayNetworkHandlerMixin {
    @Shadow public ServerPlayer player;

    /**
     * TAIL runs this on the network thread once vanilla has queued its sign update on the server,
     * so the prompt is handed to the server thread as well and runs after that update.
     */
    @Inject(method = "handleSignUpdate", at = @At("TAIL"))
    private void donutOrders$handleSearchSign(ServerboundSignUpdatePacket packet, CallbackInfo ci) {
        player.level().getServer().execute(() -> {
            // Sign edits from players without a pending prompt are left to vanilla alone. The
            // check runs inside the server task, so it sees the prompt state at the time the task
            // runs.
            if (SessionState.getPendingPrompt(player.getUUID()).isEmpty()) return;
            SearchSignManager.handleSignText(player, packet.getPos(), packet.getLines(), packet.isFrontText());
        });
    }

    /**
     * This is injected at HEAD and marked cancellable, so cancelling skips vanilla's handling of
     * the action entirely.
     */
    @Inject(method = "handlePlayerAction", at = @At("HEAD"), cancellable = true)
    private void donutOrders$blockDropWhileOrdersOpen(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        if (player == null || packet == null) return;
        Action action = packet.getAction();
        // Only single-item and whole-stack drops are affected; every other player action passes
        // through.
        if (action != Action.DROP_ITEM && action != Action.DROP_ALL_ITEMS) return;
        // containerMenu is the menu the player currently has open, so blocking lasts only while
        // one of the order screens is showing.
        if (player.containerMenu instanceof AbstractDonutMenu) {
            ci.cancel();
        }
    }
}
