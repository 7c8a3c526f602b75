// Stand-in for Mine Mine no Mi's logia travel ability base (not the real code).
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public abstract class LogiaBlockBypassingAbility extends Ability {
    public LogiaBlockBypassingAbility(AbilityCore<?> core) { super(core); }
}
