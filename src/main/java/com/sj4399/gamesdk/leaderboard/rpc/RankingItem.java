/*
 * Decodes one leaderboard entry from a Thrift protocol: user id and name, a 64-bit score, a 32-bit
 * rank, and optional time and distance strings. read fills the fields by id and records score and
 * rank in a two-slot isset array, because primitives cannot be null. After the stop field it calls
 * validate, which throws TProtocolException when the user id, user name, score or rank never
 * arrived. The strings use null to mean absent, and hasX, equals and toString all rely on that.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class RankingItem implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSRE_RankingItem");
    /**
     * The six descriptors list the ids read handles, 1 to 6, with the type codes it accepts for
     * them: 11 for the strings, 10 for score and 8 for rank.
     */
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte) 11, (short) 1);
    private static final TField USER_NAME_FIELD_DESC = new TField("userName", (byte) 11, (short) 2);
    private static final TField SCORE_FIELD_DESC = new TField("score", (byte) 10, (short) 3);
    private static final TField RANK_FIELD_DESC = new TField("rank", (byte) 8, (short) 4);
    private static final TField TIME_FIELD_DESC = new TField("time", (byte) 11, (short) 5);
    private static final TField DISTANCE_FIELD_DESC = new TField("distance", (byte) 11, (short) 6);
    private String userId;
    private String userName;
    private long score;
    private int rank;
    private String time;
    private String distance;
    /**
     * Slot 0 marks score as read and slot 1 marks rank; the string fields need no slot because
     * null stands for unset.
     */
    private boolean[] __isset_vector = new boolean[2];

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof RankingItem)) {
            return false;
        }
        return equals((RankingItem) that);
    }

    public void setScoreIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public void setRankIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    /**
     * Lets validate tell a received score of 0 apart from a score that never arrived.
     */
    public boolean isScoreSet() {
        return this.__isset_vector[0];
    }

    public int getRank() {
        return this.rank;
    }

    public boolean isRankSet() {
        return this.__isset_vector[1];
    }

    public long getScore() {
        return this.score;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean hasUserId() {
        return this.userId != null;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean hasUserName() {
        return this.userName != null;
    }

    public String getDistance() {
        return this.distance;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public String getTime() {
        return this.time;
    }

    public boolean hasTime() {
        return this.time != null;
    }

    public RankingItem() {
    }

    public boolean equals(RankingItem that) {
        if (that == null) {
            return false;
        }
        boolean this_present_userId = hasUserId();
        boolean that_present_userId = that.hasUserId();
        // Strings count as equal when both are null, or both are present and equal; e.g. userId
        // "a" against a null userId returns false here.
        if ((this_present_userId || that_present_userId)
                && (!this_present_userId || !that_present_userId || !this.userId.equals(that.userId))) {
            return false;
        }
        boolean this_present_userName = hasUserName();
        boolean that_present_userName = that.hasUserName();
        if ((this_present_userName || that_present_userName)
                && (!this_present_userName || !that_present_userName || !this.userName.equals(that.userName))) {
            return false;
        }
        // Score and rank are compared as raw values, so their isset slots do not affect equality;
        // a mismatch in either skips the block and falls through to false at the end.
        if (this.score == that.score
                && this.rank == that.rank) {
            boolean this_present_time = hasTime();
            boolean that_present_time = that.hasTime();
            // Time and distance are optional, but the same both-null-or-both-equal rule applies to
            // them.
            if ((this_present_time || that_present_time)
                    && (!this_present_time || !that_present_time || !this.time.equals(that.time))) {
                return false;
            }
            boolean this_present_distance = hasDistance();
            boolean that_present_distance = that.hasDistance();
            if ((this_present_distance || that_present_distance)
                    && (!this_present_distance || !that_present_distance || !this.distance.equals(that.distance))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("MSRE_RankingItem(");

        sb.append("userId:");
        if (this.userId == null) {
            sb.append("null");
        } else {
            sb.append(this.userId);
        }
        sb.append(", ");
        sb.append("userName:");
        if (this.userName == null) {
            sb.append("null");
        } else {
            sb.append(this.userName);
        }
        sb.append(", ");
        sb.append("score:");
        sb.append(this.score);
        sb.append(", ");
        sb.append("rank:");
        sb.append(this.rank);
        // Time and distance are printed only when set, so an item without them ends right after
        // the rank, e.g. MSRE_RankingItem(userId:u1, userName:n, score:5, rank:2).
        if (hasTime()) {
            sb.append(", ");
            sb.append("time:");
            if (this.time == null) {
                sb.append("null");
            } else {
                sb.append(this.time);
            }
        }
        if (hasDistance()) {
            sb.append(", ");
            sb.append("distance:");
            if (this.distance == null) {
                sb.append("null");
            } else {
                sb.append(this.distance);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks run in order userId, userName, score, rank, so when several are missing only the
     * first is named in the exception; time and distance are never checked.
     */
    public void validate() throws TException {
        if (!hasUserId()) {
            // The message embeds toString, so the partly read struct appears in the error text.
            throw new TProtocolException("Required field 'userId' is unset! Struct:" + toString());
        }
        if (!hasUserName()) {
            throw new TProtocolException("Required field 'userName' is unset! Struct:" + toString());
        }
        if (!isScoreSet()) {
            throw new TProtocolException("Required field 'score' is unset! Struct:" + toString());
        }
        if (!isRankSet()) {
            throw new TProtocolException("Required field 'rank' is unset! Struct:" + toString());
        }
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // A field of type 0 ends the struct; unknown ids or unexpected types are skipped.
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                // Validation waits for the stop field, so the required fields may arrive in any
                // order.
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 11) {
                        // A string arriving with any other type is skipped and stays null, which
                        // validate then reports as unset when the id is 1 or 2.
                        this.userId = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 11) {
                        this.userName = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 3:
                    if (field.type == 10) {
                        this.score = iprot.readI64();
                        // Without this flag, validate would reject an item even after its score
                        // had been read.
                        setScoreIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 4:
                    if (field.type == 8) {
                        this.rank = iprot.readI32();
                        // Sets the flag that isRankSet reports to validate.
                        setRankIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 5:
                    if (field.type == 11) {
                        this.time = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 6:
                    if (field.type == 11) {
                        this.distance = iprot.readString();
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
