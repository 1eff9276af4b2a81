/*
 * Callbacks a host activity implements so page fragments can reach it. ZrForumPageFragment tests
 * the activity for this type before each call it makes, and does nothing, or treats the answer as
 * false, when the activity is of another type.
 */
package cn.elmeto.forum.ui;

public interface FragmentHost {
	
	void onHostEvent(String event, Object data);

	void showConfirmDialog(String titleText, String bodyText,Runnable positiveAction, Runnable negativeAction, String positionButtonText, String negativeButtonText);

	void showMessageDialog(String titleText, String bodyText, String buttonText);
	
	boolean checkPermission(String bonus);
	
	boolean handleBack(Object data);
	
	void showHostToast(String msg);
	
	void showBanner(String pkgName, String text, int position, int delay);
	
	void showHostCommand(String command);
	
	boolean confirmAction(String action);
	
	void logEvent(String text);
}
