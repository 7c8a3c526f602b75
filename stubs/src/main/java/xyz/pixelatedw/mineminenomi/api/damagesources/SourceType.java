// Stand-in for Mine Mine no Mi's SourceType (not the real code).
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceType { PHYSICAL, SLASH, BLUNT, FIST, INDIRECT, PROJECTILE }
