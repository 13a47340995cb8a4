/*
 * Shows the saved picture whose file path arrives in the intent, and shares it through the system
 * chooser when the share button is pressed, with a grid of further apps from MoreAppsAdapter
 * below. The path read in onCreate is the only state onClick uses.
 */
package com.dravera.romantic.love.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Share screen: shows the saved picture, shares it through the chooser, and lists the other apps.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A file path, not a URI, under the key "mImageUri".
        this.imagePath = getIntent().getStringExtra("mImageUri");
        ((ImageView) findViewById(R.id.shareImage)).setImageBitmap(BitmapFactory.decodeFile(this.imagePath));
        findViewById(R.id.shareBtn).setOnClickListener(this);
        ((GridView) findViewById(R.id.moreAppsGrid)).setAdapter(new MoreAppsAdapter(this));
    }

    /**
     * Only the share button is registered with this listener, so every click shares.
     */
    @Override
    public void onClick(View view) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for the provider named by the package name plus ".provider".
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.imagePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI of this app's
        // private file.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
    }
}
