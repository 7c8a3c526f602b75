// Stand-in for Mine Mine no Mi's haki data (not the real code): experience and overuse numbers.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public interface IHakiData {
    float getTotalHakiExp();
    void setTotalHakiExp(float exp);
    float getMaxHakiExp();
    int getHakiOveruse();
    void setHakiOveruse(int value);
    void alterHakiOveruse(int delta);
    int getMaxOveruse();
    void setMaxOveruse(int value);
}
