// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a tab sits, and where its text sits inside it, in the navigator's coordinates. */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int horizontalCenter() {
        return (left + right) / 2;
    }
}
