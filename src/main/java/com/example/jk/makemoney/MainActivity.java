/*
 * Hosts the app's bottom-tab screen: a non-swipeable ViewPager holds five or three fragments,
 * depending on a stored "is_show_android" flag, and five tab buttons share one onClick that
 * recolours icons and labels and jumps to a page. On start it also asks the server for the latest
 * version and compares it with the installed version name. If the server's is newer, it downloads
 * the APK into a cleared external-storage folder and reports progress, then the final path, by
 * broadcast to an update receiver. It registers with EventBus in initViewsAndEvents and
 * unregisters in onDestroy, so a GoWorkFragment event can switch tabs while the activity lives.
 */
package com.example.jk.makemoney;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.jk.makemoney.base.BaseActivity;
import com.example.jk.makemoney.base.MyApplication;
import com.example.jk.makemoney.bean.UpApp;
import com.example.jk.makemoney.event.GoWorkFragment;
import com.example.jk.makemoney.fragment.MainFragment;
import com.example.jk.makemoney.fragment.MallFragment;
import com.example.jk.makemoney.fragment.MeFragment;
import com.example.jk.makemoney.fragment.SearchFragment;
import com.example.jk.makemoney.fragment.WorkFragment;
import com.example.jk.makemoney.net.Api;
import com.example.jk.makemoney.net.HttpOnNextListener;
import com.example.jk.makemoney.net.response.BaseResponse;
import com.example.jk.makemoney.util.CurrentVersionUtil;
import com.example.jk.makemoney.util.sputils.SharedPreferenceUtil;
import com.example.jk.makemoney.util.statusbars.MyStatusBarUtils;
import com.example.jk.makemoney.view.ViewPagerSlide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPagerSlide viewPager;
    @BindView(R.id.ll_me)
    LinearLayout ll_me;
    @BindView(R.id.iv_me)
    ImageView iv_me;
    @BindView(R.id.tv_me)
    TextView tv_me;
    @BindView(R.id.ll_huo_dong)
    LinearLayout ll_huo_dong;
    @BindView(R.id.iv_huo_dong)
    ImageView iv_huo_dong;
    @BindView(R.id.tv_huo_dong)
    TextView tv_huo_dong;
    @BindView(R.id.ll_main_page_activity)
    LinearLayout ll_main_page_activity;
    @BindView(R.id.iv_main_activity)
    ImageView iv_main_activity;
    @BindView(R.id.tv_main_activity)
    TextView tv_main_activity;
    @BindView(R.id.ll_main_page)
    LinearLayout ll_main_page;
    @BindView(R.id.iv_main)
    ImageView iv_main;
    @BindView(R.id.tv_main)
    TextView tv_main;
    @BindView(R.id.ll_main_mall)
    LinearLayout ll_main_mall;
    @BindView(R.id.iv_main_mall)
    ImageView iv_main_mall;
    @BindView(R.id.tv_main_mall)
    TextView tv_main_mall;
    /**
     * The pager's pages in tab order; filled once by initFragment and read by MyAdapter, so the
     * indices passed to setCurrentItem in onClick depend on which branch filled it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private SharedPreferenceUtil sharedPreferenceUtil;
    /**
     * Read once from preferences at start; true selects the five-tab layout and false (also the
     * default when the key was never saved) the three-tab layout, and it also decides which page
     * index the "me" tab uses.
     */
    private boolean is_show_android;
    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void initViewsAndEvents(Bundle savedInstanceState) {
        MyStatusBarUtils.translucentStatusBar(this,true);
        // Paired with the unregister in onDestroy; without it EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // The stored value is cast to boolean, so the key must hold a Boolean.
        is_show_android = (boolean)sharedPreferenceUtil.get(this,"is_show_android",false);
        initFragment();
    }

    private void initFragment() {
        // Five-tab branch: the update check runs at once without asking for permissions; pages are
        // Mall 0, Search 1, Main 2, Work 3, Me 4.
        if (is_show_android){
            uppApp();
            fragmentList.add(new MallFragment());
            fragmentList.add(new SearchFragment());
            fragmentList.add(new MainFragment());
            fragmentList.add(new WorkFragment());
            fragmentList.add(new MeFragment());
            MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
            viewPager.setSlide(false);
            // A limit equal to the page count keeps every fragment alive, so switching tabs does
            // not recreate them.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            viewPager.setAdapter(myAdapter);
            // stateType 5 opens on the mall tab; any other value, including the default 0, opens
            // on the main-page tab. Calling onClick directly also sets the initial icon and label
            // colours.
            int stateType = (int) sharedPreferenceUtil.get(MyApplication.getMyApplication(),"stateType",0);
            if (5 == stateType){
                onClick(ll_main_mall);
            }else {
                onClick(ll_main_page_activity);
            }
        }else {
            // Three-tab branch: the update check runs only from the permission callback, since the
            // download writes to external storage; pages are Mall 0, Search 1, Me 2.
            requestBasicPermission();
            fragmentList.add(new MallFragment());
            fragmentList.add(new SearchFragment());
            fragmentList.add(new MeFragment());
            MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
            viewPager.setSlide(false);
            viewPager.setOffscreenPageLimit(fragmentList.size());
            viewPager.setAdapter(myAdapter);
            // The two tabs whose pages are not in this layout are hidden so they cannot be tapped.
            ll_main_page_activity.setVisibility(View.GONE);
            ll_huo_dong.setVisibility(View.GONE);
            onClick(ll_main_mall);
        }
    }



    /**
     * Serves pages straight from fragmentList, so the fragments built in initFragment are the ones
     * shown; destroyItem has an empty body, so the adapter's default detaching of off-screen pages
     * does not happen.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Each case gives the tapped tab its "_one" icon and main_one colour and every other tab its
     * "_two" icon and main_two colour, then moves the pager without animation. Any other id falls
     * to default and changes nothing.
     */
    @OnClick({R.id.ll_me,R.id.ll_huo_dong,R.id.ll_main_page,R.id.ll_main_page_activity,R.id.ll_main_mall})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_me://我的
                iv_main_mall.setImageResource(R.mipmap.mall_icon_two);
                iv_main.setImageResource(R.mipmap.serach_icon_two);
                iv_main_activity.setImageResource(R.mipmap.mian_icon_two);
                iv_huo_dong.setImageResource(R.mipmap.huodong_two);
                iv_me.setImageResource(R.mipmap.me_one);

                tv_main_mall.setTextColor(getResources().getColor(R.color.main_two));
                tv_main.setTextColor(getResources().getColor(R.color.main_two));
                tv_main_activity.setTextColor(getResources().getColor(R.color.main_two));
                tv_huo_dong.setTextColor(getResources().getColor(R.color.main_two));
                tv_me.setTextColor(getResources().getColor(R.color.main_one));

                // The Me page sits at index 4 in the five-page list and at index 2 in the
                // three-page list, so the index follows the flag.
                if (is_show_android){
                    viewPager.setCurrentItem(4,false);
                }else {
                    viewPager.setCurrentItem(2,false);
                }

                changStatusIconCollor(false);
                break;
            case R.id.ll_huo_dong://活动
                iv_main_mall.setImageResource(R.mipmap.mall_icon_two);
                iv_main.setImageResource(R.mipmap.serach_icon_two);
                iv_main_activity.setImageResource(R.mipmap.mian_icon_two);
                iv_huo_dong.setImageResource(R.mipmap.huodong_one);
                iv_me.setImageResource(R.mipmap.me_two);

                tv_main_mall.setTextColor(getResources().getColor(R.color.main_two));
                tv_main.setTextColor(getResources().getColor(R.color.main_two));
                tv_main_activity.setTextColor(getResources().getColor(R.color.main_two));
                tv_huo_dong.setTextColor(getResources().getColor(R.color.main_one));
                tv_me.setTextColor(getResources().getColor(R.color.main_two));

                // Index 3 is the Work page of the five-page list.
                viewPager.setCurrentItem(3,false);
                changStatusIconCollor(false);
                break;
            case R.id.ll_main_page://发现
                iv_main_mall.setImageResource(R.mipmap.mall_icon_two);
                iv_main.setImageResource(R.mipmap.serach_icon_one);
                iv_main_activity.setImageResource(R.mipmap.mian_icon_two);
                iv_huo_dong.setImageResource(R.mipmap.huodong_two);
                iv_me.setImageResource(R.mipmap.me_two);

                tv_main_mall.setTextColor(getResources().getColor(R.color.main_two));
                tv_main.setTextColor(getResources().getColor(R.color.main_one));
                tv_main_activity.setTextColor(getResources().getColor(R.color.main_two));
                tv_huo_dong.setTextColor(getResources().getColor(R.color.main_two));
                tv_me.setTextColor(getResources().getColor(R.color.main_two));

                // Index 1 is the Search page in both layouts.
                viewPager.setCurrentItem(1,false);
                changStatusIconCollor(false);
                break;
            case R.id.ll_main_page_activity://主页
                iv_main_mall.setImageResource(R.mipmap.mall_icon_two);
                iv_main.setImageResource(R.mipmap.serach_icon_two);
                iv_main_activity.setImageResource(R.mipmap.mian_icon_one);
                iv_huo_dong.setImageResource(R.mipmap.huodong_two);
                iv_me.setImageResource(R.mipmap.me_two);

                tv_main_mall.setTextColor(getResources().getColor(R.color.main_two));
                tv_main.setTextColor(getResources().getColor(R.color.main_two));
                tv_main_activity.setTextColor(getResources().getColor(R.color.main_one));
                tv_huo_dong.setTextColor(getResources().getColor(R.color.main_two));
                tv_me.setTextColor(getResources().getColor(R.color.main_two));

                // Index 2 is the Main page in the five-page list; this tab is hidden in the
                // three-page layout.
                viewPager.setCurrentItem(2,false);
                changStatusIconCollor(false);

                break;
            case R.id.ll_main_mall://商城
                iv_main_mall.setImageResource(R.mipmap.mall_icon_one);
                iv_main.setImageResource(R.mipmap.serach_icon_two);
                iv_main_activity.setImageResource(R.mipmap.mian_icon_two);
                iv_huo_dong.setImageResource(R.mipmap.huodong_two);
                iv_me.setImageResource(R.mipmap.me_two);

                tv_main_mall.setTextColor(getResources().getColor(R.color.main_one));
                tv_main.setTextColor(getResources().getColor(R.color.main_two));
                tv_main_activity.setTextColor(getResources().getColor(R.color.main_two));
                tv_huo_dong.setTextColor(getResources().getColor(R.color.main_two));
                tv_me.setTextColor(getResources().getColor(R.color.main_two));

                // Index 0 is the Mall page in both layouts.
                viewPager.setCurrentItem(0,false);
                changStatusIconCollor(false);
                break;
            default:
                break;
        }
    }
    //获取必要权限
    private void requestBasicPermission() {
        // hasPermission starts the update check even when only some permissions were granted
        // (isAll false). noPermission is empty, so after a refusal no update check runs in the
        // three-tab layout.
        XXPermissions.with(this)
                .permission(BASIC_PERMISSIONS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        uppApp();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });

    }
    //权限
    private final String[]  BASIC_PERMISSIONS= {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    //listen跳转fragment
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void goFragment(GoWorkFragment goWorkFragment) {
        // Reuses the tab click logic, so a GoWorkFragment event switches to the activity tab and
        // restyles the tabs the same way a tap does.
        onClick(ll_huo_dong);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an instance EventBus does
        // not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    //检查版本更新
    private void uppApp() {
        // Only onNext acts here; failures and errors go to the listener's base handling, so no
        // toast is shown from this class in those cases.
        Api.getInstance().getUpApp(this, new HttpOnNextListener<UpApp>() {
            @Override
            public void onNext(UpApp response) {
                String serverVersionName = response.getBeta();
                String apkHttp = response.getUrl();
                String localVersionName = CurrentVersionUtil.versionName(MainActivity.this);
                // Versions are compared as decimals: server "1.3" against local "1.2" gives 1.3 >
                // 1.2 and starts a download, while an equal or lower value only shows a toast. A
                // name that is not a plain decimal, such as one with two dots, makes parseDouble
                // throw NumberFormatException.
                double serverVersion = Double.parseDouble(serverVersionName);
                double localVersion = Double.parseDouble(localVersionName);
                if (serverVersion>localVersion){
                    Toast.makeText(MainActivity.this, "App正在后台更新下载,请稍等!", Toast.LENGTH_LONG).show();
                    // serverVersionName travels on only as the broadcast title.
                    install(apkHttp,serverVersionName);
                }else {
                    Toast.makeText(MainActivity.this, "当前是最新版本", Toast.LENGTH_LONG).show();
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


    //下载apk文件
    private void  install(String url,String serverVersionName){
        // The downloader is set up with the application before the task is built, and each call to
        // install creates and starts one task for the given URL.
        FileDownloader.setupOnApplicationOnCreate(getApplication());
        FileDownloader.getImpl().create(url)
                .setPath(apkPath()+ File.separator  +"ddg_app.apk")
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadLargeFileListener() {

                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                        Log.e("TAG", "pending");
                    }

                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                        // Integer percent: 524288 of 2097152 bytes gives 524288*100/2097152 = 25;
                        // multiplying before dividing keeps the result exact in long arithmetic
                        // before the int cast.
                        Log.e("TAG", "progress----" + soFarBytes * 100 / totalBytes);

                        send(MainActivity.this, (int) (soFarBytes * 100 / totalBytes),serverVersionName,null);
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("TAG", "completed----------" + task.getPath());
                        // The completion broadcast fixes progress at 100 and is the only one
                        // carrying the file path; progress broadcasts send a null path.
                        send(MainActivity.this, 100,serverVersionName,task.getPath());
                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
                        // Only a short toast; no broadcast is sent, so the update receiver gets no
                        // failure notice.
                        Toast.makeText(MainActivity.this, "下载错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {
                        // Called when a task with the same URL and path is already queued or
                        // running.
                        Log.e("TAG", "warn--:"+"在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                    }
                }).start();
    }

    /**
     * Returns the absolute path of the "AppApdate_ddg" folder on external storage. It creates the
     * folder if missing, or deletes the plain files in it if present, leaving subfolders alone.
     * When external storage is not mounted, it returns null.
     */
    private String apkPath(){
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().toString()
                    + File.separator + "AppApdate_ddg");
            if (file.exists()&&file.isDirectory()) {
                File[] files = file.listFiles();
                for (File fileDir:files){
                    if (fileDir.isFile()){
                        fileDir.delete();
                    }
                }
            }else {
                file.mkdir();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }


    /**
     * setComponent makes the broadcast explicit, naming the receiver class in this package, so
     * only that receiver gets it whatever the action string. Extras carry progress 0 to 100, title
     * as the server version name, and path, which stays null until completion.
     */
    private static void send(Context context, int progress, String  serverVersionName,String path) {
        Intent intent = new Intent("teprinciple.update");
        intent.putExtra("progress", progress);
        intent.putExtra("title", serverVersionName);
        intent.putExtra("path",path);
        intent.setComponent(new ComponentName("com.example.jk.makemoney", "com.example.jk.makemoney.util.updataapk.UpDataApkReceiver"));
        context.sendBroadcast(intent);
    }
}
