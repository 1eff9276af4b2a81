/*
 * Activity-side callbacks for a photo gallery and for toasts, which fragments call only after an
 * instanceof check.
 */
package cn.elmeto.forum.ui;

import cn.elmeto.forum.ui.widget.ZrPhotoView;

import java.util.List;

public interface PhotoViewHost {
	void showPhotos(List<String> photos, int index, boolean deletable, ZrPhotoView.OnClearListener listener, int action);
	
	void showToast(String msg);
}
