/*
 * Every method but the private constructor is native, so the Java side only declares the
 * signatures and the static fields that the native code works with. Since the constructor is
 * private, new instances can come only from inside this class.
 */
package com.bun.miitmdid.supplier.g.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class b {

    /**
     * Holds an instance of this class itself and starts as null.
     */
    private static b c = null;
    private static Context a;
    private static boolean b = false;

    private static a_2 d = null;
    private static c e = null;
    private static c f = null;
    private static c g = null;

    /**
     * No Java code here reassigns this object after class loading.
     */
    private static Object h = new Object();
    private static HandlerThread i = null;
    private static Handler j = null;

    private static String k = null;
    private static String l = null;
    private static String m = null;
    private static String n = null;

    /**
     * Being private, this stops any other class from creating instances directly.
     */
    private b() {
        // 私有构造函数
    }

    native public static b a(Context context);

    native public static void c();

    native private static void f();

    native private void b(int status, String result);

    native public void a(int status, String result);

    native public boolean a();

    native public String b();

    native public String a(String type);

    native public String b(String type);

    native private static void a(Context context, int status, String result);

    native public static String a(String key, String defaultValue);

    /**
     * These three methods have package access, so other classes in this package can call them.
     */
    native static String access$3000(String input);

    native static a_2 access$3200();

    native static Object access$3300();
}
