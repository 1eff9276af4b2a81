/*
 * Base for queued steps; start does nothing unless a subclass overrides it.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

public abstract class ServiceTask {
    public void start(TaskCallback taskCallback) {
    }
}
