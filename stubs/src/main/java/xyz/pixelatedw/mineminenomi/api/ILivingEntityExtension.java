// Stand-in for Mine Mine no Mi's ILivingEntityExtension (not the real code): whether the entity holds jump.
package xyz.pixelatedw.mineminenomi.api;

public interface ILivingEntityExtension {
    boolean isJumping();
}
