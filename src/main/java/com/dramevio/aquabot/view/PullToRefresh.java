/*
 * A ListView that shows a header above the first row when the user drags down from the top, and
 * calls onRefresh if the drag went past the header's height before release; it calls onLoadingMore
 * when scrolling stops on the last row. The header is hidden with a negative top padding equal to
 * its measured height. onTouchEvent changes that padding as the finger moves and moves state
 * through PULL_TO_REFRESH, RELEASE_REFRESH and REFRESHING. onScroll stores the first visible row
 * so that pulls are tracked only at the top, and the owner ends each refresh or load through
 * onFinishLoading.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevio.aquaiot2.R;

import java.text.SimpleDateFormat;

public class PullToRefresh extends ListView implements AbsListView.OnScrollListener {
    private enum PullState {
        PULL_TO_REFRESH, RELEASE_REFRESH, REFRESHING;
    }

    private static final int MAX_LENGTH = 200;

    /** 刷新控件布局及控件 */
    private View header;
    private ImageView arrow;
    private ProgressBar pb;
    private TextView tv_state;
    private TextView tv_time;

    /** 记录下拉 */
    private boolean isRecord;           //ACTION_DOWN 触发记录touch事件的Y
    private int headerHeight;           //测量header的高度转为padding隐藏
    private View footer;                //加载更多view
    private int footerHeight;           //脚布局高度
    private int downY;                  //按下Y
    private int moveY;                  //移动y
    private int dis_Y;                  //移动的距离
    private int firstVisibleItem;       //第一个可见的条目
    private int top;                    //偏移量

    /** 下拉状态 */
    private PullState state;
    private boolean isBottom = false;   //是否到了底部
    /**
     * Optional; both callbacks are skipped while it is null.
     */
    private onPullToRefreshListener onRefreshListener;//刷新监听器

    public interface onPullToRefreshListener {
        void onRefresh();
        void onLoadingMore();
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(); //初始化
    }

    private void init() {
        initHeader();   //初始化顶部
        initListener();//初始化滚动
    }

    private void initListener() {
        this.setOnScrollListener(this);
    }

    private void initHeader() {
        header = View.inflate(getContext(), R.layout.header, null);
        //测量header高度
        header.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so this is the header's natural
        // height, known before the list is laid out.
        headerHeight = header.getMeasuredHeight();
        //添加到AddView
        addHeaderView(header);

        //初始化控件
        arrow   = (ImageView) header.findViewById(R.id.iv_arrow);
        pb      = (ProgressBar) header.findViewById(R.id.pb);
        tv_state = (TextView) header.findViewById(R.id.tv_state);
        tv_time  = (TextView) header.findViewById(R.id.tv_time);
        // Must run after the header views are looked up, because it sets their visibility and
        // text.
        resetLoading();
    }

    private void resetLoading() {
        //恢复padding来隐藏
        header.setPadding(0, -headerHeight, 0, 0);
        pb.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.VISIBLE);
        tv_state.setText(getResources().getString(R.string.Pull_to_Refresh));
        SimpleDateFormat st = new SimpleDateFormat(" HH:mm:ss");
        String time = st.format(System.currentTimeMillis());
        tv_time.setText(time);
        state = PullState.PULL_TO_REFRESH;//初始为下拉刷新状态
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once each time the list reaches the bottom. isBottom stays true until
        // onFinishLoading(false), so later idle stops on the last row do nothing. getCount
        // includes the header row.
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE&& getLastVisiblePosition() == getCount()- 1 && isBottom==false) {
            isBottom = true;
            //修改底部状态
            if (footer != null) {
                footer.setPadding(0,0,0,0);
            }
            setSelection(getCount());
            if (onRefreshListener != null) {
                onRefreshListener.onLoadingMore();
                Toast.makeText(getContext(),getResources().getString(R.string.Measuring),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;//判断当前占在第一个可见的条目
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下事件
                if (firstVisibleItem == 0 && !isRecord) {//只有当listview展示第一个条目的时候才去处理滑动
                    isRecord = true;
                    downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Recording here as well lets a drag that began lower down start a pull once the
                // list reaches the first row; downY then becomes the point where it got there.
                if (firstVisibleItem == 0 && !isRecord) {
                    isRecord = true;
                    downY = (int) ev.getY();
                }
                moveY = (int) ev.getY();
                //偏移量
                dis_Y = moveY - downY;
                //调整布局
                if (isRecord && dis_Y > 0 && state != PullState.REFRESHING) {
                    // Example: with headerHeight 100, a drag of 150 gives top 50, padding 15 and
                    // RELEASE_REFRESH; a drag of 80 gives top -20, padding -6 and PULL_TO_REFRESH.
                    // The 0.3 factor makes the header move slower than the finger.
                    top = dis_Y - headerHeight;
                    header.setPadding(0, (int) (top * 0.3), 0, 0);

                    //三种状态
                    if (top > 0 && state != PullState.RELEASE_REFRESH) {
                        state = PullState.RELEASE_REFRESH;
                        tv_state.setText(getResources().getString(R.string.Will_Refresh));
                        changeRefreshState(true);

                    }else if(top<=0&& state != PullState.PULL_TO_REFRESH){
                        state = PullState.PULL_TO_REFRESH;
                        tv_state.setText(getResources().getString(R.string.Pull_to_Refresh));
                        changeRefreshState(false);
                    }
                    // Consuming the move stops ListView from scrolling its rows while the header
                    // is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: it ends below as a short pull does, without refreshing.
                if (state == PullState.RELEASE_REFRESH) {
                    state = PullState.PULL_TO_REFRESH;
                    tv_state.setText(getResources().getString(R.string.Pull_to_Refresh));
                    changeRefreshState(false);
                }
            case MotionEvent.ACTION_UP:
                if (isRecord) {
                    if (state == PullState.PULL_TO_REFRESH) {//恢复状态
                        header.setPadding(0, -headerHeight, 0, 0);
                    } else if (state == PullState.RELEASE_REFRESH) {//显示刷新状态
                        state = PullState.REFRESHING;
                        arrow.clearAnimation();//清除动画后再隐藏
                        arrow.setVisibility(View.INVISIBLE);
                        // A padding of +headerHeight shows the header fully, with space above it.
                        // Moves are ignored while REFRESHING, so it stays until
                        // onFinishLoading(true).
                        header.setPadding(0, headerHeight, 0, 0);
                        tv_state.setText(getResources().getString(R.string.Refreshing));
                        pb.setVisibility(View.VISIBLE);
                        if(onRefreshListener != null) {
                            onRefreshListener.onRefresh();//回调
                        }
                    }
                }
                // Cleared on every up or cancel, so the next gesture records a new downY.
                isRecord = false;
                break;
        }
        // Every event not consumed above still reaches ListView, so taps and ordinary scrolling
        // keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * true rotates the arrow from 0 to -180 degrees about its centre, and false from -180 to -360,
     * back to its starting look. fillAfter keeps the final angle between calls.
     */
    private void changeRefreshState(boolean flag) {
        RotateAnimation animation;
        if (flag) {
            animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(200);
        animation.setFillAfter(true);//动画结束后停留在当前的状态
        arrow.startAnimation(animation);
        pb.setVisibility(View.INVISIBLE);
    }

    public void setOnRefreshListener(onPullToRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * true ends a refresh and puts the header back in its hidden PULL_TO_REFRESH state, with a new
     * time. false only clears isBottom, and the footer if one is set, so the next stop on the last
     * row calls onLoadingMore again.
     */
    public void onFinishLoading(boolean isSuccess) {
        if(isSuccess == true) {
            header.setPadding(0, -headerHeight, 0, 0);
            arrow.setVisibility(View.VISIBLE);
            pb.setVisibility(View.INVISIBLE);
            tv_state.setText(getResources().getString(R.string.Pull_to_Refresh));
            state = PullState.PULL_TO_REFRESH;
            //更新时间
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time = sdf.format(System.currentTimeMillis());
            tv_time.setText("Last update time:" + time);
        }else {
            if (footer != null) {
                footer.setPadding(0,-footerHeight, 0, 0);
            }
            isBottom = false;
        }
    }
}
