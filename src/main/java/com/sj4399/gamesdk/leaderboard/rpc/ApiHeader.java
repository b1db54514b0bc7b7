/*
 * Models a Thrift struct named MSQ_ApiHeader that carries five request header values (userId,
 * gameId, rankingId, gameKey and accessToken) and serializes it to a TProtocol. The setters fill
 * the fields. A string field counts as present when it is non-null, but the int rankingId needs an
 * explicit flag in setFlags because an int cannot be null. write calls validate first, so
 * serialization goes ahead only once all five fields are present. isEqualTo, equals and toString
 * apply the same presence rules.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;

public class ApiHeader implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSQ_ApiHeader");
    /**
     * Type code 11 is Thrift's STRING and 8 is its I32; the short is the field id carried on the
     * wire, so ids 1 to 5 must match the peer's schema.
     */
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte) 11, (short) 1);
    private static final TField GAME_ID_FIELD_DESC = new TField("gameId", (byte) 11, (short) 2);
    private static final TField RANKING_ID_FIELD_DESC = new TField("rankingId", (byte) 8, (short) 3);
    private static final TField GAME_KEY_FIELD_DESC = new TField("gameKey", (byte) 11, (short) 4);
    private static final TField ACCESS_TOKEN_FIELD_DESC = new TField("accessToken", (byte) 11, (short) 5);
    private String accessToken;
    private String gameId;
    private String gameKey;
    /**
     * A single slot for rankingId: index 0 records whether it was ever set, because its default 0
     * cannot be told apart from an explicit 0.
     */
    private boolean[] setFlags = new boolean[1];
    private int rankingId;
    private String userId;

    /**
     * Marks rankingId present even when the value is 0, which is what lets validate accept it.
     */
    public void setRankingId(int rankingId) {
        this.rankingId = rankingId;
        setRankingIdSet(true);
    }

    /**
     * Throws before writing anything if validate finds a missing field, so a partial struct never
     * reaches the protocol. Fields go out in id order, 1 to 5, followed by a stop marker.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.userId != null) {
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            oprot.writeString(this.userId);
            oprot.writeFieldEnd();
        }
        if (this.gameId != null) {
            oprot.writeFieldBegin(GAME_ID_FIELD_DESC);
            oprot.writeString(this.gameId);
            oprot.writeFieldEnd();
        }
        // Written with no presence check because validate has already confirmed the flag.
        oprot.writeFieldBegin(RANKING_ID_FIELD_DESC);
        oprot.writeI32(this.rankingId);
        oprot.writeFieldEnd();
        if (this.gameKey != null) {
            oprot.writeFieldBegin(GAME_KEY_FIELD_DESC);
            oprot.writeString(this.gameKey);
            oprot.writeFieldEnd();
        }
        if (this.accessToken != null) {
            oprot.writeFieldBegin(ACCESS_TOKEN_FIELD_DESC);
            oprot.writeString(this.accessToken);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Clearing this flag makes validate, and so write, reject the header, though the stored int is
     * kept.
     */
    public void setRankingIdSet(boolean value) {
        this.setFlags[0] = value;
    }

    public boolean isUserIdSet() {
        return this.userId != null;
    }

    /**
     * Each string field matches when both sides lack it or both hold equal strings. For example,
     * userId null on both sides passes, but null against "a" fails. The first mismatch returns
     * false.
     */
    public boolean isEqualTo(ApiHeader that) {
        if (that == null) {
            return false;
        }
        boolean thisPresentuserId = isUserIdSet();
        boolean thatPresentuserId = that.isUserIdSet();
        if ((thisPresentuserId || thatPresentuserId) && !(thisPresentuserId && thatPresentuserId && this.userId.equals(that.userId))) {
            return false;
        }
        boolean thisPresentGameId = isGameIdSet();
        boolean thatPresentGameId = that.isGameIdSet();
        if ((thisPresentGameId || thatPresentGameId) && !(thisPresentGameId && thatPresentGameId && this.gameId.equals(that.gameId))) {
            return false;
        }
        // rankingId is compared by value alone and its presence flag plays no part, so an unset 0
        // equals a set 0.
        if (this.rankingId != that.rankingId) {
            return false;
        }
        boolean thisPresentGameKey = isGameKeySet();
        boolean thatPresentGameKey = that.isGameKeySet();
        if ((thisPresentGameKey || thatPresentGameKey) && !(thisPresentGameKey && thatPresentGameKey && this.gameKey.equals(that.gameKey))) {
            return false;
        }
        boolean thisPresentAccessToken = isAccessTokenSet();
        boolean thatPresentAccessToken = that.isAccessTokenSet();
        // Applies the same rule as the other strings in negated form: it fails unless both values
        // are absent, or both are present and equal.
        if (!(!thisPresentAccessToken && !thatPresentAccessToken) && (!thisPresentAccessToken || !thatPresentAccessToken || !this.accessToken.equals(that.accessToken))) {
            return false;
        }
        return true;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isRankingIdSet() {
        return this.setFlags[0];
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public boolean isGameIdSet() {
        return this.gameId != null;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isGameKeySet() {
        return this.gameKey != null;
    }

    public boolean isAccessTokenSet() {
        return this.accessToken != null;
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof ApiHeader) && isEqualTo((ApiHeader) that);
    }

    /**
     * Checks the fields in id order and throws a TProtocolException naming only the first missing
     * one; the message embeds toString so the current values appear in the error.
     */
    public void validate() throws TException {
        if (!isUserIdSet()) {
            throw new TProtocolException("Required field 'userId' is unset! Struct:" + toString());
        } else if (!isGameIdSet()) {
            throw new TProtocolException("Required field 'gameId' is unset! Struct:" + toString());
        } else if (!isRankingIdSet()) {
            throw new TProtocolException("Required field 'rankingId' is unset! Struct:" + toString());
        } else if (!isGameKeySet()) {
            throw new TProtocolException("Required field 'gameKey' is unset! Struct:" + toString());
        } else if (!isAccessTokenSet()) {
            throw new TProtocolException("Required field 'accessToken' is unset! Struct:" + toString());
        }
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Lists all five fields in id order, printing null for absent strings and the raw rankingId
     * whether or not it was set.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("MSQ_ApiHeader(");
        sb.append("userId:");
        if (this.userId == null) {
            sb.append("null");
        } else {
            sb.append(this.userId);
        }
        sb.append(", ");
        sb.append("gameId:");
        if (this.gameId == null) {
            sb.append("null");
        } else {
            sb.append(this.gameId);
        }
        sb.append(", ");
        sb.append("rankingId:");
        sb.append(this.rankingId);
        sb.append(", ");
        sb.append("gameKey:");
        if (this.gameKey == null) {
            sb.append("null");
        } else {
            sb.append(this.gameKey);
        }
        sb.append(", ");
        sb.append("accessToken:");
        if (this.accessToken == null) {
            sb.append("null");
        } else {
            sb.append(this.accessToken);
        }
        sb.append(")");
        return sb.toString();
    }
}
