/*
 * Provides the compose screen for a forum post, a comment or a reply, chosen by the type of the
 * WriterInfo payload. onPayloadReceived must run before onCreateView, since the view setup reads
 * info. Pressing send validates the text and writes title and body back into that WriterInfo. It
 * then either submits at once or, when images were picked, first asks for an upload token;
 * uploadImages shrinks and uploads each image, and onImageUploaded counts finished images and
 * submits once the count reaches the number selected. uploading, uploadedCount, uploadedImages and
 * pathIndex hold per-send upload state that resetState clears and the grid adapter reads.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.api.UserApi;
import cn.elmeto.forum.data.model.post.CommentInfo;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;
import cn.elmeto.forum.data.model.post.PostInfo;
import cn.elmeto.forum.data.model.post.WriterInfo;
import cn.elmeto.forum.ui.FragmentHost;
import cn.elmeto.forum.ui.PhotoViewHost;
import cn.elmeto.forum.ui.ZrForumPageFragment;
import cn.elmeto.forum.ui.widget.ZrPhotoView;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PostFragment extends ZrForumPageFragment implements TextWatcher,
        View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(ForumResources.Layouts.fragmentPost, container, false);
        titleEdit = ((EditText) ret.findViewById(ForumResources.Id.titleInput));
        contentEdit = ((EmojiconEditText) ret.findViewById(ForumResources.Id.contentInput));
        ret.findViewById(ForumResources.Id.emojiToggle).setOnClickListener(this);
        imageButton = (Button) ret.findViewById(ForumResources.Id.imageButton);
        imageButton.setOnClickListener(this);
        sendButton = (Button) ret.findViewById(ForumResources.Id.sendButton);
        sendButton.setOnClickListener(this);
        emojiContainer = (FrameLayout) ret.findViewById(ForumResources.Id.emojiContainer);
        titleEdit.addTextChangedListener(this);
        contentEdit.addTextChangedListener(this);
        // The emoji keyboard is a child fragment placed in emojiContainer; the container's
        // visibility, not this transaction, decides whether it is seen.
        getChildFragmentManager().beginTransaction().replace(ForumResources.Id.emojiContainer, EmojiconsFragment.newInstance()).commit();
        titleEdit.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        // When the flag is still set from an earlier view of this fragment, toggling clears it,
        // hides the container and brings up the keyboard on the content field.
        if (emojiShown) {
            toggleEmoji();
        }

        imageGrid = (GridView) ret.findViewById(ForumResources.Id.imageGrid);
        adapter = new ImageAdapter(inflater);
        PhotoChangeListener photoListener = new PhotoChangeListener(this);
        imageGrid.setOnItemClickListener(new PostImageClickListener(this, photoListener));
        imageGrid.setAdapter(adapter);

        active = true;
        // imageGrid and adapter must already exist here, because setSelectedImages inside
        // resetInputs touches both.
        resetInputs();
        imageButton.setVisibility(View.VISIBLE);
        // Type 1 is a new post with a title, and type 2 a comment; any other type hides the title
        // and the image button and uses the payload body as the hint when it has one.
        if (info.getType() == 1) {
            titleEdit.setVisibility(View.VISIBLE);
            contentEdit.setHint(ForumResources.Strings.hintPost);
        } else if (info.getType() == 2) {
            titleEdit.setVisibility(View.GONE);
            contentEdit.setHint(ForumResources.Strings.hintComment);
        } else {
            titleEdit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.body)) {
                contentEdit.setHint(info.body);
            } else {
                contentEdit.setHint(ForumResources.Strings.hintDefault);
            }
            imageButton.setVisibility(View.INVISIBLE);
        }

        contentEdit.setSingleLine(false);
        return ret;
    }

    /**
     * Clears both fields and the picked images; needs the views from onCreateView, since
     * setSelectedImages hides the grid.
     */
    final void resetInputs() {
        titleEdit.setText("");
        contentEdit.setText("");
        setSelectedImages(null);
    }

    @Override
    public final String getTitleFor(Context context) {
        // Type 3 gets its own title; unknown types fall back to the post title.
        switch (info.getType()) {
            case 1:
                return context.getString(ForumResources.Strings.titlePost);
            case 2:
                return context.getString(ForumResources.Strings.titleComment);
            case 3:
                return context.getString(ForumResources.Strings.titleReply);
            default:
                return context.getString(ForumResources.Strings.titlePost);
        }
    }

    /**
     * Only hides when some view has focus, since the window token is taken from that view.
     */
    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard attaches to this view.
        view.requestFocus();
        mgr.showSoftInput(view, 0);
    }

    /**
     * Keeps the emoji panel and the soft keyboard apart: showing the panel hides the keyboard, and
     * hiding it brings the keyboard back on the content field.
     */
    private void toggleEmoji() {
        emojiShown = !emojiShown;
        emojiContainer.setVisibility(emojiShown ? View.VISIBLE : View.GONE);
        if (emojiShown) {
            hideKeyboard();
        } else {
            showKeyboard(contentEdit);
        }
    }

    private android.widget.EditText titleEdit;
    private io.github.rockerhieu.emojicon.EmojiconEditText contentEdit;
    private boolean emojiShown;
    private android.widget.Button imageButton;
    private android.widget.Button sendButton;
    private android.widget.FrameLayout emojiContainer;
    private cn.elmeto.forum.data.model.post.WriterInfo info;
    private PostApi api = new PostApi();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ForumResources.Id.emojiToggle) {
            toggleEmoji();
        } else if (id == ForumResources.Id.imageButton) {
            // The previous selection and any upload state are dropped before the picker starts.
            setSelectedImages(null);
            me.nereo.multi_image_selector.MultiImageSelector.create().multi().start(getActivity());
        } else if (id == ForumResources.Id.sendButton) {
            // Content goes through ForumSdk.processText before every check, so the limits below
            // apply to the processed text.
            String content = ForumSdk.processText(contentEdit.getText().toString());
            if (info.getType() == 1) {
                String title = ForumSdk.processText(titleEdit.getText().toString());
                // A post needs at least one of title, content or a picked image.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
                        && (selectedPaths == null || selectedPaths.isEmpty())) {
                    showToast("标题或内容至少填写一个！");
                    return;
                }
                // The 30-character title limit and the 2000-character content limit below are
                // checked before the prefixes are added, so prefix text does not count toward
                // them.
                if (!TextUtils.isEmpty(title) && title.length() > 30) {
                    showToast("标题不能超过30字");
                    return;
                }
                // titlePrefix is the title that came with the payload; it goes in front of
                // whatever the user typed.
                if (!TextUtils.isEmpty(titlePrefix)) {
                    info.title = titlePrefix + title;
                } else {
                    info.title = title;
                }
            } else if (TextUtils.isEmpty(content)) {
                // Comments and replies need content; the message starts with the field's current
                // hint.
                showToast(contentEdit.getHint().toString() + "内容不能为空");
                return;
            }
            if (!TextUtils.isEmpty(content) && content.length() > 2000) {
                showToast("话题内容不能超过2000字");
                return;
            }
            if (!TextUtils.isEmpty(bodyPrefix)) {
                info.body = bodyPrefix + content;
            } else {
                info.body = content;
            }

            // With images selected, submission waits for the token callback and the uploads;
            // without them it goes straight to dispatchSubmit.
            showHomeProgress();
            if (selectedPaths != null && !this.selectedPaths.isEmpty()) {
                UserApi api = new UserApi();
                api.fetchQiniuToken(new PostUploadCallback(this));
            } else {
                dispatchSubmit();
            }
        } else if (id == ForumResources.Id.contentInput
                || id == ForumResources.Id.titleInput) {
            if (emojiShown) {
                toggleEmoji();
            } else {
                showKeyboard(view);
            }
        }
    }

    private void dispatchSubmit() {
        // The type decides which API call is made; a type other than 1, 2 or 3 submits nothing.
        switch (info.getType()) {
            case 1:
                submitPost();
                break;
            case 2:
                submitComment();
                break;
            case 3:
                submitReply();
                break;
        }
    }

    private void submitPost() {
        PostInfo post = new PostInfo(info);
        // clone gives the request its own shallow copy, so resetState clearing uploadedImages
        // later does not empty post.images; an empty list is sent as null.
        if (uploadedImages.isEmpty()) {
            post.images = null;
        } else {
            post.images = (List<String>) uploadedImages.clone();
        }
        api.addPost(post, new PostPublishCallback(this, post));
    }

    private void submitComment() {
        CommentInfo comment = new CommentInfo(info);
        if (uploadedImages.isEmpty()) {
            comment.images = null;
        } else {
            comment.images = (List<String>) uploadedImages.clone();
        }
        api.replyToPost(comment, new CommentPublishCallback(this, comment));
    }

    private void submitReply() {
        CommentReplyInfo comment = new CommentReplyInfo(info);
        // Replies carry no images and are addressed by info.pid.
        api.replyToReply(info.pid, comment, new Comment2PublishCallback(this, comment));
    }

    @Override
    public final void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(contentEdit);
    }

    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(contentEdit, emojicon);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Send is enabled, with green text, while either field has text, and disabled in grey when
        // both are empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString())
                && TextUtils.isEmpty(titleEdit.getText().toString())) {
            sendButton.setTextColor(0xff808080);
            sendButton.setEnabled(false);
        } else {
            sendButton.setTextColor(0xff00ff00);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private GridView imageGrid;
    List<String> selectedPaths = null;
    ImageAdapter adapter;

    @Override
    public final void onPayloadReceived(Object payload) {
        // info is rebuilt from each payload; anything that is not a WriterInfo, including null,
        // yields an empty WriterInfo.
        info = null;
        if (payload instanceof WriterInfo) {
            info = (WriterInfo) payload;
        }
        if (info == null) {
            info = new WriterInfo();
        }
        // The incoming title and body are kept as prefixes that onClick puts in front of the
        // user's text, because info.title and info.body are overwritten on send.
        titlePrefix = info.title;
        bodyPrefix = info.body;
        resetState();
    }

    private String titlePrefix;
    private String bodyPrefix;

    /**
     * Stores the list itself, not a copy; the grid is hidden for null or empty and refreshed
     * otherwise, and earlier upload progress is cleared.
     */
    public final void setSelectedImages(List<String> paths) {
        selectedPaths = paths;
        if (paths == null || paths.isEmpty()) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        resetState();
    }

    /**
     * uploading turns on the grid's status labels; uploadedImages holds one slot per selected
     * path, and a slot still empty once all have finished counts as a failed upload.
     */
    boolean uploading = false;
    private int uploadedCount = 0;
    ArrayList<String> uploadedImages = new ArrayList<String>();
    /**
     * Maps each upload key to the position of its path in the selection.
     */
    LinkedHashMap<String, Integer> pathIndex = new LinkedHashMap<String, Integer>();
    com.qiniu.android.storage.UpCompletionHandler uploadListener = new QiniuUploadCompleteHandler(this);

    /**
     * Runs on new payloads, on new selections and at the start of each upload pass, so counts from
     * one send never mix with the next.
     */
    final void resetState() {
        uploading = false;
        uploadedCount = 0;
        uploadedImages.clear();
        pathIndex.clear();
    }

    // Re-encodes as JPEG with falling quality until the data is at most 250 KB.
    private static byte[] compressBitmap(Bitmap image) {
        if (null == image) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        byte[] output = os.toByteArray();
        // Integer division makes the loop stop once the size is under 251 KB: 257,024 bytes gives
        // 251 and goes on, 256,999 gives 250 and stops. Quality steps 95, 90 and down to 15; when
        // it would reach 10 the loop ends and the quality-15 data is returned even if still
        // larger.
        while (output.length / 1024 > 250) {
            os.reset();
            quality -= 5;
            if (quality <= 10) {
                break;
            }
            image.compress(Bitmap.CompressFormat.JPEG, quality, os);
            output = os.toByteArray();
        }
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Each call counts one finished image; uploadImages also calls it for images that fail before
     * upload, so those still count toward the total.
     */
    final void onImageUploaded() {
        this.uploadedCount++;
        adapter.notifyDataSetChanged();
        // dispatchSubmit runs on the call that makes the count equal the selection size; the toast
        // then counts empty slots as failures, so 3 images with one empty slot report 2 succeeded
        // and 1 failed.
        if (allUploaded()) {
            dispatchSubmit();

            int fail = 0;
            for (int i = 0; i < this.selectedPaths.size(); i++) {
                if (TextUtils.isEmpty(uploadedImages.get(i))) {
                    fail++;
                }
            }
            if (fail == 0) {
                showToastLong(String.format("成功上传%d张图片", uploadedCount));
            } else {
                showToastLong(String.format("成功上传%d张图片，%d张上传失败！", uploadedCount - fail, fail));
            }
        }
    }

    /**
     * Needs selectedPaths to be non-null; in the adapter it is reached only while uploading is
     * true.
     */
    private boolean allUploaded() {
        return this.uploadedCount == selectedPaths.size();
    }

    void openPhotoViewer(List<String> paths, int index, ZrPhotoView.OnClearListener listener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PhotoViewHost) {
            ((PhotoViewHost) activity).showPhotos(paths, index, true, listener, 1);
        }
    }

    /**
     * Clears the form, then hands result to the activity's handleBack when the activity is a
     * FragmentHost.
     */
    void onPublished(Object result) {
        resetInputs();
        FragmentActivity activity = getActivity();
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).handleBack(result);
        }
    }

    void uploadImages(List<String> paths, String token) {
        // Clears counts first, then fills one null slot per path so results can be stored by
        // position and the adapter's get(position) stays in range.
        resetState();
        for (int i = 0; i < paths.size(); i++) {
            uploadedImages.add(null);
        }
        uploading = true;
        // Refreshes the grid so every thumbnail shows its in-progress label.
        adapter.notifyDataSetChanged();
        com.qiniu.android.d.UploadManager uploader = new com.qiniu.android.d.UploadManager();
        int index = -1;
        for (String path : paths) {
            // index advances at the top of the loop, so a skipped image keeps later positions
            // aligned.
            index++;
            try {
                // Downsample wide images to roughly 720 px before compressing.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image size, without pixels.
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                BitmapFactory.decodeFile(path, options);
                // A width over 720 sets sampleSize to width / 720, at least 2: 1080 px gives 1,
                // raised to 2, so about 540 px; 2880 px gives 4, so 720 px.
                if (options.outWidth > 720) {
                    int sampleSize = options.outWidth / 720;
                    if (sampleSize < 2) {
                        sampleSize = 2;
                    }
                    options.inSampleSize = sampleSize;
                }
                options.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel, half of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                byte[] data = compressBitmap(bitmap);
                // A file that cannot be decoded counts as finished without an upload.
                if (data == null) {
                    onImageUploaded();
                    continue;
                }
                bitmap.recycle();
                // The key combines the session uuid and the current time; pathIndex records which
                // slot it belongs to.
                String key = "image_" + Session.getInstance().getUuid() + "_" + System.currentTimeMillis() + ".jpg";
                pathIndex.put(key, index);
                uploader.put(data, key, token, uploadListener);
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while decoding or starting the upload also counts the image as
                // finished.
                onImageUploaded();
            }
        }
    }

    /**
     * Shows one thumbnail per selected path, with an upload status label while a send is in
     * progress.
     */
    public final class ImageAdapter extends BaseAdapter {
        public final class ViewHolder {
            TextView statusView;
            ImageView imageView;
        }

        @Override
        public final Object getItem(int position) {
            {
                return getImagePath(position);
            }
        }

        private LayoutInflater inflater;

        public ImageAdapter(LayoutInflater _inflater) {
            this.inflater = _inflater;
        }

        @Override
        public final int getCount() {
            if (selectedPaths != null) {
                return selectedPaths.size();
            }
            return 0;
        }

        private String getImagePath(int position) {
            if (selectedPaths != null) {
                return selectedPaths.get(position);
            }
            return null;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;

            if (convertView != null) {
                // A recycled view is reused only if it carries this ViewHolder tag.
                if (convertView.getTag() instanceof ViewHolder) {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
            }

            if (holder == null) {
                view = inflater.inflate(ForumResources.Layouts.imageItem,
                        null);
                holder = new ViewHolder();
                holder.statusView = (TextView) view.findViewById(ForumResources.Id.statusText);
                holder.imageView = (ImageView) view.findViewById(ForumResources.Id.imageThumb);
                view.setTag(holder);
            }

            // During an upload, an empty slot reads as in progress until all images have finished,
            // then as failed.
            if (uploading && TextUtils.isEmpty(uploadedImages.get(position))) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (allUploaded()) {
                    holder.statusView.setText("上传失败");
                } else {
                    holder.statusView.setText("上传中");
                }
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            // Missing files show the placeholder; existing ones are loaded square and
            // centre-cropped by Picasso.
            File file = new File(getImagePath(position));
            if (file.exists()) {
                Picasso.with(getActivity()).load(file)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(ForumResources.Drawable.placeholder)
                        .resize(columnWidth, columnWidth).centerCrop()
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(ForumResources.Drawable.placeholder);
            }
            return view;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the view's window token is still available.
        hideKeyboard();
        super.onDestroyView();
    }
}
