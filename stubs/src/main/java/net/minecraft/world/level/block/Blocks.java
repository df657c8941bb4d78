// Stand-in for Minecraft's Blocks: air, the floor, and the sign the prompts place.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.SignBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block STONE = new Block(null);
    public static final Block OAK_SIGN = new Block(SignBlockEntity::new);

    private Blocks() {
    }
}
