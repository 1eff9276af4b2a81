/*
 * Lets the user take or pick a photo, crop it square, preview it and upload it, and offers static
 * helpers that show an avatar in any ImageView. Failure codes name the failing step: 1 token
 * request, 2 token parse, 3 compress, 4 upload, 5 missing key, 6 save. Code 0 is success, and
 * every path, including 0, ends in postResult.
 */
package org.zallatec.widget.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qiniu.android.d.UploadManager;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.app.json.ApiClient;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.utils.MyApp;
import org.zallatec.widget.RoundedTransformation;

/**
 * Picks an avatar from the camera or gallery, crops it to 250x250 and uploads it as JPEG, then
 * saves the resulting URL for the user. Flow: token request, uploadToStorage, QiniuUploadHandler,
 * saveAvatarUrl, then postResult with a result code.
 */
public class SetAvatarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Camera target file. It is set when the camera result arrives and deleted once the crop
     * result has been read.
     */
    private File tempFile;

    /**
     * Holds the cropped image from the crop result. The upload click refuses to go on while this
     * is null.
     */
    private Bitmap selectedBitmap;

    private ImageView avatarView;

    /**
     * Starts as the URL passed by launchForResult. AvatarUrlCallback replaces it only after the
     * server accepts the new URL.
     */
    String avatarUrl;

    Button uploadButton;

    /**
     * requestCode is passed through unchanged; AvatarClickListener passes the one given to
     * displayAvatar.
     */
    public static void launchForResult(Activity activity, String avatarUrl, int requestCode) {
        Intent intent = new Intent(activity, SetAvatarActivity.class);
        intent.putExtra("avatar_url", avatarUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Request code 2 makes the avatar clickable, so it reopens this screen. The result reaches the
     * caller's onActivityResult with code 2.
     */
    public static void showAvatar(Activity activity, ImageView imageView, String avatarUrl) {
        loadAvatarImage(activity, 2, imageView, avatarUrl, true);
    }

    private static void loadAvatarImage(Activity activity, int requestCode, ImageView imageView,
                                        String avatarUrl, boolean rounded) {
        // On the www channel the URL is dropped, so only the default drawable shows, and
        // displayAvatar adds no click listener.
        if (MyApp.isWwwChannel()) {
            avatarUrl = null;
        }
        displayAvatar(activity, requestCode, imageView, avatarUrl, rounded);
    }

    private static void displayAvatar(Activity activity, int requestCode,
                                      ImageView imageView, String avatarUrl, boolean rounded) {
        // The rounded default drawable is requested first on every call, then the branch below
        // issues the request that shows the final image.
        Picasso.with(activity).load(R.drawable.avatar).transform(new RoundedTransformation(100))
                .fit().into(imageView);
        if (rounded) {
            if (TextUtils.isEmpty(avatarUrl)) {
                Picasso.with(activity).load(R.drawable.avatar).transform(new RoundedTransformation(100))
                        .fit().into(imageView);
            } else {
                Picasso
                        .with(activity)
                        .load(avatarUrl)
                        .placeholder(R.drawable.avatar)
                        .transform(new RoundedTransformation(100)).fit().into(imageView);
            }
        } else {
            if (TextUtils.isEmpty(avatarUrl)) {
                Picasso.with(activity).load(R.drawable.avatar).fit().into(imageView);
            } else {
                Picasso
                        .with(activity)
                        .load(avatarUrl)
                        .placeholder(R.drawable.avatar)
                        .fit().into(imageView);
            }
        }
        // Request code 0, as onCreate passes, adds no click listener, so the preview here does not
        // relaunch this screen. showAvatar passes 2.
        if (requestCode > 0 && !MyApp.isWwwChannel()) {
            imageView.setOnClickListener(new AvatarClickListener(activity, avatarUrl, requestCode));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_avatar);
        avatarView = (ImageView) findViewById(R.id.iv_image);
        avatarUrl = getIntent().getStringExtra("avatar_url");
        if (!TextUtils.isEmpty(avatarUrl) && avatarView != null) {
            loadAvatarImage(this, 0, avatarView, avatarUrl, false);
        }
        findViewById(R.id.btn_setavatar_camera).setOnClickListener(this);
        findViewById(R.id.btn_setavatar_gallery).setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.btn_setavatar_upload);
        uploadButton.setOnClickListener(this);

        setNavTitle(getString(R.string.set_avatar_title));
    }

    /**
     * Goes through runOnUiThread, so AvatarResultTask touches views on the UI thread whichever
     * thread called this.
     */
    void postResult(final int resultCode) {
        runOnUiThread(new AvatarResultTask(this, resultCode));
    }

    protected final void saveAvatarUrl(String serverImgUrl) {
        apiClient.setAvatar(serverImgUrl, new AvatarUrlCallback(this, serverImgUrl));
    }

    /**
     * Compresses the cropped bitmap to JPEG at quality 100 and uploads the bytes under a key built
     * from the user id and the current time. For uid 42 the key is av42_<millis>.jpg.
     */
    public final void uploadToStorage(String upToken) {
        final byte[] data;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            data = baos.toByteArray();
            UploadManager uploadManager = new UploadManager();
            final String fileKey = "av" + apiClient.getUid() + "_" + System.currentTimeMillis() + ".jpg";
            uploadManager.put(data, fileKey, upToken, new QiniuUploadHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            postResult(3);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gallery pick: only the intent's data URI is used and sent to cropImage. A null intent
        // does nothing.
        if (requestCode == 2) {// 图库
            if (intent != null) {
                Uri uri = intent.getData();
                cropImage(uri);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {// 拍照
            if (isStorageMounted()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                cropImage(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 3) {
            // Crop result: the bitmap arrives in the "data" extra because return-data was
            // requested. A null intent or a missing extra is caught and logged.
            try {
                selectedBitmap = (Bitmap) intent.getParcelableExtra("data");
                avatarView.setImageBitmap(selectedBitmap);
                if (tempFile != null) {
                    System.out.println("delete = " + tempFile.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is enabled even when reading the bitmap failed; the upload click then checks
            // selectedBitmap.
            uploadButton.setEnabled(true);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks the system crop screen for a 1:1 crop scaled to 250x250, returned inline. The answer
     * comes back as request code 3.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private static boolean isStorageMounted() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setavatar_camera: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without mounted storage no output file is set, and onActivityResult then shows a
                // toast instead of cropping.
                if (isStorageMounted()) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "temp_photo.jpg")));
                }
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.btn_setavatar_gallery: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");//选择图片
                startActivityForResult(intent, 2);
                break;
            }

            case R.id.btn_setavatar_upload: {
                if (selectedBitmap == null) {
                    showError("请先选择照片");
                    return;
                }
                // Every outcome of this upload ends in postResult, which dismisses this dialog.
                showProgressDialog();
                // UploadCallback receives the token. A failed request posts code 1 and an
                // unreadable reply posts code 2.
                ApiClient.getInstance(this).requestQnToken(new UploadCallback(this));
                break;
            }
        }

    }
}
