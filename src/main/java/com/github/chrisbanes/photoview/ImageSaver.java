/*
 * Downloads an image from a URL on a background thread into a file on external storage and shows
 * the outcome as a long toast. doInBackground passes its arguments to saveImage, which returns a
 * message string for every outcome instead of throwing, and onPostExecute shows that string on the
 * UI thread.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.elmeto.http.HttpHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageSaver {
    public static final class SaveTask extends AsyncTask<String, Integer, String> {
        /**
         * Held only for the toast in onPostExecute.
         */
        private Context context;

        @Override
        protected final String doInBackground(String... strings) {
            return saveImage(strings);
        }

        public SaveTask(Context context) {
            this.context = context;
        }

        // uri[0]: image URL; uri[1]: optional folder under external storage; uri[2]: optional file name.
        private static String saveImage(String... uri) {
            if (uri != null && uri.length > 0) {
                try {
                    // With no mounted storage it returns before creating folders or opening the
                    // network stream.
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                        return "sd卡不可用";
                    // Missing or empty folder and name arguments fall back to the Downloads folder
                    // and to the current time in milliseconds plus ".jpg".
                    String galleryPath = uri.length > 1 && !TextUtils.isEmpty(uri[1]) ? uri[1] : Environment.DIRECTORY_DOWNLOADS;
                    String loadName = uri.length > 2 && !TextUtils.isEmpty(uri[2]) ? uri[2] : System.currentTimeMillis() + ".jpg";
                    File dir = new File(Environment.getExternalStorageDirectory(), galleryPath);
                    if (!dir.exists())
                        dir.mkdirs();
                    File file = new File(dir, loadName);
                    // A null stream and any IOException both end at the generic failure message
                    // below.
                    InputStream input = HttpHelper.getStream(uri[0]);
                    if (input != null) {
                        byte[] temp = new byte[1024];
                        // Both streams are closed on the way out, also when a read or write throws.
                        try (BufferedInputStream bufferedIn = new BufferedInputStream(input);
                                FileOutputStream outputStream = new FileOutputStream(file)) {
                            int i;
                            // read returns -1 at end of stream; only the first i bytes are
                            // written, since the last read may fill the buffer only partly.
                            while ((i = bufferedIn.read(temp)) != -1) {
                                outputStream.write(temp, 0, i);
                            }
                            outputStream.flush();
                        }
                        return "图片成功保存至：" + file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "图片下载失败";
            }
            // Reached for a null or empty argument array.
            return "无效的图片链接";
        }

        @Override
        protected final void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
        }

        @Override
        protected final void onPostExecute(String s) {
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        }
    }
}
