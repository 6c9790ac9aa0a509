package com.example.fickle.fickle.block;

import net.minecraft.tileentity.TileEntity;

/**
 * Tile entity of a placed plushie block
 */
public class TileEntityPlushie extends TileEntity {
}
