/*
 * Opens the web page screen with a URL and a title extra, then checks the title bar and the URL
 * loaded into the WebView. The title extra is either a string resource id written as a number,
 * which the screen is expected to resolve to that resource's text, or plain text, which is shown
 * as it is.
 */
package com.pelronex.gdt.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelronex.gdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GumiMusicActivityTest {

    /**
     * "URL" and "Web_TITLE" are the extra keys the screen reads; setup runs the activity through
     * create, start and resume.
     */
    private static Activity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GumiMusicActivity.class)
                .putExtra("URL", url).putExtra("Web_TITLE", title);
        return Robolectric.buildActivity(GumiMusicActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageUnderItsTitleOrTheStringOfAnIdNumber() {
        // the Business tab and the Personal tab pass the titles as resource id numbers
        Activity page = open("http://www.10086.cn/sc", "2131296375");
        assertEquals("移动业务", ((TextView) page.findViewById(R.id.common_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl without fetching it.
        assertEquals("http://www.10086.cn/sc", shadowOf((WebView) page.findViewById(R.id.gumi_music_web)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.pers_migu_music),
                ((TextView) open("http://m.10086.cn", "2131296302").findViewById(R.id.common_title)).getText().toString());
        // migu's business hall passes the title itself
        assertEquals("广电淘宝", ((TextView) open("http://shop.store.example/", "广电淘宝").findViewById(R.id.common_title)).getText().toString());
    }
}
