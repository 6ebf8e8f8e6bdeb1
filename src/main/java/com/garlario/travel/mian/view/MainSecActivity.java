/*
 * Shows a grid of six travel-service tiles and passes tile taps to a presenter. init finds the
 * GridView and fills it. initData reads the "enterTitle" extra. onResume and onPause report
 * statistics through UmengUtil under that same title. The presenter comes from a Loader whose
 * factory builds a MainSecPresenter bound to this activity. Back (onLeft) finishes the screen, and
 * onCancel also tells the presenter to cancel.
 */
package com.garlario.travel.mian.view;

import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.mian.adapter.ImageSecAdapter;
import com.garlario.travel.mian.contract.MainSecContract;
import com.garlario.travel.mian.model.GrideModel;
import com.garlario.travel.mian.presenter.MainSecPresenter;

import java.util.ArrayList;

public class MainSecActivity extends BaseActivity<MainSecContract.MainSecViewInter,
        MainSecContract.MainSecPresenterInter> implements MainSecContract.MainSecViewInter, View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridview = null;
    /**
     * Tile models in display order; the adapter and any code that maps a click position to a
     * service depend on this order.
     */
    private ArrayList<GrideModel> arrayList = null;
    private ImageSecAdapter imageAdapter = null;
    /**
     * Statistics key for this screen; stays null when the "enterTitle" extra is absent, and that
     * null is passed to all three UmengUtil calls.
     */
    private String mEnterTitle;

    @Override
    protected void initEvent() {
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_main_gov_sec);
    }

    @Override
    protected void init() {
        //初始化控件
        gridview = (GridView) findViewById(R.id.gridview);
        // gridview must be found before initGrideView runs, because that method sets the adapter
        // and click listener on it.
        initGrideView();
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is missing, so a launch without "enterTitle"
        // still works but reports a null title.
        mEnterTitle = getIntent().getStringExtra("enterTitle");
        UmengUtil.onCreateEventStatistics(this, mEnterTitle);
    }

    private void initGrideView() {
        //新建
        arrayList = new ArrayList<>();

        // Each tile stores a drawable resource in id, a title, a subtitle and a colour already
        // resolved from its resource to an int.
        GrideModel flightModel = new GrideModel();
        flightModel.setId(R.drawable.flight);
        flightModel.setTitle("差旅机票");
        flightModel.setSub_title("7*24小时专业客服服务");
        flightModel.setColor(getResources().getColor(R.color.color01));

        GrideModel hotelModel = new GrideModel();
        hotelModel.setId(R.drawable.hotel);
        hotelModel.setTitle("差旅酒店");
        hotelModel.setSub_title("多种资源,优享入住");
        hotelModel.setColor(getResources().getColor(R.color.color02));

        GrideModel trainModel = new GrideModel();
        trainModel.setId(R.drawable.train);
        trainModel.setTitle("差旅火车");
        trainModel.setSub_title("便捷出票");
        trainModel.setColor(getResources().getColor(R.color.color03));

        GrideModel flightStatusModel = new GrideModel();
        flightStatusModel.setId(R.drawable.flight1);
        flightStatusModel.setTitle("航班动态");
        flightStatusModel.setSub_title("实时掌握航班信息");
        flightStatusModel.setColor(getResources().getColor(R.color.color04));

        GrideModel carModel = new GrideModel();
        carModel.setId(R.drawable.car);
        carModel.setSub_title("国内接送机,预约用车");
        carModel.setColor(getResources().getColor(R.color.color05));
        // The title is set after the colour here; the setters are independent, so their order does
        // not matter.
        carModel.setTitle("差旅专车");

        GrideModel airportModel = new GrideModel();
        airportModel.setId(R.drawable.flight2);
        airportModel.setTitle("机场服务");
        airportModel.setSub_title("细致入微服务贴心");
        airportModel.setColor(getResources().getColor(R.color.color06));

        // Insertion order sets the grid positions: flight 0, hotel 1, train 2, flight status 3,
        // car 4, airport service 5.
        arrayList.add(flightModel);
        arrayList.add(hotelModel);
        arrayList.add(trainModel);
        arrayList.add(flightStatusModel);
        arrayList.add(carModel);
        arrayList.add(airportModel);
        //获取窗口管理器
        WindowManager wm = getWindowManager();
        //获取宽度
        int width = wm.getDefaultDisplay().getWidth();
        //获取高度
        int height = wm.getDefaultDisplay().getHeight();

        // The adapter gets the full display width and height in pixels, not the size of the grid.
        imageAdapter = new ImageSecAdapter(this, arrayList, width, height);
        gridview.setAdapter(imageAdapter);
        // The activity itself is the listener, so every tap goes through onItemClick to the
        // presenter.
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // presenter is the Loader-created instance held by BaseActivity, cancelled after the base
        // class has handled the cancel.
        presenter.Cancle();
    }

    /**
     * 右侧进入、左侧退出的切换动画
     */
    @Override
    public void jumpAnim() {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four arguments pass through unchanged, so the presenter decides what each position
        // opens.
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onLeft(View view) {
        super.onLeft(view);
        finish();
    }

    @Override
    public Loader<MainSecContract.MainSecPresenterInter> onCreateLoader(int id, Bundle args) {
        // BasePresenterLoader calls the factory to build the presenter, which receives this
        // activity as its view.
        return new BasePresenterLoader<>(this, new PresenterFactory<MainSecContract.MainSecPresenterInter>() {
            @Override
            public MainSecPresenter create() {
                return new MainSecPresenter(MainSecActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report under the same title, so each visible period is counted
        // under one key.
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }
}
