/*
 * Adds a pull-down header to a ListView. The header's arrow tilts with the finger, its prompt
 * switches between pull and release, and releasing far enough asks the listener to refresh. A
 * negative top padding of maxYOff keeps the header partly hidden. onTouchEvent changes that
 * padding and mCurrrentState, and refreshState turns the state into title text, the spin animation
 * and the onRefresh call. onRefreshComplete or stopCusAnimation collapse the header and return it
 * to STATE_PULL_REFRESH, while startMyCusAnima shows status states. Reaching the bottom requests
 * onLoadMore once until onRefreshComplete clears the flag.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.aquaiot2.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int STATE_PULL_REFRESH = 0;
    private static final int STATE_RELEASE_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * States 0 to 2 follow the pull gesture. States 3 to 5 are status displays shown by
     * startMyCusAnima, and the touch handling never enters them. refreshState renders 3 and 4 but
     * has no case for 5.
     */
    private static final int STATE_SCANNING = 3;
    private static final int STATE_CONNECTING = 4;
    private static final int STATE_CALIBRATIONING = 5;
    /**
     * Public so callers can set the header text directly; onRefreshComplete also overwrites it.
     */
    public TextView tvTitle;
    private RotateAnimation animDown;
    private RotateAnimation animUp;
    private RotateAnimation animationRefreshing;
    private View mHeaderView;
    /**
     * -1 marks that no gesture start is recorded; ACTION_UP resets it, and ACTION_MOVE fills it in
     * when no ACTION_DOWN set it first.
     */
    private int startY = -1;// 滑动起始的y坐标
    private int mHeaderViewHeight;
    private ImageView ivArrow;
    private ImageView waterArrow;
    /**
     * Public and also settable through setmCurrrentState, which changes the state without touching
     * the header; refreshState has to run afterwards to show it.
     */
    public int mCurrrentState = STATE_PULL_REFRESH;

    /**
     * Height of the header's tem_view child as measured at construction. The header rests at top
     * padding -maxYOff, so that much of it sits above the list top.
     */
    private int maxYOff;
    /**
     * When false, onTouchEvent swallows every touch, so the list neither scrolls nor shows the
     * pull header.
     */
    public Boolean canMove = true;

    OnRefreshListener mListener;
    AdapterView.OnItemClickListener mItemClickListener;
    /**
     * Set when the bottom is reached and onLoadMore fires. Only the next onRefreshComplete call
     * clears it, and that call then skips the header reset.
     */
    private boolean isLoadingMore;

    public RefreshListView(Context context) {
        super(context);
        initHeaderView();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView();
    }

    public Boolean getCanMove() {
        return canMove;
    }

    public void setCanMove(Boolean canMove) {
        this.canMove = canMove;
    }

    public int getmCurrrentState() {
        return mCurrrentState;
    }

    public void setmCurrrentState(int mCurrrentState) {
        this.mCurrrentState = mCurrrentState;
    }

    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        // Inflated without a parent and added as a header row, so getHeaderViewsCount includes it
        // when clicks are translated.
        mHeaderView = View.inflate(getContext(), R.layout.header_layout, null);
        addHeaderView(mHeaderView);

        final View rlT = mHeaderView.findViewById(R.id.tem_view);

        tvTitle = (TextView) mHeaderView.findViewById(R.id.hd_tv_title_tips);
        ivArrow = (ImageView) mHeaderView.findViewById(R.id.hd_arrow);
        waterArrow = (ImageView) mHeaderView.findViewById(R.id.hd_water_icon);

        // One rounded rectangle in the good-water color becomes the background of both icons;
        // onRefreshComplete later replaces it with a color chosen from the status text.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.qb_px_20));    //设置四个角的弧度，注意参数

        gd.setColor(getResources().getColor(R.color.water_level_good));

        waterArrow.setBackground(gd);
        ivArrow.setBackground(gd);
        // 隐藏头布局
        mHeaderView.measure(0, 0);
        // Measuring with two zero specs means unspecified size, so the heights come from the
        // layout's own content before any real layout pass.
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        maxYOff = rlT.getMeasuredHeight();
        // The offset is the tem_view height rather than mHeaderViewHeight, so only that much of
        // the header is moved above the list top.
        mHeaderView.setPadding(0, -maxYOff, 0, 0);// 设置内边距，位于顶部以上

        // Spins the arrow one full turn counterclockwise every 2000 ms around its own center,
        // repeating until cleared.
        animationRefreshing = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationRefreshing.setInterpolator(new LinearInterpolator());// 线性插值器
        animationRefreshing.setRepeatCount(Animation.INFINITE);// 无限循环
        animationRefreshing.setDuration(2000);// 设置动画播放时间
        animationRefreshing.setFillAfter(true);
        animationRefreshing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the spin ends, the static water icon replaces the arrow again.
                waterArrow.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 复写listview的touch事件 设置下拉刷新控件，并在手指抬起时判断当前状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event without passing it to ListView, which blocks scrolling
        // and item clicks as well.
        if (!canMove) return true;
        int Y = 0;// 声明点的坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的y坐标值
                startY = (int) event.getRawY();

                // A new touch shows the tiltable arrow in place of the water icon.
                waterArrow.setVisibility(View.INVISIBLE);
                ivArrow.setVisibility(View.VISIBLE);

                break;
            case MotionEvent.ACTION_UP:
                startY = -1;// 重置y坐标

                Y = (int) event.getRawY();
                ivArrow.setPivotX(ivArrow.getWidth() / 2);
                ivArrow.setPivotY(ivArrow.getHeight() / 2);
                // The arrow is left rotated by the raw screen Y in degrees; a release at y=400
                // leaves it at 400 degrees, 40 past a full turn.
                ivArrow.setRotation(Y * 1);


                // Only a release in release state starts a refresh. A release in pull state
                // collapses the header, and other states keep their header and state unchanged.
                if (mCurrrentState == STATE_RELEASE_REFRESH) {
                    // 在释放刷新状态下松开，进入正在刷新状态STATE_REFRESHING
                    mCurrrentState = STATE_REFRESHING;
                    // 收起头布局
                    mHeaderView.setPadding(0, -maxYOff, 0, 0);
                    // refreshState sees STATE_REFRESHING, so it starts the spin and calls
                    // mListener.onRefresh.
                    refreshState();
                } else if (mCurrrentState == STATE_PULL_REFRESH) {
                    // 在下拉刷新状态下松开——STATE_PULL_REFRESH，不刷新恢复默认
                    mHeaderView.setPadding(0, -maxYOff, 0, 0);
                    // 恢复默认值

                    waterArrow.setVisibility(View.VISIBLE);
                    ivArrow.setVisibility(View.INVISIBLE);

                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move whose down event was not recorded, so offY starts from zero
                // instead of from -1.
                if (startY == -1) {
                    startY = (int) event.getRawY();
                }

                // 如果当前状态是正在刷新，则不作过多处理
                if (mCurrrentState == STATE_REFRESHING) {
                    // While refreshing, moves go straight to ListView, so the list scrolls
                    // normally.
                    break;
                } else {
                    int endY = (int) event.getRawY();
                    int offY = endY - startY;// 计算出滑动距离

                    ivArrow.setPivotX(ivArrow.getWidth() / 2);
                    ivArrow.setPivotY(ivArrow.getHeight() / 2);
                    // The tilt follows the drag at one degree per pixel.
                    ivArrow.setRotation(offY * 1);


                    // Pulling only applies to a downward drag while the header row is first
                    // visible. Upward drags and drags further down the list fall through to
                    // ordinary scrolling.
                    if (offY > 0 && getFirstVisiblePosition() == 0) {
                        // 允许下拉
                        int paddingTop = offY - maxYOff;
                        Log.d("current paddingtop", String.valueOf(paddingTop));
                        // With maxYOff 100, a 60 px drag gives -40: the header is partly shown in
                        // pull state. A 150 px drag gives 50, which is capped at 12 and switches
                        // to release state. Exactly 0 keeps whichever state was already set.
                        if (paddingTop > 0) paddingTop = 12;
                        mHeaderView.setPadding(0, paddingTop, 0, 0);// 设置内边距
                        if (paddingTop > 0
                                && mCurrrentState != STATE_RELEASE_REFRESH) {
                            // 显示为“释放刷新”状态
                            mCurrrentState = STATE_RELEASE_REFRESH;
                            refreshState();
                        } else if (paddingTop < 0
                                && mCurrrentState != STATE_PULL_REFRESH) {
                            // 显示为“下拉刷新”状态
                            mCurrrentState = STATE_PULL_REFRESH;
                            refreshState();
                        }
                        // Consuming the move keeps ListView from scrolling while the header is
                        // pulled.
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shows a state in the header without changing mCurrrentState or calling the listener. The
     * arrow replaces the water icon first; STATE_PULL_REFRESH reverses that, and unknown values
     * change only the visibility.
     */
    public void startMyCusAnima(int state) {
        waterArrow.setVisibility(View.INVISIBLE);
        ivArrow.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_CONNECTING:
                tvTitle.setText(getResources().getString(R.string.Connecting));
                ivArrow.startAnimation(animationRefreshing);
                break;
            case STATE_RELEASE_REFRESH:
                // 松开刷新状态
                tvTitle.setText(getResources().getString(R.string.Will_Refresh));
                break;
            case STATE_REFRESHING:
                // 开始旋转
                tvTitle.setText(getResources().getString(R.string.Refreshing));
                ivArrow.startAnimation(animationRefreshing);
                break;

            case STATE_SCANNING:
                tvTitle.setText(getResources().getString(R.string.Scanning));
                ivArrow.startAnimation(animationRefreshing);
                break;
            case STATE_CALIBRATIONING:
                tvTitle.setText(getResources().getString(R.string.Activating));
                // 一定要先清除动画，再开始动画，否则旋转角度会出错
                ivArrow.clearAnimation();
                ivArrow.setVisibility(View.VISIBLE);
                waterArrow.setVisibility(View.INVISIBLE);
                ivArrow.startAnimation(animationRefreshing);
                break;
            case STATE_PULL_REFRESH:
                // 下拉刷新状态
                waterArrow.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
                tvTitle.setText(getResources().getString(R.string.Pull_to_Refresh));
                break;
        }
    }

    /**
     * 根据当前的状态，刷新显示不同的结果
     */
    public void refreshState() {
        // Renders mCurrrentState into the title and animation. Unlike startMyCusAnima, it leaves
        // icon visibility alone, and only STATE_REFRESHING notifies the listener.
        switch (mCurrrentState) {
            case STATE_CONNECTING:
                tvTitle.setText(getResources().getString(R.string.Connecting));
                ivArrow.startAnimation(animationRefreshing);
                break;
            case STATE_RELEASE_REFRESH:
                // 松开刷新状态
                tvTitle.setText(getResources().getString(R.string.Will_Refresh));
                break;
            case STATE_REFRESHING:
                // 开始旋转
                tvTitle.setText(getResources().getString(R.string.Refreshing));
                ivArrow.startAnimation(animationRefreshing);
                if (mListener != null) {
                    // When reached from onTouchEvent, onRefresh runs synchronously inside the
                    // release event.
                    mListener.onRefresh();
                }
                break;

            case STATE_SCANNING:
                tvTitle.setText(getResources().getString(R.string.Scanning));
                ivArrow.startAnimation(animationRefreshing);
                break;

            case STATE_PULL_REFRESH:
                // 下拉刷新状态
                tvTitle.setText(getResources().getString(R.string.Pull_to_Refresh));
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 停止刷新
     */
    public void stopCusAnimation() {
        // Ends any display without notifying the listener or changing colors. It restores the
        // water icon, resets the state, collapses the header and clears the spin.
        waterArrow.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.INVISIBLE);
        mCurrrentState = STATE_PULL_REFRESH;

        mHeaderView.setPadding(0, -maxYOff, 0, 0);
        ivArrow.clearAnimation();
    }

    /**
     * 刷新结束，收起控件
     */
    public void onRefreshComplete(boolean success, String str) {
        // A pending load-more is answered only by clearing its flag, leaving header, state and
        // title unchanged. A refresh and a load-more running together therefore need two calls.
        if (isLoadingMore) {
            isLoadingMore = false;
        } else {
            mCurrrentState = STATE_PULL_REFRESH;

            // str serves both as the visible status text and as the key for the icon color.
            tvTitle.setText(str);

            waterArrow.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.INVISIBLE);

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setGradientType(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.qb_px_20));    //设置四个角的弧度，注意参数

            // Matching is exact against the localized strings. The poor text gives the bad color,
            // the fair text gives the borderline color, and any other text gives the good color.
            if (str.equals(getResources().getString(R.string.water_status_poor))) {
                gd.setColor(getResources().getColor(R.color.water_level_bad));
            } else if (str.equals(getResources().getString(R.string.water_status_fair))) {
                gd.setColor(getResources().getColor(R.color.water_level_borderline));
            } else
                gd.setColor(getResources().getColor(R.color.water_level_good));

            waterArrow.setBackground(gd);
            ivArrow.setBackground(gd);

            mHeaderView.setPadding(0, -maxYOff, 0, 0);
            // Only a successful completion clears the arrow animation; with success false the spin
            // keeps running on the now hidden arrow.
            if (success)
                ivArrow.clearAnimation();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops or a fling begins with the last row visible. getCount
        // includes the header, so with 5 data rows it checks position 5, and with no data rows the
        // header itself counts as last.
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
            System.out.println("到底了.....");
            // Snaps the last row into view before asking for more.
            setSelection(getCount() - 1);
            isLoadingMore = true;
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The view registers itself with ListView and forwards each click to the caller's listener
        // after shifting the position.
        super.setOnItemClickListener(this);
        this.mItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, the first data row arrives as position 1 and is passed on as 0, while a
        // tap on the header is passed on as -1.
        if (mItemClickListener != null) {
            // 校正position（减去头布局的数量）
            mItemClickListener.onItemClick(parent, view, position
                    - getHeaderViewsCount(), id);
        }
    }

    /**
     * onRefresh comes from refreshState on entering STATE_REFRESHING; onLoadMore comes from
     * onScrollStateChanged at the list bottom.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }
}
