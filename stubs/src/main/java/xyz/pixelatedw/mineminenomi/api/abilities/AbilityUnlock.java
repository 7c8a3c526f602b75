// Stand-in for Mine Mine no Mi's AbilityUnlock (not the real code): how an ability was unlocked.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityUnlock { PROGRESSION, COMMAND }
