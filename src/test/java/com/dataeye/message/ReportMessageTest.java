/*
 * Round-trip tests of ReportMessage's Tars encoding. readBack encodes a message with toByteArray
 * and decodes the bytes into a fresh instance. One test sets every field and compares the two
 * messages by reflection over the public fields. The other checks that unset parts decode as null
 * and that productId still has a value.
 */
package com.dataeye.message;

import static org.junit.Assert.*;

import com.qq.tars.protocol.tars.TarsInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportMessageTest {
    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static ReportMessage readBack(ReportMessage m) {
        ReportMessage r = new ReportMessage();
        r.readFrom(new TarsInputStream(m.toByteArray()));
        return r;
    }

    @Test
    public void writtenMessageReadsBackTheSame() throws Exception {
        ReportMessage m = new ReportMessage();
        m.version = 9;
        m.deviceId = "dev";
        m.appId = "app";
        m.packageName = "com.cydeLio.game";
        m.channel = "4399";
        m.osType = 1;
        m.netType = 2;
        m.screenType = 3;
        m.model = "Pixel";
        m.brand = "Google";
        m.osVersion = "15";
        m.sdkVersion = "2.0";
        m.channelType = 4;
        m.location = new LocationInfo();
        m.eventList = list(new EventInfo(), new EventInfo());
        m.sessionList = list(new SessionInfo());
        m.errorList = list(new ErrorInfo(), new ErrorInfo(), new ErrorInfo());
        m.userId = "u1";
        m.crashList = list(new CrashInfo());
        m.sessionId = "s1";
        m.pageList = list(new PageInfo(), new PageInfo());
        m.referrer = "ref";
        m.timestamp = 1700000000123L;
        m.productId = "p2";
        m.extra = new ExtraInfo();
        m.customList = list(new CustomInfo());

        ReportMessage r = readBack(m);
        // Lists are compared by size and element class, and nested structs by class only, because
        // the empty structs carry no data. All other fields must be equal.
        for (Field f : ReportMessage.class.getFields()) {
            Object want = f.get(m), got = f.get(r);
            if (want instanceof List) {
                assertEquals(f.getName(), ((List<?>) want).size(), ((List<?>) got).size());
                // Each element is checked against the class of the first element in the list that
                // was written, so every list here holds a single type.
                for (Object o : (List<?>) got) assertSame(f.getName(), ((List<?>) want).get(0).getClass(), o.getClass());
            } else if (want instanceof com.qq.tars.protocol.tars.TarsStructBase) {
                assertSame(f.getName(), want.getClass(), got.getClass());
            } else {
                assertEquals(f.getName(), want, got);
            }
        }
    }

    @Test
    public void absentOptionalPartsStayAbsent() {
        ReportMessage m = new ReportMessage();
        // These strings are nulled, and they must read back as null, as must the struct and list
        // fields left unset.
        m.channel = null;
        m.userId = null;
        ReportMessage r = readBack(m);
        assertNull(r.channel);
        assertNull(r.userId);
        assertNull(r.location);
        assertNull(r.eventList);
        assertNull(r.extra);
        // productId was never set, yet it reads back as this value.
        assertEquals("100201001", r.productId);
    }
}
