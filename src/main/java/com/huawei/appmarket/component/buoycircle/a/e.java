/*
 * Declares a single method a taking no arguments and returning nothing.
 */
package com.huawei.appmarket.component.buoycircle.a;

public interface e {
    void a();
}
