/*
 * Runs the settings screen: a switch for receiving notifications, three rows that each open a
 * fixed web page, and the installed version name. onCreate calls getControl, which binds the views
 * and restores the stored switch state. It then calls initView, which styles the rows, fills in
 * the version and attaches the switch listener. A user flip of the switch sends the device record
 * to the server through changeStatusRecievedNotification. Only a successful reply writes the
 * server's returned flag into the preference that getControl reads the next time the screen opens.
 */
package com.dorvevia.saposhipper.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;
import com.dorvevia.saposhipper.model.Mobile;
import com.dorvevia.saposhipper.model.MobileRespose;
import com.dorvevia.saposhipper.rest.ApiInterfaceNotification;
import com.dorvevia.saposhipper.rest.ResponseHandler;
import com.dorvevia.saposhipper.rest.RetrofitFactory;
import com.dorvevia.saposhipper.util.DialogUtils;
import com.dorvevia.saposhipper.util.PreferenceUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String URL_SAPO_HELPER_CENTER = "https://docs.shipper-help.example/";
    private static final String URL_SAPO_RULE_USER = "https://docs.shipper-help.example/quy-di-nh-su-du-ng-558.html";
    private static final String URL_SAPO_SECURITY_POLICY = "https://docs.shipper-help.example/chinh-sach-bao-mat-559.html";

    private SwitchCompat swRecievedNotification;
    private RelativeLayout layout_sapo_security_policy, layout_sapo_rule_user, layout_sapo_helper_center;
    private TextView tv_sapo_version;

    /**
     * A new client is built and assigned here on every switch change, so this field holds only the
     * client used for the last request.
     */
    public ApiInterfaceNotification apiInterfaceNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getControl must run before initView because initView dereferences the views that
        // getControl looks up; in the other order those fields would still be null.
        getControl();
        initView();
    }

    private void initView() {
        // The ripple drawable is set only on Lollipop and later; older versions keep whatever
        // background the layout gives the rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout_sapo_security_policy.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
            layout_sapo_rule_user.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
            layout_sapo_helper_center.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
        }
        // If the package lookup throws, the version text keeps its layout value and the screen
        // still opens.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_sapo_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The listener is attached after getControl has already called setChecked, so restoring
        // the saved state does not send a request.
        swRecievedNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to user taps, not to programmatic setChecked calls
                if (buttonView.isPressed()) {
                    changeStatusRecievedNotification(isChecked);
                }
            }
        });
    }

    private void getControl() {
        swRecievedNotification = findViewById(R.id.swRecievedNotification);
        layout_sapo_security_policy = findViewById(R.id.layout_sapo_security_policy);
        layout_sapo_rule_user = findViewById(R.id.layout_sapo_rule_user);
        layout_sapo_helper_center = findViewById(R.id.layout_sapo_helper_center);
        tv_sapo_version = findViewById(R.id.tv_sapo_version);

        layout_sapo_security_policy.setOnClickListener(this);
        layout_sapo_rule_user.setOnClickListener(this);
        layout_sapo_helper_center.setOnClickListener(this);

        // The switch starts off when nothing has been stored yet; this group and key are the same
        // ones the success handler writes.
        boolean isReceived = PreferenceUtils.getBoolean(getApplicationContext(), "RECIEVED_NOTIFICATION", "STATUS_RECIEVED_NOTIFICATION", false);
        swRecievedNotification.setChecked(isReceived);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each row maps to one constant page opened with a view intent; a click from any other
        // view matches no case and does nothing.
        switch (view.getId()) {
            case R.id.layout_sapo_helper_center:
                Intent intent_sapo_helper_center = new Intent(Intent.ACTION_VIEW);
                intent_sapo_helper_center.setData(Uri.parse(URL_SAPO_HELPER_CENTER));
                startActivity(intent_sapo_helper_center);
                break;
            case R.id.layout_sapo_rule_user:
                Intent intent_sapo_rule_user = new Intent(Intent.ACTION_VIEW);
                intent_sapo_rule_user.setData(Uri.parse(URL_SAPO_RULE_USER));
                startActivity(intent_sapo_rule_user);
                break;
            case R.id.layout_sapo_security_policy:
                Intent intent_sapo_security_policy = new Intent(Intent.ACTION_VIEW);
                intent_sapo_security_policy.setData(Uri.parse(URL_SAPO_SECURITY_POLICY));
                startActivity(intent_sapo_security_policy);
                break;
        }
    }

    /**
     * Builds the device record from fields inherited from BaseActivity plus the requested flag,
     * then sends it on a client built from the inherited domain and access token. On failure only
     * an error dialog appears; neither the switch nor the stored preference is changed.
     */
    private void changeStatusRecievedNotification(boolean isActive) {
        final Mobile mobile = new Mobile();
        mobile.setDeviceId(android_id);
        mobile.setDeviceToken(deviceToken);
        mobile.setVersion(myVersion);
        mobile.setDevice(deviceName);
        mobile.setActive(isActive);
        mobile.setExtraInfo(delivery_service_provider_id);
        this.apiInterfaceNotification = RetrofitFactory.build(domain, access_token).create(ApiInterfaceNotification.class);
        this.apiInterfaceNotification.putDeviceInfor(mobile).enqueue(new ResponseHandler<MobileRespose>() {
            @Override
            public void onSuccess(Call<MobileRespose> call, MobileRespose respose) {
                // The stored value comes from the server's reply rather than from isActive, so the
                // preference follows what the server reports.
                boolean isActiveNoti = respose.getMobile().getActive();
                DialogUtils.showDialogSuc(SettingActivity.this, "Cập nhật", "thành công");
                PreferenceUtils.savePreference(SettingActivity.this, "RECIEVED_NOTIFICATION", "STATUS_RECIEVED_NOTIFICATION", isActiveNoti);
            }

            @Override
            public void onFailed(Call<MobileRespose> call, @Nullable Throwable throwable, @Nullable ResponseBody errorBody, int responseCode) {
                DialogUtils.showDialogErr(SettingActivity.this, "Cập nhật", "chưa thành công");
            }
        });
    }

}
