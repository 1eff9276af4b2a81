/*
 * Full-screen photo viewer that pages through a list of image sources, loading each through
 * Picasso from a URL or by decoding a local file, drawable or asset into a down-sampled bitmap.
 * showPhotos or showSingleImage make it visible, and refreshView draws the current index; the
 * listener classes in this package read and write its package-private fields to page, delete, save
 * and close. reset hides it, drops the list and recycles every cached bitmap that is still
 * reachable.
 */
package cn.elmeto.forum.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import cn.elmeto.forum.ForumResources;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ZrPhotoView extends RelativeLayout
{
    /**
     * Called by DeletePhotoClickListener after each photo is removed from the list.
     */
    public static interface OnClearListener
    {

        public abstract void onClear();
    }


    /**
     * Kept by reference from showPhotos; null after reset.
     */
    List<String> photoUrls;
    /**
     * Optional captions shown after the counter, matched to photos by index; showPhotos and reset
     * both set it to null.
     */
    List<String> captions;
    /**
     * Zero-based index into photoUrls; DeletePhotoClickListener can leave it at -1 just before
     * calling reset.
     */
    int currentIndex;
    /**
     * Decoded local bitmaps keyed by source; weak references let the collector free a bitmap,
     * after which decodeBitmap decodes it again.
     */
    HashMap<String, WeakReference<Bitmap>> bitmapCache;
    OnClearListener listener;
    /**
     * Written only on the Picasso path; the long-press save prompt requires it to be non-empty.
     */
    String currentUrl;
    private PhotoView photoView;
    private TextView counterView;
    private TextView deleteButton;
    /**
     * 1, 2 and 3 decode locally through decodeBitmap; 0 and any other value load through Picasso.
     */
    int loadMode;

    public ZrPhotoView(Context context)
    {
        this(context, null);
    }

    public ZrPhotoView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        bitmapCache = new HashMap<>();
        loadMode = 0;
        // Inflating with this view as the root attaches the layout's children directly to it.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ForumResources.Layouts.zrPhotoView, this);
        counterView = (TextView)view.findViewById(ForumResources.Id.photoCounter);
        photoView = (PhotoView)view.findViewById(ForumResources.Id.photoImage);
        deleteButton = (TextView)view.findViewById(ForumResources.Id.photoDelete);
        photoView.enableZoom();
        photoView.setOnPhotoTapListener(new PhotoCloseListener(this));
        photoView.setOnOutsidePhotoTapListener(new PhotoResetListener(this));
        photoView.setOnSingleFlingListener(new PhotoFlingListener(this));
        photoView.setOnLongClickListener(new PhotoLongClickListener(this));
        // Being clickable makes the view consume touches, so taps on the viewer don't fall through
        // to views behind it.
        setClickable(true);
        deleteButton.setOnClickListener(new DeletePhotoClickListener(this));
    }

    /**
     * A null or empty list or an out-of-range index leaves the view unchanged. The list is held
     * rather than copied, so deleting in the viewer also removes the entry from the caller's list.
     * deletable shows the delete button, and mode becomes loadMode.
     */
    public final void showPhotos(List<String> photos, int index, boolean deletable, OnClearListener clearListener, int mode)
    {
        if (photos == null || photos.isEmpty() || index >= photos.size() || index < 0)
        {
            return;
        } else
        {
            setVisibility(View.VISIBLE);
            photoUrls = photos;
            captions = null;
            currentIndex = index;
            listener = clearListener;
            loadMode = mode;
            refreshView();
            if (deletable)
            {
                deleteButton.setVisibility(View.VISIBLE);
                return;
            } else
            {
                deleteButton.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * In Picasso mode currentUrl is recorded for saving; the local modes leave currentUrl as it
     * was.
     */
    private void loadImage(String source)
    {
        if (loadMode == 1 || loadMode == 2 || loadMode == 3)
        {
            photoView.setImageBitmap(decodeBitmap(source));
            return;
        } else
        {
            currentUrl = source;
            Picasso.with(getContext()).load(source).into(photoView);
            return;
        }
    }

    /**
     * The counter is one-based, so index 1 of 5 shows "2/5", with a caption at that index appended
     * after two spaces; photoUrls must be non-null and currentIndex in range.
     */
    final void refreshView()
    {
        String counter = (new StringBuilder()).append(currentIndex + 1).append("/").append(photoUrls.size()).toString();
        String text = counter;
        if (captions != null)
        {
            text = counter;
            if (currentIndex < captions.size())
                text = (new StringBuilder()).append(counter).append("  ").append(captions.get(currentIndex)).toString();
        }
        counterView.setText(text);
        loadImage(photoUrls.get(currentIndex));
    }

    /**
     * Every reachable cached bitmap is recycled before the cache is cleared, so a bitmap returned
     * earlier by decodeBitmap must not be drawn after this; loadMode is left unchanged.
     */
    public final void reset()
    {
        photoView.setImageBitmap(null);
        setVisibility(View.GONE);
        listener = null;
        photoUrls = null;
        currentUrl = null;
        captions = null;
        if (!bitmapCache.isEmpty())
        {
            for (WeakReference<Bitmap> weakreference : bitmapCache.values())
            {
                if (weakreference.get() != null)
                    weakreference.get().recycle();
            }

            bitmapCache.clear();
        }
    }

    // loadMode 1 decodes a file path, 2 a drawable name, 3 an asset path
    private Bitmap decodeBitmap(String source)
    {
        // A cached bitmap is reused only while it is still reachable and not recycled; a stale
        // entry is removed and the image decoded again.
        if (bitmapCache.containsKey(source))
        {
            WeakReference<Bitmap> weakreference = bitmapCache.get(source);
            if (weakreference.get() != null && !weakreference.get().isRecycled())
            {
                return weakreference.get();
            }
            bitmapCache.remove(source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        int resId = 0;
        byte assetBytes[] = null;
        if (loadMode == 1)
        {
            BitmapFactory.decodeFile(source, options);
        } else
        if (loadMode == 2)
        {
            resId = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
            BitmapFactory.decodeResource(getResources(), resId, options);
        } else
        if (loadMode == 3)
        {
            try
            {
                // The asset bytes are kept so the second pass decodes the same buffer. On
                // IOException assetBytes stays null and no bitmap is decoded.
                assetBytes = readStream(getContext().getAssets().open(source));
                BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length, options);
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        // Integer ratios of image width to screen width and image height to screen height; the
        // larger one above 1 is the sample size. Example: 3000x4000 px on 1080x1920 gives
        // widthRatio = 2 and heightRatio = 2, so inSampleSize = 2.
        int widthRatio = options.outWidth / getContext().getResources().getDisplayMetrics().widthPixels;
        int heightRatio = options.outHeight / getResources().getDisplayMetrics().heightPixels;
        options.inSampleSize = 1;
        // Ties go to widthRatio, and ratios of 0 or 1 keep full size; for 2000x5000 px on
        // 1080x1920, widthRatio is 1 and heightRatio is 2, so inSampleSize is 2.
        if (widthRatio > 1 && widthRatio >= heightRatio)
            options.inSampleSize = widthRatio;
        else
        if (heightRatio > 1 && heightRatio > widthRatio)
            options.inSampleSize = heightRatio;
        // The second pass decodes the pixels at the chosen sample size from the same source as the
        // first.
        options.inJustDecodeBounds = false;
        if (loadMode == 1)
            bitmap = BitmapFactory.decodeFile(source, options);
        else
        if (loadMode == 2)
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        else
        if (loadMode == 3 && assetBytes != null)
            bitmap = BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length, options);
        // A null result from a failed decode is cached too, and the next lookup treats it as stale
        // and retries.
        bitmapCache.put(source, new WeakReference<>(bitmap));
        return bitmap;
    }

    /**
     * Shows one URL through Picasso with an empty counter and no delete button; photoUrls,
     * captions and listener are left unchanged.
     */
    public final void showSingleImage(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        } else
        {
            setVisibility(View.VISIBLE);
            loadMode = 0;
            deleteButton.setVisibility(View.GONE);
            counterView.setText("");
            loadImage(url);
            return;
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks and closes both streams once the end
     * is reached.
     */
    private static byte[] readStream(InputStream in)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        try
        {
            int i;
            while ((i = in.read(buffer)) != -1)
                out.write(buffer, 0, i);
            in.close();
            out.close();
        }
        catch (IOException ioexception)
        {
            // the bytes read so far are returned
        }
        return out.toByteArray();
    }
}
