// Stand-in for Minecraft's ServerGamePacketListenerImpl: the packets a player sends to the server.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** As in the game, the new text is queued on the server rather than set here. */
    public void handleSignUpdate(ServerboundSignUpdatePacket packet) {
        player.level().getServer().execute(() -> {
            if (player.level().getBlockEntity(packet.getPos()) instanceof SignBlockEntity sign
                    && !sign.isWaxed() && player.getUUID().equals(sign.getPlayerWhoMayEdit())) {
                SignText text = sign.getText(packet.isFrontText());
                for (int i = 0; i < 4; i++) {
                    text = text.setMessage(i, Component.literal(packet.getLines()[i]));
                }
                sign.setText(text, packet.isFrontText());
            }
        });
    }

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        // Any action but DROP_ALL_ITEMS drops one item; Minecraft handles each action by its type.
        player.drop(packet.getAction() == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS);
    }

    public void handleContainerClick(int slot, int button, ContainerInput input) {
        if (player.containerMenu != null) {
            // No container id or stillValid check, unlike Minecraft.
            player.containerMenu.clicked(slot, button, input, player);
            player.containerMenu.broadcastChanges();
        }
    }

    public void handleContainerClose() {
        if (player.containerMenu != null) {
            player.doCloseContainer();
        }
    }
}
