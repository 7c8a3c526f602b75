// Stand-in for Mine Mine no Mi's SourceElement (not the real code).
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceElement { NONE, GRAVITY }
