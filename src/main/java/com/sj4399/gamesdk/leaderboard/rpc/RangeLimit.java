package com.sj4399.gamesdk.leaderboard.rpc;

import com.sj4399.gamesdk.rpc.RpcException;
import com.sj4399.gamesdk.rpc.RpcStruct;
import com.sj4399.gamesdk.rpc.protocol.FieldDesc;
import com.sj4399.gamesdk.rpc.protocol.Protocol;
import com.sj4399.gamesdk.rpc.protocol.StructDesc;

public class RangeLimit implements RpcStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("MSQ_RangeLimit");
    private static final FieldDesc START_FIELD_DESC = new FieldDesc("start", (byte) 8, (short) 1);
    private static final FieldDesc LENGTH_FIELD_DESC = new FieldDesc("length", (byte) 8, (short) 2);
    private int length;
    private boolean[] setFlags = new boolean[2];
    private int start;

    public void setStart(int start) {
        this.start = start;
        setStartSet(true);
    }

    public void write(Protocol oprot) throws RpcException {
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

    public boolean isEqualTo(RangeLimit that) {
        if (that == null) {
            return false;
        }
        boolean thisPresentstart = isStartSet();
        boolean thatPresentstart = that.isStartSet();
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

    public void validate() throws RpcException {
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("MSQ_RangeLimit(");
        boolean first = true;
        if (isStartSet()) {
            sb.append("start:");
            sb.append(this.start);
            first = false;
        }
        if (isLengthSet()) {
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
