/*
 * Turns broadcasts that carry download progress into one progress notification, updated in place.
 * When progress reaches 100, it removes that notification and opens the system installer on the
 * downloaded APK file. onReceive stores the context in a field, and sendNotification and
 * installApk read it afterwards. Every update is posted under the same id, so the system replaces
 * the earlier notification instead of stacking a new one.
 */
package com.example.jk.makemoney.util.updataapk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.example.jk.makemoney.R;

import java.io.File;

public class UpDataApkReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    private Context mContext;
    /**
     * Used for both notify and cancel, so the final step removes exactly the notification the
     * updates were replacing.
     */
    private int notifyId = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // A missing progress extra counts as 0. Title and path may be null, and a null path skips
        // installing.
        int progress = intent.getIntExtra("progress", 0);
        String title = intent.getStringExtra("title");
        String mPath = intent.getStringExtra("path");
        sendNotification(progress, title, mPath);
    }

    private void sendNotification(int progress, String title, String mPath) {
        String id = "6";
        String name = "Channel5";
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O every notification must belong to a channel. Creating a channel with an
        // existing id on each update does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(true);
            mChannel.enableVibration(false);
            mChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(mContext, id);
            builder.setContentTitle("正在下载" + title)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentText("已下载:" + progress + "%")
                    .setProgress(100, progress, false);
            notificationManager.notify(notifyId, builder.build());
            installApk(progress, mPath);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

            builder.setContentTitle("正在下载 " + title);
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setContentText("已下载:" + progress + "%");
            builder.setProgress(100, progress, false);
            Notification notification = builder.build();

            notificationManager.notify(notifyId, notification);
            installApk(progress, mPath);
        }
    }

    private void installApk(int progress, String path) {
        // Only a broadcast with progress exactly 100 leads to installing. Any other value leaves
        // the progress notification showing.
        if (progress == 100) {
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }

            if (path == null) {
                return;
            }

            Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri contentUri;
            File apkFile = new File(path);
            if (!apkFile.exists()) {
                Toast.makeText(mContext, "纯氧健身更新失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // From Android N a file URI may not be handed to another app. The APK is therefore
            // shared through a FileProvider content URI, with read permission granted to the
            // installer. The authority must match a FileProvider registered under this package
            // name plus ".fileProvider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                contentUri = FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + ".fileProvider", apkFile);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            // Required because the activity is started from a receiver's context, which is not an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
    }
}
