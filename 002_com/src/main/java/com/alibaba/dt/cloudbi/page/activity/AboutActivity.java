/*
 * About screen showing the app version, a QR code of the app download address, a version-check
 * button and a back button. onCreate builds the views and the QR bitmap, onClick dispatches by
 * view id, and onDestroy recycles the bitmap.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseFragmentActivity;
import com.alibaba.dt.cloudbi.sharelibrary.util.MaUtil;
import com.alibaba.dt.cloudbi.sharelibrary.version.AppVersionUtil;
import com.alibaba.dt.opm.util.DimenUtil;
import com.taobao.orange.OrangeConfig;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View mGoback;
    private ImageView maUrl;
    private View checkVersionView;
    private TextView versionTextView;
    private Bitmap qrBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.kmd_toolbar);
        toolbar.setTitle(R.string.about_title);
        setSupportActionBar(toolbar);

        // The toolbar arrow goes through onBackPressed, while the kmd_go_back view finishes
        // directly in onClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mGoback = findViewById(R.id.kmd_go_back);
        versionTextView = (TextView) findViewById(R.id.system_version_info);
        versionTextView.setText(AppVersionUtil.getAppVersionName(this));

        checkVersionView = findViewById(R.id.check_version);

        mGoback.setOnClickListener(this);
        checkVersionView.setOnClickListener(this);

        maUrl = (ImageView) findViewById(R.id.kmd_qr);
        // The address comes from remote config key apkDownloadUrl in namespace
        // yunbi-common-config, falling back to the literal when absent.
        String apkUrl = OrangeConfig.getInstance().getConfig("yunbi-common-config", "apkDownloadUrl", "https://downloads.example/publish/android/latest/app.apk");
        // The QR image is sized at 180dp converted to pixels.
        qrBitmap = MaUtil.encodeMa(apkUrl, DimenUtil.dpToPx(this, 180));
        maUrl.setImageBitmap(qrBitmap);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.check_version == i) {
            AppVersionUtil.checkUpdate(false, null);
        } else if (R.id.kmd_go_back == i) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only here, after the activity is destroyed, because the ImageView displays it
        // until then.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }
}
