/*
 * Shows an update prompt whose body is the update description passed in. Button 1 ("check now")
 * opens the download URL through an ACTION_VIEW intent, and button 2 ("later") keeps BaseDialog's
 * default handling.
 */
package com.pelronex.gdt.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.view.BaseDialog;

public class CheckVersionDialog extends BaseDialog{
    private Context ctx;
    private String version;
    private String updateintroduce;
    private String downurl;

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	 // If no installed app can view this URI, startActivity throws
        	 // ActivityNotFoundException, which this listener does not catch.
        	 Uri uri = Uri.parse(downurl);
        	 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        	 ctx.startActivity(intent);
        	setAutoDismiss1(true);
        }
    };

    public CheckVersionDialog(Context context,String version,String updateintroduce,String downurl) {
        super(context);
        this.ctx = context;
        this.version = version;
        this.updateintroduce = updateintroduce;
        this.downurl = downurl;
        super.setTitle(R.string.pers_check_version_title);
        super.setContentView(R.layout.pers_check_version);
        setBtn1Visible(true);
        setBtn2Visible(true);
        // Auto-dismiss for button 1 starts off and is switched on only inside sendListener, after
        // the view intent has been started.
        setAutoDismiss1(false);
        setBtn1Text(R.string.pers_check_now);
        setBtn2Text(R.string.pers_check_later);
        TextView checkContent = (TextView) findViewById(R.id.check_version_text);
        checkContent.setText(updateintroduce);
        setBtn1ClickListener(sendListener);
    }
}
