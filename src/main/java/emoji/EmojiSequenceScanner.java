/*
 * Holds the mutable state of a walk over a tree of TextObserver nodes: the current and previous
 * node, a variation-selector value vs, a counter, and a stage that starts at 1.
 */
package emoji;

import java.nio.ByteBuffer;

import table.LocationReport;

public final class EmojiSequenceScanner {
    public TextObserver currentNode;
    public TextObserver previousNode;
    public int vs;
    public int counter;
    public int stage = 1;
    public final TextObserver rootNode;

    public EmojiSequenceScanner(TextObserver textObserver) {
        this.rootNode = textObserver;
        this.currentNode = textObserver;
    }

    /**
     * Returns to stage 1 at the root with counter 0. previousNode and vs keep their values.
     */
    public final void reset() {
        this.stage = 1;
        this.currentNode = this.rootNode;
        this.counter = 0;
    }

    // 65039 is U+FE0F, the emoji variation selector
    public final boolean hasEmojiPresentationSelector() {
        // True when the current node's entry has a nonzero byte in field 6, or else when vs holds
        // the emoji selector.
        LocationReport reader = this.currentNode.metadata.getReader();
        int offset = reader.fieldOffset(6);
        if (offset != 0) {
            if (((ByteBuffer) reader.buffer).get(offset + reader.position) != 0) {
                return true;
            }
        }
        return this.vs == 65039;
    }
}
