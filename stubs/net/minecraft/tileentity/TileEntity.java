// Stand-in for Minecraft's TileEntity: a block entity at a position.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;

public class TileEntity {
    private BlockPos pos;

    public BlockPos func_174877_v() {
        return pos;
    }

    public void func_174878_a(BlockPos pos) {
        this.pos = pos;
    }
}
