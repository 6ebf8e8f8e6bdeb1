/*
 * Lists the places the user may pick as the sign location. initData reads the rule model and
 * coordinates from the intent and adds the current position as the first row. It then adds one row
 * for each rule place that CheckWorkSignActivity.isInRange accepts, so the rule matches the sign
 * page's. Tapping a row hands that row's name, text and coordinates to the presenter.
 */
package com.garlario.travel.signcard.view;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.model.ClockPlaceModel;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.presenter.PositionTuningPresenter;

/**
 * 地点微调：当前位置和范围内的考勤规则打卡地点，选中一项后回到签到页
 */
public class PositionTuningActivity extends BaseActivity<SignCardContract.PositionTuningViewInter, SignCardContract.PositionTuningPresenterInter> implements SignCardContract.PositionTuningViewInter {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlPlaceList;

    public static void openPositionTuningActivity(Context context, SignCardModel signCardModel, double latitude, double longitude, String cityName, String detailAddress) {
        Intent intent = new Intent(context, PositionTuningActivity.class);
        intent.putExtra("signCardModel", signCardModel);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("detailAddress", detailAddress);
        context.startActivity(intent);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_position_tuning);
    }

    @Override
    protected void init() {
        mIvBack = (ImageView) findViewById(R.id.titleLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_signcard_title);
        mLlPlaceList = (LinearLayout) findViewById(R.id.ll_position_tuning_list);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("地点微调");
        Intent intent = getIntent();
        SignCardModel signCardModel = (SignCardModel) intent.getSerializableExtra("signCardModel");
        // Missing coordinates default to 0.0.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        // The current position is always listed, even when no rule place is in range. Its text is
        // the geocoded address or the "lat,lng" fallback built on the sign page.
        addPlace("当前位置", intent.getStringExtra("detailAddress"), latitude, longitude);
        // Places are checked against the passed coordinates. After an earlier pick, these are that
        // place's coordinates rather than the GPS fix.
        for (ClockPlaceModel place : signCardModel.getClockPlaceModelList()) {
            // With an empty or non-numeric ranges, every rule place is listed.
            if (CheckWorkSignActivity.isInRange(signCardModel, place, latitude, longitude)) {
                // Each row carries the place's own coordinates, not the user's, and those are what
                // reach the presenter on tap.
                addPlace(place.getHouseName(), place.getAddress(), place.getLat(), place.getLng());
            }
        }
    }

    /**
     * The parameters are final, so each row's listener keeps its own values.
     */
    private void addPlace(final String placeHead, final String placeText, final double latitude, final double longitude) {
        View item = getLayoutInflater().inflate(R.layout.item_signcard_row, mLlPlaceList, false);
        ((TextView) item.findViewById(R.id.tv_item_signcard_head)).setText(placeHead);
        ((TextView) item.findViewById(R.id.tv_item_signcard_text)).setText(placeText);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickListItem(PositionTuningActivity.this, null, placeHead, placeText, latitude, longitude);
            }
        });
        mLlPlaceList.addView(item);
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Loader<SignCardContract.PositionTuningPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignCardContract.PositionTuningPresenterInter>() {
            @Override
            public SignCardContract.PositionTuningPresenterInter create() {
                return new PositionTuningPresenter();
            }
        });
    }
}
