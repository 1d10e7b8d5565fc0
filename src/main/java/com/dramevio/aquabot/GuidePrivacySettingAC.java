/*
 * Gates entry to GuideActivity behind the privacy checkbox. The next button reads the checkbox
 * only when clicked: if it is unticked, a reminder alert appears at the top and the screen stays;
 * if it is ticked, the acceptance is stored through DensityUtil and GuideActivity starts. The
 * cancel button only shows a reminder. Two bottom buttons open the full privacy text and the
 * protocol text. getResources is overridden so text ignores the system font scale.
 */
package com.dramevio.aquabot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dou361.dialogui.DialogUIUtils;
import com.dramevio.aquabot.adapter.LeftPoolSettingViewAdapter;
import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GuidePrivacySettingAC extends Activity {
    /**
     * Holds this activity so the anonymous listeners and topAlertTipWithStringMessage have a
     * Context to pass on.
     */
    private GuidePrivacySettingAC mContext;
    private LeftPoolSettingViewAdapter poolSettingViewAdapter;
    private List<LeftListitem> aList=new ArrayList<LeftListitem>();

    private ListView listview;
    private SVProgressHUD mSVProgressHUD;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_item_privacy);

        mContext=this;
        this.mSVProgressHUD = new SVProgressHUD(mContext);
        // Declared final so the next-button listener can read its state at click time. The change
        // listener below does nothing, so ticking the box alone stores nothing.
        final CheckBox checkBox=(CheckBox)findViewById(R.id.guide_item_privacy_checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        Button nextBtn=(Button) findViewById(R.id.guide_item_privacy_btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unticked box blocks navigation and leaves the screen unchanged.
                if (!checkBox.isChecked()){
                    topAlertTipWithStringMessage("请阅读并勾选我们的隐私政策");
                }else {
                    // Acceptance is written before GuideActivity starts. This activity is not
                    // finished, so it stays on the back stack.
                    DensityUtil.updateReadPrivacyMess(mContext,true);
                    Intent addIntent= new Intent(GuidePrivacySettingAC.this,GuideActivity.class);
                    startActivity(addIntent);
                }
            }
        });

        Button cancelBtn=(Button) findViewById(R.id.guide_item_privacy_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel never leaves the screen. It only repeats the reminder.
                topAlertTipWithStringMessage("请阅读并同意我们的隐私政策，若不同意本隐私政策，您将无法享受我们提供的相关服务。");
            }
        });

        Button bottom1btn=(Button) findViewById(R.id.guide_item_bottom1_btn);
        bottom1btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent= new Intent(GuidePrivacySettingAC.this,PrivacyDetailMessAC.class);
                startActivity(addIntent);
            }
        });

        Button bottompotocalbtn=(Button) findViewById(R.id.guide_item_bottompotocal_btn);
        bottompotocalbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent= new Intent(GuidePrivacySettingAC.this,PrivacyPotocalMessAC.class);
                startActivity(addIntent);
            }
        });

    }




    /**
     * Takes a View so a layout can bind it as an onClick handler. It simply closes the screen.
     */
    public void unitseetingbackaction(View view) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here triggers the reset below whenever the incoming configuration
        // carries a non-default font scale.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If the font scale is anything other than 1 (for example 1.3), a fresh Configuration set
        // to defaults is applied, which brings fontScale back to 1 for this Resources object
        // before it is returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    //判断是否全是数字
    public static  boolean checkDigit(String src) {
        // Matches one or more digits and nothing else: "123" gives true, "" and "12a" give false.
        // A null argument throws from matcher.
        Pattern pat = Pattern.compile("^\\d+$");
        return pat.matcher(src).matches();
    }

    private  void  topAlertTipWithStringMessage(String message){

        WindowManager mWindowManager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

        //直接利用LayoutInflater装载和findViewById获得控件对象即可
        LayoutInflater inflater = LayoutInflater.from(mContext); View
                layout = inflater.inflate(R.layout.toast_top, null );
        Toast toast = new Toast(mContext);
        final TextView toastText = (TextView) layout.findViewById(R.id.txtToastMessage);
        toastText.setText(message);
        // The size read is posted to the view's message queue because a freshly inflated view has
        // no measured size until it has been laid out.
        toastText.post(new Runnable() {
                           public void run() {
                               getViewWidthAndHeight(toastText);
                           }
                       }
        );
        int toastHeight = toastText.getHeight();
        int space = DensityUtil.dip2px(mContext, 50);
        // The inflated toast layout, with the message set, is shown as a custom alert anchored to
        // the top of the screen.
        DialogUIUtils.showCustomAlert(mContext, layout, Gravity.TOP, true, true).show(); }

    //调用获取方法，方法名为getViewWidthAndHeight，参数是textView;
    private void getViewWidthAndHeight(TextView textView) {
        int width = textView.getWidth();
        int height = textView.getHeight();
        Log.i("dfe", "TextView Height is " + height + ", Width is " + width); }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
