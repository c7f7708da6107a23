/*
 * Reads header names and values from a buffered byte source and keeps a dynamic table of added
 * headers, which is indexed after a fixed static table. The table fills from its end toward slot
 * 0, and headerTableHead marks the free slot just before the newest entry. addEntry records each
 * header, evicts the oldest entries to stay within maxDynamicTableSize bytes and doubles the array
 * when it is full. readByteString reads a length-prefixed string through readInt and
 * Huffman-decodes it when flagged.
 */
package net.lorralin;

import java.io.IOException;
import java.util.ArrayList;

import telink.ota.CodeTable;
import net.util.Util;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public final class HeaderReader {
    public int dynamicTableCount;
    public Header[] dynamicTable;
    public int dynamicTableSize;
    public int headerTableHead;
    public final int headerTableSizeSetting;
    public final ArrayList headerList;
    public int maxDynamicTableSize;
    public final BufferedSource source;

    /**
     * Starts with eight slots and the head at the last one because entries are written from the
     * end backward, and both size limits begin at 4096 bytes.
     */
    public HeaderReader(Source source) {
        this.headerTableSizeSetting = 4096;
        this.maxDynamicTableSize = 4096;
        this.headerList = new ArrayList();
        this.source = Okio.buffer(source);
        this.dynamicTable = new Header[8];
        this.headerTableHead = (-1 + this.dynamicTable.length);
    }

    /**
     * Drops entries from the last slot, which holds the oldest, until bytesToRecover is covered,
     * then slides the survivors up by the count removed. Example: length 8, head 4, slots 5, 6 and
     * 7 sized 40, 50 and 60, evicting 70 removes slots 7 and 6, moves slot 5 to slot 7, sets the
     * head to 6 and returns 2. Input of zero or less changes nothing.
     */
    public final int evictEntries(int bytesToRecover) {
        int i = 0;
        if (bytesToRecover > 0) {
            for (int j = -1 + this.dynamicTable.length; (j >= this.headerTableHead) && (bytesToRecover > 0); j--) {
                bytesToRecover -= this.dynamicTable[j].size;
                this.dynamicTableSize -= this.dynamicTable[j].size;
                this.dynamicTableCount = (-1 + this.dynamicTableCount);
                i++;
            }
            System.arraycopy(this.dynamicTable, 1 + this.headerTableHead, this.dynamicTable, i + (1 + this.headerTableHead),
                    this.dynamicTableCount);
            this.headerTableHead += i;
        }
        return i;
    }

    public final ByteString getName(int index)
            throws IOException {
        if ((index >= 0) && (index <= -1 + StaticTable.headers.length))
            return StaticTable.headers[index].name;
        // The first index past the static table maps to the slot right after the head, which holds
        // the newest entry: with head 4 it is slot 5.
        int dynamicIndex = 1 + (index - StaticTable.headers.length) + this.headerTableHead;
        if ((dynamicIndex >= 0) && (dynamicIndex < this.dynamicTable.length))
            return this.dynamicTable[dynamicIndex].name;
        throw new IOException(collections.m_2.v1(Integer.valueOf(index + 1), "Header index too large "));
    }

    // Reads an integer whose first bits are the prefix of the given byte.
    public final int readInt(int firstByte, int prefixMask)
            throws IOException {
        // When the prefix bits are not all set, the value fits in them. Otherwise each following
        // byte adds its low seven bits, lowest group first, and a byte without the high bit ends
        // the value. Example with mask 31: 31, then 0x9A adds 26 to make 57, then 0x0A returns 57
        // + (10 << 7) = 1337.
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask)
            return prefix;
        int shift = 0;
        while (true) {
            byte b = this.source.readByte();
            byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
            int unsigned = b & 0xFF;
            if ((b & 0x80) == 0)
                return prefixMask + (unsigned << shift);
            prefixMask += (b & 0x7F) << shift;
            shift += 7;
        }
    }

    public final void addEntry(Header header) {
        this.headerList.add(header);
        int i = header.size;
        // An entry larger than the whole budget empties the table instead of being stored, yet it
        // stays in headerList.
        if (i > this.maxDynamicTableSize) {
            kotlin.collections.p_2.T1(this.dynamicTable, null);
            this.headerTableHead = (-1 + this.dynamicTable.length);
            this.dynamicTableCount = 0;
            this.dynamicTableSize = 0;
            return;
        }
        // Evicts just enough for the new entry to fit: with max 4096, current 4050 and a 100-byte
        // entry, at least 54 bytes go.
        evictEntries(i + this.dynamicTableSize - this.maxDynamicTableSize);
        if (1 + this.dynamicTableCount > this.dynamicTable.length) {
            Header[] grownTable = new Header[this.dynamicTable.length * 2];
            // Old entries fill the upper half of the doubled array, so the oldest keeps the last
            // slot and the head sits just before them.
            System.arraycopy(this.dynamicTable, 0, grownTable, this.dynamicTable.length, this.dynamicTable.length);
            this.headerTableHead = (-1 + this.dynamicTable.length);
            this.dynamicTable = grownTable;
        }
        Header[] table = this.dynamicTable;
        int j = this.headerTableHead;
        this.headerTableHead = (j - 1);
        table[j] = header;
        this.dynamicTableCount = (1 + this.dynamicTableCount);
        this.dynamicTableSize += i;
    }

    public final ByteString readByteString()
            throws IOException {
        BufferedSource source = this.source;
        byte firstByte = source.readByte();
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        int accumulator = 0;
        int huffmanDecode = (firstByte & 0x80) == 128 ? 1 : 0;
        long length = readInt(firstByte & 0xFF, 127);
        if (huffmanDecode != 0) {
            // Decode the Huffman-coded bytes by walking the code table one byte at a time.
            Buffer buffer = new Buffer();
            int[] codes = Huffman.codes;
            CodeTable root = Huffman.root;
            CodeTable node = root;
            long bytesRead = 0L;
            int bitCount = 0;
            while (bytesRead < length) {
                bytesRead += 1L;
                byte b = source.readByte();
                byte[] emptyBytesInLoop = Util.EMPTY_BYTE_ARRAY;
                // Only the low bitCount bits are unread, and bitCount stays under 16, so any bits
                // shifted out of the int were already used.
                accumulator = accumulator << 8 | b & 0xFF;
                bitCount += 8;
                while (bitCount >= 8) {
                    CodeTable[] children = (CodeTable[]) node.table;
                    // Indexes by the top eight unread bits: a leaf writes its bits value and
                    // consumes only code bits, while a branch consumes all eight and descends.
                    node = children[accumulator >>> bitCount - 8 & 0xFF];
                    if ((CodeTable[]) node.table == null) {
                        buffer.writeByte(node.bits);
                        bitCount -= node.code;
                        node = root;
                        continue;
                    }
                    bitCount -= 8;
                }
            }
            while (bitCount > 0) {
                CodeTable[] children = (CodeTable[]) node.table;
                // Leftover bits are left-aligned into a byte, and decoding stops at a branch or at
                // a leaf needing more bits than remain, so the tail counts as padding.
                CodeTable child = children[accumulator << 8 - bitCount & 0xFF];
                if (((CodeTable[]) child.table != null) || (child.code > bitCount))
                    break;
                buffer.writeByte(child.bits);
                bitCount -= child.code;
                node = root;
            }
            return buffer.readByteString();
        }
        return source.readByteString(length);
    }
}
