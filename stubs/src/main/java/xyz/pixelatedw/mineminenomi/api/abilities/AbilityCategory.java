// Stand-in for Mine Mine no Mi's AbilityCategory (not the real code).
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory { DEVIL_FRUITS, RACIAL, HAKI, STYLE, OTHER }
