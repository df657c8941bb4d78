// Stand-in for Minecraft's Block: its state, and the block entity it carries if any.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState = new BlockState(this);
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

    public Block(BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Minecraft has this only on EntityBlock; here every Block has it, null without a factory.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }
}
