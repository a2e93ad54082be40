/*
 * Serves several orderings from one Comparator class, picked by sortKind at construction. compare
 * casts both arguments to the type that ordering expects, so a wrong argument type throws
 * ClassCastException. Kinds 0, 2 and 3 delegate to Braze helpers. The rest order byte arrays,
 * files or keyed items here.
 */
package sorting;

import com.braze.models.cards.Card;
import com.braze.triggers.utils.b_2;
import com.braze.ui.BrazeFeedFragment;
import com.braze.ui.contentcards.BrazeContentCardUtils;

import files.FileNaming;

import java.io.File;
import java.util.Comparator;

import model.Item;
import model.KeyedItem;

public final class MultiComparator implements Comparator {
    public final int sortKind;

    public MultiComparator(int sortKind) {
        this.sortKind = sortKind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.sortKind) {
            case 0:
                return b_2.a((com.braze.triggers.actions.a) obj, (com.braze.triggers.actions.a) obj2);
            case 1:
                // shorter arrays first, equal lengths compared byte by byte
                byte[] left = (byte[]) obj;
                byte[] right = (byte[]) obj2;
                if (left.length == right.length) {
                    for (int index = 0; index < left.length; index++) {
                        byte leftByte = left[index];
                        byte rightByte = right[index];
                        if (leftByte != rightByte) {
                            // Bytes are signed, so 0x80 (-128) sorts before 0x01. The difference
                            // of two bytes always fits an int. For example, {1,5} against {1,3}
                            // returns 5 - 3 = 2.
                            return leftByte - rightByte;
                        }
                    }
                    return 0;
                }
                // Length decides before content: {9} sorts before {0,0}, since 1 - 2 = -1.
                return left.length - right.length;
            case 2:
                return BrazeFeedFragment.k((Card) obj, (Card) obj2);
            case 3:
                return BrazeContentCardUtils.b((Card) obj, (Card) obj2);
            case 4:
                // newest file first
                File file = (File) obj;
                File file2 = (File) obj2;
                // The arguments are swapped to reverse the order. Long.compare avoids the int
                // overflow that subtracting timestamps could cause.
                return Long.compare(file2.lastModified(), file.lastModified());
            case 5:
                Item firstItem = (Item) obj;
                Item secondItem = (Item) obj2;
                // Both items must really be KeyedItem instances, or the cast throws. A null key on
                // the first item throws NullPointerException.
                return ((KeyedItem) firstItem).key.compareTo(((KeyedItem) secondItem).key);
            case 6:
                // The arguments are swapped, so names sort descending: "b.txt" comes before
                // "a.txt".
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            default:
                File file3 = (File) obj;
                File file4 = (File) obj2;
                // Only the first FileNaming.prefixLength characters are compared, so files sharing
                // that prefix compare as 0. A name shorter than the prefix makes substring throw
                // StringIndexOutOfBoundsException.
                return file3.getName().substring(0, FileNaming.prefixLength).compareTo(file4.getName().substring(0, FileNaming.prefixLength));
        }
    }
}
