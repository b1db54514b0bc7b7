/*
 * Decodes a score and rank pair from a Thrift protocol; GetRank and SubmitItem read it as a nested
 * struct. read stores the 64-bit score from field 1 and the 32-bit rank from field 2, marking each
 * in a two-slot isset array. validate is empty, so a missing field just keeps the primitive
 * default of 0.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class RankInfo implements Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("MSRE_RankInfo");
    private static final TField SCORE_FIELD_DESC = new TField("score", (byte) 10, (short) 1);
    private static final TField RANK_FIELD_DESC = new TField("rank", (byte) 8, (short) 2);
    private long score;
    private int rank;
    /**
     * Slot 0 records that score was read and slot 1 that rank was read; only the two setters write
     * them.
     */
    private boolean[] __isset_vector = new boolean[2];

    @Override
    public boolean equals(Object that) {
        if (that == null || !(that instanceof RankInfo)) {
            return false;
        }
        return equals((RankInfo) that);
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public void setScoreIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public void setRankIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public long getScore() {
        return this.score;
    }

    public int getRank() {
        return this.rank;
    }

    public RankInfo() {
    }

    /**
     * Compares only the two numbers and not the isset slots, so an object whose score never
     * arrived equals one that received a score of 0.
     */
    public boolean equals(RankInfo that) {
        if (that == null) {
            return false;
        }
        if (this.score != that.score) {
            return false;
        }
        if (this.rank != that.rank) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Always prints both numbers, e.g. MSRE_RankInfo(score:1500, rank:7), including 0 for
        // values never read.
        StringBuffer sb = new StringBuffer("MSRE_RankInfo(");

        sb.append("score:");
        sb.append(this.score);
        sb.append(", ");
        sb.append("rank:");
        sb.append(this.rank);
        sb.append(")");
        return sb.toString();
    }

    /**
     * No checks, so a struct with neither field returns from read with score 0 and rank 0.
     */
    public void validate() throws TException {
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
                    // Accepted only with type 10, which is read as a 64-bit integer; a score sent
                    // with any other type is skipped, and its isset slot stays false.
                    if (field.type == 10) {
                        this.score = iprot.readI64();
                        setScoreIsSet(true);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    // Type 8 is read as a 32-bit integer; any other type for id 2 is skipped, and
                    // rank keeps its previous value.
                    if (field.type == 8) {
                        this.rank = iprot.readI32();
                        setRankIsSet(true);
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
