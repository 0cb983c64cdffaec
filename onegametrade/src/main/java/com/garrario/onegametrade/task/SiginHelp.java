/*
 * Drives a seven-day sign-in strip, its sign-in button and a scrolling text list inside a layout
 * passed to setView, which must run before anything else because it looks up every view and then
 * calls initData. Days 1 to 6 are grouped into parallel lists indexed 0 to 5, while day 7 is held
 * in separate fields and styled on its own. initData reads the cached user center and passes the
 * signed-day count and today's sign state to initIntegral, initView and initBc, which rewrite
 * texts, styles and visibility in place. A tap on the button is forwarded to the registered
 * listener only while today is unsigned, and onPause stops the scrolling text.
 */
package com.garrario.onegametrade.task;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrario.library.utils.ResCompat;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.me.bean.UserCenter;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.view.VerticalTextview;
import com.garrario.onegametrade.view.round.RoundLinearLayout;
import com.garrario.onegametrade.view.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class SiginHelp implements View.OnClickListener {

    private View contentView;
    private RelativeLayout mRlDay1;
    private ImageView mIvSiginRl1;
    private ImageView mIvJx1;
    private TextView mTvSiginJf1;
    private TextView mTvDay1;
    private RoundLinearLayout mLinJf1;
    private TextView mTvAddJf1;
    private RelativeLayout mRlDay2;
    private ImageView mIvSiginRl2;
    private ImageView mIvJx2;
    private TextView mTvSiginJf2;
    private TextView mTvDay2;
    private RoundLinearLayout mLinJf2;
    private TextView mTvAddJf2;
    private RelativeLayout mRlDay3;
    private ImageView mIvSiginRl3;
    private ImageView mIvJx3;
    private TextView mTvSiginJf3;
    private TextView mTvDay3;
    private RoundLinearLayout mLinJf3;
    private TextView mTvAddJf3;
    private RelativeLayout mRlDay4;
    private ImageView mIvSiginRl4;
    private ImageView mIvJx4;
    private TextView mTvSiginJf4;
    private TextView mTvDay4;
    private RoundLinearLayout mLinJf4;
    private TextView mTvAddJf4;
    private RelativeLayout mRlDay5;
    private ImageView mIvSiginRl5;
    private ImageView mIvJx5;
    private TextView mTvSiginJf5;
    private TextView mTvDay5;
    private RoundLinearLayout mLinJf5;
    private TextView mTvAddJf5;
    private RelativeLayout mRlDay6;
    private ImageView mIvSiginRl6;
    private ImageView mIvJx6;
    private TextView mTvSiginJf6;
    private TextView mTvDay6;
    private RoundLinearLayout mLinJf6;
    private TextView mTvAddJf6;
    private RoundLinearLayout mRlDay7;
    private TextView mTvDay7;
    private TextView mTvSiginJf7;
    private RoundLinearLayout mLinJf7;
    private TextView mTvAddJf7;
    private ImageView mIvSiginRl7;
    private VerticalTextview tvBc;
    private RoundTextView mTvSigin;

    /**
     * Parallel lists filled by onCreateView in day order, so index i in every list belongs to day
     * i + 1; day 7 has no entry because its container is a RoundLinearLayout and it has no
     * matching image in mIvJxs.
     */
    private List<RelativeLayout> mRlDays = new ArrayList<>();
    private List<ImageView> mIvSiginRls = new ArrayList<>();
    private List<ImageView> mIvJxs = new ArrayList<>();
    private List<TextView> mTvSiginJfs = new ArrayList<>();
    private List<TextView> mTvDays = new ArrayList<>();
    private List<RoundLinearLayout> mLinJfs = new ArrayList<>();
    private List<TextView> mTvAddJfs = new ArrayList<>();

    /**
     * Number of days already signed, copied from the user center; initView treats 0 and 7 as
     * special cases and all other values through the general branch.
     */
    private int signDay;
    /**
     * Today's sign state from the user center; it controls the button style, which views are
     * highlighted in initView, and whether onClick forwards taps.
     */
    private int signState;
    /**
     * Lines for the scrolling text view; a null or empty list hides that view.
     */
    private List<String> bcs;
    /**
     * May stay null, since onClick checks for null before calling it.
     */
    private OnClickListener onClickListener;

    /**
     * initData and onClick rely on the fields this fills, so it has to be called before them.
     */
    public void setView(View contentView) {
        this.contentView = contentView;
        onCreateView();
    }

    private void onCreateView() {
        mRlDay1 = contentView.findViewById(R.id.rl_day1);
        mIvSiginRl1 = contentView.findViewById(R.id.iv_sigin_rl1);
        mIvJx1 = contentView.findViewById(R.id.iv_jx1);
        mTvSiginJf1 = contentView.findViewById(R.id.tv_sigin_jf1);
        mTvDay1 = contentView.findViewById(R.id.tv_day1);
        mLinJf1 = contentView.findViewById(R.id.lin_jf1);
        mTvAddJf1 = contentView.findViewById(R.id.tv_add_jf1);
        mRlDay2 = contentView.findViewById(R.id.rl_day2);
        mIvSiginRl2 = contentView.findViewById(R.id.iv_sigin_rl2);
        mIvJx2 = contentView.findViewById(R.id.iv_jx2);
        mTvSiginJf2 = contentView.findViewById(R.id.tv_sigin_jf2);
        mTvDay2 = contentView.findViewById(R.id.tv_day2);
        mLinJf2 = contentView.findViewById(R.id.lin_jf2);
        mTvAddJf2 = contentView.findViewById(R.id.tv_add_jf2);
        mRlDay3 = contentView.findViewById(R.id.rl_day3);
        mIvSiginRl3 = contentView.findViewById(R.id.iv_sigin_rl3);
        mIvJx3 = contentView.findViewById(R.id.iv_jx3);
        mTvSiginJf3 = contentView.findViewById(R.id.tv_sigin_jf3);
        mTvDay3 = contentView.findViewById(R.id.tv_day3);
        mLinJf3 = contentView.findViewById(R.id.lin_jf3);
        mTvAddJf3 = contentView.findViewById(R.id.tv_add_jf3);
        mRlDay4 = contentView.findViewById(R.id.rl_day4);
        mIvSiginRl4 = contentView.findViewById(R.id.iv_sigin_rl4);
        mIvJx4 = contentView.findViewById(R.id.iv_jx4);
        mTvSiginJf4 = contentView.findViewById(R.id.tv_sigin_jf4);
        mTvDay4 = contentView.findViewById(R.id.tv_day4);
        mLinJf4 = contentView.findViewById(R.id.lin_jf4);
        mTvAddJf4 = contentView.findViewById(R.id.tv_add_jf4);
        mRlDay5 = contentView.findViewById(R.id.rl_day5);
        mIvSiginRl5 = contentView.findViewById(R.id.iv_sigin_rl5);
        mIvJx5 = contentView.findViewById(R.id.iv_jx5);
        mTvSiginJf5 = contentView.findViewById(R.id.tv_sigin_jf5);
        mTvDay5 = contentView.findViewById(R.id.tv_day5);
        mLinJf5 = contentView.findViewById(R.id.lin_jf5);
        mTvAddJf5 = contentView.findViewById(R.id.tv_add_jf5);
        mRlDay6 = contentView.findViewById(R.id.rl_day6);
        mIvSiginRl6 = contentView.findViewById(R.id.iv_sigin_rl6);
        mIvJx6 = contentView.findViewById(R.id.iv_jx6);
        mTvSiginJf6 = contentView.findViewById(R.id.tv_sigin_jf6);
        mTvDay6 = contentView.findViewById(R.id.tv_day6);
        mLinJf6 = contentView.findViewById(R.id.lin_jf6);
        mTvAddJf6 = contentView.findViewById(R.id.tv_add_jf6);
        mRlDay7 = contentView.findViewById(R.id.rl_day7);
        mTvDay7 = contentView.findViewById(R.id.tv_day7);
        mTvSiginJf7 = contentView.findViewById(R.id.tv_sigin_jf7);
        mLinJf7 = contentView.findViewById(R.id.lin_jf7);
        mTvAddJf7 = contentView.findViewById(R.id.tv_add_jf7);
        mIvSiginRl7 = contentView.findViewById(R.id.iv_sigin_rl7);
        tvBc = contentView.findViewById(R.id.tv_bc);
        mTvSigin = contentView.findViewById(R.id.tv_sigin);
        // The helper acts as its own click handler, so a tap on the button goes to onClick below.
        mTvSigin.setOnClickListener(this::onClick);

        // The order of these adds fixes the index mapping used by initIntegral and initView, with
        // index 0 for day 1 and index 5 for day 6.
        mRlDays.add(mRlDay1);
        mRlDays.add(mRlDay2);
        mRlDays.add(mRlDay3);
        mRlDays.add(mRlDay4);
        mRlDays.add(mRlDay5);
        mRlDays.add(mRlDay6);

        mIvSiginRls.add(mIvSiginRl1);
        mIvSiginRls.add(mIvSiginRl2);
        mIvSiginRls.add(mIvSiginRl3);
        mIvSiginRls.add(mIvSiginRl4);
        mIvSiginRls.add(mIvSiginRl5);
        mIvSiginRls.add(mIvSiginRl6);

        mIvJxs.add(mIvJx1);
        mIvJxs.add(mIvJx2);
        mIvJxs.add(mIvJx3);
        mIvJxs.add(mIvJx4);
        mIvJxs.add(mIvJx5);
        mIvJxs.add(mIvJx6);

        mTvSiginJfs.add(mTvSiginJf1);
        mTvSiginJfs.add(mTvSiginJf2);
        mTvSiginJfs.add(mTvSiginJf3);
        mTvSiginJfs.add(mTvSiginJf4);
        mTvSiginJfs.add(mTvSiginJf5);
        mTvSiginJfs.add(mTvSiginJf6);

        mTvDays.add(mTvDay1);
        mTvDays.add(mTvDay2);
        mTvDays.add(mTvDay3);
        mTvDays.add(mTvDay4);
        mTvDays.add(mTvDay5);
        mTvDays.add(mTvDay6);

        mLinJfs.add(mLinJf1);
        mLinJfs.add(mLinJf2);
        mLinJfs.add(mLinJf3);
        mLinJfs.add(mLinJf4);
        mLinJfs.add(mLinJf5);
        mLinJfs.add(mLinJf6);

        mTvAddJfs.add(mTvAddJf1);
        mTvAddJfs.add(mTvAddJf2);
        mTvAddJfs.add(mTvAddJf3);
        mTvAddJfs.add(mTvAddJf4);
        mTvAddJfs.add(mTvAddJf5);
        mTvAddJfs.add(mTvAddJf6);
        // Fills the views right away from whatever user center is cached.
        initData();
    }

    /**
     * Reads the cached user center and refreshes the button, the points, the strip and the
     * scrolling text. If no user center is cached, nothing changes, and the views keep whatever
     * they showed before. signState 1 means already signed today and 0 means not yet.
     */
    public void initData() {
        if (MMkvUtils.getUserCenter() != null) {
            UserCenter userCenter = MMkvUtils.getUserCenter();
            signDay = userCenter.getSign_days();
            signState = userCenter.getSign_status();
            bcs = userCenter.getUser_integral_list();

            // Signed state uses a solid background with the gradient off, and the unsigned state
            // turns the gradient on over a transparent background; setEnabled mirrors this, so a
            // disabled button sends no taps.
            if (signState == 1) {
                //已经签到
                mTvSigin.setGraEnable(false);
                mTvSigin.setBackgroungColor(ResCompat.getColor(R.color.ca9));
                mTvSigin.setEnabled(false);
                mTvSigin.setText("今日已签到");
            } else {
                mTvSigin.setGraEnable(true);
                mTvSigin.setBackgroungColor(Color.TRANSPARENT);
                mTvSigin.setGraColor(ResCompat.getColor(R.color.cFF3748), ResCompat.getColor(R.color.cFF6C79));
                mTvSigin.setEnabled(true);
                mTvSigin.setText("点击签到");
            }
            // Amount texts are written before initView decides which of each day's amount views is
            // visible; initBc does not depend on either.
            initIntegral();
            initView();
            initBc();
        }
    }

    private void initIntegral() {
        // Reads the cache again rather than using a stored copy; this method is reached only from
        // initData after the null check there.
        List<Integer> integral_amount_arr = MMkvUtils.getUserCenter().getIntegral_amount_arr();
        for (int i = 0; i < mTvSiginJfs.size(); i++) {
            // Only days that have an amount get text. For example, a list of 4 amounts fills days
            // 1 to 4 and leaves days 5 and 6 with their current text.
            if (integral_amount_arr.size() - 1 >= i) {
                mTvSiginJfs.get(i).setText(integral_amount_arr.get(i) + "积分");
                mTvAddJfs.get(i).setText("+" + integral_amount_arr.get(i));
            }
        }
        // Day 7 takes the seventh amount, index 6, and only when the list has at least seven
        // entries.
        if (integral_amount_arr.size() >= 7) {
            mTvSiginJf7.setText(integral_amount_arr.get(6) + "积分");
            mTvAddJf7.setText("+" + integral_amount_arr.get(6));
        }
    }

    private void initView() {
        // With no days signed, only index 0 (day 1) takes the highlighted style, and every other
        // day, including day 7, takes the pending style.
        if (signDay == 0) {    //从来没签到过
            for (int i = 0; i < 6; i++) {
                if (i == signDay) {     //当前的day

                    mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin1_radius);
                    mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.white));
                    mTvSiginJfs.get(i).setTextColor(ResCompat.getColor(R.color.white));
                } else {
                    mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin2_radius);
                    mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                    mTvSiginJfs.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                }
                // addRule on the same verb replaces the earlier anchor, so the day label moves
                // back above the jx image whenever the amount label is shown instead of the
                // added-points row.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvDays.get(i).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, mIvJxs.get(i).getId());
                mLinJfs.get(i).setVisibility(View.GONE);
                mTvSiginJfs.get(i).setVisibility(View.VISIBLE);
                mIvJxs.get(i).setVisibility(View.VISIBLE);
                mIvSiginRls.get(i).setVisibility(View.GONE);
            }
            mRlDay7.setBackgroundResource(R.drawable.shape_task_sigin2_radius);
            mLinJf7.setVisibility(View.GONE);
            mTvSiginJf7.setVisibility(View.VISIBLE);
            mTvDay7.setTextColor(ResCompat.getColor(R.color.c_47));
        } else if (signDay == 7) {    //滿7天
            for (int i = 0; i < 6; i++) {
                mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin3_radius);
                mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.teal_200));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvDays.get(i).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, mLinJfs.get(i).getId());
                mLinJfs.get(i).setVisibility(View.VISIBLE);
                mTvSiginJfs.get(i).setVisibility(View.GONE);
                mIvJxs.get(i).setVisibility(View.GONE);
                mIvSiginRls.get(i).setVisibility(View.VISIBLE);
                mIvSiginRls.get(i).setImageResource(R.mipmap.icon_task_sigined2);
            }
            if (signState == 0) {   //当天没签到
                // Day 7 keeps the pending style with the icon_tasn_sigin_7 image while today is
                // unsigned.
                mRlDay7.setBackgroundResource(R.drawable.shape_task_sigin2_radius);
                mLinJf7.setVisibility(View.GONE);
                mTvSiginJf7.setVisibility(View.VISIBLE);
                mTvDay7.setTextColor(ResCompat.getColor(R.color.c_47));
                mIvSiginRl7.setImageResource(R.mipmap.icon_tasn_sigin_7);
            } else {
                // With today signed, day 7 switches to the highlighted style, shows the
                // added-points row and uses icon_task_sigined7.
                mRlDay7.setBackgroundResource(R.drawable.shape_task_sigin1_radius);
                mLinJf7.setVisibility(View.VISIBLE);
                mTvSiginJf7.setVisibility(View.GONE);
                mTvDay7.setTextColor(ResCompat.getColor(R.color.white));
                mIvSiginRl7.setImageResource(R.mipmap.icon_task_sigined7);
            }
        } else {
            // Covers the remaining signDay values, which the loops compare against index 0 to 5.
            if (signState == 0) {   //当天没签到
                for (int i = 0; i < 6; i++) {
                    // When today is not yet signed, today is the day after the last signed one, so
                    // its index equals signDay. For example, signDay = 3 highlights index 3 (day
                    // 4). With signDay = 6, no index in 0..5 matches, so all six take the
                    // completed style and day 7, drawn below, is today.
                    if (i == signDay) {     //今天对应的天数
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin1_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.white));
                        mTvSiginJfs.get(i).setTextColor(ResCompat.getColor(R.color.white));
                        mLinJfs.get(i).setVisibility(View.GONE);
                        mTvSiginJfs.get(i).setVisibility(View.VISIBLE);
                        mIvJxs.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setVisibility(View.GONE);
                    } else if (i < signDay) {
                        // Completed days anchor the label above the added-points row and show the
                        // sigined2 icon in place of the amount text and jx image.
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin3_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.teal_200));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvDays.get(i).getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ABOVE, mLinJfs.get(i).getId());
                        mLinJfs.get(i).setVisibility(View.VISIBLE);
                        mTvSiginJfs.get(i).setVisibility(View.GONE);
                        mIvJxs.get(i).setVisibility(View.GONE);
                        mIvSiginRls.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setImageResource(R.mipmap.icon_task_sigined2);
                    } else if (i > signDay) {
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin2_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                        mTvSiginJfs.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                        mLinJfs.get(i).setVisibility(View.GONE);
                        mTvSiginJfs.get(i).setVisibility(View.VISIBLE);
                        mIvJxs.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setVisibility(View.GONE);
                    }
                }
                // Background and text color both depend on signDay == 6. Outside the signDay 7
                // branch, mIvSiginRl7 gets no new image and keeps its current one.
                mRlDay7.setBackgroundResource(signDay == 6 ? R.drawable.shape_task_sigin1_radius : R.drawable.shape_task_sigin2_radius);
                mLinJf7.setVisibility(View.GONE);
                mTvSiginJf7.setVisibility(View.VISIBLE);
                mTvDay7.setTextColor(ResCompat.getColor(signDay == 6 ? R.color.white : R.color.c_47));
            } else {    //当天已签到
                // When today is signed, today is the last signed day, so its index is signDay - 1.
                // For example, signDay = 3 highlights index 2 with the sigined1 icon, marks
                // indices 0 and 1 as completed, and leaves indices 3 to 5 pending.
                for (int i = 0; i < 6; i++) {
                    if (i == signDay - 1) {     //今天对应的天数
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin1_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.white));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvDays.get(i).getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ABOVE, mLinJfs.get(i).getId());
                        mLinJfs.get(i).setVisibility(View.VISIBLE);
                        mTvSiginJfs.get(i).setVisibility(View.GONE);
                        mIvJxs.get(i).setVisibility(View.GONE);
                        mIvSiginRls.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setImageResource(R.mipmap.icon_task_sigined1);
                    } else if (i < signDay - 1) {
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin3_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.teal_200));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvDays.get(i).getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ABOVE, mLinJfs.get(i).getId());
                        mLinJfs.get(i).setVisibility(View.VISIBLE);
                        mTvSiginJfs.get(i).setVisibility(View.GONE);
                        mIvJxs.get(i).setVisibility(View.GONE);
                        mIvSiginRls.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setImageResource(R.mipmap.icon_task_sigined2);
                    } else if (i > signDay - 1) {
                        mRlDays.get(i).setBackgroundResource(R.drawable.shape_task_sigin2_radius);
                        mTvDays.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                        mTvSiginJfs.get(i).setTextColor(ResCompat.getColor(R.color.c_47));
                        mLinJfs.get(i).setVisibility(View.GONE);
                        mTvSiginJfs.get(i).setVisibility(View.VISIBLE);
                        mIvJxs.get(i).setVisibility(View.VISIBLE);
                        mIvSiginRls.get(i).setVisibility(View.GONE);
                    }
                }
                // Day 7 stays pending here because it counts as signed only in the signDay 7
                // branch.
                mRlDay7.setBackgroundResource(R.drawable.shape_task_sigin2_radius);
                mLinJf7.setVisibility(View.GONE);
                mTvSiginJf7.setVisibility(View.VISIBLE);
                mTvDay7.setTextColor(ResCompat.getColor(R.color.c_47));
            }
        }
    }

    private void initBc() {
        // Hides the view and returns before any scrolling setup when there is nothing to show.
        if (bcs == null || bcs.size() == 0) {
            tvBc.setVisibility(View.GONE);
            return;
        }
        if (tvBc.getVisibility() != View.VISIBLE) {
            tvBc.setVisibility(View.VISIBLE);
        }
        // The list is handed over as an ArrayList, which is the type setTextList takes.
        tvBc.setTextList((ArrayList<String>) bcs);
        tvBc.setText(12f, 0, ResCompat.getColor(R.color.teal_200));
        //设置显示时间
        tvBc.setTextStillTime(3000);
        //设置动画时间
        tvBc.setAnimTime(300);
        // Scrolling keeps going until onPause calls stopAutoScroll.
        tvBc.startAutoScroll();
    }

    /**
     * A later call replaces the earlier listener, and passing null stops taps from being
     * forwarded.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sigin) {
            // This repeats the disabled state of the button, so no tap is forwarded once today is
            // signed, even if a click still reaches this method.
            if (signState == 1) {
                return;
            }
            if (onClickListener != null) {
                // This class always passes 1 as the index.
                onClickListener.onClick(1);
            }
        }
    }

    public void onPause() {
        // tvBc stays null until setView runs, so the check lets onPause be called before the view
        // is bound.
        if (tvBc != null)
            tvBc.stopAutoScroll();
    }

    /**
     * Callback for button taps; onClick in this class calls it with a fixed index of 1.
     */
    public interface OnClickListener {
        void onClick(int index);
    }
}
