/*
 * Client-side calls to a leaderboard service over Apache Thrift: submitting a score with a
 * location, fetching a ranking, fetching rankings near a location, and fetching a single rank. For
 * each operation, Client puts the arguments into the matching *Args struct and writes it as a CALL
 * message stamped with an incremented sequence id. It then flushes and reads the reply into the
 * matching *Result struct. The Result's read loop fills in either a success value or a
 * LeaderboardException, and the recv method returns the first or throws the second. The two
 * protocols and the sequence counter are state shared by every call on one Client, so each send
 * has to be followed by its own recv before the next send.
 */
package com.sj4399.gamesdk.leaderboard.rpc;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import java.io.Serializable;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Holds the Client and the per-operation argument and result structs; it has no state of its own.
 */
public class LeaderboardService {
   /**
    * Blocking caller in which each public operation is a send followed at once by the matching
    * receive on the same thread. Every call on an instance uses the one sequence counter and the
    * one pair of protocols, with no synchronization, so each recv's sequence check assumes only
    * one send/recv pair is in flight at a time.
    */
   public static class Client{
       /**
        * Sequence id of the most recent request. It starts at 0, so the first call sends 1. Each
        * send pre-increments it, and each recv requires the reply's seqid to equal it. Past
        * Integer.MAX_VALUE the increment wraps to a negative int, and the equality check still
        * compares like with like.
        */
       protected int seqId;
       /**
        * Protocol that replies are read from; it is the same object as oprot when the one-argument
        * constructor is used.
        */
       protected TProtocol iprot;
       protected TProtocol oprot;

       /**
        * Uses one protocol for both directions, so requests and replies go through the same
        * transport.
        */
       public Client(TProtocol prot){
        this(prot, prot);
      }

