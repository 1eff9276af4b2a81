/*
 * Launch screen: onCreate hands an agreement check to AgreementChecker with a
 * BootAgreementCallback, and goToSplash initializes the app SDKs, opens SplashScreen without
 * animation and closes this screen. A permission result with request code 1000 continues to the
 * splash; any other code shows a toast, opens this app's system settings page and finishes.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.utils.MyApp;

public class BootActivity extends Activity {
	final void goToSplash() {
		// SDKs are initialized here so they are ready before SplashScreen starts.
		MyApp.getInstance().initSdks();
		
		Intent intent = new Intent(this, SplashScreen.class);
		intent.addFlags(0x00010000);// Intent.FLAG_ACTIVITY_NO_ANIMATION
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boot);
		
		cn.elmeto.c.agreement.AgreementChecker.check(this, new BootAgreementCallback(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1000 continues whatever grantResults contains.
		if(requestCode==1000) {
			goToSplash();
		} else {
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

			//应用详情
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:"+getPackageName()));
			startActivity(intent);
			finish();
		}
	}

	private static boolean started;
}
