// Stand-in for Forge's IModel: a loaded model.
package net.minecraftforge.client.model;

public interface IModel {
}
