/*
 * Decodes the result of a score submission from a Thrift protocol as three RankInfo structs, under
 * the ids now, current and last. read creates a new RankInfo for each of these fields that arrives
 * with type 12 and lets it consume its own bytes. It then runs an empty validate, so any of the
 * three may be null afterwards. equals and toString treat null as absent, and otherwise defer to
 * RankInfo's own equals and toString.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class SubmitItem implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSRE_SubmitItem");
    /**
     * Ids 1, 2 and 3 all carry type 12, and read builds a nested RankInfo only for that type.
     */
    private static final TField NOW_FIELD_DESC = new TField("now", (byte) 12, (short) 1);
    private static final TField CURRENT_FIELD_DESC = new TField("current", (byte) 12, (short) 2);
    private static final TField LAST_FIELD_DESC = new TField("last", (byte) 12, (short) 3);
    /**
     * Each of the three stays null unless its field arrived with type 12, and the getters then
     * return null; hasNow, hasCurrent and hasLast report this.
     */
    private RankInfo now;
    private RankInfo current;
    private RankInfo last;

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof SubmitItem)) {
            return false;
        }
        return equals((SubmitItem) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public RankInfo getNow() {
        return this.now;
    }

    public boolean hasNow() {
        return this.now != null;
    }

    public RankInfo getCurrent() {
        return this.current;
    }

    public boolean hasCurrent() {
        return this.current != null;
    }

    public RankInfo getLast() {
        return this.last;
    }

    public boolean hasLast() {
        return this.last != null;
    }

    public SubmitItem() {
    }

    public boolean isEqualTo(SubmitItem that) {return equals(that);}

    public boolean equals(SubmitItem that) {
        if (that == null) {
            return false;
        }
        boolean this_present_now = hasNow();
        boolean that_present_now = that.hasNow();
        // Each pair passes when both are null, or both are set and RankInfo.equals matches; e.g.
        // now set on one side and null on the other returns false before current is looked at.
        if ((this_present_now || that_present_now)
                && (!this_present_now || !that_present_now || !this.now.equals(that.now))) {
            return false;
        }
        boolean this_present_current = hasCurrent();
        boolean that_present_current = that.hasCurrent();
        if ((this_present_current || that_present_current)
                && (!this_present_current || !that_present_current || !this.current.equals(that.current))) {
            return false;
        }
        boolean this_present_last = hasLast();
        boolean that_present_last = that.hasLast();
        if ((this_present_last || that_present_last)
                && (!this_present_last || !that_present_last || !this.last.equals(that.last))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Each member prints as its own RankInfo text or as null, e.g.
        // MSRE_SubmitItem(now:MSRE_RankInfo(score:10, rank:3), current:null, last:null).
        StringBuffer sb = new StringBuffer("MSRE_SubmitItem(");

        sb.append("now:");
        if (this.now == null) {
            sb.append("null");
        } else {
            sb.append(this.now);
        }
        sb.append(", ");
        sb.append("current:");
        if (this.current == null) {
            sb.append("null");
        } else {
            sb.append(this.current);
        }
        sb.append(", ");
        sb.append("last:");
        if (this.last == null) {
            sb.append("null");
        } else {
            sb.append(this.last);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * No checks here, and RankInfo.validate is empty as well, so a submission with no fields at
     * all reads without error.
     */
    public void validate() throws TException {
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // A field of type 0 ends the struct; unknown ids or unexpected types are skipped.
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 12) {
                        // A repeated field 1 replaces the earlier object, because a new RankInfo
                        // is built each time.
                        this.now = new RankInfo();
                        this.now.read(iprot);
                        break;
                    }
                    // Skipping consumes the whole value of the wrong type, which keeps the stream
                    // aligned for the next readFieldBegin.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 12) {
                        this.current = new RankInfo();
                        this.current.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 3:
                    if (field.type == 12) {
                        this.last = new RankInfo();
                        this.last.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Closes the field after every case, including skips, before the loop reads the next
            // field header.
            iprot.readFieldEnd();
        }
    }
}
