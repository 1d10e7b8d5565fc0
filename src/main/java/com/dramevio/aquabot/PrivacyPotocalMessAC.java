/*
 * Shows a protocol page bundled in the app's assets inside a WebView. JavaScript and file-URL
 * access are turned on for that local page, and the back button closes the screen.
 */
package com.dramevio.aquabot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dramevio.aquaiot2.R;

public class PrivacyPotocalMessAC extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_potocal_mess);
        WebView webView=findViewById(R.id.privacy_potocal_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // The page is read from the app package's assets folder through the android_asset prefix,
        // not from the network.
        webView.loadUrl("file:///android_asset/Apppotocalhtm.htm");

        Button backBtn=findViewById(R.id.privacy_potocal_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
