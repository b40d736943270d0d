/*
 * Registers the device with the server on a background thread and stores the identifiers it
 * returns. The constructor, on the caller's thread, reads the saved device id and builds the
 * request parameters. run() then posts them to /getuserid/ and, on success, writes the returned
 * user id and device id into the "userInfo" preferences, which are read again on the next
 * registration.
 */
package com.pelronex.gdt.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistThread extends Thread{
    private Context ctx;
    private String metric;
    SharedPreferences sharePref;
    SharedPreferences.Editor editor;

    String userDid="";
    Map<String, String> paramsUser= new HashMap<String, String>();

    public RegistThread(Context ctx,String metric){
        this.ctx=ctx;
        this.metric=metric;
        sharePref = ctx.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        editor = sharePref.edit();
        userDid=sharePref.getString("userUnqueDid", "");
        paramsUser.put("stype", "1");
        paramsUser.put("sversion", Build.VERSION.RELEASE);
        paramsUser.put("dresolution", metric);
        // On first use no device id is saved, so a value from StringUtil.getStrMd5ToServer() is
        // sent. After a successful run the server's "did" is saved and reused on later runs.
        if("".equals(userDid)){
            paramsUser.put("did", StringUtil.getStrMd5ToServer());
        }else{
            paramsUser.put("did", userDid);
        }
    }
    @Override
    public void run() {
        try{
            String userUrl =Config.SERVER_URL + "/getuserid/";
            String resultData = HttpUtil.postHttpClient(
                    StringUtil.joinStringBuffer(
                            userUrl, paramsUser), null, null);
            JSONObject jsonData = new JSONObject(resultData);
            // JSONObject.get throws JSONException when "status" or "info" is missing; the catch
            // below absorbs it and nothing is stored. Only status "1" counts as success; any other
            // value just logs the info text.
            String status=jsonData.get("status").toString();
            String infoMessage=jsonData.get("info").toString();
            if(status.equals("1")){
                String uuid=jsonData.getString("userid").toString();
                String did=jsonData.getString("did").toString();
                // Each commit() writes to disk synchronously, which is acceptable here because
                // run() is off the UI thread.
                editor.putString("userIdParam", uuid).commit();
                editor.putString("userUnqueDid",did).commit();
            }else{
                Log.d("infoMessage",infoMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }
}
