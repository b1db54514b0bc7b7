/*
 * encode writes one object graph with Java serialization and turns the bytes into Base64 text
 * through ByteCodec; decode reverses both steps and resolves the classes it reads through this
 * class's loader.
 */
package com.sj4399.gamesdk.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象 <-> Base64字符串 (Java序列化)
 */
public class ObjectCodec {

    public static String encode(Object object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Closing flushes the block data that ObjectOutputStream buffers; calling toByteArray
        // before this could leave out the last bytes.
        oos.close();
        return ByteCodec.encode(baos.toByteArray());
    }

    public static Object decode(String text) throws IOException, ClassNotFoundException {
        // LoaderObjectInputStream gets this class's loader for resolving the classes named in the
        // stream.
        ObjectInputStream ois = new LoaderObjectInputStream(new ByteArrayInputStream(ByteCodec.decode(text)),
                ObjectCodec.class.getClassLoader());
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
