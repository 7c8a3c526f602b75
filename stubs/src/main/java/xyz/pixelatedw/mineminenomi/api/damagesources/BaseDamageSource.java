// Stand-in for Mine Mine no Mi's BaseDamageSource (not the real code): the source types of a damage source.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.List;

public interface BaseDamageSource {
    List<SourceType> getTypes();
}
