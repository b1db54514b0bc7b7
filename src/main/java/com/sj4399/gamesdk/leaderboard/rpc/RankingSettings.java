/*
 * Decodes the configuration of one leaderboard from a Thrift protocol: a ranking id, ranking name,
 * score name, life-cycle string, a submit-overwrite value and a sort value. read stores each field
 * by id and marks the three int fields in a three-slot isset array. After the stop field it calls
 * validate, which throws TProtocolException unless all six fields arrived. GetRank reads one of
 * these as its nested settings, so a missing field here also ends the enclosing GetRank read with
 * that exception.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class RankingSettings implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSRE_RankingSettings");
    /**
     * Ids 1, 5 and 6 carry type 8 (read as 32-bit integers); ids 2 to 4 carry type 11 (read as
     * strings); read accepts each id only with that type.
     */
    private static final TField RANKING_ID_FIELD_DESC = new TField("rankingId", (byte) 8, (short) 1);
    private static final TField RANKING_NAME_FIELD_DESC = new TField("rankingName", (byte) 11, (short) 2);
    private static final TField SCORE_NAME_FIELD_DESC = new TField("scoreName", (byte) 11, (short) 3);
    private static final TField LIFE_CYCLE_FIELD_DESC = new TField("lifeCycle", (byte) 11, (short) 4);
    private static final TField SUBMIT_OVERWRITE_FIELD_DESC = new TField("submitOverwrite", (byte) 8, (short) 5);
    private static final TField SORT_FIELD_DESC = new TField("sort", (byte) 8, (short) 6);
    private int rankingId;
    private String rankingName;
    private String scoreName;
    private String lifeCycle;
    private int submitOverwrite;
    private int sort;
    /**
     * Slot 0 is rankingId, slot 1 submitOverwrite and slot 2 sort; this slot order differs from
     * the field ids 1, 5, 6, so each setter and its isXSet check must use the same index.
     */
    private boolean[] __isset_vector = new boolean[3];

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof RankingSettings)) {
            return false;
        }
        return equals((RankingSettings) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public void setRankingIdIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public int getRankingId() {
        return this.rankingId;
    }

    public void setSubmitOverwriteIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    /**
     * validate relies on this flag because a rankingId of 0 cannot otherwise be told apart from
     * one that never arrived.
     */
    public boolean isRankingIdSet() {
        return this.__isset_vector[0];
    }

    public String getRankingName() {
        return this.rankingName;
    }

    public int getSubmitOverwrite() {
        return this.submitOverwrite;
    }

    public boolean isSubmitOverwriteSet() {
        return this.__isset_vector[1];
    }

    public String getScoreName() {
        return this.scoreName;
    }

    public void setSortIsSet(boolean value) {
        this.__isset_vector[2] = value;
    }

    public boolean hasScoreName() {
        return this.scoreName != null;
    }

    public boolean hasRankingName() {
        return this.rankingName != null;
    }

    public String getLifeCycle() {
        return this.lifeCycle;
    }

    public int getSort() {
        return this.sort;
    }

    public RankingSettings() {
    }

    /**
     * Same result as equals(RankingSettings), including false for null.
     */
    public boolean isEqualTo(RankingSettings that) {return equals(that);}

    public boolean equals(RankingSettings that) {
        if (that == null) {
            return false;
        }
        // rankingId, submitOverwrite and sort are compared as raw ints, ignoring the isset slots,
        // and a mismatch in any of them returns false at once.
        if (this.rankingId != that.rankingId) {
            return false;
        }
        boolean this_present_rankingName = hasRankingName();
        boolean that_present_rankingName = that.hasRankingName();
        // Each of the three strings counts as equal when both are null, or both are present and
        // equal; a null on one side only returns false.
        if ((this_present_rankingName || that_present_rankingName)
                && (!this_present_rankingName || !that_present_rankingName || !this.rankingName.equals(that.rankingName))) {
            return false;
        }
        boolean this_present_scoreName = hasScoreName();
        boolean that_present_scoreName = that.hasScoreName();
        if ((this_present_scoreName || that_present_scoreName)
                && (!this_present_scoreName || !that_present_scoreName || !this.scoreName.equals(that.scoreName))) {
            return false;
        }
        boolean this_present_lifeCycle = hasLifeCycle();
        boolean that_present_lifeCycle = that.hasLifeCycle();
        if ((this_present_lifeCycle || that_present_lifeCycle)
                && (!this_present_lifeCycle || !that_present_lifeCycle || !this.lifeCycle.equals(that.lifeCycle))) {
            return false;
        }
        if (this.submitOverwrite != that.submitOverwrite) {
            return false;
        }
        if (this.sort != that.sort) {
            return false;
        }
        return true;
    }

    public boolean hasLifeCycle() {
        return this.lifeCycle != null;
    }

    @Override
    public String toString() {
        // Prints all six fields, with null for absent strings, e.g.
        // MSRE_RankingSettings(rankingId:1, rankingName:r, scoreName:s, lifeCycle:l,
        // submitOverwrite:0, sort:1).
        StringBuffer sb = new StringBuffer("MSRE_RankingSettings(");

        sb.append("rankingId:");
        sb.append(this.rankingId);
        sb.append(", ");
        sb.append("rankingName:");
        if (this.rankingName == null) {
            sb.append("null");
        } else {
            sb.append(this.rankingName);
        }
        sb.append(", ");
        sb.append("scoreName:");
        if (this.scoreName == null) {
            sb.append("null");
        } else {
            sb.append(this.scoreName);
        }
        sb.append(", ");
        sb.append("lifeCycle:");
        if (this.lifeCycle == null) {
            sb.append("null");
        } else {
            sb.append(this.lifeCycle);
        }
        sb.append(", ");
        sb.append("submitOverwrite:");
        sb.append(this.submitOverwrite);
        sb.append(", ");
        sb.append("sort:");
        sb.append(this.sort);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks follow field-id order, so the exception names the lowest-numbered missing field; e.g.
     * a struct lacking both scoreName and sort reports scoreName.
     */
    public void validate() throws TException {
        if (!isRankingIdSet()) {
            // The message embeds toString, so the values read before the failure appear in the
            // error.
            throw new TProtocolException("Required field 'rankingId' is unset! Struct:" + toString());
        }
        if (!hasRankingName()) {
            throw new TProtocolException("Required field 'rankingName' is unset! Struct:" + toString());
        }
        if (!hasScoreName()) {
            throw new TProtocolException("Required field 'scoreName' is unset! Struct:" + toString());
        }
        if (!hasLifeCycle()) {
            throw new TProtocolException("Required field 'lifeCycle' is unset! Struct:" + toString());
        }
        if (!isSubmitOverwriteSet()) {
            throw new TProtocolException("Required field 'submitOverwrite' is unset! Struct:" + toString());
        }
        if (!isSortSet()) {
            throw new TProtocolException("Required field 'sort' is unset! Struct:" + toString());
        }
    }

    public boolean isSortSet() {
        return this.__isset_vector[2];
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // A field of type 0 ends the struct; unknown ids or unexpected types are skipped.
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                // The loop has no other normal exit, so read never returns normally with a
                // required field missing.
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 8) {
                        // A rankingId sent with any type other than 8 is skipped, its slot stays
                        // false, and validate then throws.
                        this.rankingId = iprot.readI32();
                        setRankingIdIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 11) {
                        // A string field with the wrong type is skipped and stays null, which
                        // validate reports as unset.
                        this.rankingName = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 3:
                    if (field.type == 11) {
                        this.scoreName = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 4:
                    if (field.type == 11) {
                        this.lifeCycle = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 5:
                    if (field.type == 8) {
                        // Marking slot 1 is what lets a submitOverwrite of 0 pass validate.
                        this.submitOverwrite = iprot.readI32();
                        setSubmitOverwriteIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 6:
                    if (field.type == 8) {
                        // Sort is the last required field checked by validate, so it reports sort
                        // only when all the other fields arrived.
                        this.sort = iprot.readI32();
                        setSortIsSet(true);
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
