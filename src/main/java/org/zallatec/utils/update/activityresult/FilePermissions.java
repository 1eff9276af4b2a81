/*
 * Runs chmod through Runtime.exec to set the file's parent directory to 755 and the file to 644;
 * an IOException is only printed.
 */
package org.zallatec.utils.update.activityresult;

import java.io.File;
import java.io.IOException;

public final class FilePermissions {

    public static void grantWorldAccess(File file){
        String command = null;
        try {
            command = "chmod 755 " + file.getParent();
            Runtime.getRuntime().exec(command);
            command = "chmod 644 " + file.getAbsolutePath();
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
