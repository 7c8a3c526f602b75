// Stand-in for Minecraft's DamageType (not the real game code): a message id.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_) { }
