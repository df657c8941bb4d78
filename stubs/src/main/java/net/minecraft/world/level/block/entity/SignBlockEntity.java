// Stand-in for Minecraft's SignBlockEntity: its text, whether it is waxed, and who may edit it.
package net.minecraft.world.level.block.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;
    private UUID playerWhoMayEdit;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos);
    }

    public SignText getText(boolean front) {
        return front ? frontText : backText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        // Always returns true and marks nothing updated; Minecraft returns false when the text is
        // unchanged.
        return true;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public boolean setWaxed(boolean waxed) {
        this.waxed = waxed;
        return true;
    }

    public UUID getPlayerWhoMayEdit() {
        return playerWhoMayEdit;
    }

    public void setAllowedPlayerEditor(UUID playerWhoMayEdit) {
        this.playerWhoMayEdit = playerWhoMayEdit;
    }
}
