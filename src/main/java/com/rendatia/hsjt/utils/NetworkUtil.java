/*
 * Checks for an active network and, when there is none, shows a dialog offering to open the
 * wireless settings screen or cancel. Nothing is returned, so callers cannot branch on the result,
 * and each call with no network shows a new dialog.
 */
package com.rendatia.hsjt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtil {

    // 检查网络状态（无网络会弹框提醒）
    public static void checkNetworkState(final Activity activity) {
        try {
            try {
                // Exceptions here, such as a SecurityException without the network-state
                // permission, are printed and swallowed.
                ConnectivityManager con = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = con.getActiveNetworkInfo();
                // Only a null active network counts as offline; a network that exists but is not
                // connected shows no dialog.
                if (networkInfo == null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage("亲，你现在没网");
                    dialog.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                try {
                                    Intent intent = null;
                                    // If startActivity throws, the exception is printed and the
                                    // dialog stays open, because cancel runs only after a
                                    // successful start.
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    activity.startActivity(intent);
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } finally {
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                try {
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } finally {
                            }
                        }
                    });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

}