       /**
        * Neither protocol is checked for null here, so a null one only fails, with a
        * NullPointerException, at the first send or recv that touches it.
        */
       public Client(TProtocol iprot,TProtocol oprot)
      {
        this.iprot = iprot;
        this.oprot = oprot;
      }
      /**
       * Sends the score and then blocks for the reply. The reply's Submit is returned, a
       * LeaderboardException declared by the server is rethrown, and protocol or transport
       * problems surface as TException.
       */
      public Submit submit(ApiHeader header, long score, LocationInfo location)
        throws LeaderboardException, TException {
        sendSubmit(header, score, location);return recvSubmit();
      }
      public void sendSubmit(ApiHeader header, long score, LocationInfo location) throws TException {
        // The pre-increment happens before the arguments are validated, so seqId has moved on even
        // if args.write throws below. On a fresh client this message carries seqid 1.
        this.oprot.writeMessageBegin(new TMessage("submit", TMessageType.CALL, ++this.seqId));
        SubmitArgs args = new SubmitArgs();
        args.setHeader(header);
        args.setScore(score);
        args.setLocation(location);
        // args.write validates first: a null header makes it throw TProtocolException after the
        // message header above has been written but before the flush. setScore was just called, so
        // the score check cannot fail on this path.
        args.write(this.oprot);
        this.oprot.writeMessageEnd();
        // Pushes the buffered request out to the server; over a buffered transport, recvSubmit
        // would otherwise wait for a reply to bytes that never left the client.
        this.oprot.getTransport().flush();
      }
      /**
       * Must follow sendSubmit on the same client, because it checks the reply against the seqId
       * that sendSubmit just set.
       */
      public Submit recvSubmit() throws LeaderboardException, TException {
        TMessage msg = this.iprot.readMessageBegin();
        // message type 3 carries a server-side application exception
        if (msg.type == TMessageType.EXCEPTION) {
          // The exception body is consumed and the message closed before throwing, which leaves
          // the input positioned at the next message. This branch comes before the sequence check,
          // so an exception reply is thrown whatever seqid it carries.
          TApplicationException exception = TApplicationException.read(this.iprot);
          this.iprot.readMessageEnd();
          throw exception;
        }
        // Example: after two calls seqId is 2, so a reply stamped 1, a late answer to the first
        // call, is rejected here before its body is read. Only the seqid is compared; the message
        // name is not checked.
        if (msg.seqid != this.seqId) {
          throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "submit failed: out of sequence response");
        }
        SubmitResult result = new SubmitResult();
        result.read(this.iprot);
        this.iprot.readMessageEnd();
        // Success is tested first, so if a reply carried both fields, the value would be returned
        // and the exception ignored.
        if (result.isSetSuccess()) {
          return result.success;
        }
        if (result.e != null) {
          throw result.e;
        }
        // Reached when the reply struct held neither field, for example when it was empty or held
        // only unknown or wrongly typed fields that read() skipped.
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "submit failed: unknown result");
      }
      /**
       * Same send-then-receive pairing as submit. limit may be null and is then left out of the
       * request, while a null header fails validation before the flush.
       */
      public GetRanking getRanking(ApiHeader header, RangeLimit limit) throws LeaderboardException, TException {
        sendGetRanking(header, limit);return recvGetRanking();
      }
      public void sendGetRanking(ApiHeader header, RangeLimit limit) throws TException {
        // The sequence counter is shared across all operations, so a getRanking after one submit
        // is sent with seqid 2.
        this.oprot.writeMessageBegin(new TMessage("getRanking", TMessageType.CALL, ++this.seqId));
        GetRankingArgs args = new GetRankingArgs();
        args.setHeader(header);
        args.setLimit(limit);
        args.write(this.oprot);
        this.oprot.writeMessageEnd();
        this.oprot.getTransport().flush();
      }
      /**
       * Reply handling follows the same order as recvSubmit: exception message, then sequence
       * check, then success value or declared exception, then MISSING_RESULT.
       */
      public GetRanking recvGetRanking() throws LeaderboardException, TException {
        TMessage msg = this.iprot.readMessageBegin();
        if (msg.type == TMessageType.EXCEPTION) {
          TApplicationException exception = TApplicationException.read(this.iprot);
          this.iprot.readMessageEnd();
          throw exception;
        }
        if (msg.seqid != this.seqId) {
          throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getRanking failed: out of sequence response");
        }
        GetRankingResult result = new GetRankingResult();
        result.read(this.iprot);
        this.iprot.readMessageEnd();
        // Returns the decoded GetRanking; the struct was built fresh by GetRankingResult.read, so
        // nothing is shared with earlier calls.
        if (result.isSetSuccess()) {
          return result.success;
        }
        if (result.e != null) {
          throw result.e;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "getRanking failed: unknown result");
      }
      /**
       * Both header and location must be non-null or GetRankingNearByArgs.validate throws; limit
       * may be null and is then omitted.
       */
      public GetRankingNearby getRankingNearBy(ApiHeader header, LocationInfo location, RangeLimit limit) throws LeaderboardException, TException {
        sendGetRankingNearBy(header, location, limit);return recvGetRankingNearBy();
      }
      public void sendGetRankingNearBy(ApiHeader header, LocationInfo location, RangeLimit limit) throws TException {
        // A Thrift server selects the handler by this message name, so its exact spelling must
        // match the server's operation name.
        this.oprot.writeMessageBegin(new TMessage("getRankingNearBy", TMessageType.CALL, ++this.seqId));
        GetRankingNearByArgs args = new GetRankingNearByArgs();
        args.setHeader(header);
        args.setLocation(location);
        args.setLimit(limit);
        args.write(this.oprot);
        this.oprot.writeMessageEnd();
        this.oprot.getTransport().flush();
      }

      /**
       * Must be paired with the immediately preceding sendGetRankingNearBy on this client; any
       * other send in between moves seqId and makes this check fail.
       */
      public GetRankingNearby recvGetRankingNearBy() throws LeaderboardException, TException {
        TMessage msg = this.iprot.readMessageBegin();
        if (msg.type == TMessageType.EXCEPTION) {
          TApplicationException exception = TApplicationException.read(this.iprot);
          this.iprot.readMessageEnd();
          throw exception;
        }
        if (msg.seqid != this.seqId) {
          throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getRankingNearBy failed: out of sequence response");
        }
        GetRankingNearByResult result = new GetRankingNearByResult();
        result.read(this.iprot);
        this.iprot.readMessageEnd();
        if (result.isSetSuccess()) {
          return result.success;
        }
        // A LeaderboardException in field 1 is rethrown as is, carrying whatever its own read()
        // decoded from the stream.
        if (result.e != null) {
          throw result.e;
        }
        throw new TApplicationException(TApplicationException.MISSING_RESULT, "getRankingNearBy failed: unknown result");
      }

       /**
        * Takes only the header; a null header is rejected by GetRankArgs.validate after the
        * message has been opened but before anything is flushed.
        */
       public GetRank getRank(ApiHeader header) throws LeaderboardException, TException {
           sendGetRank(header);return recvGetRank();
       }
       public void sendGetRank( ApiHeader header) throws TException {
           // Like the other sends, this increments seqId before validation, so a failed send still
           // consumes a sequence number.
           this.oprot.writeMessageBegin(new TMessage("getRank",TMessageType.CALL,++this.seqId));
           GetRankArgs args = new GetRankArgs();
           args.setHeader(header);
           args.write(this.oprot);
           this.oprot.writeMessageEnd();
           this.oprot.getTransport().flush();
       }
       /**
        * Same reply order as the other recv methods; the exception-message branch runs before the
        * seqid comparison.
        */
       public GetRank recvGetRank() throws LeaderboardException, TException {
           TMessage msg = this.iprot.readMessageBegin();
           if(msg.type == TMessageType.EXCEPTION){
               TApplicationException exception = TApplicationException.read(this.iprot);
               this.iprot.readMessageEnd();
               throw exception;
           }
           if(msg.seqid != this.seqId){
               throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
                       "getRank failed: out of sequence response");
           }
           GetRankResult result = new GetRankResult();
           result.read(this.iprot);
           this.iprot.readMessageEnd();
           if(result.isSetSuccess()){
               return result.success;
           }
           if(result.e != null){
               throw result.e;
           }
           throw new TApplicationException(TApplicationException.MISSING_RESULT,"getRank failed: unknown result");
       }
   }

    /**
     * Wire form of submit's arguments: header as field 1 (struct), score as field 2 (i64) and
     * location as field 3 (struct). header and score are required and location is optional. It is
     * only ever written, by Client.sendSubmit.
     */
    public static class SubmitArgs implements Serializable{
        private static final TStruct  STRUCT_DESC = new TStruct("submit_args");
        /**
         * In Thrift's type codes, 12 is a struct and 10 an i64; the short values are the field ids
         * the receiver matches on, so they must stay as they are for the server to decode the
         * call.
         */
        private static final TField HEADER_FIELD_DESC = new TField("header", (byte) 12, (short) 1);
        private static final TField SCORE_FIELD_DESC = new TField("score", (byte)10, (short)2);
        private static final TField LOCATION_FIELD_DESC = new TField("location", (byte) 12, (short) 3);
        private ApiHeader header;

        /**
         * Defaults to 0, which cannot be told apart from a real zero score without the isset flag
         * below.
         */
        private long score;
        // primitive score has no null state, so whether it was set is tracked here
        private boolean[] issetBits = new boolean[1];
        private LocationInfo location;
        /**
         * Stores the score and marks it set, so a deliberate 0 still passes validate.
         */
        public void setScore(long score) {
            this.score = score;
            setIssetBit(true);
        }

        /**
         * Validates before writing anything, so an unset header or score throws without emitting
         * any struct bytes. Fields go out in id order 1, 2, 3, followed by the stop marker that
         * tells the reader the struct has ended.
         */
        public void write(TProtocol oprot) throws TException {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // Always true once validate has passed; the null check matches the pattern used for
            // the optional location.
            if(this.header != null) {
                oprot.writeFieldBegin(HEADER_FIELD_DESC);
                this.header.write(oprot);
                oprot.writeFieldEnd();
            }

            // Written unconditionally because validate has already ensured the score was set.
            oprot.writeFieldBegin(SCORE_FIELD_DESC);
            oprot.writeI64(this.score);
            oprot.writeFieldEnd();
            // A null location is left off the wire entirely rather than sent as an empty struct.
            if (this.location != null) {
                oprot.writeFieldBegin(LOCATION_FIELD_DESC);
                this.location.write(oprot);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
        public void setHeader(ApiHeader header) {
            this.header = header;
        }
        public void setLocation(LocationInfo location) {
            this.location = location;
        }
        /**
         * Public setter for the score's set flag; passing false makes the next write fail
         * validation even though score still holds its value.
         */
        public void setIssetBit(boolean value) {
            this.issetBits[0] = value;
        }
        public boolean isSetHeader() {
            return this.header != null;
        }
        /**
         * Compares field by field and stops at the first difference. Two absent fields count as
         * equal, one absent and one present do not, and two present ones defer to their own
         * isEqualTo. Score is compared by value alone, ignoring the set flag, so an unset 0 equals
         * a set 0.
         */
        public boolean isEqualTo(SubmitArgs other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_header = isSetHeader();
                boolean other_present_header = other.isSetHeader();
                equal = (this_present_header == false && other_present_header == false) || (this_present_header && other_present_header && this.header.isEqualTo(other.header));
                if(equal){
                    equal = this.score == other.score;
                    if(equal){
                        boolean this_present_location = isSetLocation();
                        boolean other_present_location = other.isSetLocation();
                        equal = (this_present_location == false && other_present_location == false) || (this_present_location && other_present_location && this.location.isEqualTo(other.location));
                    }
                }
            }
            return equal;
        }

        public boolean isSetScore() {
            return this.issetBits[0];
        }

        public boolean isSetLocation() {
            return this.location != null;
        }

        /**
         * Checks header before score, so when both are missing the error names header. The
         * struct's toString is embedded in the message to show what was actually held.
         */
        public void validate() throws TException {
            if(!isSetHeader()){
               throw  new TProtocolException("Required field 'header' is unset! Struct:" + toString());

            }
            if(! isSetScore()){
                throw new TProtocolException("Required field 'score' is unset! Struct:" + toString());
            }
        }

        /**
         * Delegates to isEqualTo; any argument that is not a SubmitArgs, including null, gives
         * false.
         */
        public boolean equals(Object that) {
            return (that != null && that instanceof SubmitArgs) ? isEqualTo((SubmitArgs)that) : false;

        }

        /**
         * Returns the same value for every instance, which keeps it consistent with equals
         * whatever the fields hold; hash-based collections place all instances in one bucket.
         */
        public int hashCode() {
            return 0;
        }

        /**
         * Called from validate's error messages, so it has to cope with unset fields: null
         * references print as "null", and score prints its raw value, 0 if it was never set.
         */
        public String toString() {
            StringBuffer ret = new StringBuffer("submit_args(");

            ret.append("header:");
            if(this.header == null) {
                ret.append("null");
            } else {
                ret.append(this.header);
            }

            ret.append(", ");
            ret.append("score:");

                ret.append(this.score);

            ret.append(", ");
            ret.append("location:");
            if(this.location == null) {
                ret.append("null");
            } else {
                ret.append(this.location);
            }

            ret.append(")");
            return ret.toString();
        }
    }

    /**
     * Reply struct for submit: field 0 holds the Submit on success and field 1 the declared
     * LeaderboardException. It is only read, by Client.recvSubmit, which checks success before the
     * exception.
     */
    public static class SubmitResult implements Serializable{
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private static final TStruct STRUCT_DESC = new TStruct("submit_result");
        private Submit success;
        private LeaderboardException e;

        /**
         * Reads fields until the stop marker, dispatching on the field id and checking the wire
         * type before decoding. An unknown id, or a known id with a non-struct type, is skipped
         * with TProtocolUtil.skip, which keeps the stream aligned for the fields that follow. A
         * repeated id overwrites the earlier value.
         */
        public void read(TProtocol iprot) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker. It has no field body and no readFieldEnd, which is
                // why the loop returns here before reaching the readFieldEnd below.
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    this.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 0:
                        if(schemeField.type == 12) {
                            // A new Submit is created for each occurrence of field 0 and reads its
                            // own fields from the stream.
                            this.success = new Submit();
                            this.success.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 1:
                        if(schemeField.type == 12) {
                            this.e = new LeaderboardException();
                            this.e.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes each field that was read or skipped; the pairing with readFieldBegin
                // matters for protocols that track nesting.
                iprot.readFieldEnd();
            }
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        /**
         * Same absent/present rule as SubmitArgs.isEqualTo, applied to success first and then e; a
         * mismatch in success means e is never compared.
         */
        public boolean isEqualTo(SubmitResult other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_success = isSetSuccess();
                boolean other_present_success = other.isSetSuccess();
                equal = (this_present_success == false && other_present_success == false) || (this_present_success && other_present_success && this.success.isEqualTo(other.success));
                if (equal) {
                    boolean this_present_e = isSetE();
                    boolean other_present_e = other.isSetE();
                    equal = (this_present_e == false && other_present_e == false) || (this_present_e && other_present_e && this.e.isEqualTo(other.e));
                }
            }
            return equal;
        }

        public boolean isSetE() {
            return this.e != null;
        }

        /**
         * Has no checks because neither field is required; an empty result is detected afterwards
         * by the recv method, which raises MISSING_RESULT.
         */
        public void validate() throws TException{
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof SubmitResult) ? isEqualTo((SubmitResult)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        /**
         * Prints both fields, so a result holding only an exception shows "success:null".
         */
        public String toString() {
            StringBuffer ret = new StringBuffer("submit_result(");

            ret.append("success:");
            if(this.success == null) {
                ret.append("null");
            } else {
                ret.append(this.success);
            }

            ret.append(", ");
            ret.append("e:");
            if(this.e == null) {
                ret.append("null");
            } else {
                ret.append(this.e);
            }

            ret.append(")");
            return ret.toString();
        }
    }

    /**
     * Wire form of getRanking's arguments: header as field 1 and limit as field 2, both structs.
     * Only header is required.
     */
    public static class GetRankingArgs implements Serializable{
        private static final TStruct STRUCT_DESC = new TStruct("getRanking_args");
        private static final TField HEADER_FIELD_DESC = new TField("header", (byte)12, (short)1);
        private static final TField LIMIT_FIELD_DESC = new TField("limit", (byte)12, (short)2);
        private ApiHeader header;
        private RangeLimit limit;

        /**
         * Validates the header first, then writes each non-null field in id order. A null limit
         * leaves field 2 absent from the request instead of failing.
         */
        public void write(TProtocol oprot) throws TException {
            this.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if(this.header != null) {
                oprot.writeFieldBegin(HEADER_FIELD_DESC);
                this.header.write(oprot);
                oprot.writeFieldEnd();
            }

            if(this.limit != null) {
                oprot.writeFieldBegin(LIMIT_FIELD_DESC);
                this.limit.write(oprot);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void setHeader(ApiHeader header) {
            this.header = header;
        }

        public void setLimit(RangeLimit limit) {
            this.limit = limit;
        }

        public boolean isSetHeader() {
            return this.header != null;
        }

        /**
         * Header is compared first, and limit is only examined when the headers agree.
         */
        public boolean isEqualTo(GetRankingArgs other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_header = isSetHeader();
                boolean other_present_header = other.isSetHeader();
                equal = (this_present_header == false && other_present_header == false) || (this_present_header && other_present_header && this.header.isEqualTo(other.header));
                if (equal) {
                    boolean this_present_limit = isSetLimit();
                    boolean other_present_limit = other.isSetLimit();
                    equal = (this_present_limit == false && other_present_limit == false) || (this_present_limit && other_present_limit && this.limit.isEqualTo(other.limit));
                }
            }
            return equal;
        }

        public boolean isSetLimit() {
            return this.limit != null;
        }

        /**
         * limit is not checked, so a request without it passes and is written with the header
         * alone.
         */
        public void validate() throws TException{
            if(!isSetHeader()) {
                throw new TProtocolException("Required field \'header\' is unset! Struct:" + this.toString());
            }
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankingArgs) ? isEqualTo((GetRankingArgs)that) : false;
        }

        /**
         * Constant for every instance, which keeps it consistent with equals.
         */
        public int hashCode() {
            return 0;
        }

        public String toString() {
            StringBuffer ret = new StringBuffer("getRanking_args(");

            ret.append("header:");
            if(this.header == null) {
                ret.append("null");
            } else {
                ret.append(this.header);
            }

            ret.append(", ");
            ret.append("limit:");
            if(this.limit == null) {
                ret.append("null");
            } else {
                ret.append(this.limit);
            }

            ret.append(")");
            return ret.toString();
        }

    }

    /**
     * Reply struct for getRanking, with the same field ids and read loop as SubmitResult; field 0
     * decodes as GetRanking.
     */
    public static class GetRankingResult implements Serializable{
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private static final TStruct STRUCT_DESC = new TStruct("getRanking_result");
        private GetRanking success;
        private LeaderboardException e;

        /**
         * Fills success or e from field ids 0 and 1 and skips everything else; validate is called
         * only after the stop marker is reached.
         */
        public void read(TProtocol iprot) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    this.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 0:
                        // A field 0 of any type other than struct is skipped, which leaves success
                        // null, so recvGetRanking reports MISSING_RESULT unless an exception field
                        // was read.
                        if(schemeField.type == 12) {
                            this.success = new GetRanking();
                            this.success.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 1:
                        if(schemeField.type == 12) {
                            this.e = new LeaderboardException();
                            this.e.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        public boolean isEqualTo(GetRankingResult other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_success = isSetSuccess();
                boolean other_present_success = other.isSetSuccess();
                equal = (this_present_success == false && other_present_success == false) || (this_present_success && other_present_success && this.success.isEqualTo(other.success));
                if (equal) {
                    boolean this_present_e = isSetE();
                    boolean other_present_e = other.isSetE();
                    equal = (this_present_e == false && other_present_e == false) || (this_present_e && other_present_e && this.e.isEqualTo(other.e));
                }
            }
            return equal;
        }

        public boolean isSetE() {
            return this.e != null;
        }

        /**
         * Nothing is required, so an empty reply parses without error and is handled by the recv
         * method.
         */
        public void validate() throws TException{
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankingResult) ? isEqualTo((GetRankingResult)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        public String toString() {
            StringBuffer ret = new StringBuffer("getRanking_result(");

            ret.append("success:");
            if(this.success == null) {
                ret.append("null");
            } else {
                ret.append(this.success);
            }

            ret.append(", ");
            ret.append("e:");
            if(this.e == null) {
                ret.append("null");
            } else {
                ret.append(this.e);
            }

            ret.append(")");
            return ret.toString();
        }

    }

    /**
     * Wire form of getRankingNearBy's arguments: header (1), location (2) and limit (3). Here
     * location is field 2, whereas in submit it is field 3, so field ids belong to each call's own
     * struct and are not shared.
     */
    public static class GetRankingNearByArgs implements Serializable{
        private static final TStruct STRUCT_DESC = new TStruct("getRankingNearBy_args");
        private static final TField HEADER_FIELD_DESC = new TField("header", (byte) 12, (short) 1);
        private static final TField LOCATION_FIELD_DESC = new TField("location", (byte) 12, (short) 2);
        private static final TField LIMIT_FIELD_DESC = new TField("limit", (byte)12, (short)3);
        private ApiHeader header;
        private LocationInfo location;
        private RangeLimit limit;

        /**
         * Runs validate first, so header and location are non-null below; only limit can actually
         * be skipped.
         */
        public void write(TProtocol oprot) throws TException {
            this.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if(this.header != null) {
                oprot.writeFieldBegin(HEADER_FIELD_DESC);
                this.header.write(oprot);
                oprot.writeFieldEnd();
            }

            if(this.location != null) {
                oprot.writeFieldBegin(LOCATION_FIELD_DESC);
                this.location.write(oprot);
                oprot.writeFieldEnd();
            }

            if(this.limit != null) {
                oprot.writeFieldBegin(LIMIT_FIELD_DESC);
                this.limit.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void setHeader(ApiHeader header) {
            this.header = header;
        }

        public void setLocation(LocationInfo location) {
            this.location = location;
        }

        public void setLimit(RangeLimit limit) {
            this.limit = limit;
        }

        public boolean isSetHeader() {
            return this.header != null;
        }

        /**
         * Nested comparison in the order header, location, limit; a mismatch at any level skips
         * the fields after it.
         */
        public boolean isEqualTo(GetRankingNearByArgs other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_header = isSetHeader();
                boolean other_present_header = other.isSetHeader();
                equal = (this_present_header == false && other_present_header == false) || (this_present_header && other_present_header && this.header.isEqualTo(other.header));
                if (equal) {
                    boolean this_present_location = isSetLocation();
                    boolean other_present_location = other.isSetLocation();
                    equal = (this_present_location == false && other_present_location == false) || (this_present_location && other_present_location && this.location.isEqualTo(other.location));
                    if (equal) {
                        boolean this_present_limit = isSetLimit();
                        boolean other_present_limit = other.isSetLimit();
                        equal = (this_present_limit == false && other_present_limit == false) || (this_present_limit && other_present_limit && this.limit.isEqualTo(other.limit));
                    }
                }
            }
            return equal;
        }

        public boolean isSetLocation() {
            return this.location != null;
        }

        public boolean isSetLimit() {
            return this.limit != null;
        }

        /**
         * Requires header and then location, so with both missing the error names header; limit
         * stays optional.
         */
        public void validate() throws TException{
            if(!isSetHeader()){
                throw new TProtocolException("Required field 'header' is unset! Struct:" + toString());

            }
            if(!isSetLocation()){
                throw new TProtocolException("Required field 'location' is unset! Struct:" + toString());
            }
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankingNearByArgs) ? isEqualTo((GetRankingNearByArgs)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        /**
         * Used in validate's messages; each null field prints as "null", so the message shows
         * which of the three were absent.
         */
        public String toString() {
            StringBuffer ret = new StringBuffer("getRankingNearBy_args(");

            ret.append("header:");
            if(this.header == null) {
                ret.append("null");
            } else {
                ret.append(this.header);
            }

            ret.append(", ");
            ret.append("location:");
            if(this.location == null) {
                ret.append("null");
            } else {
                ret.append(this.location);
            }

            ret.append(", ");
            ret.append("limit:");
            if(this.limit == null) {
                ret.append("null");
            } else {
                ret.append(this.limit);
            }

            ret.append(")");
            return ret.toString();
        }

    }
    /**
     * Reply struct for getRankingNearBy; field 0 decodes as GetRankingNearby and field 1 as
     * LeaderboardException, read by Client.recvGetRankingNearBy.
     */
    public static class GetRankingNearByResult implements Serializable{
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private static final TStruct STRUCT_DESC = new TStruct("getRankingNearBy_result");
        private GetRankingNearby success;
        private LeaderboardException e;

        /**
         * Same loop as the other result readers: stop on type 0, decode struct-typed ids 0 and 1,
         * and skip the rest so unknown fields don't break the read.
         */
        public void read(TProtocol iprot) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    this.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 0:
                        if(schemeField.type == 12) {
                            this.success = new GetRankingNearby();
                            this.success.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 1:
                        // An exception field is decoded only when it is a struct; otherwise it is
                        // skipped and e stays null.
                        if(schemeField.type == 12) {
                            this.e = new LeaderboardException();
                            this.e.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        public boolean isEqualTo(GetRankingNearByResult other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_success = isSetSuccess();
                boolean other_present_success = other.isSetSuccess();
                equal = (this_present_success == false && other_present_success == false) || (this_present_success && other_present_success && this.success.isEqualTo(other.success));
                if (equal) {
                    boolean this_present_e = isSetE();
                    boolean other_present_e = other.isSetE();
                    equal = (this_present_e == false && other_present_e == false) || (this_present_e && other_present_e && this.e.isEqualTo(other.e));
                }
            }
            return equal;
        }

        public boolean isSetE() {
            return this.e != null;
        }

        /**
         * Empty on purpose for a reply whose two fields are both optional; the success/exception
         * decision is made in the recv method.
         */
        public void validate() throws TException{
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankingNearByResult) ? isEqualTo((GetRankingNearByResult)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        public String toString() {
            StringBuffer ret = new StringBuffer("getRankingNearBy_result(");

            ret.append("success:");
            if(this.success == null) {
                ret.append("null");
            } else {
                ret.append(this.success);
            }

            ret.append(", ");
            ret.append("e:");
            if(this.e == null) {
                ret.append("null");
            } else {
                ret.append(this.e);
            }

            ret.append(")");
            return ret.toString();
        }
    }

    /**
     * Wire form of getRank's single required argument, header as field 1.
     */
    public static class GetRankArgs implements Serializable{
        private static final TStruct STRUCT_DESC = new TStruct("getRank_args");
        private static final TField HEADER_FIELD_DESC = new TField("header",(byte)12,(short)1);
        private ApiHeader header;

        /**
         * Validation guarantees the header is present, so the output is always field 1 followed by
         * the stop marker.
         */
        public void write(TProtocol oprot) throws TException {
            this.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if(this.header != null) {
                oprot.writeFieldBegin(HEADER_FIELD_DESC);
                this.header.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void setHeader(ApiHeader header) {
            this.header = header;
        }

        public boolean isSetHeader() {
            return this.header != null;
        }

        /**
         * With one field, equality reduces to both headers absent, or both present and equal by
         * their own isEqualTo.
         */
        public boolean isEqualTo(GetRankArgs other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_header = isSetHeader();
                boolean other_present_header = other.isSetHeader();
                equal = (this_present_header == false && other_present_header == false) || (this_present_header && other_present_header && this.header.isEqualTo(other.header));
            }
            return equal;
        }

        /**
         * A null header throws TProtocolException, which propagates out of sendGetRank before the
         * flush.
         */
        public void validate() throws TException{
            if(!isSetHeader()) {
                throw new TProtocolException("Required field \'header\' is unset! Struct:" + this.toString());
            }
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankArgs) ? isEqualTo((GetRankArgs)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        /**
         * Prints the header or "null" so that validate's message shows the empty state.
         */
        public String toString() {
            StringBuffer ret = new StringBuffer("getRank_args(");
            ret.append("header:");
            if(this.header == null) {
                ret.append("null");
            } else {
                ret.append(this.header);
            }
            ret.append(")");
            return ret.toString();
        }

    }
    /**
     * Reply struct for getRank; field 0 decodes as GetRank and field 1 as LeaderboardException.
     */
    public static class GetRankResult implements Serializable{
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private static final TStruct STRUCT_DESC = new TStruct("getRank_result");
        private GetRank success;
        private LeaderboardException e;

        /**
         * Reads until the stop marker; struct-typed field 0 or 1 replaces any earlier value, and
         * everything else is skipped so the stream stays aligned.
         */
        public void read(TProtocol iprot) throws TException {
            iprot.readStructBegin();
            while(true){
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0){
                    iprot.readStructEnd();
                    this.validate();
                    return;
                }
                switch(schemeField.id){
                    case 0:
                        if(schemeField.type == 12){
                            this.success = new GetRank();
                            this.success.read(iprot);
                        }else{
                            TProtocolUtil.skip(iprot,schemeField.type);
                        }
                        break;
                    case 1:
                        if(schemeField.type == 12){
                            this.e = new LeaderboardException();
                            this.e.read(iprot);
                        }else{
                            TProtocolUtil.skip(iprot,schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot,schemeField.type);
                }
                iprot.readFieldEnd();
            }
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        public boolean isEqualTo(GetRankResult other) {
            boolean equal = false;
            if (other != null) {
                boolean this_present_success = isSetSuccess();
                boolean other_present_success = other.isSetSuccess();
                equal = (this_present_success == false && other_present_success == false) || (this_present_success && other_present_success && this.success.isEqualTo(other.success));
                if (equal) {
                    boolean this_present_e = isSetE();
                    boolean other_present_e = other.isSetE();
                    equal = (this_present_e == false && other_present_e == false) || (this_present_e && other_present_e && this.e.isEqualTo(other.e));
                }
            }
            return equal;
        }

        public boolean isSetE() {
            return this.e != null;
        }

        /**
         * No checks; a reply with neither field is turned into MISSING_RESULT by recvGetRank.
         */
        public void validate() throws TException{
        }

        public boolean equals(Object that) {
            return (that != null && that instanceof GetRankResult) ? isEqualTo((GetRankResult)that) : false;
        }

        public int hashCode() {
            return 0;
        }

        /**
         * Prints success then e, each as its own toString or "null".
         */
        public String toString() {
            StringBuffer ret = new StringBuffer("getRank_result(");
            ret.append("success:");
            if(this.success == null) {
                ret.append("null");
            } else {
                ret.append(this.success);
            }
            ret.append(", ");
            ret.append("e:");
            if(this.e == null) {
                ret.append("null");
            } else {
                ret.append(this.e);
            }
            ret.append(")");
            return ret.toString();
        }
    }
}
