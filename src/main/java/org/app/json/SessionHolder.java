/*
 * Plain mutable holder for a uid, pass, salt and a Context, with no logic.
 */
package org.app.json;

import android.content.Context;

public final class SessionHolder {
    public String uid;
    public String pass;
    public String salt;
    public Context context;
}
