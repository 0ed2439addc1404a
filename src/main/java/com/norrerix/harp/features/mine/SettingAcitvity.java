/*
 * Settings screen offering cache clearing, a password change, an about page and logout. initData
 * fills the three rows with the cache size and the version name, then attaches the click handlers.
 * Clearing goes through a confirmation dialog and then measures the cache size again. Logout goes
 * through its own dialog before it clears the login flag and token and returns to MainActivity.
 */
package com.norrerix.harp.features.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.base.BaseApp;
import com.norrerix.baselib.utils.APKVersionCodeUtils;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.DataCleanManager;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.view.DialogHelper;
import com.norrerix.harp.R;
import com.norrerix.harp.features.launch.login.FindPwdActivity;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.view.MyOneLineView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingAcitvity extends BaseActivity {
    @ViewInject(R.id.setting_cache_size)
    MyOneLineView setting_cache_size;
    @ViewInject(R.id.setting_update_pwd)
    MyOneLineView setting_update_pwd;
    @ViewInject(R.id.setting_about_app)
    MyOneLineView setting_about_app;
    @ViewInject(R.id.setting_log_out)
    Button setting_log_out;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The rows are set up inside one try, so if measuring the cache or reading the version
        // throws, the later rows stay uninitialised; the listeners below are attached regardless
        // because they come after the catch.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(this);
            //获取版本名
            String name = APKVersionCodeUtils.getVerName(this);
            //初始化设置项
            setting_cache_size.initMineNoicon(0,getResources().getString(R.string.setting_cache_cize),cacheSize,false);
            setting_update_pwd.initMineNoicon(0,"修改密码","",true);
            setting_about_app.initMineNoicon(0,getResources().getString(R.string.setting_about_app),name,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 注销
        setting_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出框
                new DialogHelper.Builder(SettingAcitvity.this)
                        .setMsg("是否退出登录？")
                        .setOnConfirmListener(new DialogHelper.OnConfirmListener() {
                            @Override
                            public void confirm() {
                                logout();
                            }

                            @Override
                            public void cancel() {

                            }


                        })
                        .showSystem();
            }
        });
        //清除缓存
        setting_cache_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog();
            }
        });
        //跳转到H5页面
        setting_about_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Appends the version from getVerName, which is empty if the package lookup fails,
                // giving a URL that ends in "version=".
                startActivity(HtmlActivity.createIntent(AppUtils.context, "http://static.app-host.example/h5/about.html?version=" + getVerName()));
            }
        });

        setting_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password-recovery screen with the string argument "1".
                startActivity(FindPwdActivity.createIntent(BaseApp.getContext(),"1"));
            }
        });

    }


    /**
     * 获取版本名称
     * @return 当前应用的版本名称
     */
    public String getVerName() {
        // Starts empty, so a failed package lookup returns "" rather than null.
        String verName ="";
        try {
            verName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    private void logout() {
        // The login flag and token are cleared before MainActivity starts, so anything that reads
        // them afterwards sees the logged-out state.
        SPUtils.saveBoolean("is_login", false);
        SPUtils.saveString("token", "");
        Intent intent = new Intent(this,MainActivity.class);
        // The entry_tag extra carries this class's fully qualified name as the sender; finish then
        // removes the settings screen so back does not return to it.
        intent.putExtra("entry_tag",SettingAcitvity.class.getName());
        startActivity(intent);
        finish();
    }

    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(SettingAcitvity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定清楚本地缓存");
        // The positive button only dismisses the dialog; clearing runs from the negative button
        // below.
        normalDialog.setPositiveButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // After clearing, the size is measured again and written back to the
                            // row, so the row shows the measured size rather than an assumed zero.
                            // If either step fails, the error is printed and the row keeps its old
                            // value.
                            DataCleanManager.clearAllCache(SettingAcitvity.this);
                            String cacheSize = DataCleanManager.getTotalCacheSize(SettingAcitvity.this);
                            setting_cache_size.initMineNoicon(0,getResources().getString(R.string.setting_cache_cize),cacheSize,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 显示
        normalDialog.show();
    }


}
