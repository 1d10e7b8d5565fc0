/*
 * Runs a four-page setup wizard for pool settings, in a pager driven by next and back buttons on
 * each page. Page one picks a pool type with a wheel. Pressing its next button stores that index
 * and rebuilds pages three and four with option lists for that type, so those pages are only
 * filled after page one is confirmed. Page two takes a whole-number volume through an input filter
 * and stores it before moving on. Wheel choices on pages three and four are saved through
 * DensityUtil as soon as they change, and the last next button opens the main activity.
 */
package com.dramevio.aquabot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dou361.dialogui.DialogUIUtils;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.view.NoSlidingViewPager;
import com.dramevio.aquaiot2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles every button click of the four pages in its own onClick. The page views are inflated
 * once and then reused by the adapter for the life of the activity.
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener{
    private NoSlidingViewPager mViewPager;
    /**
     * Holds the four page views in display order, and the adapter positions index into it.
     * Position 0 is the pool type page and 3 is the alarm level page; the setCurrentItem calls in
     * onClick depend on this order.
     */
    private List<View> mList = new ArrayList<View>();
    private View view1 ,view2,view3,view4 ;
    /**
     * Always equal to this activity. It is the Context passed to DensityUtil storage calls and to
     * the top alert.
     */
    private GuideActivity mContext;
    private ImageView point1,point2,point3,point4 ;
    /**
     * Assigned in inputVolumeValue and read when page two's next button is clicked, so it must be
     * set before that click can happen.
     */
    private EditText mInputVolumeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so that callbacks created there can read mContext.
        mContext = this;
        setContentView(R.layout.wguide_testaclayout);
        initView();
    }
    /**
     * initView实现
     */
    private void initView() {
        point1 = (ImageView) findViewById(R.id.point1);
        point2 = (ImageView) findViewById(R.id.point2);
        point3 = (ImageView) findViewById(R.id.point3);
        point4 = (ImageView) findViewById(R.id.point4);
        // The wizard starts on the first page, so only the first dot is marked checked.
        setPointImg(true,false,false,false);
        mViewPager = (NoSlidingViewPager) findViewById(R.id.mViewPager);
        // Inflated without a parent; GuideAdapter attaches each view to the pager container
        // itself.
        view1 = View.inflate(this , R.layout.guide_item_onelayout, null);
        view2 = View.inflate(this , R.layout.guide_item_twolayout, null);
        view3 = View.inflate(this , R.layout.guide_item_threelayout, null);
        view4 = View.inflate(this , R.layout.guide_item_fourlayout, null);


//        向前向后的切换
        view1.findViewById(R.id.guide_item_one_btn_next).setOnClickListener(this);
        view2.findViewById(R.id.guide_item_two_btn_next).setOnClickListener(this);
        view3.findViewById(R.id.guide_item_three_btn_next).setOnClickListener(this);
        view4.findViewById(R.id.guide_item_four_btn_next).setOnClickListener(this);
        // Page one has no back button. Pages two to four each wire one back button, which moves
        // one page down.
        view2.findViewById(R.id.guide_item_two_btn_up).setOnClickListener(this);
        view3.findViewById(R.id.guide_item_three_btn_up).setOnClickListener(this);
        view4.findViewById(R.id.guide_item_four_btn_up).setOnClickListener(this);


            // These fields are read by initPageOnePickView, setPage3 and setPage4, so they must be
            // assigned before any of those run.
            wheelViewone = (WheelView) view1.findViewById(R.id.guide_item_one_pickerview);
            wheelViewthree = (WheelView) view3.findViewById(R.id.guide_item_three_pickerview);
            wheelViewfour = (WheelView) view4.findViewById(R.id.guide_item_four_pickerview);

            wheelViewone.setTextColorCenter(getColor(R.color.left_title_checked));
            wheelViewone.setDividerColor(getColor(R.color.left_title_checked));
            wheelViewthree.setTextColorCenter(getColor(R.color.left_title_checked));
            wheelViewthree.setDividerColor(getColor(R.color.left_title_checked));
            wheelViewfour.setTextColorCenter(getColor(R.color.left_title_checked));
            wheelViewfour.setDividerColor(getColor(R.color.left_title_checked));

        // The order in which the views are added sets the page order.
        mList.add(view1);
        mList.add(view2);
        mList.add(view3);
        mList.add(view4);


        mViewPager.setAdapter(new GuideAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the checked dot to the newly selected page. A position outside 0 to 3
                // leaves all dots as they were.
                switch (position) {
                    case 0:
                        setPointImg(true,false,false,false);
                        break;
                    case 1:
                        setPointImg(false,true,false,false);
                        break;
                    case 2:
                        setPointImg(false,false,true,false);
                        break;
                    case 3:
                        setPointImg(false,false,false,true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only page one's wheel is filled here. Pages three and four get their lists when page
        // one's next button is pressed.
        initPageOnePickView();
        inputVolumeValue();
    }

    /**
     * Wheels for pages one, three and four; page two uses a text field instead.
     */
    private WheelView wheelViewone,wheelViewthree,wheelViewfour;
    /**
     * 实例化数据
     */
    private void initPageOnePickView() {
        TextView topTv = (TextView) view1.findViewById(R.id.guide_item_one_topTv);
        TextView detailTv = (TextView) view1.findViewById(R.id.guide_item_one_top_detailTv);
        topTv.setText(getString(R.string.guid_one_top_title));
        detailTv.setText(getString(R.string.guid_one_detail));

        // Index 0 is the chemical pool entry and index 1 the bromine pool entry. onClick stores
        // this index as the pool type and passes it to setPage3 and setPage4, whose case 0 and
        // case 1 match it.
        final List list = new ArrayList();
        list.add(getString(R.string.Chemical_Pool));
        list.add(getString(R.string.Bromine_pool));

        wheelViewone.setCyclic(false);
        wheelViewone.setAdapter(new ArrayWheelAdapter(list));
        // The listener is empty. The chosen type is read only through getCurrentItem when next is
        // pressed.
        wheelViewone.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    /**
     * Builds page three for a pool type index. Index 0 gives desired chlorine levels 1.0 to 3.0 in
     * steps of 0.5, and index 1 gives desired bromine levels 2.0 to 6.0. The adapter and listener
     * are replaced on each call, so going back and pressing next again rebuilds the page. Any
     * other index leaves the wheel's previous adapter and the texts unchanged, because all setting
     * happens inside the cases.
     */
    private void setPage3( final int position) {
        TextView topTv = (TextView) view3.findViewById(R.id.guide_item_three_topTv);
        TextView detailTv = (TextView) view3.findViewById(R.id.guide_item_three_top_detailTv);
        wheelViewthree.setCyclic(false);
        final List <String>mOptionsItems  = new ArrayList<>();
        switch (position) {
            case 0:
                mOptionsItems.add("1.0");
                mOptionsItems.add("1.5");
                mOptionsItems.add("2.0");
                mOptionsItems.add("2.5");
                // The last entry has a default label appended, so its text is not a plain number.
                mOptionsItems.add("3.0("+getString(R.string.mDefault)+")");
                topTv.setText(getString(R.string.guid_three_top_title));
                detailTv.setText(getString(R.string.guid_three_detail));

                wheelViewthree.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
                wheelViewthree.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The selected text goes through DensityUtil.getNumber and is saved at
                        // once; this page has no separate confirm step.
                        String selectData = DensityUtil.getNumber(mOptionsItems.get(index));
                        DensityUtil.setChlorineDesiredLevel(mContext,selectData);
                    }
                });
                String chlorValue =DensityUtil.getChlorineDesiredLevel(mContext);
                // indexOf cannot find the stored "3.0", because that entry's text carries the
                // label, so it is mapped straight to index 4. Any other value is looked up by
                // exact text: for example "2.0" gives index 2.
                if (chlorValue.equals("3.0")) {
                    wheelViewthree.setCurrentItem(4);
                } else {
                    int index = mOptionsItems.indexOf(chlorValue);
                    wheelViewthree.setCurrentItem(index);
                }
                break;
            case 1:
                mOptionsItems.add("2.0");
                mOptionsItems.add("3.0");
                mOptionsItems.add("4.0");
                mOptionsItems.add("5.0");
                mOptionsItems.add("6.0("+getString(R.string.mDefault)+")");
                topTv.setText(getString(R.string.guid_three_top_title_bromine));
                detailTv.setText(getString(R.string.guid_three_detail_bromine));

                wheelViewthree.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
                wheelViewthree.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        String selectData = DensityUtil.getNumber(mOptionsItems.get(index));
                        DensityUtil.setBromineDesiredLevel(mContext,selectData);
                    }
                });
                String bromDesiredValue =DensityUtil.getBromineDesiredLevel(mContext);
                // Same mapping for bromine: "6.0" goes to the labelled last entry at index 4, and
                // "4.0" finds index 2.
                if (bromDesiredValue.equals("6.0")) {
                    wheelViewthree.setCurrentItem(4);
                } else {
                    int index = mOptionsItems.indexOf(bromDesiredValue);
                    wheelViewthree.setCurrentItem(index);
                }
                break;
        }

    }


    /**
     * Mirrors setPage3 for alarm levels, with six entries per list. Chlorine runs 0.5 to 1.0 in
     * steps of 0.1, and bromine runs 1.0 to 2.0 in steps of 0.2. The last entry of each list is
     * labelled as the default, and each choice is saved through the matching alarm setter.
     */
    private void setPage4 (final int position) {
        TextView topTv = (TextView) view4.findViewById(R.id.guide_item_four_topTv);
        TextView detailTv = (TextView) view4.findViewById(R.id.guide_item_four_top_detailTv);
        wheelViewfour.setCyclic(false);
        final List <String> mOptionsItems  = new ArrayList<>();
        switch (position) {
            case 0:
                mOptionsItems.add("0.5");
                mOptionsItems.add("0.6");
                mOptionsItems.add("0.7");
                mOptionsItems.add("0.8");
                mOptionsItems.add("0.9");
                mOptionsItems.add("1.0("+getString(R.string.mDefault)+")");
                topTv.setText(getString(R.string.guid_four_top_title));
                detailTv.setText(getString(R.string.guid_four_detail));

                wheelViewfour.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
                wheelViewfour.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        String selectData = DensityUtil.getNumber(mOptionsItems.get(index));
                        DensityUtil.setChlorineAlarmLevel(mContext,selectData);
                    }
                });
                String alarmValue =DensityUtil.getChlorineAlarmLevel(mContext);
                // The stored "1.0" selects index 5, the labelled entry. A stored "0.7" finds index
                // 2.
                if (alarmValue.equals("1.0")) {
                    wheelViewfour.setCurrentItem(5);
                } else {
                    int index = mOptionsItems.indexOf(alarmValue);
                    wheelViewfour.setCurrentItem(index);
                }

                break;
            case 1:
                mOptionsItems.add("1.0");
                mOptionsItems.add("1.2");
                mOptionsItems.add("1.4");
                mOptionsItems.add("1.6");
                mOptionsItems.add("1.8");
                mOptionsItems.add("2.0("+getString(R.string.mDefault)+")");
                topTv.setText(getString(R.string.guid_four_top_title_bromine));
                detailTv.setText(getString(R.string.guid_four_detail_bromine));

                wheelViewfour.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
                wheelViewfour.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        String selectData = DensityUtil.getNumber(mOptionsItems.get(index));
                        DensityUtil.setBromineAlarmLevel(mContext,selectData);
                    }
                });
                String bromAlarmValue =DensityUtil.getBromineAlarmLevel(mContext);
                // "2.0" maps to index 5 here. In this list "1.0" is plain text at index 0 and is
                // found by indexOf.
                if (bromAlarmValue.equals("2.0")) {
                    wheelViewfour.setCurrentItem(5);
                } else {
                    int index = mOptionsItems.indexOf(bromAlarmValue);
                    wheelViewfour.setCurrentItem(index);
                }
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_item_one_btn_next:
                // The wheel index is the pool type, 0 or 1. It is stored first, then pages three
                // and four are rebuilt before the page switch, so they show the matching lists
                // when reached.
                int poolType = wheelViewone.getCurrentItem();
                DensityUtil.setPoolType(mContext,poolType);
                setPage3(poolType);
                setPage4(poolType);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.guide_item_two_btn_next:
                String inputStirng = mInputVolumeEditText.getText().toString();
                // The length test comes first so an empty field never reaches Integer.valueOf. The
                // filter admits only digits, up to eight of them, so the value fits in an int.
                // Text such as "0" or "000" fails the greater-than-zero test and shows the prompt.
                if (inputStirng .length() > 0 && Integer.valueOf(inputStirng) > 0) {
                    // The same text is parsed again as a double, with 0.0 passed as the fallback,
                    // and stored as the volume.
                    Double inputDouble = DensityUtil.stringConvertToDouble(inputStirng, 0.0);
                    DensityUtil.writeVolumeValueInPrefefence(mContext, inputDouble);
                    DensityUtil.getPoolType(mContext);
                    mViewPager.setCurrentItem(2);
                } else {
                    topAlertTipWithStringMessage(getResources().getString(R.string.Please_enterNum));
                }

                break;
            case R.id.guide_item_two_btn_up:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.guide_item_three_btn_next:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.guide_item_three_btn_up:
                mViewPager.setCurrentItem(1);
                break;
            // Last page: opens the main screen and finishes, which removes this wizard from the
            // back stack.
            case R.id.guide_item_four_btn_next:
                startActivity(new Intent(this, DrawerMainActivity.class));
                finish();
                break;
            case R.id.guide_item_four_btn_up:
                mViewPager.setCurrentItem(2);
                break;
        }

    }

    /**
     * 输入水体积的大小
     */
    private void inputVolumeValue() {
        EditText volumeEditView = (EditText) view2.findViewById(R.id.guide_item_two_edittext);
        mInputVolumeEditText = volumeEditView;
        // The number input type brings up a numeric keyboard, but the filter below still checks
        // every edit.
        volumeEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        volumeEditView.setHint(getString(R.string.guid_two_top_title)+" gal");
        // Returning source accepts the edit, and returning "" discards the inserted text. Android
        // calls the filter for typing, deletions and pastes alike.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                try {
                    // Length is the byte count in GB18030 of the current text plus the inserted
                    // text, less the range being replaced. Digits take one byte each, so the cap
                    // below is 8 digits.
                    int lengthStr = dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length
                            - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                    Log.e("filter",String.valueOf(lengthStr));
                    // A deletion has an empty source, so it passes this test. Any insertion
                    // containing a non-digit, such as ".", fails ^\d+$ and is rejected with the
                    // enter-a-number prompt.
                    if (checkDigit(String.valueOf(source)) || source.length() == 0) {
                        // Example: with "12345678" already present, one more digit gives 8 + 1 - 0
                        // = 9 bytes, so the edit is rejected with the maximum-volume alert.
                        if (lengthStr <=8) {
                            // For a delete this returns an empty sequence and the whole range goes.
                            // For an insertion, returning the source accepts it unchanged.
                            return source.length() < 1 && (dend - dstart) >= 1 ? dest.subSequence(dstart, dstart) : source;
                        } else {
                            topAlertTipWithStringMessage(getResources().getString(R.string.Up_max_For_volume_input));

                            return "";
                        }
                    } else {
                        topAlertTipWithStringMessage(getResources().getString(R.string.Please_enterNum));

                        return "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Reached only if the GB18030 charset is unsupported, and the edit is then
                // discarded.
                return "";
            }
        };
        // setFilters replaces any filters already on the view, including any set from the layout.
        volumeEditView.setFilters(new InputFilter[]{inputFilter});

    }

    /**
     * Java's \d here matches 0 to 9, and the anchors require the whole string to match. An empty
     * string fails, which is why the filter tests the empty source separately.
     */
    public static boolean checkDigit(String num) {
        String regex = "^\\d+$"; //只能输入0-9数字
        return Pattern.matches(regex, num);
    }

    /**
     * 顶部提示框实现
     */

    private void topAlertTipWithStringMessage(String mssage) {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflates the top alert layout and puts the message in it; DialogUIUtils then shows that
        // view with Gravity.TOP.
        final View toastRoot = mInflater.inflate(R.layout.toast_top, null);
        Toast toast = new Toast(mContext);
        final TextView contentView = (TextView) toastRoot.findViewById(R.id.txtToastMessage);
        contentView.setText(mssage);
        // 获取view的宽度和高度
        contentView.post(new Runnable() {

            @Override
            public void run() {
                getViewWidthAndHeight(contentView);
            }
        });
        int ViewHeight = contentView.getHeight();
        int screenDenisty = DensityUtil.dip2px(mContext, 50.0F);

        DialogUIUtils.showCustomAlert(mContext,toastRoot ,Gravity.TOP, true, true).show();
    }

    /**
     * 获取View的宽度和高度
     */

    private void getViewWidthAndHeight(final TextView view){
     int w = view.getWidth();
     int h = view.getHeight();
     Log.i("dfe","TextView Height is "+h+", Width is "+w);
    }

    /**
     * 头部的四个指示点
     */
    private void setPointImg  (boolean c1,boolean c2,boolean c3,boolean c4) {
        if (c1 == true) {
            point1.setBackgroundResource(R.drawable.guide_checked);
        } else {
            point1.setBackgroundResource(R.drawable.guide_uncheck);
        }

        if (c2 == true) {
            point2.setBackgroundResource(R.drawable.guide_checked);
        } else {
            point2.setBackgroundResource(R.drawable.guide_uncheck);
        }

        if (c3 == true) {
            point3.setBackgroundResource(R.drawable.guide_checked);
        } else {
            point3.setBackgroundResource(R.drawable.guide_uncheck);
        }

        if (c4 == true) {
            point4.setBackgroundResource(R.drawable.guide_checked);
        } else {
            point4.setBackgroundResource(R.drawable.guide_uncheck);
        }
    }
    /**
     * 适配器
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page object, so comparing by identity
            // is enough.
            return arg0 == arg1;
        }
    }

}
