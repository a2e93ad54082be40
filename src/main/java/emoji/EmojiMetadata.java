/*
 * Gives access to one emoji entry, chosen by index, inside a binary metadata table held by source.
 * getReader positions a per-thread reader on that entry's table, and getCodepoint and toString
 * read fields from it by field number. In those reads an offset of 0 is treated as an absent field
 * with value 0. The reader object is shared by all instances on a thread, so each getReader call
 * repositions it, and a reader fetched for one emoji must not be reused after a getReader call for
 * another.
 */
package emoji;

import java.nio.ByteBuffer;

import entries.MetadataItem;
import entries.MetadataList;
import table.LocationReport;

public final class EmojiMetadata {
    public final int index;
    public volatile int counter = 0;
    public final holder.QuadHolder source;
    public static final ThreadLocal READER_CACHE = new ThreadLocal<>();

    public EmojiMetadata(holder.QuadHolder messageBuffer, int index) {
        this.source = messageBuffer;
        this.index = index;
    }

    /**
     * Reads element i of the int vector in field 16, skipping the vector's 4-byte length prefix.
     * Example: i = 2 reads 8 bytes past the first element. Returns 0 when the field is absent.
     */
    public final int getCodepoint(int i) {
        LocationReport reader = getReader();
        int offset = reader.fieldOffset(16);
        if (offset != 0) {
            ByteBuffer buffer = (ByteBuffer) reader.buffer;
            int vectorField = offset + reader.position;
            return buffer.getInt(i * 4 + (buffer.getInt(vectorField) + vectorField + 4));
        }
        return 0;
    }

    // Reuses one reader per thread, positioned on this emoji's entry
    public final MetadataItem getReader() {
        ThreadLocal threadLocal = READER_CACHE;
        MetadataItem item = (MetadataItem) threadLocal.get();
        if (item == null) {
            item = new MetadataItem();
            threadLocal.set(item);
        }
        // The list's field 6 is a vector of relative offsets: the int at vectorField points to the
        // vector, and +4 skips its length. Entry i sits at vectorStart + 4*i and holds its table's
        // offset relative to itself, so index 2 is read at vectorStart + 8.
        LocationReport locationReport = (MetadataList) this.source.a;
        int offset = locationReport.fieldOffset(6);
        if (offset != 0) {
            int vectorField = offset + locationReport.position;
            int vectorStart = ((ByteBuffer) locationReport.buffer).getInt(vectorField) + vectorField + 4;
            int entryField = this.index * 4 + vectorStart;
            int entryPosition = ((ByteBuffer) locationReport.buffer).getInt(entryField) + entryField;
            ByteBuffer buffer = (ByteBuffer) locationReport.buffer;
            item.buffer = buffer;
            if (buffer != null) {
                item.position = entryPosition;
                // The int at the entry's start is subtracted to find its field-offset table, whose
                // leading short is stored as vtableSize.
                int vtablePosition = item.vtablePosition = entryPosition - buffer.getInt(entryPosition);
                item.vtableSize = ((ByteBuffer) item.buffer).getShort(vtablePosition);
                return item;
            }
            // With no buffer, the reader is zeroed rather than left pointing at a previous emoji's
            // entry.
            item.position = 0;
            item.vtablePosition = 0;
            item.vtableSize = 0;
        }
        return item;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(super.toString());
        sb2.append(", id:");
        // Each field is read through a fresh getReader call. The id (field 4) and each codepoint
        // are printed in hex, so a single codepoint 0x1F600 appears as "1f600 ".
        LocationReport reader = getReader();
        int idOffset = reader.fieldOffset(4);
        sb2.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) reader.buffer).getInt(idOffset + reader.position) : 0));
        sb2.append(", codepoints:");
        LocationReport reader2 = getReader();
        int codepointsOffset = reader2.fieldOffset(16);
        int count;
        if (codepointsOffset != 0) {
            int vectorField = codepointsOffset + reader2.position;
            // vectorStart is not advanced by 4 here, because the int it points at is the vector's
            // length, which serves as the loop count.
            int vectorStart = ((ByteBuffer) reader2.buffer).getInt(vectorField) + vectorField;
            count = ((ByteBuffer) reader2.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            sb2.append(Integer.toHexString(getCodepoint(i)));
            sb2.append(" ");
        }
        return sb2.toString();
    }
}
