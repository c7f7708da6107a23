/*
 * Value pair of a command code and a mutable attempt counter, with equality, hash and text form
 * over both fields.
 */
package com.oplus.ipemanager.btadsorb.ble;

public final class PostGetInfoWriteItem {
    /**
     * Starts at 0 and can be changed by callers. Because it is part of equals and hashCode,
     * changing it changes the item's equality and hash.
     */
    public int attempt;
    public final int command;

    public PostGetInfoWriteItem(int i) {
        this.command = i;
        this.attempt = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PostGetInfoWriteItem)) {
            return false;
        }
        PostGetInfoWriteItem postGetInfoWriteItem = (PostGetInfoWriteItem) obj;
        return this.command == postGetInfoWriteItem.command && this.attempt == postGetInfoWriteItem.attempt;
    }

    @Override
    public final int hashCode() {
        // Hash is command * 31 + attempt; for example, command 3 with attempt 1 gives 94.
        return Integer.hashCode(this.attempt) + (Integer.hashCode(this.command) * 31);
    }

    @Override
    public final String toString() {
        int i = this.command;
        int i2 = this.attempt;
        StringBuilder sb = new StringBuilder("PostGetInfoWriteItem(command=");
        sb.append(i);
        sb.append(", attempt=");
        sb.append(i2);
        sb.append(")");
        return sb.toString();
    }
}
