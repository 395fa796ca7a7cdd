/*
 * Shows one library branch taken from the intent's extras and reports how far the device is from
 * it. initData fills the name and coordinate labels, keeps the branch as libraryPoint and starts
 * an AMap client for a single fix. onLocationChanged then turns that fix into a straight-line
 * distance in kilometres, and onDestroy stops and releases the client.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.LogSuperUtil;

/**
 * 馆区地图详情: one branch library of MyMapListActivity ("title", "lat", "lng" extras): its name and
 * position, and how far the reader is from it once AMap has located the device (the location
 * permission and AMap's privacy flags are settled by MyMapListActivity before this opens).
 */
public class GaoMapDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private LinearLayout ll_back;
    private TextView tv_title, tv_place, tv_distance;
    private AMapLocationClient locationClient;
    /**
     * Branch position built from the lat and lng extras in initData. onLocationChanged measures
     * from the device to this point, so it must be set before locating starts.
     */
    private DPoint libraryPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaomap_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        tv_title.setText(title);
        tv_place.setText(title + "\n纬度: " + lat + "  经度: " + lng);
        // Both extras must be decimal strings; a missing or non-numeric one throws from
        // parseDouble here, outside the try block and before any locating begins.
        libraryPoint = new DPoint(Double.parseDouble(lat), Double.parseDouble(lng));
        tv_distance.setText("定位中...");
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One-shot mode: AMap reports a single result to onLocationChanged and does not keep
            // updating the distance afterwards.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            LogSuperUtil.i("Tag", "定位失败=" + e);
            tv_distance.setText("定位失败");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a usable fix; a null result or any other code logs the error text and
        // shows 定位失败.
        if (location != null && location.getErrorCode() == 0) {
            float meters = CoordinateConverter.calculateLineDistance(
                    new DPoint(location.getLatitude(), location.getLongitude()), libraryPoint);
            // calculateLineDistance returns metres: for example 2360 m becomes 2.36 and prints as
            // 距您约2.4公里.
            tv_distance.setText(String.format("距您约%.1f公里", meters / 1000));
        } else {
            LogSuperUtil.i("Tag", "定位失败=" + (location == null ? "" : location.getErrorInfo()));
            tv_distance.setText("定位失败");
        }
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }
}
