/*
 * Carries a leaderboard server error as an integer code plus an optional message, filled in by
 * read() from a Thrift protocol stream. The code's presence is tracked in setFlags, while the
 * message's presence is tracked by null. isEqualTo, equals and toString all work from those same
 * two fields.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class LeaderboardException extends Exception implements Serializable {
    /**
     * Wire descriptors: the struct is named "Err", field 1 is an i32 (Thrift type 8) and field 2
     * is a string (Thrift type 11).
     */
    private static final TStruct STRUCT_DESC = new TStruct("Err");
    private static final TField CODE_FIELD_DESC = new TField("code", (byte) 8, (short) 1);
    private static final TField MESSAGE_FIELD_DESC = new TField("message", (byte) 11, (short) 2);
    private int code;
    private String message;
    /**
     * Slot 0 records whether code was decoded; it is set by read() through setCodeSet.
     */
    private boolean[] setFlags = new boolean[1];

    public int getCode() {
        return this.code;
    }

    /**
     * Reads fields until the STOP marker (type 0), then runs validate. Unknown field ids, and
     * known ids with an unexpected type, are skipped rather than rejected, so extra or changed
     * fields from the server do not break decoding.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.code = iprot.readI32();
                    setCodeSet(true);
                    break;
                case 2:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.message = iprot.readString();
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void setCodeSet(boolean value) {
        this.setFlags[0] = value;
    }

    /**
     * Two instances are equal when their codes match and their messages are either both null or
     * both non-null and equal. For example, code 5 with a null message does not equal code 5 with
     * message "x", and a null argument gives false.
     */
    public boolean isEqualTo(LeaderboardException that) {
        boolean equal = false;
        if (!(that == null || this.code != that.code)) {
            boolean includeMessage = isMessageSet();
            boolean thatIncludeMessage = that.isMessageSet();
            if ((!includeMessage && !thatIncludeMessage) || (includeMessage && thatIncludeMessage && this.message.equals(that.message))) {
                equal = true;
            }
        }
        return equal;
    }

    public boolean isMessageSet() {
        return this.message != null;
    }

    public void validate() throws TException {
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof LeaderboardException) && isEqualTo((LeaderboardException) that);
    }

    public String getMessage() {
        return this.message;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Produces text such as "Err(code:3, message:null)", printing a null message as the word null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Err(");
        sb.append("code:");
        sb.append(this.code);
        sb.append(", ");
        sb.append("message:");
        if (this.message == null) {
            sb.append("null");
        } else {
            sb.append(this.message);
        }
        sb.append(")");
        return sb.toString();
    }
}
