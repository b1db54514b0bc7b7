/*
 * Models the Thrift struct MSQ_Location, a latitude and longitude pair, and writes it to a
 * TProtocol. Because a double cannot be null, setFlags tracks whether each value was set. The
 * value setters raise the flag, and validate, which runs at the start of write, requires both.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;

public class LocationInfo implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSQ_Location");
    /**
     * Type code 4 is Thrift's DOUBLE; latitude uses field id 1 and longitude uses id 2.
     */
    private static final TField LATITUDE_FIELD_DESC = new TField("latitude", (byte) 4, (short) 1);
    private static final TField LONGITUDE_FIELD_DESC = new TField("longitude", (byte) 4, (short) 2);
    private double latitude;
    private double longitude;
    /**
     * Index 0 flags latitude and index 1 flags longitude.
     */
    private boolean[] setFlags = new boolean[2];

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setLatitudeSet(true);
    }

    /**
     * Both fields are written unconditionally because validate has already thrown if either flag
     * is unset.
     */
    public void write(TProtocol oprot) throws TException {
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

    /**
     * Compares the raw doubles with == and ignores the set flags. Two fresh instances are equal at
     * 0.0, NaN never equals itself, and 0.0 equals -0.0.
     */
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

    /**
     * Latitude is checked first, so when both values are missing only latitude is named.
     */
    public void validate() throws TException {
        if (!isLatitudeSet()) {
            throw new TProtocolException("Required field 'latitude' is unset! Struct:" + toString());
        } else if (!isLongitudeSet()) {
            throw new TProtocolException("Required field 'longitude' is unset! Struct:" + toString());
        }
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Prints both values whether or not they were set; a fresh instance gives
     * MSQ_Location(latitude:0.0, longitude:0.0).
     */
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
