/*
 * Runnable that kills each non-zero pid in its list and then, if at least one kill was issued,
 * calls System.exit(0). An empty list, or one holding only zeros, does nothing.
 */
package cn.elmeto.auth.util;

import java.util.ArrayList;
import java.util.Iterator;

final class ProcessKillTask implements Runnable {
    final ArrayList pids;

    ProcessKillTask(ArrayList list) {
        this.pids = list;
    }

    @Override
    public final void run() {
        Iterator it = this.pids.iterator();
        boolean killed = false;
        while (it.hasNext()) {
            int pid = ((Integer) it.next()).intValue();
            if (pid != 0) {
                android.os.Process.killProcess(pid);
                killed = true;
            }
        }
        if (killed) {
            System.exit(0);
        }
    }
}
