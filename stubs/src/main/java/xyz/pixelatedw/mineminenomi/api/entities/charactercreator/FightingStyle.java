// Stand-in for Mine Mine no Mi's FightingStyle (not the real code).
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class FightingStyle implements ICharacterCreatorEntry {
    private CharacterCreatorSelectionInfo details;

    public FightingStyle setBookDetails(CharacterCreatorSelectionInfo details) {
        this.details = details;
        return this;
    }

    @Override
    public CharacterCreatorSelectionInfo getBookDetails() { return details; }
}
