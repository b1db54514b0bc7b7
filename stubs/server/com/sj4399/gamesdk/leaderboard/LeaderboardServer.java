// Stand-in for the 4399 leaderboard server behind `yj.rank.url` (LeaderboardExecutor), which cannot be had:
// Thrift binary messages over HTTP POST (one per call, seqid echoed), answered from the scores it was sent.
package com.sj4399.gamesdk.leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer implements HttpHandler {
    private static final TStruct STRUCT = new TStruct("");

    /** A board: sort 0 = higher is better, 1 = lower is better; overwrite 0 = keep the best, else replace. */
    public static class Board {
        final int id, overwrite, sort;
        final String name, scoreName, lifeCycle;
        final long min, max;

        public Board(int id, String name, String scoreName, String lifeCycle, int overwrite, int sort, long min, long max) {
            this.id = id;
            this.name = name;
            this.scoreName = scoreName;
            this.lifeCycle = lifeCycle;
            this.overwrite = overwrite;
            this.sort = sort;
            this.min = min;
            this.max = max;
        }
    }

    private static class Entry {
        final String uid;
        final long score, time;
        final double lat, lon;

        Entry(String uid, long score, double lat, double lon) {
            this.uid = uid;
            this.score = score;
            this.time = System.currentTimeMillis() / 1000;
            this.lat = lat;
            this.lon = lon;
        }
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String gameId, gameKey;
    private final Map<Integer, Board> boards = new HashMap<Integer, Board>();
    private final Map<String, String[]> users = new HashMap<String, String[]>(); // uid -> {token, name}
    private final Map<Integer, Map<String, Entry>> scores = new HashMap<Integer, Map<String, Entry>>();
    private HttpServer http;

    public LeaderboardServer(String gameId, String gameKey, Board... boards) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        for (Board b : boards) {
            this.boards.put(b.id, b);
            scores.put(b.id, new HashMap<String, Entry>());
        }
    }

    public synchronized void addUser(String uid, String name, String token) {
        users.put(uid, new String[]{token, name});
    }

    /** Listens on 127.0.0.1 at a free port and points `yj.rank.url` at itself. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/v2/MobileScore", this);
        http.start();
        System.setProperty("yj.rank.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/v2/MobileScore");
    }

    public void stop() {
        http.stop(0);
    }

    /** Stores a score by the board's rules; returns {now, current, last} as {score, rank} (rank 0: none). */
    public synchronized long[][] submit(int boardId, String uid, long score, double lat, double lon) {
        Board board = boards.get(boardId);
        Map<String, Entry> entries = scores.get(boardId);
        Entry old = entries.get(uid);
        long[] last = old == null ? new long[]{0, 0} : new long[]{old.score, ranked(board).indexOf(old) + 1};
        if (old == null || board.overwrite != 0 || better(board, score, old.score)) {
            entries.put(uid, new Entry(uid, score, lat, lon));
        }
        int ahead = 0;
        for (Entry e : entries.values()) {
            if (!e.uid.equals(uid) && !better(board, score, e.score)) {
                ahead++;
            }
        }
        Entry current = entries.get(uid);
        return new long[][]{{score, ahead + 1}, {current.score, ranked(board).indexOf(current) + 1}, last};
    }

    private static boolean better(Board board, long a, long b) {
        return board.sort == 0 ? a > b : a < b;
    }

    private List<Entry> ranked(final Board board) {
        List<Entry> list = new ArrayList<Entry>(scores.get(board.id).values());
        list.sort(new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                int c = Long.compare(a.score, b.score) * (board.sort == 0 ? -1 : 1);
                return c != 0 ? c : a.time != b.time ? Long.compare(a.time, b.time) : a.uid.compareTo(b.uid);
            }
        });
        return list;
    }

    private static long metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        TMemoryBuffer out = new TMemoryBuffer(512);
        try {
            TProtocol in = new TBinaryProtocol(new TMemoryInputTransport(exchange.getRequestBody().readAllBytes()));
            TMessage call = in.readMessageBegin();
            Map<Short, Object> args = readStruct(in);
            in.readMessageEnd();
            TProtocol p = new TBinaryProtocol(out);
            try {
                TMemoryBuffer result = new TMemoryBuffer(512);
                answer(call.name, args, new TBinaryProtocol(result));
                p.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                p.getTransport().write(result.getArray(), 0, result.length());
            } catch (TApplicationException e) {
                p.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
                e.write(p);
            }
            p.writeMessageEnd();
        } catch (TException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
        exchange.sendResponseHeaders(200, out.length());
        exchange.getResponseBody().write(out.getArray(), 0, out.length());
        exchange.close();
    }

    private synchronized void answer(String method, Map<Short, Object> args, TProtocol p) throws TException {
        p.writeStructBegin(STRUCT);
        try {
            Map<Short, Object> header = struct(args, 1);
            if (!gameId.equals(header.get((short) 2)) || !gameKey.equals(header.get((short) 4))) {
                throw new Refusal(10002, "AppKey或AppSecret不正确");
            }
            Board board = boards.get(header.get((short) 3));
            if (board == null) {
                throw new Refusal(10004, "该排行榜ID不存在");
            }
            String uid = (String) header.get((short) 1);
            String[] user = users.get(uid);
            if (user == null || !user[0].equals(header.get((short) 5))) {
                throw new Refusal(10005, "用户信息不正确或过期");
            }
            if (method.equals("submit")) {
                long score = (Long) args.get((short) 2);
                if (score < board.min || score > board.max) {
                    throw new Refusal(10006, "所提交的分数不在指定范围内");
                }
                Map<Short, Object> at = struct(args, 3);
                long[][] r = submit(board.id, uid, score, (Double) at.get((short) 1), (Double) at.get((short) 2));
                begin(p, 0, TType.STRUCT);
                begin(p, 1, TType.STRUCT);
                for (int i = 0; i < 3; i++) {
                    rankInfo(p, i + 1, r[i]);
                }
                end(p);
            } else if (method.equals("getRank")) {
                Entry mine = scores.get(board.id).get(uid);
                begin(p, 0, TType.STRUCT);
                if (mine != null) {
                    rankInfo(p, 1, new long[]{mine.score, ranked(board).indexOf(mine) + 1});
                }
            } else if (method.equals("getRanking")) {
                begin(p, 0, TType.STRUCT);
                items(p, board, ranked(board), struct(args, 2), null);
            } else if (method.equals("getRankingNearBy")) {
                final Map<Short, Object> at = struct(args, 2);
                final double lat = (Double) at.get((short) 1), lon = (Double) at.get((short) 2);
                List<Entry> near = new ArrayList<Entry>();
                for (Entry e : scores.get(board.id).values()) {
                    if (!e.uid.equals(uid)) {
                        near.add(e);
                    }
                }
                near.sort(new Comparator<Entry>() {
                    @Override
                    public int compare(Entry a, Entry b) {
                        return Long.compare(metres(lat, lon, a.lat, a.lon), metres(lat, lon, b.lat, b.lon));
                    }
                });
                begin(p, 0, TType.STRUCT);
                items(p, board, near, struct(args, 3), at);
            } else {
                throw new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + method + "'");
            }
            begin(p, 2, TType.STRUCT);
            i32(p, 1, board.id);
            str(p, 2, board.name);
            str(p, 3, board.scoreName);
            str(p, 4, board.lifeCycle);
            i32(p, 5, board.overwrite);
            i32(p, 6, board.sort);
            end(p);
            end(p);
        } catch (Refusal r) {
            begin(p, 1, TType.STRUCT);
            i32(p, 1, r.code);
            str(p, 2, r.getMessage());
            end(p);
        }
        p.writeFieldStop();
        p.writeStructEnd();
    }

    /** Writes the [start, start+length) slice of the list (start 0, length 20 when no limit came) as field 1. */
    private void items(TProtocol p, Board board, List<Entry> list, Map<Short, Object> limit, Map<Short, Object> from)
            throws TException {
        int start = limit.isEmpty() ? 0 : (Integer) limit.get((short) 1);
        int length = limit.isEmpty() ? 20 : (Integer) limit.get((short) 2);
        List<Entry> page = list.subList(Math.min(start, list.size()), Math.min(start + length, list.size()));
        if (page.isEmpty()) {
            return;
        }
        List<Entry> ranked = ranked(board);
        begin(p, 1, TType.LIST);
        p.writeListBegin(new TList(TType.STRUCT, page.size()));
        for (Entry e : page) {
            p.writeStructBegin(STRUCT);
            str(p, 1, e.uid);
            str(p, 2, users.get(e.uid)[1]);
            i64(p, 3, e.score);
            i32(p, 4, ranked.indexOf(e) + 1);
            str(p, 5, String.valueOf(e.time));
            if (from != null) {
                str(p, 6, String.valueOf(metres((Double) from.get((short) 1), (Double) from.get((short) 2), e.lat, e.lon)));
            }
            p.writeFieldStop();
            p.writeStructEnd();
        }
        p.writeListEnd();
        p.writeFieldEnd();
    }

    @SuppressWarnings("unchecked")
    private static Map<Short, Object> struct(Map<Short, Object> fields, int id) {
        Object value = fields.get((short) id);
        return value == null ? new HashMap<Short, Object>() : (Map<Short, Object>) value;
    }

    private static Map<Short, Object> readStruct(TProtocol in) throws TException {
        Map<Short, Object> fields = new HashMap<Short, Object>();
        in.readStructBegin();
        for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
            switch (f.type) {
                case TType.STRUCT: fields.put(f.id, readStruct(in)); break;
                case TType.STRING: fields.put(f.id, in.readString()); break;
                case TType.I32: fields.put(f.id, in.readI32()); break;
                case TType.I64: fields.put(f.id, in.readI64()); break;
                case TType.DOUBLE: fields.put(f.id, in.readDouble()); break;
                default: TProtocolUtil.skip(in, f.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return fields;
    }

    private static void rankInfo(TProtocol p, int id, long[] scoreAndRank) throws TException {
        begin(p, id, TType.STRUCT);
        i64(p, 1, scoreAndRank[0]);
        i32(p, 2, (int) scoreAndRank[1]);
        end(p);
    }

    private static void begin(TProtocol p, int id, byte type) throws TException {
        p.writeFieldBegin(new TField("", type, (short) id));
        if (type == TType.STRUCT) {
            p.writeStructBegin(STRUCT);
        }
    }

    private static void end(TProtocol p) throws TException {
        p.writeFieldStop();
        p.writeStructEnd();
        p.writeFieldEnd();
    }

    private static void i32(TProtocol p, int id, int value) throws TException {
        begin(p, id, TType.I32);
        p.writeI32(value);
        p.writeFieldEnd();
    }

    private static void i64(TProtocol p, int id, long value) throws TException {
        begin(p, id, TType.I64);
        p.writeI64(value);
        p.writeFieldEnd();
    }

    private static void str(TProtocol p, int id, String value) throws TException {
        begin(p, id, TType.STRING);
        p.writeString(value);
        p.writeFieldEnd();
    }
}
