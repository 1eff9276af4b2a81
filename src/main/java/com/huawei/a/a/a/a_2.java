/*
 * Holds one integer constant inside a nested class.
 */
package com.huawei.a.a.a;

public final class a_2 {

    public static final class a_3 {
        // Android resource id.
        public static final int a =
                    2131361821;
    }
}
