/*
 * Computes the SHA-256 digest of a file's contents by streaming it through a MessageDigest in 4 KB
 * chunks, and returns an empty array instead of throwing on any failure.
 */
package com.huawei.appmarket.component.buoycircle.impl.checksum;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileHasher {

    private static final String SHA_256 = "SHA-256";

    public static byte[] computeSha256(File file) {
        MessageDigest messageDigest;
        InputStream inputStream = null;
        try {
            messageDigest = MessageDigest.getInstance(SHA_256);
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024 * 4];
            int count = 0;
            int size;
            // read returns how many bytes it actually filled, so only buffer[0..size) goes to the
            // digest; a short final read of 100 bytes updates with exactly those 100.
            while ((size = inputStream.read(buffer)) != -1) {
                count += size;
                messageDigest.update(buffer, 0, size);
            }
            // A zero-length file skips the digest and falls through to the empty return, so
            // callers cannot tell it apart from a read or algorithm failure.
            if (count > 0) {
                return messageDigest.digest();
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.e("SHA256", "An exception occurred while computing file 'SHA-256'.");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    Log.e("SHA256", "An exception occurred while closing the 'Closeable' object.");
                }
            }
        }
        return new byte[0];
    }
}
