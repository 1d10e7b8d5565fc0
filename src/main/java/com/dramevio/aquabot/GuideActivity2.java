/*
 * Shows a four-page pager whose page views are inflated once, and moves between them with left and
 * right arrow images; the last right arrow closes the activity. The first page's wheel offers two
 * chemical types. Each selection refills the wheels on pages three and four with a matching list,
 * and index 0 is filled at start. The later wheels' listeners are empty, so their selections are
 * neither stored nor read in this class.
 */
package com.dramevio.aquabot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dramevio.aquaiot2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity2 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate, and null before that call.
     */
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private ArrayList<View> aList;

    ImageView iv_left2,iv_right1,iv_right2,iv_left3,iv_right3,iv_left4,iv_right4;
    /**
     * Wheels on pages one, three and four; wheelViewtwo is found in the third page's layout.
     */
    WheelView wheelViewone,wheelViewtwo,wheelViewfour;

    private MyPagerAdapter mAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);
        // Must run before initView, which uses viewPager.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        aList = new ArrayList<View>();
        LayoutInflater lf =getLayoutInflater();

        // Inflated with attachToRoot false; MyPagerAdapter adds each view to the container itself.
        View view1 = lf.inflate(R.layout.vp_item1, null,false);
        wheelViewone = (WheelView) view1.findViewById(R.id.wheelViewone);
        iv_right1 = (ImageView) view1.findViewById(R.id.iv_right1);
        iv_right1.setOnClickListener(this);
        aList.add(view1);


        View view2 = lf.inflate(R.layout.vp_item2,null,false);
        iv_left2 = (ImageView) view2.findViewById(R.id.iv_left2);
        iv_right2 = (ImageView) view2.findViewById(R.id.iv_right2);
        iv_left2.setOnClickListener(this);
        iv_right2.setOnClickListener(this);
        aList.add(view2);


        View view3 = lf.inflate(R.layout.vp_item3,null,false);
        wheelViewtwo = (WheelView) view3.findViewById(R.id.wheelViewtwo);
        iv_left3 = (ImageView) view3.findViewById(R.id.iv_left3);
        iv_right3 = (ImageView) view3.findViewById(R.id.iv_right3);
        iv_left3.setOnClickListener(this);
        iv_right3.setOnClickListener(this);
        aList.add(view3);


        View view4 = lf.inflate(R.layout.vp_item4,null,false);
        wheelViewfour = (WheelView) view4.findViewById(R.id.wheelViewfour);
        iv_left4 = (ImageView) view4.findViewById(R.id.iv_left4);
        iv_right4 = (ImageView) view4.findViewById(R.id.iv_right4);
        iv_left4.setOnClickListener(this);
      iv_right4.setOnClickListener(this);
        aList.add(view4);

        // The adapter keeps the same list object, so aList must be complete before this point.
        mAdapter = new MyPagerAdapter(aList);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        wheelViewone.setCyclic(false);
        final List list = new ArrayList();
        list.add("Chlorine");
        list.add("Bromine");

        // Pages three and four are filled for index 0 before any selection, so they are never
        // empty when first shown.
        setPage3(0);
        setPage4(0);
        wheelViewone.setAdapter(new ArrayWheelAdapter(list));
        // Every selection rebuilds both later wheels and replaces their adapters and listeners, so
        // any earlier choice on them is dropped.
        wheelViewone.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setPage3(index);
                setPage4(index);
            }
        });
    }
    /**
     * Index 0 gives four numeric levels from 1.5 to 3.0, and index 1 gives a different four-entry
     * list. Because the adapter is set after the switch, any other index installs an empty
     * adapter.
     */
    private void setPage3(int position) {
        wheelViewtwo.setCyclic(false);
        final List <String> list = new ArrayList<>();
        switch (position) {
            case 0:
                list.add("1.5");
                list.add("2.0");
                list.add("2.5");
                list.add("3.0");
                break;
            case 1:
                list.add("貂蝉");
                list.add("西施");
                list.add("杨贵妃");
                list.add("杨昭君");
                break;
        }

        wheelViewtwo.setAdapter(new ArrayWheelAdapter(list));
        wheelViewtwo.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }
    /**
     * Same shape as setPage3: index 0 gives "11" to "44", index 1 another four-entry list, and any
     * other index an empty adapter.
     */
    private void setPage4 (int position) {
        wheelViewfour.setCyclic(false);
        final List <String> list = new ArrayList<>();
        switch (position) {
            case 0:
                list.add("11");
                list.add("22");
                list.add("33");
                list.add("44");
                break;
            case 1:
                list.add("杨紫");
                list.add("邓超");
                list.add("黄晓明");
                list.add("刘亦菲");
                break;
        }

        wheelViewfour.setAdapter(new ArrayWheelAdapter(list));
        wheelViewfour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    /**
     * Writes ViewPager's private mCurItem field by reflection, then refreshes the adapter and
     * selects page i. If the reflection throws, the trace is printed and the two calls after the
     * try still run.
     */
    private void setDefaultItem(int i){
        try {
            Class objectClass = Class.forName("android.support.v4.view.ViewPager");//获取对象所在的类
            Field field=objectClass.getDeclaredField("mCurItem");//获取某一值类型的项 不能是方法
            field.setAccessible(true);
            field.setInt(viewPager,i);//改变
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();//更新ViewPager内容
        viewPager.setCurrentItem(i);
    }


    @Override
    public void onClick(View v) {
        // Left arrows go back one page and right arrows go forward one page. For example,
        // iv_right2 on page 1 moves to page 2, and iv_left4 on page 3 moves to page 2.
        switch (v.getId()) {
            case R.id.iv_left2:
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_left3:
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_left4:
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_right1:
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_right2:
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_right3:
                viewPager.setCurrentItem(3);
                break;
            case R.id.iv_right4:
                finish();
                break;
        }
    }
    /**
     * Keeps the reference to the list it is given, so later changes to that list change what the
     * adapter serves.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private ArrayList<View> viewLists;

        public MyPagerAdapter(ArrayList<View> vl) {
            this.viewLists = vl;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so comparing by identity is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewLists.get(position));
        }


    }
}
