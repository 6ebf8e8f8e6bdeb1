/*
 * Runs the sign-in or sign-out page for one attendance rule. The launcher passes the type and the
 * SignCardModel. initData shows the first rule place as the default and starts location. After
 * that, every fix goes through updateLocation, which recomputes the default place from the rule
 * places in range. Tapping the position text sends the current coordinates and addresses to the
 * tuning page through the presenter. The place picked there comes back through the EventBus
 * handler onReceivePosition. Submitting hands every collected value to the presenter, which can
 * end the page through closeCardPage.
 */
package com.garlario.travel.signcard.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.event.SignCardEvent;
import com.garlario.travel.signcard.model.ClockPlaceModel;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.presenter.EmployeeUpClockPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 签到/签退页：地点、位置、拍照（按 pictureState 选填或必填）、备注，提交 EmployeeUpClock
 */
public class CheckWorkSignActivity extends BaseActivity<SignCardContract.EmployeeUpClockViewInter, SignCardContract.EmployeeUpClockPresenterInter> implements SignCardContract.EmployeeUpClockViewInter {

    /**
     * Serves both as the camera permission request code and as the photo activity request code, so
     * both callbacks recognise the same flow.
     */
    private static final int TAKE_PHOTO_REQUEST = 104;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvHouseName;
    private TextView mTvAddress;
    private TextView mTvPosition;
    private ImageView mIvPhoto;
    private TextView mTvPhotoTip;
    private EditText mEtRemark;
    private Button mBtnSubmit;
    private String mSignType;                 //"1"签到 "2"签退
    private SignCardModel mSignCardModel;
    /**
     * Stays null until a photo is taken. Here pictureState only changes the hint text.
     */
    private Bitmap mBitmap;
    private String mHouseName = "";           //地点微调选中的地点，空则用考勤地点
    private String mAddress = "";
    /**
     * The place shown when nothing has been picked on the tuning page. It is set from the first
     * rule place at start, then recomputed on each location update.
     */
    private String mDefaultHouseName = "";
    private String mDefaultAddress = "";
    /**
     * Overwritten in turn by the first rule place, the geocoded locality and the city of a place
     * in range.
     */
    private String mCityName = "";
    /**
     * The geocoded address line, or "lat,lng" text when no address is available. It is passed to
     * the tuning page as the current position's text.
     */
    private String mDetailAddress = "";
    /**
     * Both stay 0.0 until a fix arrives or a place is picked, and they stay 0.0 for good when
     * location permission is missing.
     */
    private double mLatitude;
    private double mLongitude;
    private LocationManager mLocationManager;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void openCheckWorkSignActivity(Context context, String type, SignCardModel signCardModel) {
        Intent intent = new Intent(context, CheckWorkSignActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("signCardModel", signCardModel);
        context.startActivity(intent);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_work_sign);
        // Registered here and unregistered in onDestroy, so onReceivePosition gets events only
        // while the page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        mIvBack = (ImageView) findViewById(R.id.titleLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_check_work_sign_title);
        mTvTime = (TextView) findViewById(R.id.tv_check_work_sign_time);
        mTvHouseName = (TextView) findViewById(R.id.tv_check_work_sign_housename);
        mTvAddress = (TextView) findViewById(R.id.tv_check_work_sign_address);
        mTvPosition = (TextView) findViewById(R.id.tv_check_work_sign_position);
        mIvPhoto = (ImageView) findViewById(R.id.iv_check_work_sign_photo);
        mTvPhotoTip = (TextView) findViewById(R.id.tv_check_work_sign_photo_tip);
        mEtRemark = (EditText) findViewById(R.id.et_check_work_sign_remark);
        mBtnSubmit = (Button) findViewById(R.id.btn_check_work_sign_submit);
    }

