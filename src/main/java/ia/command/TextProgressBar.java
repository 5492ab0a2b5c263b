/*
 * Draws a progress bar as a row of symbols, one slot per unit up to maxValue. Whole units use the
 * inherited icon, a fractional last unit uses filledPart, and the remaining slots use emptyPart.
 * For left alignment the row is reversed, and the result is passed through TextUtil.shift with
 * xOffset and then with globalOffset.
 */
package ia.command;

import java.util.List;

public class TextProgressBar extends BoundedHudValue
{
    final HudIcon filledPart;
    final HudIcon emptyPart;
    final int offset = 0;
    final Alignment alignment;
    
    public TextProgressBar(final String key, final String title, final Alignment alignment, final boolean isActiveVisibility, final HudIcon background, final HudIcon filledPart, final HudIcon emptyPart, final int positionX, final int positionY, final boolean rightToLeft, final boolean lockX, final boolean lockY, final boolean legacyMode, final int value, final int minValue, final int maxValue, final List visuals) {
        super(key, title, isActiveVisibility, background, positionX, positionY, rightToLeft, lockX, lockY, legacyMode, value, minValue, maxValue, visuals);
        this.alignment = alignment;
        this.filledPart = filledPart;
        this.emptyPart = emptyPart;
    }
    
    @Override
    public String buildText() {
        if (this.icon == null || this.filledPart == null || this.emptyPart == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Example: value 3.5 with max 10 gives three icon slots, then filledPart at index 3, then
        // six emptyPart slots from the second loop, ten in all. Value 3.0 gives three icons and
        // seven empties.
        for (int i = 0; i < this.value; ++i) {
            // the slot holding the fractional remainder of the value gets the partial icon
            if (i < this.value && i == (int)this.value) {
                stringBuilder.append(TextUtil.shift(this.filledPart.getSymbol(), 0));
            }
            else {
                stringBuilder.append(TextUtil.shift(this.icon.getSymbol(), 0));
            }
        }
        for (int i = (int)this.value; i < this.maxValue; ++i) {
            // Skips the index the first loop already drew with filledPart.
            if (!(i < this.value) || i != (int)this.value) {
                stringBuilder.append(TextUtil.shift(this.emptyPart.getSymbol(), 0));
            }
        }
        if (this.alignment == Alignment.LEFT) {
            // Reverses the characters of the whole row, which flips the slot order.
            stringBuilder = new StringBuilder(new StringBuilder(stringBuilder.toString()).reverse().toString());
        }
        stringBuilder = new StringBuilder(TextUtil.shift(stringBuilder.toString(), xOffset));
        stringBuilder = new StringBuilder(TextUtil.shift(stringBuilder.toString(), globalOffset));
        return stringBuilder.toString();
    }
    
    @Override
    public String buildEmptyText() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Adds one blank spacing of the icon's width per slot up to maxValue, so the blank row has
        // the same slot count as a full bar.
        final String emptyChar = TextUtil.spacing("", this.icon.getWidth() + 0 * iconSpacing);
        for (int i = 0; i < this.maxValue; ++i) {
            stringBuilder.append(emptyChar);
        }
        StringBuilder result = new StringBuilder(TextUtil.shift(stringBuilder.toString(), xOffset));
        result = new StringBuilder(TextUtil.shift(result.toString(), globalOffset));
        return result.toString();
    }
}
