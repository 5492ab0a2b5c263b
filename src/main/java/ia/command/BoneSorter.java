/*
 * Sorts a copy of the list and leaves the given one unchanged. Both names are read together: a run
 * of digits is compared by its numeric value, and any other character is compared one at a time.
 */
package ia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders bone names naturally, so "bone2" comes before "bone10".
 */
public class BoneSorter {
    public static List<String> sort(List<String> names) {
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(BoneSorter::compare);
        return sorted;
    }

    private static int compare(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            if (Character.isDigit(a.charAt(i)) && Character.isDigit(b.charAt(j))) {
                int endA = i;
                int endB = j;
                while (endA < a.length() && Character.isDigit(a.charAt(endA))) {
                    endA++;
                }
                while (endB < b.length() && Character.isDigit(b.charAt(endB))) {
                    endB++;
                }
                // Equal values such as "01" and "1" go on past both runs; a run too long for a
                // long makes parseLong throw.
                int byNumber = Long.compare(Long.parseLong(a.substring(i, endA)), Long.parseLong(b.substring(j, endB)));
                if (byNumber != 0) {
                    return byNumber;
                }
                i = endA;
                j = endB;
            } else {
                if (a.charAt(i) != b.charAt(j)) {
                    return Character.compare(a.charAt(i), b.charAt(j));
                }
                i++;
                j++;
            }
        }
        // Once one name runs out, the shorter remaining tail sorts first, so "bone" comes before
        // "bone2".
        return Integer.compare(a.length() - i, b.length() - j);
    }
}
