/*
 * Deserializes objects, resolving each class first through a caller-supplied class loader. When
 * that loader cannot find a class, it falls back to ObjectInputStream's default resolution.
 */
package com.sj4399.gamesdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

class LoaderObjectInputStream extends ObjectInputStream {
    // 类加载器对象
    private final ClassLoader classLoader;

    LoaderObjectInputStream(InputStream in, ClassLoader loader)
            throws StreamCorruptedException, IOException {
        // 初始化父类
        super(in);
        classLoader = loader;
    }

    @Override
    public Class resolveClass(ObjectStreamClass desc) throws IOException,
            ClassNotFoundException {
        // 用明确的类加载器装载classe
        Class clazz = null;
        try {
            // Passing false means the class is looked up without running its static initializers.
            clazz = Class.forName(desc.getName(), false, classLoader);
        } catch (ClassNotFoundException e) {
            // 找不到时交给父类
        }
        // clazz stays null only when forName threw ClassNotFoundException. The default resolution
        // can still throw that exception itself.
        if (clazz == null) {
            // 让父类进行类加载
            clazz = super.resolveClass(desc);
        }
        return clazz;
    }
}