    @Override
    protected void initData() {
        mSignType = getIntent().getStringExtra("type");
        // The model must be present, because its place list is used below without a null check.
        // The first rule place is only a starting default, which updateLocation replaces once a
        // position is known.
        mSignCardModel = (SignCardModel) getIntent().getSerializableExtra("signCardModel");
        String title = "1".equals(mSignType) ? "签到" : "签退";
        mTvTitle.setText(title);
        mBtnSubmit.setText("立即" + title);
        mTvTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        if (!mSignCardModel.getClockPlaceModelList().isEmpty()) {
            ClockPlaceModel place = mSignCardModel.getClockPlaceModelList().get(0);
            mDefaultHouseName = place.getHouseName();
            mDefaultAddress = place.getAddress();
            mCityName = place.getCityName();
        }
        mTvHouseName.setText(mDefaultHouseName);
        mTvAddress.setText(mDefaultAddress);
        // Any pictureState other than "0" shows the photo as required.
        mTvPhotoTip.setText("0".equals(mSignCardModel.getPictureState()) ? "拍照（选填）" : "拍照（必填）");
        // Started last, so the default text set above is already on screen before a cached
        // location replaces it.
        startLocation();
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest coordinates and addresses, so the tuning page can list the
                // current position and the rule places in range of it.
                presenter.ForwardPositonPage(CheckWorkSignActivity.this, mSignCardModel, mLatitude, mLongitude, mCityName, mDetailAddress);
            }
        });
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // isCorrect is sent as "0" when some rule place is within range of the current coordinates
        // and "1" otherwise. isSpecial is "1" once a place has been picked on the tuning page. The
        // coordinates are the picked place's if there was a pick, otherwise the last fix's.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCorrect：是否在考勤范围内；isSpecial（发送为TypeS）：是否微调过地点；typeS（发送为id）：签到"1"或签退"2"
                presenter.EmployeeUpClock(CheckWorkSignActivity.this, mHouseName, mAddress, mSignCardModel, mBitmap,
                        mDefaultHouseName, mCityName, mLatitude, mLongitude, mDefaultAddress,
                        mEtRemark.getText().toString(), placeInRange() != null ? "0" : "1", mHouseName.equals("") ? "0" : "1", mSignType);
            }
        });
    }

    /**
     * 系统定位：先取最近一次位置，再监听GPS更新
     */
    private void startLocation() {
        // Without permission nothing is requested, so the coordinates stay 0.0 and the first rule
        // place remains the default.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showToast("请到设置-权限管理中开启");
            return;
        }
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Uses the first enabled provider that has a cached fix, so something is shown before GPS
        // answers.
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                updateLocation(location);
                break;
            }
        }
        if (mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // GPS updates arrive every 5000 ms with no minimum distance, and they continue until
            // onDestroy removes the listener.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, mLocationListener);
        }
    }

    private void updateLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        // Fallback text used when geocoding is unavailable or fails. For example, 1.5 and 2.25
        // become "1.500000,2.250000".
        mDetailAddress = String.format(Locale.CHINA, "%.6f,%.6f", mLatitude, mLongitude);
        // Geocoder results, when present, replace the city and the fallback text. An IOException
        // leaves the fallback in place.
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(mLatitude, mLongitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    if (addresses.get(0).getLocality() != null) {
                        mCityName = addresses.get(0).getLocality();
                    }
                    if (addresses.get(0).getAddressLine(0) != null) {
                        mDetailAddress = addresses.get(0).getAddressLine(0);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 默认地点：范围内含当前位置的考勤地点，没有则为当前位置（同地点微调页）
        ClockPlaceModel place = placeInRange();
        mDefaultHouseName = place == null ? "当前位置" : place.getHouseName();
        mDefaultAddress = place == null ? mDetailAddress : place.getAddress();
        // The city of a place in range takes precedence over the geocoded city.
        if (place != null) {
            mCityName = place.getCityName();
        }
        // A place picked on the tuning page stays on screen. Only the defaults behind it change.
        if (mHouseName.equals("")) {
            mTvHouseName.setText(mDefaultHouseName);
            mTvAddress.setText(mDefaultAddress);
        }
    }

    /**
     * 范围（ranges，米）内含当前位置的第一个考勤地点，没有则为null
     */
    private ClockPlaceModel placeInRange() {
        // Uses whatever mLatitude and mLongitude hold. After a pick on the tuning page, these are
        // the picked place's coordinates.
        for (ClockPlaceModel place : mSignCardModel.getClockPlaceModelList()) {
            if (isInRange(mSignCardModel, place, mLatitude, mLongitude)) {
                return place;
            }
        }
        return null;
    }

    /**
     * Static so that PositionTuningActivity applies the same range rule as this page.
     */
    static boolean isInRange(SignCardModel signCardModel, ClockPlaceModel place, double latitude, double longitude) {
        double range;
        try {
            range = Double.parseDouble(signCardModel.getRanges());
        } catch (NumberFormatException e) {
            // An empty or non-numeric ranges counts every place as in range.
            return true;
        }
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLat(), place.getLng(), distance);
        // distanceBetween yields metres. For example, with ranges "300", a distance of 250.4 m is
        // in range and 300.1 m is not.
        return distance[0] <= range;
    }

    private void takePhoto() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Once permission is granted, the camera is opened from onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST);
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial is silently ignored.
        if (requestCode == TAKE_PHOTO_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output URI, the camera app returns a small thumbnail in the "data" extra,
            // and that thumbnail is what gets submitted.
            mBitmap = (Bitmap) data.getExtras().get("data");
            mIvPhoto.setImageBitmap(mBitmap);
        }
    }

    /**
     * 地点微调页选中的地点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePosition(SignCardEvent.sendPositionName event) {
        // Also moves the coordinates to the picked place, so the next range check and the
        // submission use them. A later GPS fix overwrites the coordinates again but keeps the
        // picked name and address.
        mHouseName = event.getPlaceHead();
        mAddress = event.getPlaceText();
        mLatitude = event.getLatitude();
        mLongitude = event.getLongitude();
        mTvHouseName.setText(mHouseName);
        mTvAddress.setText(mAddress);
    }

    @Override
    public void closeCardPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mLocationManager is null when location permission was missing, so there is no listener
        // to remove.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    public Loader<SignCardContract.EmployeeUpClockPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignCardContract.EmployeeUpClockPresenterInter>() {
            @Override
            public SignCardContract.EmployeeUpClockPresenterInter create() {
                return new EmployeeUpClockPresenter();
            }
        });
    }
}
