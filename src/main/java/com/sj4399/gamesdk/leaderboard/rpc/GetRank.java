/*
 * Holds a leaderboard query result decoded from a Thrift protocol: a nested RankInfo carrying a
 * score and rank, plus the RankingSettings that describe the board. read walks the incoming
 * fields, builds each nested object and hands the protocol to that object's own read. Each nested
 * object therefore consumes its own bytes and runs its own validate before control returns here.
 * Either member stays null when its field is absent or arrives with another type; hasData and
 * hasSettings report that, and equals treats two nulls as a match.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class GetRank implements Serializable {
    /**
     * The descriptors pair the struct name and each field's name with a type code and id; read
     * matches on the same pairs, id 1 with type 12 and id 2 with type 12.
     */
    private static final TStruct STRUCT_DESC = new TStruct("MSR_GetRank");
    private static final TField DATA_FIELD_DESC = new TField("data", (byte) 12, (short) 1);
    private static final TField SETTINGS_FIELD_DESC = new TField("settings", (byte) 12, (short) 2);
    /**
     * Null until read sees field 1 with type 12, and it stays null if that id is missing or has
     * any other type.
     */
    private RankInfo data;
    private RankingSettings settings;

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof GetRank)) {
            return false;
        }
        // Dispatches to the typed overload below, which compares the two members one by one.
        return equals((GetRank) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public RankInfo getData() {
        return this.data;
    }

    public boolean hasData() {
        return this.data != null;
    }

    public RankingSettings getSettings() {
        return this.settings;
    }

    public GetRank() {
    }

    public boolean isEqualTo(GetRank that) {return equals(that);}

    /**
     * Returns false for null, so isEqualTo(null) is false as well.
     */
    public boolean equals(GetRank that) {
        if (that == null) {
            return false;
        }
        boolean this_present_data = hasData();
        boolean that_present_data = that.hasData();
        // A member pair matches only if both are null, or both are set and equal; one null and one
        // set makes the objects differ.
        if ((this_present_data || that_present_data)
                && (!this_present_data || !that_present_data || !this.data.equals(that.data))) {
            return false;
        }
        boolean this_present_settings = hasSettings();
        boolean that_present_settings = that.hasSettings();
        if ((this_present_settings || that_present_settings)
                && (!this_present_settings || !that_present_settings || !this.settings.equals(that.settings))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // A missing member prints as null, e.g. MSR_GetRank(data:MSRE_RankInfo(score:10, rank:3),
        // settings:null).
        StringBuffer sb = new StringBuffer("MSR_GetRank(");

        sb.append("data:");
        if (this.data == null) {
            sb.append("null");
        } else {
            sb.append(this.data);
        }
        sb.append(", ");
        sb.append("settings:");
        if (this.settings == null) {
            sb.append("null");
        } else {
            sb.append(this.settings);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so a GetRank with either member missing still comes out of read without an exception;
     * the only checks that run are inside the nested structs.
     */
    public void validate() throws TException {
    }

    public boolean hasSettings() {
        return this.settings != null;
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
                        // A new object is built for each occurrence, so a repeated field 1
                        // replaces the earlier value instead of merging into it.
                        this.data = new RankInfo();
                        this.data.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 12) {
                        this.settings = new RankingSettings();
                        // RankingSettings.read throws when any of its fields is missing, and the
                        // exception leaves this read too.
                        this.settings.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }
}
