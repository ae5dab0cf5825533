package com.quamero.ouxunmode.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.quamero.ouxunmode.base.BaseApplication;
import com.quamero.ouxunmode.view.SuccinctProgress;
import com.lorleto.mylibrary.httpcallback.HttpCallBack;
import com.lorleto.mylibrary.utils.MyNetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载方式
 */
public class DownApkUtils {
    /**
     * Created anew on each downApk call; the anonymous callback closes it and feeds it progress
     * events.
     */
    private SuccinctProgress succinct;


    public void downApk(final Context context,String download_url){
        succinct=new SuccinctProgress();
        succinct.showSuccinctProgress(context,false,false);
        // Adding "" turns the directory File into its path string, which download then uses as the
        // target folder.
        String path= context.getExternalFilesDir("by")+"" ;
        File downFile= new File(path);
        if(downFile.exists()){
            downFile.delete();
        }
        download(context, download_url, path,  new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                succinct.dismiss();
                // setup receives the directory rather than the file and appends "/by.apk" itself,
                // which matches the file name given to FileCallBack.
                setup(context,new File(path));
            }

            @Override
            public void onFailure(int errorcde, String json) {
                super.onFailure(errorcde, json);
                MyToastView.setCenter(context,"下载失败,请检查网络后重试!");
                succinct.dismiss();
            }

            @Override
            public void onLoading(Float current) {
                super.onLoading(current);
                // The maximum is set to 100 again on each progress event; the raw value goes to
                // the dialog's handler unchanged, under the key "data".
                succinct.pd.setMax(100);
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putFloat("data",current);
                msg.setData(bundle);
                succinct.handler.sendMessage(msg);
            }
        });
    }



    /**
     * 安装apk文件
     */
    private void setup(Context context,File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=24) { //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String file_path=file+"/by.apk";
            File apkFile = new File(file_path);
            Uri apkUri = FileProvider.getUriForFile(BaseApplication.getInstance(), "com.quamero.ouxunmode.fileProvider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.parse("file://"+file+"/by.apk"), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }


    /**
     * The class lock covers only the body of this method, which issues the request; the
     * FileCallBack methods report results through callBack.
     */
    public static synchronized void download(final Context context, String url, final String destFileDir, final HttpCallBack callBack) {
        // Without a connection no request is sent: a toast is shown and onFailure gets code 0, so
        // a caller such as downApk still dismisses its dialog.
        if(MyNetUtils.isNetworkConnected(context)){
            GetBuilder builder = OkHttpUtils.get().url(url);
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("charset", "utf-8");
            // Saves into destFileDir under the fixed name by.apk; onSuccess gets only the file
            // name, and errors arrive as code 0 with the exception message.
            builder.build().execute(new FileCallBack(destFileDir,"by.apk") {
                @Override
                public void inProgress(float progress, long total, int id) {
                    callBack.onLoading(progress);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.onFailure(0,e.getMessage());
                }

                @Override
                public void onResponse(File file, int id) {
                    callBack.onSuccess(file.getName());
                }
            });
        }else {
            Toast.makeText(context, "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            callBack.onFailure(0, "网络连接失败，请检查网络后重试");
        }
    }

}
