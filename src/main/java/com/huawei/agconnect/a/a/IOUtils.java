/*
 * Copies all characters from a reader to a writer through a caller-supplied buffer until end of
 * input, without flushing or closing either.
 */
package com.huawei.agconnect.a.a;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public final class IOUtils {
    public static void copy(Reader input, Writer output, char[] buffer) throws IOException {
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
    }
}
