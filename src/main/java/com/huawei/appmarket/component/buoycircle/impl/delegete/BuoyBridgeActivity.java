/*
 * Hosts a BuoyDelegate implementation whose class name arrives in the launch intent, then forwards
 * lifecycle events to it: destroy goes to detach, configuration changes to refresh, key-up to
 * onKey, and activity results to handleActivityResult. The two createIntent factories build that
 * launch intent, carrying the delegate class name and a fullscreen flag that initialize reads
 * back. The delegate field stays null until initialize succeeds, so every forwarding method checks
 * it first.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appmarket.component.buoycircle.impl.cutout.CutoutHelper;
import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextHolder;
import com.huawei.appmarket.component.buoycircle.impl.utils.EmuiUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BuoyBridgeActivity extends Activity {

    /**
     * Created by reflection in initialize and kept for the activity's lifetime; stays null if the
     * class name is missing or cannot be instantiated.
     */
    private BuoyDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From vendor API level 9, the status bar is made translucent and the window's
        // setHwFloating(true) is called by reflection, because that method is not part of the
        // standard Window class; if it is absent, only a log line results.
        if (EmuiUtil.EmuiVersion.apiLevel >= 9) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                Method method = window.getClass().getMethod("setHwFloating", boolean.class);
                method.invoke(window, true);
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Log.e("BuoyBridgeActivity", "In setHwFloating, Failed to call Window.setHwFloating().");
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The application context is stored only when none is held yet, so an earlier value is
        // kept.
        if (AppContextHolder.get() == null) {
            AppContextHolder.set(getApplicationContext());
        }
        // A failed initialize reports result code 1 to the caller and finishes the activity.
        if (!initialize()) {
            setResult(1, null);
            finish();
        }
        CutoutHelper.prepare();
        // Cutout mode is applied only when SDK_INT is above API 26 (O) and CutoutHelper reports
        // cutout support; otherwise only a log line is written.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || !CutoutHelper.isCutoutAvailable(this)) {
            Log.i("BuoyCutoutHelper", "not need setLayoutInDisplayCutoutMode");
        } else {
            CutoutHelper.applyCutoutMode(getWindow().getAttributes());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.detach();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            // If the delegate does not consume the result and the activity is not already
            // finishing, the result is passed on unchanged to this activity's caller and the
            // activity closes.
            boolean resolve = delegate.handleActivityResult(requestCode, resultCode, data);
            if (!resolve && !isFinishing()) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            // The delegate sees the event but cannot consume it, because the default key handling
            // always runs afterwards.
            delegate.onKey(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        Log.i("BuoyBridgeActivity", "Enter finish.");
        super.finish();
    }

    private boolean initialize() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("BuoyBridgeActivity", "In initialize, Must not pass in a null intent.");
            return false;
        }
        // The extra defaults to false when absent; createIntent(Activity, ...) sets it from the
        // host window's state.
        boolean isfullscreen = intent.getBooleanExtra("intent.extra.isfullscreen", false);
        if (isfullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String className = intent.getStringExtra("intent.extra.DELEGATE_CLASS_OBJECT");
        if (className == null) {
            Log.e("BuoyBridgeActivity", "In initialize, Must not pass in a null or non class object.");
            return false;
        }

        try {
            // The named class must be a BuoyDelegate subclass with an accessible no-argument
            // constructor. A non-subclass throws ClassCastException, and any of the caught
            // failures leaves delegate unset and returns false.
            delegate = Class.forName(className).asSubclass(BuoyDelegate.class).newInstance();
        } catch (ClassCastException | InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            Log.e("BuoyBridgeActivity", "In initialize, Failed to create 'IUpdateWizard' instance.");
            return false;
        }

        // attach is called only after the instance exists, and it is where the delegate starts its
        // work against this activity.
        delegate.attach(this);
        return true;
    }


    /**
     * 根据指定的委托类创建启动{@link BuoyBridgeActivity}的意图{@link Intent}，全屏标志取自启动方的窗口。
     *
     * @param host           启动方，不允许为空。
     * @param delegateClass  委托实现类的完整类名。
     * @return 创建的意图{@link Intent}。
     */
    public static Intent createIntent(Activity host, String delegateClass) {
        Intent intent = new Intent(host, BuoyBridgeActivity.class);
        intent.putExtra("intent.extra.DELEGATE_CLASS_OBJECT", delegateClass);
        // True only when the host window's flags contain FLAG_FULLSCREEN, so the bridge opens with
        // the same fullscreen state as its launcher.
        intent.putExtra("intent.extra.isfullscreen", (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return intent;
    }

    /**
     * 根据指定的委托类创建启动{@link BuoyBridgeActivity}的意图{@link Intent}，不设置全屏。
     *
     * @param host           启动方上下文，不允许为空。
     * @param delegateClass  委托实现类的完整类名。
     * @return 创建的意图{@link Intent}。
     */
    public static Intent createIntent(Context host, String delegateClass) {
        Intent intent = new Intent(host, BuoyBridgeActivity.class);
        intent.putExtra("intent.extra.DELEGATE_CLASS_OBJECT", delegateClass);
        intent.putExtra("intent.extra.isfullscreen", false);
        return intent;
    }
}
