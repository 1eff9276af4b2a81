/*
 * Hosts the forum pages: it reads an app name and token from the launching intent, logs in, and
 * after login success shows page fragments looked up by name in pageFragments. Each shown page is
 * a back stack entry named after its page key, so currentPageName and handleBack read page
 * identity from the FragmentManager stack. It also checks installed packages to choose sign-in
 * banners, shows photos, and keeps per-key tip flags as JSON in shared preferences, loaded in
 * onCreate and saved on each pause.
 */
package cn.elmeto.forum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.elmeto.forum.ForumResources.Id;
import cn.elmeto.forum.ForumResources.Layouts;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.api.UserApi;
import cn.elmeto.forum.ui.FragmentHost;
import cn.elmeto.forum.ui.PhotoViewHost;
import cn.elmeto.forum.ui.ZrForumActivityBase;
import cn.elmeto.forum.ui.ZrForumPageFragment;
import cn.elmeto.forum.ui.fragment.PostFragment;
import cn.elmeto.forum.ui.fragment.SignFragment;
import cn.elmeto.forum.ui.widget.ZrPhotoView;

import org.app.json.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 论坛入口Activity.
 */
public class ZrForumActivityHome extends ZrForumActivityBase implements PhotoViewHost, FragmentHost {
  private TextView titleView;
  /**
   * Set by LoginCallback on success; null until then.
   */
  Spinner spinner;
  private View signBar;
  private View bottomBar;

  private ZrPhotoView photoView;

  /**
   * Keys mapped to 1 mark tips already shown; persisted as JSON under forum_data in the zr_forum
   * preferences.
   */
  private Map<String, Integer> shownTipFlags;

  /**
   * Rebuilt by updateSpinner on every page change; the item text is the command sent on selection.
   */
  ArrayAdapter<String> spinnerAdapter;

