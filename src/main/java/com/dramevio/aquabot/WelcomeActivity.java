/*
 * Splash screen that plays three looping frame animations and, two seconds later, decides where to
 * go next. onCreate builds the animations and posts a delayed message. The handler's only job is
 * to call getHome, which uses stored preferences to choose between the privacy screen, the guide
 * and the main drawer screen. Font scaling is undone through the getResources override, as in the
 * other screens.
 */
package com.dramevio.aquabot;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.dramevio.aquabot.util.CalcUtils;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

/**
 * WelcomeActivity
 */
public class WelcomeActivity extends AppCompatActivity {
	private WelcomeActivity mContext;
	/**
	 * Any message, whatever its what value, triggers navigation.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			getHome();
			super.handleMessage(msg);
		}
	};

	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.welcome_page);
		ImageView aquabotAnim = (ImageView)findViewById(R.id.welcome_water_aquabotanimationimgv);
		ImageView logoAnim   = (ImageView)findViewById(R.id.welcome_water_logoanimationimgv);
		ImageView paopaoAnim   = (ImageView)findViewById(R.id.welcome_water_paopao_animationimgv);
		setSrc2FrameAnim(aquabotAnim, "aquaeegg");
		setSrc2FrameAnim(logoAnim, "logo");
		setSrc2FrameAnim(paopaoAnim, "paopao");
		// The 2000 ms delay is the whole splash duration; the animations keep looping until the
		// next screen covers this one.
		handler.sendEmptyMessageDelayed(0,2000);
	}

	/**
	 * Leaving the splash before the delay ends drops the pending message, so no screen opens
	 * after the user has gone.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Only the path to the main screen finishes the splash; the guide and privacy paths leave it
	 * on the back stack. Privacy acceptance is checked first, so a user who has not read it never
	 * reaches the guide from here.
	 */
	public void getHome(){
		if(DensityUtil.getReadPrivacyMess(mContext)){
			if(showGuidePage()){
				Intent intent = new Intent(this,GuideActivity.class);
				startActivity(intent);
			}else{
				Intent intent2 = new Intent(this,DrawerMainActivity.class);
				startActivity(intent2);
				finish();
			}
		}else{
			Intent intent1 = new Intent(this,GuidePrivacySettingAC.class);
			startActivity(intent1);
		}
	}

	private boolean showGuidePage() {
		// Dividing by a positive constant keeps the sign, so the guide shows exactly when the
		// stored volume is zero or negative; e.g. 0 gives 0 and the guide, while 3.7854118 gives 1
		// and the main screen.
		Double totalUVNum = CalcUtils.divide(Double.valueOf(DensityUtil.getVolumeDisplayOnlyStandLValueFromPreference(mContext)), Double.valueOf(3.7854118));
		if(totalUVNum <= 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Loads 120 drawables named src_000 to src_119 at 33 ms each, so one loop lasts 3960 ms and
	 * repeats. The shared animationDrawable field ends up holding only the animation from the last
	 * call.
	 */
	private void setSrc2FrameAnim(ImageView animim, String src) {
		animationDrawable = new AnimationDrawable();
		for(int index = 0 ; index < 120 ; index ++){
			String namefrma = "" ;
			if(index < 10){
				// Zero padding always gives three digits, e.g. 7 gives "_007".
				namefrma = src+ "_00"+index;
			}else if(index < 100 && index >= 10){
				namefrma = src+"_0"+index;
			}else if(index >= 100){
				namefrma = src+"_"+index;
			}
			// Frames are looked up by name at run time, so all 120 names must exist as drawables
			// for each prefix passed in.
			final int rId = getResources().getIdentifier(namefrma, "drawable", getPackageName());
			Drawable aquabotfrm =getResources().getDrawable(rId,null);
			animationDrawable.addFrame(aquabotfrm, 33);
		}
		animationDrawable.setOneShot(false);
		animim.setBackground(animationDrawable);
		animationDrawable.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1) {
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1) {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}
}
