// Stand-in for Mine Mine no Mi's AbilityDamageSource (not the real code): marks damage dealt by an ability.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public interface AbilityDamageSource { }
