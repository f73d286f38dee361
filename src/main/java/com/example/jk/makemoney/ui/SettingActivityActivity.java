/*
 * Shows the app settings screen with a title, the installed version name, and an update row that
 * is visible only when the stored preference "is_show_android" is true. Tapping the update row
 * fetches the latest version from the server and compares the two version names as numbers. If the
 * server version is newer, the APK is downloaded in the background with FileDownloader into a
 * folder on external storage. Progress and completion are forwarded as explicit broadcasts to
 * UpDataApkReceiver. The back icon finishes the activity, and the protocol row opens
 * ProtocolActivity.
 */
package com.example.jk.makemoney.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.R;
import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.bean.UpApp;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.CurrentVersionUtil;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class SettingActivityActivity extends BaseActivity{

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.ll_up)
    LinearLayout ll_up;
    @BindView(R.id.rl_protocol)
    RelativeLayout rl_protocol;

    @Override
    public int getLayoutID() {
        return R.layout.activity_setting_activity;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {

        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // The preference defaults to false, so the update row stays hidden unless the flag was
        // stored as true.
        boolean is_show_android = (boolean) sharedPreferenceUtil.get(this, "is_show_android", false);
        if (is_show_android) {
            ll_up.setVisibility(View.VISIBLE);
        }else {
            ll_up.setVisibility(View.GONE);
        }


        tv_title.setText("应用设置");
        setVersionName();
    }

    private void setVersionName() {
        String versionName = CurrentVersionUtil.versionName(this);
        tv_version_name.setText(versionName);
    }

    @OnClick({R.id.iv_back,R.id.ll_logout,R.id.ll_up,R.id.rl_protocol})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_up:
              uppApp();
              break;
            case R.id.rl_protocol:
                Intent intent = new Intent(this,ProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     *  检测更新
     */
    private void uppApp() {
        Api.getInstance().getUpApp(this, new HttpOnNextListener<UpApp>() {

            @Override
            public void onNext(UpApp response) {
                // The listener treats a null response as "already up to date" rather than as an
                // error.
                if (response == null){
                    Toast.makeText(SettingActivityActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                }else {
                    String serverVersionName = response.getBeta();
                    String apkHttp = response.getUrl();
                    String localVersionName = CurrentVersionUtil.versionName(SettingActivityActivity.this);
                    // Both version names are parsed as decimal numbers; for example, server "1.3"
                    // against local "1.2" gives 1.3 > 1.2, which starts the download. A name that
                    // is not a plain number makes parseDouble throw NumberFormatException.
                    double serverVersion = Double.parseDouble(serverVersionName);
                    double localVersion =Double.parseDouble(localVersionName);
                    if (serverVersion >localVersion){
                        Toast.makeText(SettingActivityActivity.this, "App正在后台更新下载,请稍等!", Toast.LENGTH_SHORT).show();
                        // The server version name is passed on so it becomes the title extra in
                        // every progress broadcast.
                        install(apkHttp,serverVersionName);

                    }else {
                        Toast.makeText(SettingActivityActivity.this, "当前是最新版本", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
            }
            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    private void install(String url, final String serverVersionName) {

        // FileDownloader has to be set up with the Application before getImpl() is used, so setup
        // runs on every call before the task is created.
        FileDownloader.setupOnApplicationOnCreate(getApplication());
        // The target is the folder from apkPath() plus a fixed file name; apkPath() deletes the
        // files already in that folder first.
        FileDownloader.getImpl().create(url)
            .setPath(apkPath() + File.separator + "ddg_app.apk")
            .setCallbackProgressTimes(300)
            .setMinIntervalUpdateSpeed(400)
            .setListener(new FileDownloadLargeFileListener() {
                @Override
                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    Log.e("TAG", "pending");
                }

                @Override
                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    // The percentage uses long integer division; for example, 512 of 2048 bytes
                    // gives 25. A totalBytes of 0 would throw ArithmeticException here.
                    Log.e("TAG", "progress----" + soFarBytes * 100 / totalBytes);
                    send(SettingActivityActivity.this, (int) (soFarBytes * 100 / totalBytes), serverVersionName, null);

                }

                @Override
                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    Log.e("TAG", "completed----------" + task.getPath());
                    // Only the completion broadcast carries a file path, fixed at 100 percent; the
                    // progress broadcasts send a null path.
                    send(SettingActivityActivity.this, 100, serverVersionName, task.getPath());

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    Toast.makeText(SettingActivityActivity.this, "下载错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // This fires when a task with the same URL and path is already queued or
                    // running; it is only logged, and no second download starts.
                    Log.e("TAG", "warn--:在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                }
            }).start();

    }

    /**
     * Returns the update folder's absolute path, or null when external storage is not mounted. An
     * existing folder has its plain files deleted (subfolders are kept); a missing one is created.
     */
    private String apkPath() {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "AppApdate_ddg");
            if (file.exists() && file.isDirectory()) {
                for (File fileDir : file.listFiles()) {
                    if (fileDir.isFile()) fileDir.delete();
                }
            } else {
                file.mkdir();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Sets both the action and an explicit component, so the broadcast goes only to
     * UpDataApkReceiver in this app's package. It carries the progress percentage, the version
     * name as "title", and the APK path (null until completion).
     */
    private static void send(Context context, int progress, String serverVersionName, String path) {

        Intent intent = new Intent("teprinciple.update");
        intent.putExtra("progress", progress);
        intent.putExtra("title", serverVersionName);
        intent.putExtra("path", path);
        intent.setComponent(new ComponentName("com.example.jk.makemoney", "com.example.jk.makemoney.util.updataapk.UpDataApkReceiver"));
        context.sendBroadcast(intent);
    }

}
