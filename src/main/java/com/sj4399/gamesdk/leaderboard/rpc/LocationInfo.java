package com.sj4399.gamesdk.leaderboard.rpc;

import com.sj4399.gamesdk.rpc.RpcException;
import com.sj4399.gamesdk.rpc.RpcStruct;
import com.sj4399.gamesdk.rpc.protocol.FieldDesc;
import com.sj4399.gamesdk.rpc.protocol.Protocol;
import com.sj4399.gamesdk.rpc.protocol.ProtocolException;
import com.sj4399.gamesdk.rpc.protocol.StructDesc;

public class LocationInfo implements RpcStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("MSQ_Location");
    private static final FieldDesc LATITUDE_FIELD_DESC = new FieldDesc("latitude", (byte) 4, (short) 1);
    private static final FieldDesc LONGITUDE_FIELD_DESC = new FieldDesc("longitude", (byte) 4, (short) 2);
    private double latitude;
    private double longitude;
    private boolean[] setFlags = new boolean[2];

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setLatitudeSet(true);
    }

    public void write(Protocol oprot) throws RpcException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(LATITUDE_FIELD_DESC);
        oprot.writeDouble(this.latitude);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(LONGITUDE_FIELD_DESC);
        oprot.writeDouble(this.longitude);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void setLatitudeSet(boolean value) {
        this.setFlags[0] = value;
    }

    public boolean isLatitudeSet() {
        return this.setFlags[0];
    }

    public boolean isEqualTo(LocationInfo that) {
        return that != null && this.latitude == that.latitude && this.longitude == that.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        setLongitudeSet(true);
    }

    public void setLongitudeSet(boolean value) {
        this.setFlags[1] = value;
    }

    public boolean isLongitudeSet() {
        return this.setFlags[1];
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof LocationInfo) && isEqualTo((LocationInfo) that);
    }

    public void validate() throws RpcException {
        if (!isLatitudeSet()) {
            throw new ProtocolException("Required field 'latitude' is unset! Struct:" + toString());
        } else if (!isLongitudeSet()) {
            throw new ProtocolException("Required field 'longitude' is unset! Struct:" + toString());
        }
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("MSQ_Location(");
        sb.append("latitude:");
        sb.append(this.latitude);
        sb.append(", ");
        sb.append("longitude:");
        sb.append(this.longitude);
        sb.append(")");
        return sb.toString();
    }
}
