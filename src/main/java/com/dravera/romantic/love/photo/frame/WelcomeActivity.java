/*
 * Entry screen that starts the ad SDK, asks once for acceptance of the privacy policy and lets the
 * user take a photo or pick one from the gallery. Both buttons set fromCamera and go through the
 * storage permission check, which may finish later in onRequestPermissionsResult.
 * proceedWithImageSource then launches the camera or the picker. The chosen image ends up in
 * tempFile, whose path is handed to MasterActivity, and the file is deleted when this activity is
 * destroyed.
 */
package com.dravera.romantic.love.photo.frame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WelcomeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Matches the permission request with its result callback; any other request code is passed on
     * to the superclass.
     */
    private final int permissionRequestCode = 113;
    /**
     * The single shared image file: the camera writes into it, gallery picks are copied into it,
     * and the next screen receives its path.
     */
    File tempFile;
    private final int galleryRequestCode = 1;
    private final int cameraRequestCode = 2;
    private Dialog gdprDialog;
    /**
     * Remembers which button was pressed across the asynchronous permission request, since the
     * result callback carries no such information.
     */
    private boolean fromCamera = false;
    private final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created with this activity when it is constructed and resumed with it in onResume.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // The ad SDK is set up with the app id from resources before the layout is set; its splash
        // ad is turned off and a consent record stamped with the current time is passed to it.
        StartAppSDK.init(this, getResources().getString(R.string.STARTAPP_APP_ID), false);
        StartAppAd.disableSplash();
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);

        setContentView(R.layout.activity_welcome);
        SharedPreferences user_data = getSharedPreferences("myPref", MODE_PRIVATE);
        // The policy dialog appears on every launch until its agree button writes this flag.
        Boolean policyAccepted = user_data.getBoolean("policyAccepted", false);

        if (!policyAccepted){
            showPolicyDialog();
        }
        // Preparing the file here means onDestroy always finds tempFile set.
        prepareTempFile();

        findViewById(R.id.cameraBtn).setOnClickListener(this);
        findViewById(R.id.galleryBtn).setOnClickListener(this);

    }

    private void prepareTempFile() {
        // The directory is created under the external storage root whether or not storage is
        // mounted; the mkdirs result is not checked, so a failure only shows up when the file is
        // created.
        final String root = Environment.getExternalStorageDirectory().toString();
        final File myDir = new File(root + "/" + getString(R.string.app_name) + "/temp");
        myDir.mkdirs();
        // Without mounted external storage the file goes to the app's private files directory
        // instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(root + "/" + getString(R.string.app_name) + "/temp/", "img_temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "img_temp.jpg");
        }
        // An existing file is kept and later overwritten; a failed creation is only logged, and
        // tempFile still points at the path.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad Resume Activity
        startAppAd.onResume();

    }

    public void onDestroy() {
        // The shared image is removed when this screen is destroyed, so it lasts only as long as
        // this activity.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        super.onDestroy();
    }

    private boolean hasCamera(Context c) {
        return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cameraBtn:
                fromCamera = true;
                // Only the camera path checks for camera hardware; without it, no permission is
                // requested.
                if (hasCamera(this)){
                    checkPermissionsAndOpen();
                } else {
                    Toast.makeText(this, "No Camera Hardware available in your device!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.galleryBtn:
                fromCamera = false;
                checkPermissionsAndOpen();

                break;
        }
    }

    private void openGallery() {
        // ACTION_PICK with an image MIME type opens a picker whose result URI arrives in
        // onActivityResult under galleryRequestCode.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, galleryRequestCode);
    }

    private void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            Uri pUri;

            // Mounted storage gets a file URI; otherwise a FileProvider URI with a fixed authority
            // is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                pUri = Uri.fromFile(tempFile);
            } else {
                pUri = FileProvider.getUriForFile(this, "com.dravera.romantic.love.photo.frame.provider", tempFile);
            }
            // From Android N on, the earlier choice is replaced by a FileProvider URI whose
            // authority is the package name plus ".provider"; only older versions use the URI
            // picked above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pUri);
            } else {
                pUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pUri);
            }
            // Lets the camera app read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // If no app can handle the capture intent, nothing is launched and the user gets no
            // feedback.
            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(intent, cameraRequestCode);
            }
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkPermissionsAndOpen() {
        // Runtime permissions exist only from Android M; on older versions they are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both read and write storage must be held; missing either one triggers a request for
            // both.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not Granted
                requestStoragePermissions();
            } else {
                proceedWithImageSource();
            }
        } else {
            //Permission is Granted
            proceedWithImageSource();
        }
    }

    private void proceedWithImageSource(){
        if (fromCamera) {
            // Recreates the temp file if it has gone missing before the camera writes to it or a
            // picked image is copied into it.
            prepareTempFile();
            openCamera();
        } else {
            prepareTempFile();
            openGallery();
        }
    }

    private void requestStoragePermissions() {
        // If the user has denied before, an explanation dialog comes first and its OK button
        // repeats the request; otherwise the system prompt appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            showPermissionRationale();
        } else {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only a full grant proceeds; a partial grant or an empty result shows the denial dialog.
        if (PermissionUtils.allGranted(grantResults)){
            proceedWithImageSource();
        } else {
            showPermissionDenied();
        }
    }

    private void showPermissionRationale(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_storage_rationale);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The request is only sent from this button, so cancelling the dialog drops the
                // action until the user taps camera or gallery again.
                ActivityCompat.requestPermissions(WelcomeActivity.this, permissions, permissionRequestCode);
                dialog.cancel();
            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void showPermissionDenied(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permissions_not_granted);
        builder.setCancelable(true);
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case galleryRequestCode:
                    try {
                        // The picked content is copied into tempFile, truncating any earlier
                        // image, so MasterActivity always receives a plain file path.
                        final InputStream inputStream = getContentResolver()
                                .openInputStream(data.getData());
                        final FileOutputStream outputStream = new FileOutputStream(
                                tempFile);
                        try {
                            // A null stream skips the copy; tempFile has already been truncated by
                            // the output stream, and the next screen still opens.
                            if (inputStream != null) {
                                copyStream(inputStream, outputStream);
                            }
                        } finally {
                            // Both streams are closed even if copying fails; the exception then
                            // skips openMasterActivity.
                            outputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                        openMasterActivity();

                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case cameraRequestCode:

                    // The camera wrote straight to the EXTRA_OUTPUT file, so the result intent is
                    // not read.
                    openMasterActivity();
                    break;
            }
        }
    }

    private static void copyStream(final InputStream input,
                                   final OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is closed here.
        final byte[] buffer = new byte[1024];
        while (true) {
            final int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    private void openMasterActivity(){
        Intent intent = new Intent(this,MasterActivity.class);
        // Despite its key, the extra carries a file system path, not a URI string.
        intent.putExtra("imageUri", tempFile.getPath());
        startActivity(intent);
        // An ad is shown right after the next screen is started.
        StartAppAd.showAd(this);
    }

    private void showPolicyDialog(){


        gdprDialog = new Dialog(this, R.style.gdpr_dialog);
        gdprDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gdprDialog.setContentView(R.layout.dialog_gdpr_policy);
        // The dialog is not cancelable, so touching outside does not dismiss it; the key listener
        // below handles Back.
        gdprDialog.setCancelable(false);

        TextView policyView = (TextView) gdprDialog.findViewById(R.id.GDPR_PolicyTextView);
        // Tapping the policy text opens the policy page through an ACTION_VIEW intent.
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://privacy-policy.example/"));
                startActivity(i);
            }
        });
        TextView agreeButton = (TextView) gdprDialog.findViewById(R.id.agreeAndContinue);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences user_data = WelcomeActivity.this.getSharedPreferences("myPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = user_data.edit();

                editor.putBoolean("policyAccepted",true);

                // apply writes the flag asynchronously while the dialog closes at once.
                editor.apply();
                gdprDialog.cancel();
            }
        });

        // Returning true consumes every key while the dialog is showing; Back closes the dialog
        // and finishes the activity, so the screen cannot be used without agreeing.
        gdprDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    gdprDialog.cancel();
                    finish();
                }
                return true;
            }
        });
        gdprDialog.show();

    }


}
