// Stand-in for Minecraft 1.21.1's MobSpawnType (class_3730): the one reason the mod spawns with.
package net.minecraft;

public enum class_3730 {
    field_16459
}
