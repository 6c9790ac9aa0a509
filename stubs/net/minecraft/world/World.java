// Stand-in for Minecraft's World: keeps its tile entities and records the updates sent for blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class World {
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    /** Positions sent a block update, in order */
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    /** Positions marked for a render update, in order */
    public final List<BlockPos> renderUpdates = new ArrayList<>();

    /**
     * The stand-in keeps no blocks, so every position reads as no state
     */
    public IBlockState func_180495_p(BlockPos pos) {
        return null;
    }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
        blockUpdates.add(pos);
    }

    public void func_175704_b(BlockPos from, BlockPos to) {
        renderUpdates.add(from);
    }

    public void func_175690_a(BlockPos pos, TileEntity tileEntity) {
        tileEntity.func_174878_a(pos);
        field_147482_g.add(tileEntity);
    }
}
