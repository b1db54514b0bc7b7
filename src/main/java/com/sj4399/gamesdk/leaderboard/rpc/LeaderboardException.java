package com.sj4399.gamesdk.leaderboard.rpc;

import com.sj4399.gamesdk.rpc.RpcException;
import com.sj4399.gamesdk.rpc.RpcStruct;
import com.sj4399.gamesdk.rpc.protocol.FieldDesc;
import com.sj4399.gamesdk.rpc.protocol.Protocol;
import com.sj4399.gamesdk.rpc.protocol.ProtocolUtil;
import com.sj4399.gamesdk.rpc.protocol.StructDesc;

public class LeaderboardException extends Exception implements RpcStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("Err");
    private static final FieldDesc CODE_FIELD_DESC = new FieldDesc("code", (byte) 8, (short) 1);
    private static final FieldDesc MESSAGE_FIELD_DESC = new FieldDesc("message", (byte) 11, (short) 2);
    private int code;
    private String message;
    private boolean[] setFlags = new boolean[1];

    public int getCode() {
        return this.code;
    }

    public void read(Protocol iprot) throws RpcException {
        iprot.readStructBegin();
        while (true) {
            FieldDesc field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    if (field.type != (byte) 8) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.code = iprot.readI32();
                    setCodeSet(true);
                    break;
                case (short) 2:
                    if (field.type != (byte) 11) {
                        ProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.message = iprot.readString();
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void setCodeSet(boolean value) {
        this.setFlags[0] = value;
    }

    public boolean isEqualTo(LeaderboardException that) {
        boolean z = false;
        if (!(that == null || this.code != that.code)) {
            boolean includeMessage = isMessageSet();
            boolean thatIncludeMessage = that.isMessageSet();
            if ((!includeMessage && !thatIncludeMessage) || (includeMessage && thatIncludeMessage && this.message.equals(that.message))) {
                z = true;
            }
        }
        return z;
    }

    public boolean isMessageSet() {
        return this.message != null;
    }

    public void validate() throws RpcException {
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
