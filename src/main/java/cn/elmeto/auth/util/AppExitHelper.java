/*
 * Closes the app by finishing the given activity and then, one second later, killing every running
 * process whose name equals the package name. The pids are collected before finish so the list is
 * ready when ProcessKillTask runs. Any exception abandons the exit without a trace.
 */
package cn.elmeto.auth.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppExitHelper {
    public static void exitApp(Activity activity) {
        try {
            ArrayList<Integer> pids = new ArrayList<>();
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> it = null;
            if (procs != null && !procs.isEmpty()) {
                it = procs.iterator();
            }
            if (it != null) {
                String pkg = activity.getPackageName();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo next = it.next();
                    // Only an exact name match is collected, so processes named with a ":suffix"
                    // after the package are left running.
                    if (next.processName.equals(pkg)) {
                        pids.add(next.pid);
                    }
                }
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread. The 1000 ms delay gives finish time to take effect before the kill.
            new Handler().postDelayed(new ProcessKillTask(pids), 1000);
            return;
        } catch (Exception e) {
            return;
        }
    }
}
