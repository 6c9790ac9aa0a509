// Stand-in for Minecraft's ResourceLocation: "domain:path".
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.domain = colon < 0 ? "minecraft" : location.substring(0, colon);
        // Unlike the game's class, keeps letter case.
        this.path = location.substring(colon + 1);
    }
}
