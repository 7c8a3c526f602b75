// Stand-in for Mine Mine no Mi's SourceHakiNature (not the real code).
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceHakiNature { HARDENING }
