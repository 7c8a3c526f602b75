// Stand-in for Mine Mine no Mi's ICharacterCreatorEntry (not the real code): an entry of the character creator book.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public interface ICharacterCreatorEntry {
    CharacterCreatorSelectionInfo getBookDetails();

    default boolean isInBook() { return getBookDetails() != null; }

    /** Book order. */
    default int compareTo(ICharacterCreatorEntry other) { return Integer.compare(getBookDetails().getOrder(), other.getBookDetails().getOrder()); }
}