  /**
   * Page key to fragment; filled by LoginCallback, so null before login succeeds.
   */
  HashMap<String, ZrForumPageFragment> pageFragments;
  /**
   * 是否Activity被暂停了
   */
  private boolean paused = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layouts.forumHome);
    signBar = findViewById(Id.signBar);
    bottomBar = findViewById(Id.bottomBar);

    titleView = (TextView) findViewById(Id.title);
    findViewById(Id.back).setOnClickListener(new BackClickListener(this));

    paused = false;

    photoView = (ZrPhotoView) findViewById(Id.photoView);
    // Runs after titleView is bound; an empty session title falls back to the default label.
    showHostCommand(Session.getInstance().getTitle());

    Intent in = getIntent();
    if (in == null) {
      showToastAndFinish("意图数据异常");
      return;
    }
    String appName = in.getStringExtra("app_name");
    String appToken = in.getStringExtra("app_token");

    // A missing intent, name or token closes the activity before any login or preferences read.
    if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appToken)) {
      showToastAndFinish("意图数据异常");
      return;
    }

    UserApi userApi = new UserApi();

    /***
     * 用户登录.
     */
    showDefaultProgressNow();
    // Progress is shown first; LoginCallback's failure path hides it.
    userApi.login(appName, appToken, new LoginCallback(this, userApi));

    // The default "{}" parses to an empty map, so a first run starts with no tips marked.
    String data = getSharedPreferences("zr_forum", Context.MODE_PRIVATE).getString("forum_data", "{}");

    Type type = new JsonMapType(this).getType();

    shownTipFlags = GsonHolder.getGson().fromJson(data, type);
  }


  @Override
  protected void onPause() {
    paused = true;
    if (shownTipFlags != null) {
      String data = GsonHolder.getGson().toJson(shownTipFlags);
      // commit writes synchronously, so flags set through logEvent are stored before the pause
      // completes.
      getSharedPreferences("zr_forum", Context.MODE_PRIVATE).edit().putString("forum_data", data).commit();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // paused stays false until the first onPause, so the first resume after creation does not
    // reload; currentPageName is null with an empty stack, which keeps pageFragments unread before
    // login.
    if (paused && "sign".equals(currentPageName())) {
      ZrForumPageFragment f = pageFragments.get("sign");
      if (f instanceof SignFragment) {
        SignFragment sf = (SignFragment) f;
        sf.loadSignInfo();
        sf.checkRewards();
      }
    }
  }

  /**
   * 显示指定页面.
   * 
   * @param page
   *            页面Fragment名.
   * @param payload
   *            数据传递对象.
   */
  @Override
  public final void onHostEvent(String page, Object payload) {
    // Unknown page keys are ignored.
    ZrForumPageFragment pageFragment = pageFragments.get(page);
    if (pageFragment == null)
      return;
    // The payload is delivered before the transaction, so the fragment already holds it when
    // added.
    pageFragment.onPayloadReceived(payload);
    String currentPage = currentPageName();

    /***
     * 隐藏当前页,并添加到后退栈.
     */
    if (!TextUtils.isEmpty(currentPage)) {
      FragmentManager fm = getSupportFragmentManager();
      // The previous page is hidden, not removed, so popping this entry shows it again with its
      // state; the entry name equals the page key, which currentPageName relies on.
      fm.beginTransaction().hide(pageFragments.get(currentPage)).add(Id.pageContainer, pageFragment, page).addToBackStack(page).commitAllowingStateLoss();
    } else {
      getSupportFragmentManager().beginTransaction().add(Id.pageContainer, pageFragment, page).addToBackStack(page).commitAllowingStateLoss();
    }

    refreshPage(pageFragment);
  }

  /**
   * Updates title, bars and spinner for a page that is becoming visible; called both when a page
   * opens and on back.
   */
  private void refreshPage(ZrForumPageFragment pageFragment) {
    showHostCommand(pageFragment.getTitleFor(this));
    if (!pageFragment.isBackAllowed()) {
      signBar.setVisibility(View.VISIBLE);
      bottomBar.setVisibility(View.GONE);
    } else {
      signBar.setVisibility(View.VISIBLE);
      bottomBar.setVisibility(View.VISIBLE);
    }
    updateSpinner(pageFragment);
  }

  /**
   * Example: for a non-admin on a page with no pending names the spinner is hidden; for an admin
   * on a page with names a and b it lists a, b, then the two admin commands.
   */
  private void updateSpinner(ZrForumPageFragment pageFragment) {
    boolean isAdmin = Session.getInstance().getAdmin() > 0;

    List<String> pendingNames = pageFragment.getPendingNames();
    spinnerAdapter.clear();

    if (!isAdmin && (pendingNames == null || pendingNames.isEmpty())) {
      spinner.setVisibility(View.INVISIBLE);
    } else {
      spinner.setVisibility(View.VISIBLE);
      if (pendingNames != null && !pendingNames.isEmpty()) {
        spinnerAdapter.addAll(pendingNames);
      }
      if (isAdmin) {
        spinnerAdapter.add("释放管理员权限");
        spinnerAdapter.add("获取管理员权限");
      }
    }
  }

  @Override
  public void onBackPressed() {
    // An open photo viewer consumes back: it is reset and no page is popped.
    boolean photoShown = photoView.getVisibility() == View.VISIBLE;
    if (photoShown) {
      photoView.reset();
      return;
    }
    hideProgressOnUi();
    handleBack(null);
  }

  @Override
  public final void showHostCommand(String newTitle) {
    // Null or empty titles show the default label.
    if (TextUtils.isEmpty(newTitle)) {
      titleView.setText("俱乐部");
    } else {
      titleView.setText(newTitle);
    }
  }

  @Override
  public final void showBanner(String appNames, String appNameCn, int verMin, int verMinDoubleNumber) {
    // strip spaces, then split on '|'.

    appNames = appNames.replaceAll(" ", "");
    // Example: "a | b" becomes "a|b" and splits into a and b; the escape is needed because split
    // takes a regex, where a bare | is alternation.
    String[] appArray = appNames.split("\\|");
    // 0: installed.
    // 1: need to update.
    // 2: not installed.
    int installed = 2;

    // Keeps the lowest state over all packages and stops at the first installed one; for example,
    // states 2 then 1 give 1, the update prompt.
    for (int i = 0; i < appArray.length; i++) {
      int newInstall = resolveInstallState(appArray[i], verMin, verMinDoubleNumber);
      if (newInstall < installed) {
        installed = newInstall;
        if (installed == 0) {
          break;
        }
      }
    }

    switch (installed) {
    case 0:
      String msg = String.format("手动启动《%1$s》，打开此签到页面，并领取签到奖励，即可完成《%1$s》的签到.", appNameCn);
      showMessageDialog("签到", msg, "确认");
      break;
    case 1:
      msg = String.format("你当前安装的 《%s》 版本过低，无法使用此功能，是否立即下载更新？", appNameCn);
      showDownloadPrompt(appNameCn, msg);
      break;
    case 2:
      msg = "你还没有安装此应用，是否现在去下载安装？";
      showDownloadPrompt(appNameCn, msg);
      break;
    }
  }

  /**
   * Returns 0, 1 or 2 as listed in showBanner. The minimum depends on the parity of the installed
   * versionCode: 10 is even, so it is checked against verMinDoubleNumber, and with 12 there it
   * returns 1; 11 is checked against verMin.
   */
  private int resolveInstallState(String appName, int verMin, int verMinDoubleNumber) {
    PackageManager pm = getPackageManager();
    try {
      PackageInfo packageInfo1 = pm.getPackageInfo(appName, 0);
      int version = packageInfo1.versionCode;
      int minVer = version % 2 == 0 ? verMinDoubleNumber : verMin;
      if (version < minVer) {
        // installed, but too old.
        return 1;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // not installed.
      e.printStackTrace();
      return 2;
    }
    return 0;
  }

  private void showDownloadPrompt(String appNameCn, String msg) {
    // Confirming runs ShowCopyAppNameTask, which opens the store instructions from showHostToast.
    showConfirmDialog("温馨提示", msg, new ShowCopyAppNameTask(this, appNameCn), null, "确认", "取消");
  }

  @Override
  public final void showHostToast(String appNameCn) {
    // The market label is chosen by channel; any other channel keeps the generic label.
    String market = "应用市场";
    if ("huawei".equals(channel)) {
      market = "华为应用市场";
    } else if ("oppo".equals(channel)) {
      market = "软件商店";
    } else if ("4399".equals(channel)) {
      market = "4399游戏盒";
    } else if ("taptap".equals(channel)) {
      market = "taptap";
    }
    String msg = String.format("已将《%s》应用名字复制至粘贴板，手动打开【%s】，将应用的名字粘贴至搜索框，即可搜索、下载。", appNameCn, market);
    // Confirming runs CopyToClipboardTask with the app name.
    showConfirmDialog("应用安装", msg, new CopyToClipboardTask(this, appNameCn), null, "确认", "取消");
  }

  @Override
  public final boolean checkPermission(String appNames) {
    appNames = appNames.replaceAll(" ", "");
    String[] appArray = appNames.split("\\|");

    // Returns true as soon as any listed package is found, using the same space stripping and |
    // splitting as showBanner.
    for (int i = 0; i < appArray.length; i++) {
      if (isAppInstalled(appArray[i])) {
        return true;
      }
    }
    return false;
  }

  private boolean isAppInstalled(String appName) {
    PackageInfo packageInfo = null;
    boolean isInstalled = true;
    try {
      packageInfo = getPackageManager().getPackageInfo(appName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      isInstalled = false;
    }
    // False when the lookup throws or returns null.
    if (packageInfo == null) {
      return false;
    } else {
      return isInstalled;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // pick image results.
    case 999:
      if (resultCode == RESULT_OK) {
        ArrayList<String> images = data.getStringArrayListExtra("select_result");
        if (pageFragments.get("post") != null && "post".equals(currentPageName())) {

          PostFragment f = (PostFragment) pageFragments.get("post");
          f.setSelectedImages(images);
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * 返回上一页; 后退栈只剩一页时结束Activity.
   * 
   * @return 始终为 true.
   */
  @Override
  public final boolean handleBack(Object payload) {
    /***
     * if finishing(), means the activity is finishing or already in finished
     * status. ignore any back to it.
     */
    if (isFinishing()) {
      return true;
    }

    FragmentManager fm = getSupportFragmentManager();
    final int size = fm.getBackStackEntryCount();

    // Example: the stack sign, forum, post has size 3; index 1 is forum, which gets the payload
    // and has its title, bars and spinner refreshed before post is popped.
    if (size > 1) {
      int prevIdx = size - 2;
      String prevName = fm.getBackStackEntryAt(prevIdx).getName();
      if (!TextUtils.isEmpty(prevName)) {
        ZrForumPageFragment pageFragment = pageFragments.get(prevName);
        if (pageFragment != null) {
          pageFragment.onPayloadUpdated(payload);
          refreshPage(pageFragment);
        }
      }
      // Pops synchronously, so currentPageName reflects the new top right after.
      fm.popBackStackImmediate();
    } else {
      // The last page is never popped; back from it closes the activity.
      finish();
    }

    return true;
  }

  /**
   * Entry names are page keys set by onHostEvent; returns null when nothing has been shown.
   */
  final String currentPageName() {
    FragmentManager fm = getSupportFragmentManager();
    int size = fm.getBackStackEntryCount();
    if (size > 0) {
      return fm.getBackStackEntryAt(size - 1).getName();
    }
    return null;
  }

  @Override
  public final void showPhotos(List<String> photoList, int position, boolean showBottomBar, ZrPhotoView.OnClearListener clearListener, int plan) {
    photoView.showPhotos(photoList, position, showBottomBar, clearListener, plan);
  }

  @Override
  public final void showToast(String url) {
    // Shows the given URL as a single image in the photo viewer.
    photoView.showSingleImage(url);
  }

  @Override
  public final boolean confirmAction(String confirm) {
    // True unless the key is stored with value 1; for example, after logEvent("x"),
    // confirmAction("x") is false while other keys stay true.
    if (shownTipFlags == null || !shownTipFlags.containsKey(confirm)) {
      return true;
    }
    return shownTipFlags.get(confirm) != 1;
  }

  @Override
  public final void logEvent(String confirm) {
    if (shownTipFlags == null) {
      // A null map is created here; the flag persists on the next onPause.
      shownTipFlags = new HashMap<>();
    }
    shownTipFlags.put(confirm, 1);
  }
}
