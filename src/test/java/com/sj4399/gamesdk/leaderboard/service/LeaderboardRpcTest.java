package com.sj4399.gamesdk.leaderboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.internal.ObjectCodec;
import com.sj4399.gamesdk.leaderboard.rpc.ApiHeader;
import com.sj4399.gamesdk.leaderboard.rpc.GetRank;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardService.Client;
import com.sj4399.gamesdk.leaderboard.rpc.LocationInfo;
import com.sj4399.gamesdk.leaderboard.rpc.Submit;
import com.sj4399.gamesdk.net.exception.NetworkException;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardRpcTest {

    private static void begin(TProtocol p, int id, byte type) throws Exception {
        p.writeFieldBegin(new TField("", type, (short) id));
    }

    private static void end(TProtocol p) throws Exception {
        p.writeFieldStop();
        p.writeStructEnd();
        p.writeFieldEnd();
    }

    private static void rank(TProtocol p, int id, long score, int rank) throws Exception {
        begin(p, id, TType.STRUCT);
        p.writeStructBegin(new TStruct(""));
        begin(p, 1, TType.I64); p.writeI64(score); p.writeFieldEnd();
        begin(p, 2, TType.I32); p.writeI32(rank); p.writeFieldEnd();
        end(p);
    }

    /** The four renamed Thrift families read and write as one libthrift runtime; Submit survives a Bundle-style round trip. */
    @Test
    public void clientReadsReplyAndErrOverBinaryProtocol() throws Exception {
        TMemoryBuffer request = new TMemoryBuffer(256);
        TMemoryBuffer reply = new TMemoryBuffer(512);
        TProtocol out = new TBinaryProtocol(reply);
        out.writeMessageBegin(new TMessage("submit", (byte) 2, 1));
        out.writeStructBegin(new TStruct(""));
        begin(out, 0, TType.STRUCT);
        out.writeStructBegin(new TStruct(""));
        begin(out, 1, TType.STRUCT);
        out.writeStructBegin(new TStruct(""));
        rank(out, 1, 1234, 3);
        rank(out, 2, 1500, 2);
        rank(out, 3, 1500, 2);
        end(out);
        begin(out, 2, TType.STRUCT);
        out.writeStructBegin(new TStruct(""));
        begin(out, 1, TType.I32); out.writeI32(7); out.writeFieldEnd();
        begin(out, 2, TType.STRING); out.writeString("总榜"); out.writeFieldEnd();
        begin(out, 3, TType.STRING); out.writeString("分"); out.writeFieldEnd();
        begin(out, 4, TType.STRING); out.writeString("1"); out.writeFieldEnd();
        begin(out, 5, TType.I32); out.writeI32(0); out.writeFieldEnd();
        begin(out, 6, TType.I32); out.writeI32(0); out.writeFieldEnd();
        end(out);
        end(out);
        out.writeFieldStop();
        out.writeMessageEnd();
        // second call answered with Err{10004}
        out.writeMessageBegin(new TMessage("submit", (byte) 2, 2));
        out.writeStructBegin(new TStruct(""));
        begin(out, 1, TType.STRUCT);
        out.writeStructBegin(new TStruct(""));
        begin(out, 1, TType.I32); out.writeI32(10004); out.writeFieldEnd();
        end(out);
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();

        ApiHeader header = new ApiHeader();
        header.setUserId("42");
        header.setGameId("10001");
        header.setGameKey("secret");
        header.setAccessToken("tok");
        header.setRankingId(7);
        LocationInfo location = new LocationInfo();
        location.setLatitude(1);
        location.setLongitude(2);
        Client client = new Client(new TBinaryProtocol(reply), new TBinaryProtocol(request));

        Submit submit = (Submit) ObjectCodec.decode(ObjectCodec.encode(client.submit(header, 1234, location)));
        assertEquals(1234, submit.getData().getNow().getScore());
        assertEquals(2, submit.getData().getCurrent().getRank());
        assertEquals(1500, submit.getData().getLast().getScore());
        assertEquals("总榜", submit.getSettings().getRankingName());
        TMessage sent = new TBinaryProtocol(request).readMessageBegin();
        assertEquals("submit", sent.name);
        assertEquals(1, sent.type);
        assertEquals(1, sent.seqid);
        try {
            client.submit(header, 1, location);
            fail("Err reply must throw");
        } catch (LeaderboardException e) {
            assertEquals(10004, e.getCode());
        }
    }

    /** A server that cannot be reached reaches the caller as NetworkException (no-network view, code 102). */
    @Test
    public void transportFailureReachesCallbackAsNetworkException() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FtnnGameSDK.getInstance().init(activity);
        UserManager.getInstance().saveUser(new User("42", "alice", "Al", System.currentTimeMillis() / 1000 + 3600, "tok"));
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("yj.rank.url", "http://127.0.0.1:" + port + "/v2/MobileScore");
        final Exception[] error = new Exception[1];
        try {
            new LeaderboardService().queryRank(7, new RankCallback<GetRank>() {
                @Override
                public void onFailure(int code, String message) {
                    fail("failure " + code);
                }

                @Override
                public void onError(Exception e) {
                    error[0] = e;
                }

                @Override
                public void onSuccess(GetRank result) {
                    fail("success");
                }
            });
            for (int i = 0; i < 1000 && error[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            System.clearProperty("yj.rank.url");
        }
        assertTrue(String.valueOf(error[0]), error[0] instanceof NetworkException);
    }
}
