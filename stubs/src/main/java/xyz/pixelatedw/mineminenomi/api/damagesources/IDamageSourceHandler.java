// Stand-in for Mine Mine no Mi's IDamageSourceHandler (not the real code): the elements a damage source carries.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public interface IDamageSourceHandler {
    boolean hasElement(SourceElement element);
}
