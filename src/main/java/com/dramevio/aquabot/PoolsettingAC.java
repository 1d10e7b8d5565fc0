/*
 * Shows a five-row pool settings list (pool type, volume, desired sanitizer level, sanitizer alarm
 * level, test-standard region), filled from preferences read through DensityUtil, and edits each
 * row through a dialog opened from the list's item click. Confirming a dialog writes the new value
 * to preferences, updates the matching row of aList and calls notifyDataSetChanged. The
 * test-standard dialog also builds a hex range command and sends it through LeProxy to the device
 * whose address is in the macAddress intent extra. On firmware whose last version segment is 26 or
 * more, a pool-type change is deferred: after the user confirms, a status command is sent, a
 * 100-second timeout is posted on mCleanDataHandler, and the chosen type waits in mSelectPoolStr.
 * It is stored only when onEvent receives clearDataSuccess; deviceBusy or the timeout leave it
 * unstored. The EventBus registration made in onCreate lets those replies arrive, and onDestroy
 * removes it along with any pending timeout.
 */
package com.dramevio.aquabot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ble.api.DataUtil;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;
import com.necer.ndialog.NDialog;
import com.dramevio.aquabot.adapter.LeftPoolSettingViewAdapter;
import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.util.FirstEvent;
import com.dramevio.aquabot.util.LeProxy;
import com.dramevio.aquabot.util.Singleton;
import com.dramevio.aquaiot2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePalApplication;

/**
 * Expects a macAddress string extra in the launching intent; every connection check and every send
 * reads it from getIntent at that moment instead of keeping a copy.
 */
public class PoolsettingAC  extends Activity{
    /**
     * Self-reference used as the Context for dialogs and preference calls; it is set in onCreate
     * before any dialog or setData can read it.
     */
    private PoolsettingAC mContext;

    private ListView listview;

    /**
     * Rows of the list in a fixed order: 0 pool type, 1 volume, 2 desired level, 3 alarm level, 4
     * test standard. The click handler and every update method address rows by these indexes, so
     * setData must append them in this order.
     */
    private List<LeftListitem> aList = new ArrayList<>();

    private LeftPoolSettingViewAdapter poolSettingViewAdapter;

    /**
     * Holds the last bottom picker opened by selectPooltypeAc or selectPoolStandardsAc, so that
     * confirming a history clear can close the pool-type picker that is still open underneath the
     * warning.
     */
    private Dialog  poolTypebottomDialog;

    /**
     * Loading dialog shown while the device clears its history; onEvent dismisses it on any event,
     * and the timeout runnable dismisses it if no event arrives.
     */
    private  BuildBean  mCleaningProgressBean;
    private  BuildBean  poolTypeBuildBean;

    /**
     * Pool type chosen in a picker. When clearing is required, the choice is not stored at once;
     * it waits here until onEvent gets clearDataSuccess and writes it to preferences.
     */
    private String mSelectPoolStr="";

    private SVProgressHUD mSVProgressHUD;

