/*
 * Holds one leaderboard submission message made of two optional nested structs, data and settings,
 * and fills them from a Thrift protocol stream. read walks the incoming fields until the stop
 * marker, dispatches on field id, and leaves an absent field as null. The has* methods treat null
 * as absent, and isEqualTo, equals and hashCode build on that. toString prints both fields.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class Submit implements Serializable
{
    private SubmitItem data;
    private RankingSettings settings;
    private static final TStruct STRUCT_DESC = new TStruct("MSR_Submit");
    /**
     * Type code 12 is Thrift's struct type, and id 1 is the field number expected on the wire, as
     * checked in read.
     */
    private static final TField DATA_DESC = new TField("data", (byte)12, (short)1);
    private static final TField SETTINGS_DESC = new TField("settings", (byte)12, (short)2);

    public SubmitItem getData() {
        return this.data;
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true)
        {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is Thrift's stop marker, which ends the field list of this struct.
            if (schemeField.type == 0) {
                break;
            }
            switch (schemeField.id) {
                case 1:
                    // Only a struct-typed field is parsed. A field with the right id but another
                    // type is skipped, so the stream stays aligned for the next field.
                    if (schemeField.type == 12) {
                        this.data = new SubmitItem();
                        this.data.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 12) {
                        this.settings = new RankingSettings();
                        this.settings.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                // Unknown field ids are skipped rather than rejected, so extra fields from a
                // sender do not break reading.
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
            }

            iprot.readFieldEnd();
        }

        iprot.readStructEnd();
        // validate has an empty body, so read accepts a message even when both fields are missing.
        validate();
    }

    public boolean isEqualTo(Submit _that) {
        if (_that == null) {
            return false;
        }
        boolean this_present_data = hasData();
        boolean that_present_data = _that.hasData();
        // Both null means the fields match. Exactly one null returns false. Both present defers to
        // the nested isEqualTo.
        if (this_present_data || that_present_data) {
            if (!this_present_data || !that_present_data) {
                return false;
            }
            if (!this.data.isEqualTo(_that.data)) {
                return false;
            }
        }

        boolean this_present_settings = hasSettings();
        boolean that_present_settings = _that.hasSettings();
        if (this_present_settings || that_present_settings) {
            if (!this_present_settings || !that_present_settings) {
                return false;
            }
            if (!this.settings.isEqualTo(_that.settings)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasData()
    {
        return (this.data != null);
    }

    public RankingSettings getSettings() {
        return this.settings;
    }

    public boolean hasSettings() {
        return (this.settings != null);
    }

    public void validate()
            throws TException
    {
    }

    public boolean equals(Object that)
    {
        if ((that != null) && ((that instanceof Submit))) {
            return isEqualTo((Submit)that);
        }
        return false;
    }

    /**
     * A constant keeps equal objects at equal hashes, but every instance falls into the same hash
     * bucket.
     */
    public int hashCode() {
        return 0;
    }

    public String toString() {
        // With nothing read, the result is "MSR_Submit(data:null, settings:null)".
        StringBuffer ret = new StringBuffer("MSR_Submit(");
        ret.append("data:");
        if (this.data == null) {
            ret.append("null"); } else {
            ret.append(this.data);
        }
        ret.append(", ");
        ret.append("settings:");
        if (this.settings == null) {
            ret.append("null"); } else {
            ret.append(this.settings);
        }

        ret.append(")");
        return ret.toString();
    }
}
