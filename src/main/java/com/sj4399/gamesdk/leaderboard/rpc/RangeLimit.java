/*
 * Models the Thrift struct MSQ_RangeLimit, which has two optional ints, start and length, and
 * writes it to a TProtocol. setFlags records which of the two were given, and write, isEqualTo and
 * toString all consult those flags. validate requires nothing, so an empty range serializes as a
 * struct holding only the stop marker.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public class RangeLimit implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSQ_RangeLimit");
    /**
     * Type code 8 is Thrift's I32; the field ids are 1 for start and 2 for length.
     */
    private static final TField START_FIELD_DESC = new TField("start", (byte) 8, (short) 1);
    private static final TField LENGTH_FIELD_DESC = new TField("length", (byte) 8, (short) 2);
    private int length;
    private boolean[] setFlags = new boolean[2];
    private int start;

    public void setStart(int start) {
        this.start = start;
        setStartSet(true);
    }

    /**
     * Emits only the fields that were set, so the receiver sees absent fields rather than zeros.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (isStartSet()) {
            oprot.writeFieldBegin(START_FIELD_DESC);
            oprot.writeI32(this.start);
            oprot.writeFieldEnd();
        }
        if (isLengthSet()) {
            oprot.writeFieldBegin(LENGTH_FIELD_DESC);
            oprot.writeI32(this.length);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void setStartSet(boolean value) {
        this.setFlags[0] = value;
    }

    public boolean isStartSet() {
        return this.setFlags[0];
    }

    /**
     * Each field matches when both sides lack it or both have it with the same value. The values
     * of unset fields are ignored: start unset on both sides passes even if the stored ints
     * differ.
     */
    public boolean isEqualTo(RangeLimit that) {
        if (that == null) {
            return false;
        }
        boolean thisPresentstart = isStartSet();
        boolean thatPresentstart = that.isStartSet();
        // If start is 5 and set here but unset on the other side, this returns false even when the
        // other side also stores 5.
        if ((thisPresentstart || thatPresentstart) && (!thisPresentstart || !thatPresentstart || this.start != that.start)) {
            return false;
        }
        boolean thisPresentlength = isLengthSet();
        boolean thatPresentlength = that.isLengthSet();
        if ((thisPresentlength || thatPresentlength) && (!thisPresentlength || !thatPresentlength || this.length != that.length)) {
            return false;
        }
        return true;
    }

    public void setLength(int length) {
        this.length = length;
        setLengthSet(true);
    }

    public void setLengthSet(boolean value) {
        this.setFlags[1] = value;
    }

    public boolean isLengthSet() {
        return this.setFlags[1];
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof RangeLimit) && isEqualTo((RangeLimit) that);
    }

    public void validate() throws TException {
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Lists only the set fields: start 10 alone gives MSQ_RangeLimit(start:10), and nothing set
     * gives MSQ_RangeLimit().
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("MSQ_RangeLimit(");
        boolean first = true;
        if (isStartSet()) {
            sb.append("start:");
            sb.append(this.start);
            first = false;
        }
        if (isLengthSet()) {
            // The separator is added only when start was printed before length.
            if (!first) {
                sb.append(", ");
            }
            sb.append("length:");
            sb.append(this.length);
        }
        sb.append(")");
        return sb.toString();
    }
}