    /**
     * Shared by every wheel dialog. Each dialog reassigns it when it opens, and the OK handlers
     * read it at click time, so it always refers to the most recently opened wheel.
     */
    private WheelView cusWheelview;
    /**
     * Created afresh for each clear request; it carries the 100-second timeout that
     * mClearDataRunable reports if the device never answers.
     */
    private Handler    mCleanDataHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pool_setting_layuot);
        mContext = this;
        // Registration is needed for onEvent to receive the device replies after a pool-type
        // switch; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mSVProgressHUD = new SVProgressHUD(mContext);
        listview = (ListView)findViewById(R.id.poolsetting_listV);

        // Fills aList before the adapter is built, so the first layout already shows all five
        // rows.
        setData();

        // Every later row change edits aList and then calls notifyDataSetChanged on this adapter.
        poolSettingViewAdapter = new LeftPoolSettingViewAdapter(mContext,aList);
        listview.setAdapter(poolSettingViewAdapter);
        poolSettingViewAdapter.notifyDataSetChanged();
        // The click position equals the aList index. Rows 0 and 4 talk to the device, so they
        // first require a live connection. Rows 1 to 3 only change local preferences and open
        // without that check.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("curr position**8**:" + position);
                 if ( position == 0 ){
                    if ( deviceIsConnect()){
                        selectPooltypeAc();
                    }
                 }else if ( position == 1 ){
                     showInputVolumeAlert(0);
                 }else if ( position == 2 ){
                    showDesiredChlorineLevelSelectAlertWithLeft();


                 }else if ( position == 3 ) {
                     showChlorineAlarmLevelSelectAlertWithLeft();

                 }else if ( position == 4 ){
                     if ( deviceIsConnect()){
                         selectPoolStandardsAc();
                     }
                 }
            }
        });
    }

    /**
     * Returns true only when a LeProxy instance exists and reports the intent's MAC address as
     * connected. In every other case it shows the disconnect toast and returns false, so callers
     * skip opening their picker.
     */
    private boolean deviceIsConnect(){
        String mac = getIntent().getStringExtra("macAddress");
        LeProxy mLeProxy = LeProxy.getInstance();
        boolean isConnect = false;
        if ( !DensityUtil.isEmpty(mLeProxy)){
            isConnect = mLeProxy.isConnected(mac);
        }
        if ( !isConnect){
            Toast.makeText(LitePalApplication.getContext(),getResources().getString(R.string.Device_disconnect),Toast.LENGTH_SHORT).show();
        }
        return isConnect;
    }

    /**
     * Appends rows in the order the click handler depends on. Called from onCreate, and again
     * after aList.clear() when the pool-type picker stores a type; without the clear it would
     * duplicate every row.
     */
    public void setData(){
        LeftListitem first = new LeftListitem();
        first.setTitle(getResources().getString(R.string.Select_Pool_Type));
        // With no stored type, the detail stays unset and the row shows only its title.
        String poolType = DensityUtil.getPoolType(mContext);
        if ( !DensityUtil.isEmpty(poolType)){
            first.setDetailText(poolType);
        }
        aList.add(first);

        LeftListitem  second = new LeftListitem();
        second.setTitle(getResources().getString(R.string.left_tipvolume_title));
        // The volume row gets the already formatted display string from preferences; when that
        // string is empty, only the title shows.
        String volumeDetail = DensityUtil.getVolumeDisplayValueFromPreference(mContext);
        if ( !DensityUtil.isEmpty(volumeDetail)){
            second.setDetailText(volumeDetail);
        }
        aList.add(second);

        LeftListitem  chlorineDesiredLevel = new LeftListitem();
        LeftListitem  chlorineAlarmLevel = new LeftListitem();
        // Any stored type other than the Chemical_Pool string, including an empty one, gets the
        // bromine titles and bromine preference values for rows 2 and 3.
        if ( poolType.equals(getString(R.string.Chemical_Pool))){
            chlorineDesiredLevel.setTitle(getResources().getString(R.string.Set_Desired_Chlorine_Level));
            chlorineDesiredLevel.setDetailText(DensityUtil.getChlorineDesiredLevel(mContext) +" ppm");

            chlorineAlarmLevel.setTitle(getResources().getString(R.string.Set_Chlorine_Alarm_Level));
            chlorineAlarmLevel.setDetailText(DensityUtil.getChlorineAlarmLevel(mContext) +" ppm");
        }else{
            chlorineDesiredLevel.setTitle(getResources().getString(R.string.poolset_desired_bromine_title));
            chlorineDesiredLevel.setDetailText(DensityUtil.getBromineDesiredLevel(mContext) +" ppm");

            chlorineAlarmLevel.setTitle(getResources().getString(R.string.poolset_bromine_Alarm_title));
            chlorineAlarmLevel.setDetailText(DensityUtil.getBromineAlarmLevel(mContext) +" ppm");
        }
        aList.add(chlorineDesiredLevel);
        aList.add(chlorineAlarmLevel);

        LeftListitem  fourth = new LeftListitem();
        fourth.setTitle(getResources().getString(R.string.left_select_test_stand_local_title));
        // Index 1 shows the China label and any other value shows USA. This matches
        // selectPoolStandardsAc, whose wheel lists USA at 0 and China at 1.
        Integer pool_std_index = DensityUtil.getDefaultStandValueLocalIndex(mContext);
        if ( pool_std_index == 1){
            fourth.setDetailText(getResources().getString(R.string.pool_standarts_local_china));
        }else{
            fourth.setDetailText(getResources().getString(R.string.pool_standarts_local_usa));
        }

        aList.add(fourth);

    }

    /**
     * Has the public View-argument signature of a layout onClick handler; it only closes the
     * screen.
     */
    public void unitseetingbackaction(View view){
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces the default font scale back onto the resources before the framework handles the
        // new configuration.
        if ( newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every resource lookup passes through here. Whenever the current font scale differs from 1,
     * the configuration is replaced by a default one before the resources are returned, so strings
     * and layouts are measured at scale 1 regardless of the system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale!=1){
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults(); //ignore user font scale
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Text-input dialog built with NDialog. The listener only toasts the entered text; nothing is
     * written to preferences or to aList.
     */
    private void showInputVolumeAlert2(int type){
            new NDialog( this )
                    .setTitle( getString( R.string.pool_setvolumetitle) )
                    .setTitleColor( getColor(R.color.textColor) )
                    .setInputHintText( getString(R.string.pool_setvolumetitle) )
                    .setInputHintTextColor( Color.parseColor("#c1c1c1") )
                    .setInputText( "" )
                    .setInputType( InputType.TYPE_CLASS_NUMBER )
                    .setInputTextColor( Color.parseColor("#999999") )
                    .setInputTextSize( 14 )
                    .setInputType( InputType.TYPE_CLASS_TEXT )
                    .setInputLineColor( Color.parseColor("#00a9ff") )
                    .setPositiveButtonText( getString( R.string.OK ) )
                    .setNegativeButtonText( getString( R.string.Cancel ) )
                    .setNegativeTextColor( Color.parseColor("#999999") )
                    .setOnInputListener( new NDialog.OnInputListener() {
                        @Override
                        public void onClick(String text, int type) {
                            Toast.makeText( mContext, "输入了：："+text, Toast.LENGTH_SHORT ).show();
                        }
                    })
                    .create( 200 ).show();
    }
    /**
     * Volume editor. It inflates pool_volume_set and limits the field to digits and at most 8
     * bytes through the filter below. It titles the dialog with the stored unit and, on OK, stores
     * a positive number and refreshes row 1 from preferences.
     */
    private void showInputVolumeAlert(int type){
        View diaoutV = View.inflate(mContext, R.layout.pool_volume_set, null);

        EditText inputVolumeEt = (EditText)diaoutV.findViewById(R.id.pool_volume_edittext);
        inputVolumeEt.setCursorVisible(true);
        inputVolumeEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        // digits only, at most 8 bytes in total
        inputVolumeEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Per the InputFilter contract, returning source accepts the edit unchanged and
                // returning an empty sequence rejects the insertion.
                int length = 0;
                try {
                    // Counts bytes of the current text plus the insertion, less the selection being
                    // replaced. With 8 digits present, selecting all and typing one digit gives 1.
                    length = dest.toString().getBytes("GB18030").length
                            + source.toString().getBytes("GB18030").length
                            - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                    Log.e("filter", String.valueOf(length));
                    // A deletion arrives with an empty source and passes; any inserted text with a
                    // non-digit character, such as a pasted "1a", shows the warning and is dropped
                    // whole.
                    if ( checkDigit(String.valueOf(source)) || source.length() == 0){
                    }else{
                        topAlertTipWithStringMessage(getResources().getString(R.string.Please_enterNum));
                        return "";
                    }
                    // GB18030 encodes ASCII digits as one byte each, so this caps the field at 8
                    // digits. With "1234567" present, typing "89" gives 7+2-0 = 9, and the
                    // insertion is refused.
                    if ( length > 8 ){
                        topAlertTipWithStringMessage(getResources().getString(R.string.Up_max_For_volume_input));
                        return "";
                    }
                    // On deletion nothing is put back, so the whole removed range disappears:
                    // deleting "34" from "1234" leaves "12".
                    if (source.length() < 1 && dend - dstart >= 1) {
                        // Returns an empty range, which removes dest[dstart, dend) and inserts
                        // nothing.
                        return dest.subSequence(dstart, dstart);
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the encoding lookup throws, every edit is rejected.
                    e.printStackTrace();
                    return "";
                }
                return source;
            }
        }});
        TextView showVolumeTv = (TextView)diaoutV.findViewById(R.id.pool_volume_title);
        String volumeDisplayUnits = DensityUtil.getVolumeUnitStringFromPreference(mContext);
        showVolumeTv.setText(getResources().getString(R.string.pool_setvolumetitle)+"("+volumeDisplayUnits+")");

        // The buttons live inside diaoutV, so their listeners can be attached after
        // showCustomAlert; both handlers close the alert through this BuildBean.
        final BuildBean temBuild = DialogUIUtils.showCustomAlert(mContext,diaoutV);
        temBuild.show();

        Button cancelBtn = (Button)diaoutV.findViewById(R.id.pool_volume_cancelbtn);
        Button okBtn = (Button)diaoutV.findViewById(R.id.pool_volume_okbtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(temBuild);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(temBuild);
                // The filter keeps at most 8 digits, so Integer.valueOf never exceeds 99,999,999
                // and cannot overflow. "0" or an empty field goes to the warning; "00012" parses
                // to 12 and is accepted.
                String volueInput =  inputVolumeEt.getText().toString();
                if ( volueInput.length() > 0 && Integer.valueOf(volueInput) > 0 ){
                    // DensityUtil converts the digits to a Double, with 0.0 as the fallback value.
                    Double volumeDouble = DensityUtil.stringConvertToDouble(volueInput,0.0);
                    DensityUtil.writeVolumeValueInPrefefence(mContext,volumeDouble);
                    System.out.println("left volume inputservere:"+inputVolumeEt.getText().toString());
                    // Row 1 is the volume row in setData's order.
                    LeftListitem vmodel = aList.get(1);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The row shows the value read back from preferences in its display form, not
                    // the raw digits that were typed.
                    vmodel.setDetailText(DensityUtil.getVolumeDisplayValueFromPreference(mContext));
                    poolSettingViewAdapter.notifyDataSetChanged();
                }else{
                    topAlertTipWithStringMessage(getResources().getString(R.string.Please_enterNum));
                }
            }
        });
    }

    /**
     * Matches only strings made of one or more digits 0-9. An empty string fails, which is why the
     * input filter also accepts a zero-length source separately.
     */
    public static boolean checkDigit(String digit) {
        return Pattern.matches("^\\d+$", digit);
    }

    /**
     * Shows a message near the top of the screen using the toast_top layout inside a DialogUIUtils
     * custom alert (top gravity, two true flags) instead of a real Toast.
     */
    private void topAlertTipWithStringMessage(String mesage){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_top, null);
        Toast am = new Toast(mContext);


        final TextView contentView = (TextView) view.findViewById(R.id.txtToastMessage);
        contentView.setText(mesage);

        // Posting defers the size read until after layout, when the TextView has measured
        // dimensions to log.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                getViewWidthAndHeight(contentView);
            }
        });

        int witdh = contentView.getHeight();

        int paddingTop = DensityUtil.dip2px(mContext,50);

        BuildBean buildBean = DialogUIUtils.showCustomAlert(mContext,view, Gravity.TOP,true,true);
        buildBean.show();
    }
    /**
     * Logs the measured width and height of the message view; it changes nothing.
     */
    private void getViewWidthAndHeight(TextView contentTv){
        int width = contentTv.getWidth();
        int height = contentTv.getHeight();
        Log.i("dfe", "TextView Height is " + height + ", Width is "+width);
    }

    /**
     * Wraps a view in a DialogTheme dialog pinned to the bottom edge, full width and content
     * height, with the menu animation. The caller is responsible for calling show.
     */
    private Dialog getBottomDialog(View  mView){
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        bottomDialog.setContentView(mView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return bottomDialog;
    }
    /**
     * Alarm-level picker. The stored pool type decides between six chlorine options (0.5–1.0) and
     * six bromine options (1.0–2.0). OK stores the choice through the matching setter and updates
     * row 3 with the value plus " ppm".
     */
    private void showChlorineAlarmLevelSelectAlertWithLeft(){
        View mView = LayoutInflater.from(this).inflate(R.layout.pool_setting_custome_pickviewlayout, null);
        Dialog bottomDialog = getBottomDialog(mView);
        bottomDialog.show();

        cusWheelview =  (WheelView) mView.findViewById(R.id.pool_cus_pickview);
        cusWheelview.setTextColorCenter(getColor(R.color.left_title_checked));
        cusWheelview.setDividerColor(getColor(R.color.left_title_checked));
        cusWheelview.setCyclic(false);

        TextView titleTv  = (TextView) mView.findViewById(R.id.pool_cus_pickview_title);
        Button  cancelbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_cancelbtn);
        Button  okbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_okbtn);

        String poolType = DensityUtil.getPoolType(mContext);
        if ( poolType.equals(getString(R.string.Chemical_Pool))){

            final List mOptionsItems = new ArrayList<>();
            mOptionsItems.add("0.5");
            mOptionsItems.add("0.6");
            mOptionsItems.add("0.7");
            mOptionsItems.add("0.8");
            mOptionsItems.add("0.9");
            // Only the last entry carries the default label suffix, so its text differs from the
            // stored number. Both the preselection and the OK handler special-case it.
            mOptionsItems.add("1.0"+"("+getString(R.string.mDefault)+")");

            cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
            cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            });

            String chlorineAlarmLevel = DensityUtil.getChlorineAlarmLevel(mContext);
            // The suffixed entry would never equal a stored "1.0", so it is matched by contains
            // and mapped to index 5. For other values, indexOf returns -1 when the stored value is
            // not in the list, and that -1 is what setCurrentItem receives.
            if ( chlorineAlarmLevel.contains("1.0")){
                cusWheelview.setCurrentItem(5);
            }else{
                int index = mOptionsItems.indexOf(chlorineAlarmLevel);
                cusWheelview.setCurrentItem(index);
            }


            titleTv.setText(getString(R.string.Set_Chlorine_Alarm_Level)+"(ppm)");
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                }
            });
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    // The wheel position is read only at click time; the empty onItemSelected
                    // listener tracks nothing.
                    int index = cusWheelview.getCurrentItem();
                    String selectStr = (String) mOptionsItems.get(index);
                    // Only the suffixed default entry contains "1.0" among these options, so only
                    // it goes through DensityUtil.getNumber before being stored.
                    if ( selectStr.contains("1.0")){
                        selectStr = DensityUtil.getNumber(selectStr);
                    }
                    DensityUtil.setChlorineAlarmLevel(mContext,selectStr);
                    // Row 3 holds the alarm level in both chlorine and bromine modes.
                    updateleftSettingListItem(selectStr +" "+ "ppm",3);
                }
            });
        }else{

            final List mOptionsItems = new ArrayList<>();
            mOptionsItems.add("1.0");
            mOptionsItems.add("1.2");
            mOptionsItems.add("1.4");
            mOptionsItems.add("1.6");
            mOptionsItems.add("1.8");
            mOptionsItems.add("2.0"+"("+getString(R.string.mDefault)+")");

            cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
            cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            });

            String bromineAlarmlevel = DensityUtil.getBromineAlarmLevel(mContext);

            // A stored "2.0" selects the suffixed last entry at index 5; other stored values are
            // looked up by exact text.
            if ( bromineAlarmlevel.equals("2.0")){
                cusWheelview.setCurrentItem(5);
            }else{
                int index = mOptionsItems.indexOf(bromineAlarmlevel);
                cusWheelview.setCurrentItem(index);
            }


            titleTv.setText(getString(R.string.poolset_bromine_Alarm_title)+"(ppm)");
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                }
            });
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    int index = cusWheelview.getCurrentItem();
                    String selectStr = (String) mOptionsItems.get(index);
                    // Among the bromine alarm options, only the suffixed default contains "2.0",
                    // so plain values such as "1.2" are stored as shown.
                    if ( selectStr.contains("2.0")){
                        selectStr = DensityUtil.getNumber(selectStr);
                    }
                    DensityUtil.setBromineAlarmLevel(mContext,selectStr);
                    updateleftSettingListItem(selectStr +" "+ "ppm",3);
                }
            });
        }
    }

    /**
     * Desired-level picker, built like the alarm picker but with five options: chlorine 1.0–3.0 or
     * bromine 2.0–6.0. The default entry is last at index 4, and OK updates row 2.
     */
    private void showDesiredChlorineLevelSelectAlertWithLeft(){
        View mView = LayoutInflater.from(this).inflate(R.layout.pool_setting_custome_pickviewlayout, null);
        Dialog bottomDialog = getBottomDialog(mView);
        bottomDialog.show();

        cusWheelview =  (WheelView) mView.findViewById(R.id.pool_cus_pickview);
        cusWheelview.setTextColorCenter(getColor(R.color.left_title_checked));
        cusWheelview.setDividerColor(getColor(R.color.left_title_checked));
        cusWheelview.setCyclic(false);

        TextView titleTv  = (TextView) mView.findViewById(R.id.pool_cus_pickview_title);
        Button  cancelbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_cancelbtn);
        Button  okbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_okbtn);

        String poolType = DensityUtil.getPoolType(mContext);
        if ( poolType.equals(getString(R.string.Chemical_Pool))){

            final List mOptionsItems = new ArrayList<>();
            mOptionsItems.add("1.0");
            mOptionsItems.add("1.5");
            mOptionsItems.add("2.0");
            mOptionsItems.add("2.5");
            mOptionsItems.add("3.0"+"("+getString(R.string.mDefault)+")");

            cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
            cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            });

            String chlorineDesiredLevel = DensityUtil.getChlorineDesiredLevel(mContext);

            // A stored "3.0" maps to the suffixed entry at index 4; other values are found by
            // exact text.
            if ( chlorineDesiredLevel.equals("3.0")){
                cusWheelview.setCurrentItem(4);
            }else{
                int index = mOptionsItems.indexOf(chlorineDesiredLevel);
                cusWheelview.setCurrentItem(index);
            }


            titleTv.setText(getString(R.string.Set_Desired_Chlorine_Level)+"(ppm)");
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                }
            });
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    int index = cusWheelview.getCurrentItem();
                    String selectStr = (String) mOptionsItems.get(index);
                    // Only "3.0(…)" contains "3.0" in this list, so "1.0" through "2.5" are stored
                    // unchanged.
                    if ( selectStr.contains("3.0")){
                        selectStr = DensityUtil.getNumber(selectStr);
                    }
                    DensityUtil.setChlorineDesiredLevel(mContext,selectStr);
                    // Row 2 holds the desired level for either sanitizer.
                    updateleftSettingListItem(selectStr +" "+ "ppm",2);
                }
            });
        }else{

            final List mOptionsItems = new ArrayList<>();
            mOptionsItems.add("2.0");
            mOptionsItems.add("3.0");
            mOptionsItems.add("4.0");
            mOptionsItems.add("5.0");
            mOptionsItems.add("6.0"+"("+getString(R.string.mDefault)+")");

            cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
            cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            });

            String bromineDesiredlevel = DensityUtil.getBromineDesiredLevel(mContext);

            // A stored "6.0" maps to the suffixed last entry; "2.0" to "5.0" are found by exact
            // text.
            if ( bromineDesiredlevel.equals("6.0")){
                cusWheelview.setCurrentItem(4);
            }else{
                int index = mOptionsItems.indexOf(bromineDesiredlevel);
                cusWheelview.setCurrentItem(index);
            }


            titleTv.setText(getString(R.string.poolset_desired_bromine_title)+"(ppm)");
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                }
            });
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    int index = cusWheelview.getCurrentItem();
                    String selectStr = (String) mOptionsItems.get(index);
                    // Only the default entry contains "6.0" here, so only it is passed through
                    // getNumber.
                    if ( selectStr.contains("6.0")){
                        selectStr = DensityUtil.getNumber(selectStr);
                    }
                    DensityUtil.setBromineDesiredLevel(mContext,selectStr);
                    updateleftSettingListItem(selectStr +" "+ "ppm",2);
                }
            });
        }
    }

    /**
     * Pool-type picker built on the project's own util.WheelView inside a DialogUIUtils bottom
     * alert. It has the same OK flow as selectPooltypeAc, except that it updates rows 0, 2 and 3
     * in place instead of rebuilding the list.
     */
    private void showPoolTypeSelectAlertWithLeft(){
        View mView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        final com.dramevio.aquabot.util.WheelView wv = (com.dramevio.aquabot.util.WheelView)mView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);


        String[] data = new String[2];
        data[0] = getString(R.string.Chemical_Pool);
        data[1] = getString(R.string.Bromine_pool);

        final String poolTypeStr = DensityUtil.getPoolType(mContext);

        List<String> list = Arrays.asList(data);
        wv.setItems( Arrays.asList(data));
        // With no stored type, the first entry (chemical) is preselected; otherwise the stored
        // string's position in the two-item list is used.
        if ( DensityUtil.isEmpty(poolTypeStr)){
            wv.setSeletion(0);
        }else{
            int index = list.indexOf(poolTypeStr);
            wv.setSeletion(index);
        }

        ((TextView)mView.findViewById(R.id.wheel_view_title)).setText(getResources().getString(R.string.Select_Pool_Type));
        // Scrolling alone writes preferences: selectedIndex 2 stores type 0 and 3 stores type 1,
        // before OK is pressed. Any other index stores nothing.
        wv.setOnWheelViewListener(new com.dramevio.aquabot.util.WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("dfefd", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                if ( selectedIndex == 2){
                    DensityUtil.setPoolType(mContext,0);
                }else if ( selectedIndex == 3){
                    DensityUtil.setPoolType(mContext,1);
                }
            }
        });

        wv.getOnWheelViewListener();
        final BuildBean  buildBean =  DialogUIUtils.showCustomAlert(mContext,mView, Gravity.BOTTOM,true,true);
        poolTypeBuildBean = buildBean;
        buildBean.show();

        Button closeBtn = (Button) mView.findViewById(R.id.wheel_view_btn1);
        Button okBtn = (Button) mView.findViewById(R.id.wheel_view_btn2);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( !DensityUtil.isEmpty(buildBean)){
                    DialogUIUtils.dismiss(buildBean);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked text is kept in mSelectPoolStr so that onEvent can apply it if the
                // device later confirms the clear.
                final String poolStr =  wv.getSeletedItem();
                mSelectPoolStr = poolStr;

             boolean  cleanBeforeAqualStatus = false;
                // clearing history is only supported when the last version segment is >= 26
                String mVersion = DensityUtil.getDeviceVersionFromPreference();
                if ( !DensityUtil.isEmpty(mVersion)){
                   String[] data  =  mVersion.split("\\.");
                   int length = data.length;
                   if ( length > 0 ){
                       // For example, "1.0.26" splits into [1, 0, 26] and 26 requires clearing,
                       // while "1.0.25" does not. A non-numeric last segment makes parseInt throw.
                       int versionInt  = Integer.parseInt(data[length-1]);
                       if ( versionInt >= 26 ){
                           cleanBeforeAqualStatus = true;
                       }
                   }
                }
                // A clear is needed only when the firmware supports it and the type actually
                // changes. In that case the picker stays open and the warning takes over; nothing
                // is stored yet.
                if (  cleanBeforeAqualStatus  && !poolTypeStr.equals(mSelectPoolStr)){
                    warningAlertBeforeCleanAquaHistorydata();
                    return;
                }
                if ( !DensityUtil.isEmpty(buildBean)){
                    DialogUIUtils.dismiss(buildBean);
                }


                // Type 0 is chemical, and anything else is stored as 1 (bromine), the same mapping
                // used by onEvent and selectPooltypeAc.
                if ( poolStr.equals(getString(R.string.Chemical_Pool))){
                    DensityUtil.setPoolType(mContext,0);
                }else{
                    DensityUtil.setPoolType(mContext,1);
                }
                LeftListitem first_1 = aList.get(0);
                first_1.setDetailText(poolStr);

                // Rows 2 and 3 switch both title and value to the newly chosen sanitizer, reading
                // its stored levels from preferences.
                if ( poolStr.equals(getString(R.string.Chemical_Pool))){
                    LeftListitem chlorineDesiredLevel = aList.get(2);
                    chlorineDesiredLevel.setTitle(getResources().getString(R.string.Set_Desired_Chlorine_Level));
                    chlorineDesiredLevel.setDetailText(DensityUtil.getChlorineDesiredLevel(mContext) +" "+ "ppm");

                    LeftListitem chlorineAlarmLevel = aList.get(3);
                    chlorineAlarmLevel.setTitle(getString(R.string.Set_Chlorine_Alarm_Level));
                    chlorineAlarmLevel.setDetailText(DensityUtil.getChlorineAlarmLevel(mContext) +" "+ "ppm");
                }else{
                    LeftListitem chlorineDesiredLevel = aList.get(2);
                    chlorineDesiredLevel.setTitle(getString(R.string.poolset_desired_bromine_title));
                    chlorineDesiredLevel.setDetailText(DensityUtil.getBromineDesiredLevel(mContext) +" "+ "ppm");

                    LeftListitem chlorineAlarmLevel = aList.get(3);
                    chlorineAlarmLevel.setTitle(getString(R.string.poolset_bromine_Alarm_title));
                    chlorineAlarmLevel.setDetailText(DensityUtil.getBromineAlarmLevel(mContext) +" "+ "ppm");
                }

                poolSettingViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Single-choice version of the test-standard editor. It builds the same range command as
     * selectPoolStandardsAc and, when connected, sends it and updates row 4's text; the chosen
     * index is not written to preferences here.
     */
    private void setPoolStandIndex(){
        final Integer selIndex = DensityUtil.getDefaultStandValueLocalIndex(mContext);
        CharSequence[] cArr  = new CharSequence[2];
        cArr[0] = getResources().getString(R.string.pool_standarts_local_usa);
        cArr[1] = getResources().getString(R.string.pool_standarts_local_china);

        DialogUIUtils.showSingleChoose(mContext, getResources().getString(R.string.left_select_test_stand_local_title),selIndex, cArr, true, true, new DialogUIItemListener(){
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Choosing the already selected region sends nothing.
                if ( position != selIndex){
                     Map<String,String> testStandsMap = DensityUtil.getTestStandValueLocalWithIndex(mContext,position);
                     Double ph_g_max = Double.valueOf(testStandsMap.get("ph_g_max"));
                     Double kk = Double.valueOf("10");
                     // pH and the rc values are scaled by 10 and truncated to integers so each
                     // fits one byte. For example, 7.8 becomes 78, which is sent as "4e".
                     Integer ph_g_max_i = DensityUtil.mulDouble(ph_g_max,kk).intValue();
                    Double ph_g_min = Double.valueOf(testStandsMap.get("ph_g_min"));
                    Integer ph_g_min_i = DensityUtil.mulDouble(ph_g_min,kk).intValue();
                    Double ph_p_max = Double.valueOf(testStandsMap.get("ph_p_max"));
                    Integer ph_p_max_i = DensityUtil.mulDouble(ph_p_max,kk).intValue();
                    Double ph_p_min = Double.valueOf(testStandsMap.get("ph_p_min"));
                    Integer ph_p_min_i = DensityUtil.mulDouble(ph_p_min,kk).intValue();
                    Double h2o2_g_max = Double.valueOf(testStandsMap.get("rc_g_max"));

                    Integer h2o2_g_max_i = DensityUtil.mulDouble(h2o2_g_max,kk).intValue();
                    Double h2o2_g_min = Double.valueOf(testStandsMap.get("rc_g_min"));
                    Integer h2o2_g_min_i = DensityUtil.mulDouble(h2o2_g_min,kk).intValue();
                    Double h2o2_g_p_max = Double.valueOf(testStandsMap.get("rc_p_max"));
                    Integer h2o2_g_p_max_i = DensityUtil.mulDouble(h2o2_g_p_max,kk).intValue();
                    Double h2o2_g_p_min = Double.valueOf(testStandsMap.get("rc_p_min"));
                    Integer h2o2_g_p_min_i = DensityUtil.mulDouble(h2o2_g_p_min,kk).intValue();



                    // ORP and TDS limits are parsed as whole numbers and sent as two-byte words.
                    Integer orp_g_max_i = Integer.valueOf(testStandsMap.get("orp_max"));
                    Integer orp_g_min_i = Integer.valueOf(testStandsMap.get("orp_min"));
                    Integer tds_g_max_i = Integer.valueOf(testStandsMap.get("tds_g_max"));
                    Integer tds_g_min_i = Integer.valueOf(testStandsMap.get("tds_g_min"));
                    Integer tds_p_max_i = Integer.valueOf(testStandsMap.get("tds_p_max"));
                    Integer tds_p_min_i = Integer.valueOf(testStandsMap.get("tds_p_min"));

                    // The payload is one index byte, four pH bytes, four rc bytes, two ORP words
                    // and four TDS words: 1+4+4+4+8 = 21 bytes, or 42 hex characters.
                    String aa = intToHexString(ph_g_max_i) + intToHexString(ph_g_min_i) + intToHexString(ph_p_max_i) + intToHexString(ph_p_min_i);
                    String b = intToHexString(h2o2_g_max_i) + intToHexString(h2o2_g_min_i) + intToHexString(h2o2_g_p_max_i) + intToHexString(h2o2_g_p_min_i);
                    String c = intToHexStringReturn2byte(orp_g_max_i) + intToHexStringReturn2byte(orp_g_min_i);
                    String d  = intToHexStringReturn2byte(tds_g_max_i) + intToHexStringReturn2byte(tds_g_min_i) + intToHexStringReturn2byte(tds_p_max_i) + intToHexStringReturn2byte(tds_p_min_i);
                    // The wheel index is 0-based, while the command uses 1-based values: USA
                    // becomes "01" and China "02".
                    Integer realIndex = position + 1;
                    String realIndexStr = "0"+realIndex;
                    String totalHexStr = realIndexStr + aa + b + c + d;
                    // DensityUtil wraps the payload into the full device command string.
                    String sendCmdStr = DensityUtil.set_Device_STAND_RANGE_ORDER(totalHexStr);

                    String mac = getIntent().getStringExtra("macAddress");
                    LeProxy mLeProxy = LeProxy.getInstance();
                    if ( !DensityUtil.isEmpty(mLeProxy)&&mLeProxy.isConnected(mac)){
                        sendData(sendCmdStr,mac);
                        if ( position == 1 ){
                            updateleftSettingListItem(getResources().getString(R.string.pool_standarts_local_china),4);
                        }else{
                            updateleftSettingListItem(getResources().getString(R.string.pool_standarts_local_usa),4);
                        }

                    }
                }
            }
        }).show();
    }

    /**
     * Records the command in the Singleton before sending, even when it is empty. Only a non-empty
     * hex string is converted to bytes and sent to the given address.
     */
    private void  sendData(String data,String mac){
        Singleton.getInstance().setCurrentSendStr(data);
        if(data.length()>0){
            byte[] value = DataUtil.hexToByteArray(data);
            LeProxy mLeProxy = LeProxy.getInstance();
            mLeProxy.send(mac,value);
        }
    }

    /**
     * Lowercase two-digit hex of the low byte: 5 gives "05", 78 gives "4e", and 300 ("12c") keeps
     * only "2c". A negative value such as -1 ("ffffffff") gives "ff".
     */
    public String intToHexString(Integer a){
        String mHexString = Integer.toHexString(a);
        if ( mHexString.length() == 1 ){
            mHexString = "0" + mHexString;
        }else if (mHexString.length()>2){
            mHexString = mHexString.substring(mHexString.length()-2, mHexString.length());
        }
        return mHexString;
    }

    /**
     * Left-pads lowercase hex to four characters but never trims: 650 gives "028a", while 70000
     * stays "11170" and -1 stays "ffffffff".
     */
    public  String intToHexStringReturn2byte(Integer a){
        String mHexString = Integer.toHexString(a);
        while ( mHexString.length()<4){
            mHexString = "0"+mHexString;
        }
        return mHexString;
    }

    /**
     * The index must be one of the fixed row positions 0–4; the text replaces only the detail, and
     * the title is left as is.
     */
    private void updateleftSettingListItem(String detailText,int index){
        LeftListitem moel = aList.get(index);
        moel.setDetailText(detailText);

        poolSettingViewAdapter.notifyDataSetChanged();
    }

    /**
     * Confirmation before a pool-type switch that clears stored history on the device. onPositive
     * does nothing, and all the work happens in onNegative.
     */
    private void warningAlertBeforeCleanAquaHistorydata() {
        BuildBean buildBean = DialogUIUtils.showAlert(mContext, getResources().getString(R.string.Tips_title), getResources().getString(R.string.clean_aqua_before_detail), "","",
                getResources().getString(R.string.Cancel), getResources().getString(R.string.OK), false, true, false, new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }
                    @Override
                    public void onNegative() {
                        // ok 清空aqua数据
                        if ( !DensityUtil.isEmpty(poolTypebottomDialog)){
                            poolTypebottomDialog.dismiss();
                        }
                        // The 100000 ms (100 s) timeout is posted before the command goes out, so
                        // a fast reply in onEvent can already cancel it.
                        mCleanDataHandler = new Handler();
                        mCleanDataHandler.postDelayed(mClearDataRunable,100000);
                        final String mac = getIntent().getStringExtra("macAddress");
                        // Marks the next status reply as belonging to a pool-type switch before
                        // the status command is sent.
                        DensityUtil.setAquaStatusType("switchPoolType");
                        String sendCode = DensityUtil.get_Device_Status_Order();
                        sendData(sendCode,mac);

                        mCleaningProgressBean = DialogUIUtils.showLoading(mContext, getString(R.string.cleaning_aqua_before_process), true, true, false, true);
                        mCleaningProgressBean.show();
                    }
                });
        buildBean.show();
    }

    /**
     * Timeout path: it cancels itself, closes the loading dialog and reports the timeout.
     * mSelectPoolStr is not applied, so the stored pool type and the rows stay unchanged.
     */
    private Runnable mClearDataRunable = new Runnable() {
        @Override
        public void run() {
            if ( !DensityUtil.isEmpty(mCleanDataHandler)){
                mCleanDataHandler.removeCallbacks(mClearDataRunable);
            }
            if ( !DensityUtil.isEmpty(mCleaningProgressBean)){
                DialogUIUtils.dismiss(mCleaningProgressBean);
            }
            warningAlertWithMess(getString(R.string.swith_pool_type_timeout));
        }
    };

    /**
     * Information alert with the given message; both callbacks are empty.
     */
    private void warningAlertWithMess(String sss) {
        BuildBean buildBean = DialogUIUtils.showAlert(mContext, getResources().getString(R.string.Tips_title), sss, "","",
                getResources().getString(R.string.Cancel), getResources().getString(R.string.OK), false, true, false, new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }
                    @Override
                    public void onNegative() {
                    }
                });
        buildBean.show();
    }

    /**
     * Any event closes the loading dialog first. Only clearDataSuccess and deviceBusy cancel the
     * timeout; any other message leaves the timeout pending.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {
        Log.d("harvic", "onEventMainThread收到了消息：" + event.getMessage());
        if ( !DensityUtil.isEmpty(mCleaningProgressBean)){
            DialogUIUtils.dismiss(mCleaningProgressBean);
        }
        // 监听自定义event 事件
        if ( event.getMessage().equals("clearDataSuccess")){
            if ( !DensityUtil.isEmpty(mCleanDataHandler)){
                mCleanDataHandler.removeCallbacks(mClearDataRunable);
            }


            warningAlertWithMess(getString(R.string.swith_pool_type_success));

            if ( mSelectPoolStr.equals(getString(R.string.Chemical_Pool))){
                DensityUtil.setPoolType(mContext,0);
            }else{
                DensityUtil.setPoolType(mContext,1);
            }
            LeftListitem first_1 = aList.get(0);
            first_1.setDetailText(mSelectPoolStr);

            if ( mSelectPoolStr.equals(getString(R.string.Chemical_Pool))){
                LeftListitem chlorineDesiredLevel = aList.get(2);
                chlorineDesiredLevel.setTitle(getResources().getString(R.string.Set_Desired_Chlorine_Level));
                chlorineDesiredLevel.setDetailText(DensityUtil.getChlorineDesiredLevel(mContext) +" "+ "ppm");

                LeftListitem chlorineAlarmLevel = aList.get(3);
                chlorineAlarmLevel.setTitle(getString(R.string.Set_Chlorine_Alarm_Level));
                chlorineAlarmLevel.setDetailText(DensityUtil.getChlorineAlarmLevel(mContext) +" "+ "ppm");
            }else{
                LeftListitem chlorineDesiredLevel = aList.get(2);
                chlorineDesiredLevel.setTitle(getString(R.string.poolset_desired_bromine_title));
                chlorineDesiredLevel.setDetailText(DensityUtil.getBromineDesiredLevel(mContext) +" "+ "ppm");

                LeftListitem chlorineAlarmLevel = aList.get(3);
                chlorineAlarmLevel.setTitle(getString(R.string.poolset_bromine_Alarm_title));
                chlorineAlarmLevel.setDetailText(DensityUtil.getBromineAlarmLevel(mContext) +" "+ "ppm");
            }


            poolSettingViewAdapter.notifyDataSetChanged();
        }else if ( event.getMessage().equals("deviceBusy")){
            if ( !DensityUtil.isEmpty(mCleanDataHandler)){
                mCleanDataHandler.removeCallbacks(mClearDataRunable);
            }
            warningAlertWithMess(getString(R.string.device_in_busy_tips));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a pending timeout so it cannot show an alert after the activity is gone.
        if ( !DensityUtil.isEmpty(mCleanDataHandler)){
            mCleanDataHandler.removeCallbacks(mClearDataRunable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Pool-type picker opened from row 0, offering chemical and bromine in that order. When a
     * clear is required, OK defers to the warning dialog; otherwise it stores the type and
     * rebuilds every row.
     */
    private void selectPooltypeAc(){
        View mView = LayoutInflater.from(this).inflate(R.layout.pool_setting_custome_pickviewlayout, null);
        Dialog bottomDialog = getBottomDialog(mView);
        poolTypebottomDialog = bottomDialog;
        bottomDialog.show();

        cusWheelview =  (WheelView) mView.findViewById(R.id.pool_cus_pickview);
        cusWheelview.setTextColorCenter(getColor(R.color.left_title_checked));
        cusWheelview.setDividerColor(getColor(R.color.left_title_checked));
        cusWheelview.setCyclic(false);

        TextView titleTv  = (TextView) mView.findViewById(R.id.pool_cus_pickview_title);
        Button  cancelbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_cancelbtn);
        Button  okbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_okbtn);

       String poolType =  DensityUtil.getPoolType(mContext);
        final List mOptionsItems = new ArrayList<>();
        mOptionsItems.add(getString(R.string.Chemical_Pool));
        mOptionsItems.add(getString(R.string.Bromine_pool));

        final String poolTypeStr = DensityUtil.getPoolType(mContext);
        // indexOf looks for the stored type string among the two labels; an unknown or empty type
        // gives -1.
        int index = mOptionsItems.indexOf(poolTypeStr);
        cusWheelview.setCurrentItem(index);

        cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });

        titleTv.setText(getString(R.string.Select_Pool_Type));
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is not dismissed before the version check, so when clearing is needed
                // it stays open under the warning and is later closed through
                // poolTypebottomDialog.
                int index = cusWheelview.getCurrentItem();
                String selectStr = (String) mOptionsItems.get(index);
                mSelectPoolStr = selectStr;

                boolean  cleanBeforeAqualStatus = false;
                // clearing history is only supported when the last version segment is >= 26
                String mVersion = DensityUtil.getDeviceVersionFromPreference();
                if ( !DensityUtil.isEmpty(mVersion)){
                    String[] data  =  mVersion.split("\\.");
                    int length = data.length;
                    if ( length > 0 ){
                        int versionInt  = Integer.parseInt(data[length-1]);
                        if ( versionInt >= 26 ){
                            cleanBeforeAqualStatus = true;
                        }
                    }
                }
                // poolTypeStr was captured when the picker opened; picking the same type again
                // never triggers a clear.
                if (  cleanBeforeAqualStatus  && !poolTypeStr.equals(mSelectPoolStr)){
                    warningAlertBeforeCleanAquaHistorydata();
                    return;
                }
                bottomDialog.dismiss();
                // Without clearing (older or unknown firmware, or the same type) the choice is
                // stored at once and the rows are rebuilt from it.
                DensityUtil.setPoolType(mContext, selectStr.equals(getString(R.string.Chemical_Pool)) ? 0 : 1);
                // The rows must be cleared before setData runs, because setData appends all five
                // again and now picks chlorine or bromine rows from the type just stored.
                aList.clear();
                setData();
                poolSettingViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Test-standard picker for row 4, listing USA at index 0 and China at index 1. When the choice
     * changes and the device is connected, OK sends the range command and only then stores the new
     * index.
     */
    private void selectPoolStandardsAc(){
        View mView = LayoutInflater.from(this).inflate(R.layout.pool_setting_custome_pickviewlayout, null);
        Dialog bottomDialog = getBottomDialog(mView);
        poolTypebottomDialog = bottomDialog;
        bottomDialog.show();

        cusWheelview =  (WheelView) mView.findViewById(R.id.pool_cus_pickview);
        cusWheelview.setTextColorCenter(getColor(R.color.left_title_checked));
        cusWheelview.setDividerColor(getColor(R.color.left_title_checked));
        cusWheelview.setCyclic(false);

        TextView titleTv  = (TextView) mView.findViewById(R.id.pool_cus_pickview_title);
        Button  cancelbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_cancelbtn);
        Button  okbtn  = (Button)mView.findViewById(R.id.pool_cus_pickview_okbtn);


        final List mOptionsItems = new ArrayList<>();
        mOptionsItems.add(getString(R.string.pool_standarts_local_usa));
        mOptionsItems.add(getString(R.string.pool_standarts_local_china));

        final Integer standValueLocalIndex = DensityUtil.getDefaultStandValueLocalIndex(mContext);
        // The stored index is used directly as the wheel position, which relies on the
        // USA-then-China order listed above.
        cusWheelview.setCurrentItem(standValueLocalIndex);
        cusWheelview.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        cusWheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });

        titleTv.setText(getString(R.string.left_select_test_stand_local_title));
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = cusWheelview.getCurrentItem();


                // An unchanged choice skips the command and only closes the dialog.
                if ( index != standValueLocalIndex){
                    Map<String,String> testStandsMap = DensityUtil.getTestStandValueLocalWithIndex(mContext,index);
                    Double ph_g_max = Double.valueOf(testStandsMap.get("ph_g_max"));
                    Double kk = Double.valueOf("10");
                    Integer ph_g_max_i = DensityUtil.mulDouble(ph_g_max,kk).intValue();
                    Double ph_g_min = Double.valueOf(testStandsMap.get("ph_g_min"));
                    Integer ph_g_min_i = DensityUtil.mulDouble(ph_g_min,kk).intValue();
                    Double ph_p_max = Double.valueOf(testStandsMap.get("ph_p_max"));
                    Integer ph_p_max_i = DensityUtil.mulDouble(ph_p_max,kk).intValue();
                    Double ph_p_min = Double.valueOf(testStandsMap.get("ph_p_min"));
                    Integer ph_p_min_i = DensityUtil.mulDouble(ph_p_min,kk).intValue();
                    Double h2o2_g_max = Double.valueOf(testStandsMap.get("rc_g_max"));

                    Integer h2o2_g_max_i = DensityUtil.mulDouble(h2o2_g_max,kk).intValue();
                    Double h2o2_g_min = Double.valueOf(testStandsMap.get("rc_g_min"));
                    Integer h2o2_g_min_i = DensityUtil.mulDouble(h2o2_g_min,kk).intValue();
                    Double h2o2_g_p_max = Double.valueOf(testStandsMap.get("rc_p_max"));
                    Integer h2o2_g_p_max_i = DensityUtil.mulDouble(h2o2_g_p_max,kk).intValue();
                    Double h2o2_g_p_min = Double.valueOf(testStandsMap.get("rc_p_min"));
                    Integer h2o2_g_p_min_i = DensityUtil.mulDouble(h2o2_g_p_min,kk).intValue();



                    Integer orp_g_max_i = Integer.valueOf(testStandsMap.get("orp_max"));
                    Integer orp_g_min_i = Integer.valueOf(testStandsMap.get("orp_min"));
                    Integer tds_g_max_i = Integer.valueOf(testStandsMap.get("tds_g_max"));
                    Integer tds_g_min_i = Integer.valueOf(testStandsMap.get("tds_g_min"));
                    Integer tds_p_max_i = Integer.valueOf(testStandsMap.get("tds_p_max"));
                    Integer tds_p_min_i = Integer.valueOf(testStandsMap.get("tds_p_min"));

                    // The command layout matches setPoolStandIndex: 21 bytes, made of the index,
                    // four pH bytes, four rc bytes, two ORP words and four TDS words.
                    String aa = intToHexString(ph_g_max_i) + intToHexString(ph_g_min_i) + intToHexString(ph_p_max_i) + intToHexString(ph_p_min_i);
                    String b = intToHexString(h2o2_g_max_i) + intToHexString(h2o2_g_min_i) + intToHexString(h2o2_g_p_max_i) + intToHexString(h2o2_g_p_min_i);
                    String c = intToHexStringReturn2byte(orp_g_max_i) + intToHexStringReturn2byte(orp_g_min_i);
                    String d  = intToHexStringReturn2byte(tds_g_max_i) + intToHexStringReturn2byte(tds_g_min_i) + intToHexStringReturn2byte(tds_p_max_i) + intToHexStringReturn2byte(tds_p_min_i);
                    Integer realIndex = index + 1;
                    String realIndexStr = "0"+realIndex;
                    String totalHexStr = realIndexStr + aa + b + c + d;
                    String sendCmdStr = DensityUtil.set_Device_STAND_RANGE_ORDER(totalHexStr);

                    String mac = getIntent().getStringExtra("macAddress");
                    LeProxy mLeProxy = LeProxy.getInstance();
                    // If the device is not connected at click time, nothing is sent or stored, and
                    // the dialog still closes without a message.
                    if ( !DensityUtil.isEmpty(mLeProxy)&&mLeProxy.isConnected(mac)){
                        sendData(sendCmdStr,mac);
                        // The index is stored only after the send call, so preferences change only
                        // when a command went out.
                        DensityUtil.setDefaultStandValueLocalIndex(index, mContext);
                        if ( index == 1 ){
                            updateleftSettingListItem(getResources().getString(R.string.pool_standarts_local_china),4);
                        }else{
                            updateleftSettingListItem(getResources().getString(R.string.pool_standarts_local_usa),4);
                        }

                    }
                }
                // Runs on every path, including an unchanged choice and a disconnected device.
                bottomDialog.dismiss();
            }
        });
    }
}
