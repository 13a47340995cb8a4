/*
 * Builds a framed photo composition. The photo whose file path arrives in the launching intent
 * sits under a frame shown as a background image, and it can be dragged, pinch-scaled and rotated
 * through a shared matrix. Pictures from the gallery or camera are written to one temp file,
 * passed to ShapeActivity, read back from an app-private file and added as movable items in a
 * PhotoSortrView; text from TextActivity is added the same way. Saving captures the canvas layout
 * into the temp file, copies it to a timestamped JPEG, asks for a media scan, then finishes and
 * opens ShareActivity with the saved path. The temp file is prepared in onCreate and deleted in
 * onDestroy.
 */
package com.dravera.romantic.love.photo.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravera.romantic.love.photo.frame.multitouch.items.BitmapPhotoItem;
import com.dravera.romantic.love.photo.frame.multitouch.items.PhotoEntity;
import com.dravera.romantic.love.photo.frame.multitouch.photosortr.PhotoSortrView;
import com.dravera.romantic.love.photo.frame.text.TextActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MasterActivity extends Activity implements View.OnClickListener {

    /**
     * Photo from the launching intent; mirroring builds new bitmaps from it and never replaces it.
     */
    Bitmap photoBitmap;
    /**
     * Decoded frame kept only for its width and height, which size canvasLayout; the frame itself
     * is displayed through setBackgroundResource.
     */
    Bitmap frameBitmap;
    private RelativeLayout canvasLayout;
    private ImageView mainImage;
    private ImageView frameImage;
    /**
     * Set to 2 by the layout button; the frame grid applies a picked frame only in that mode.
     */
    private int selectionMode;
    private Dialog selectionDialog;
    /**
     * Set just before saveImage runs from the save button, and decides whether ShareActivity opens
     * afterwards.
     */
    private boolean saveRequested;
    private PhotoSortrView photoSorter;
    /**
     * All items added so far; the whole list is handed to the sorter on each addition.
     */
    private ArrayList<PhotoEntity> photoItems;

    private int screenWidth;
    private int screenHeight;
    /**
     * One shared file used for the gallery copy, the camera output and the save capture, so each
     * use overwrites the previous content.
     */
    private File tempImage;
    private StartAppAd startAppAd;
    /**
     * Request codes must differ from one another; as constant final ints they can serve as case
     * labels in onActivityResult.
     */
    private final int shapeRequestCode = 6;
    private final int mirrorHorizontal = 3;
    private final int galleryRequestCode = 4;
    private final int cameraRequestCode = 5;
    private final int textRequestCode = 7;

    /**
     * Thumbnails shown in the frame grid; index i here must match index i in frameResIds, since a
     * clicked grid position indexes that array.
     */
    private final int thumbResIds[] = new int[]{R.drawable.thumb_frame1, R.drawable.thumb_frame2, R.drawable.thumb_frame3,
            R.drawable.thumb_frame4, R.drawable.thumb_frame5, R.drawable.thumb_frame6, R.drawable.thumb_frame7, R.drawable.thumb_frame8,
            R.drawable.thumb_frame9, R.drawable.thumb_frame10, R.drawable.thumb_frame11, R.drawable.thumb_frame12, R.drawable.thumb_frame13,
            R.drawable.thumb_frame14, R.drawable.thumb_frame15, R.drawable.thumb_frame16, R.drawable.thumb_frame17, R.drawable.thumb_frame18,
            R.drawable.thumb_frame19, R.drawable.thumb_frame20, R.drawable.thumb_frame21, R.drawable.thumb_frame22};

    private final int frameResIds[] = new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6,
            R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16,
            R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22};

    /* scaling vars */
    private Matrix startMatrix = new Matrix();
    /**
     * Current transform of mainImage, rebuilt on every touch move from startMatrix, the value it
     * held when the gesture began.
     */
    private Matrix touchMatrix = new Matrix();

    /* mirroring flag */
    private boolean mirrorReady = true;

    /**
     * Order matters: screen size must be read before any bitmap is fitted to it, and the temp file
     * must exist before the camera or gallery can write to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_master);
        readScreenSize();
        prepareTempFile();
        startAppAd = new StartAppAd(this);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
        this.mainImage = (ImageView) findViewById(R.id.mainImage);
        this.mainImage.setOnTouchListener(new TouchTransformListener());
        this.frameImage = (ImageView) findViewById(R.id.frameImage);
        findViewById(R.id.layoutBtn).setOnClickListener(this);
        findViewById(R.id.selectImageBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.mirrorBtn).setOnClickListener(this);
        findViewById(R.id.textBtn).setOnClickListener(this);
        photoItems = new ArrayList<PhotoEntity>();
        photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
        photoSorter.setVisibility(View.VISIBLE);
        photoSorter.setPhotoSorterActive(false);
        String imgUri = getIntent().getStringExtra("imageUri");
        // The intent extra is used as a file path and decoded directly.
        this.photoBitmap = loadPhotoBitmap(imgUri);
        this.mainImage.setImageBitmap(this.photoBitmap);
        // Frame index 1 is the default, so canvasLayout starts at that frame's fitted size and is
        // centred in its parent.
        this.frameBitmap = loadFrameBitmap(this.frameResIds[1]);
        this.frameImage.setBackgroundResource(this.frameResIds[1]);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.frameBitmap.getWidth(), this.frameBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.canvasLayout.setLayoutParams(params);
    }

    private Bitmap loadFrameBitmap(int resId) {
        Options boundsOpts = new BitmapFactory.Options();
        boundsOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), resId, boundsOpts);
        int width = boundsOpts.outWidth;
        int height = boundsOpts.outHeight;
        int inSampleSize = 1;
        // Halves both sides until neither exceeds 700; for example 2000x1500 becomes 1000x750,
        // then 500x375, so inSampleSize is 4.
        while (width > 700 || height > 700) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        Options decodeOpts = new Options();
        decodeOpts.inSampleSize = inSampleSize;
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), resId, decodeOpts);
        // The decoded frame is then fitted to the full screen size.
        return BitmapFitter.fitBitmap(bm, this.screenWidth, this.screenHeight, BitmapFitter.ScaleMode.FIT);
    }

    private void readScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        try {
            this.screenWidth = displaymetrics.widthPixels;
            this.screenHeight = displaymetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareTempFile() {
        String state = Environment.getExternalStorageState();
        File rootDir = Environment.getExternalStorageDirectory();
        String path = rootDir.toString();
        // The directory is created whatever the storage state; it is only used when storage is
        // mounted.
        File dir = new File(path + "/" + getString(R.string.app_name) + "/temp");
        dir.mkdirs();
        boolean mExternalStorageAvailable;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            // Load another directory, probably local memory
            mExternalStorageAvailable = false;
        }

        // Uses external storage when it is mounted, otherwise the app's internal files directory.
        if (mExternalStorageAvailable == true) {
            tempImage = new File(path + "/" + getString(R.string.app_name) + "/temp/", "img_temp.jpg");
        } else {
            tempImage = new File(this.getFilesDir(), "img_temp.jpg");
        }

        if (!tempImage.exists()) {
            try {
                tempImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap loadPhotoBitmap(String path) {
        Options boundsOptions = new Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);
        int width = boundsOptions.outWidth;
        int height = boundsOptions.outHeight;
        int inSampleSize = 1;
        // Same halving as for frames but with a 900 px limit; 4000x3000 goes to 2000x1500, then
        // 1000x750, then 500x375, giving inSampleSize 8.
        while (width > 900 || height > 900) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        Options decodeOptions = new Options();
        decodeOptions.inSampleSize = inSampleSize;
        Bitmap bm = BitmapFactory.decodeFile(path, decodeOptions);
        /* check EXIF information */
        ExifInterface exif = null;
        try {
            // If EXIF cannot be read, orientation stays 0, which reaches the default branch and
            // leaves the bitmap as decoded.
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = 0;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        }
        // The photo is fitted into a square of screen width on each side, and orientation is
        // applied after fitting, so only the smaller bitmap is transformed.
        bm = MasterActivity.applyExifOrientation(BitmapFitter.fitBitmap(bm, this.screenWidth, this.screenWidth, BitmapFitter.ScaleMode.FIT), orientation);
        return bm;
    }

    /**
     * Maps an EXIF orientation value to a matrix; the flip cases combine a rotation with a
     * horizontal mirror applied after it.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, int orientation) {
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                /* do nothing */
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            // NORMAL and unknown values return the same bitmap object untouched, with nothing
            // recycled.
            default:
                return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            // The input is recycled after a transform, so callers must use only the returned
            // bitmap from then on.
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out-of-memory the result is null and the input has not been recycled.
            return null;
        }
    }

    private void showFrameGrid(final int[] resIds, String header) {
        final Dialog dialog = new Dialog(MasterActivity.this, R.style.GridDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frames_grid);
        ((TextView) dialog.findViewById(R.id.textHeader)).setText(header);
        RecyclerView frameGridView = (RecyclerView) dialog.findViewById(R.id.framesGridView);
        // Five columns of thumbnails; the click listener receives the adapter position of the
        // tapped cell.
        GridLayoutManager layoutManager = new GridLayoutManager(MasterActivity.this, 5);
        frameGridView.setLayoutManager(layoutManager);
        TemplateAdapter adapter = new TemplateAdapter(MasterActivity.this, resIds);
        frameGridView.setAdapter(adapter);
        frameGridView.addOnItemTouchListener(new RecyclerItemClickListener(MasterActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The picked frame is loaded, shown and used to resize and re-centre canvasLayout,
                // as in onCreate.
                if (selectionMode == 2) {
                    frameBitmap = loadFrameBitmap(frameResIds[position]);
                    frameImage.setBackgroundResource(frameResIds[position]);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameBitmap.getWidth(), frameBitmap.getHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    canvasLayout.setLayoutParams(params);
                }
                // The dialog closes on any tap, in any mode.
                dialog.cancel();
            }
        }));
        dialog.show();
    }

    /**
     * This method is for mirroring the photo bitmap
     *
     * @param src       bitmap to be mirrored
     * @param direction 3 for horizontal
     * @return mirrored bitmap
     */
    private Bitmap mirrorBitmap(Bitmap src, int direction) {
        Bitmap dst;
        Matrix m = new Matrix();
        // Only the horizontal code 3 is handled; any other direction returns null.
        if (direction == mirrorHorizontal) {
            /* horizontal */
            m.preScale(-1, 1);
            dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } else {
            dst = null;
        }
        return dst;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Turns the sorter's touch handling off so frame taps are not taken as item moves.
            case R.id.layoutBtn:
                photoSorter.setPhotoSorterActive(false);
                selectionMode = 2;
                showFrameGrid(this.thumbResIds, "SELECT FRAME");
                break;
            case R.id.selectImageBtn:
                photoSorter.setPhotoSorterActive(true);
                photoSorter.setVisibility(View.VISIBLE);
                showImageSelectionDialog();
                break;
            // The camera and gallery buttons live in selectionDialog, which registers this
            // activity as their listener, so that dialog exists whenever these cases run.
            case R.id.btn_camera:
                launchCamera();
                this.selectionDialog.cancel();
                break;
            case R.id.btn_gallery:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, galleryRequestCode);
                this.selectionDialog.cancel();
                break;
            case R.id.saveBtn:
                this.saveRequested = true;
                saveImage();
                break;
            case R.id.mirrorBtn:
                photoSorter.setPhotoSorterActive(false);
                // Toggles the view: the first tap shows a mirrored copy, the next mirrors twice,
                // which restores the original orientation, and re-arms the toggle; photoBitmap
                // itself stays unchanged.
                if (this.mirrorReady) {
                    this.mirrorReady = false;
                    if (this.photoBitmap != null) {
                        Bitmap temp = mirrorBitmap(this.photoBitmap, mirrorHorizontal);
                        this.mainImage.setImageBitmap(temp);
                    }
                } else {
                    if (this.photoBitmap != null) {
                        Bitmap temp = mirrorBitmap(this.photoBitmap, mirrorHorizontal);
                        temp = mirrorBitmap(temp, mirrorHorizontal);
                        this.mainImage.setImageBitmap(temp);
                        this.mirrorReady = true;
                    }
                }
                break;
            case R.id.textBtn:
                Intent text = new Intent(MasterActivity.this, TextActivity.class);
                startActivityForResult(text, textRequestCode);
                photoSorter.setVisibility(View.VISIBLE);
                photoSorter.setPhotoSorterActive(true);

            default:
                break;
        }
    }

    private void showImageSelectionDialog() {
        this.selectionDialog = new Dialog(this, R.style.alert_dialog);
        this.selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.selectionDialog.setContentView(R.layout.dialog_image_selection);
        // Both buttons route back into onClick through their ids.
        this.selectionDialog.findViewById(R.id.btn_camera).setOnClickListener(this);
        this.selectionDialog.findViewById(R.id.btn_gallery).setOnClickListener(this);
        this.selectionDialog.show();
    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {

            String state = Environment.getExternalStorageState();
            Uri photoURI;
            boolean mExternalStorageAvailable;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                mExternalStorageAvailable = true;
            } else {
                // Load another directory, probably local memory
                mExternalStorageAvailable = false;
            }

            // Before Android N with storage mounted the camera gets a file URI; in every other
            // case it gets a FileProvider URI.
            if (mExternalStorageAvailable) {
                photoURI = Uri.fromFile(tempImage);
            } else {
                photoURI = FileProvider.getUriForFile(this, "com.dravera.romantic.love.photo.frame.provider", tempImage);
            }

            // From Android N on, the URI is always rebuilt with the package-name authority,
            // replacing whichever one was chosen above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempImage);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }

            // Lets the camera app access the temp file through the content URI; the launch happens
            // only if some activity can handle the capture intent.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (takePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    protected void saveImage() {

        // The drawing cache renders canvasLayout, the photo and frame container, into a bitmap; it
        // is turned off again after the copy.
        this.canvasLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.canvasLayout.getDrawingCache(true);
        boolean saved = false;
        try {
            FileOutputStream ostream = new FileOutputStream(this.tempImage);
            // JPEG at quality 90 into the temp file; saved holds the result of compress.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
            ostream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }

        String state = Environment.getExternalStorageState();
        File rootDir = Environment.getExternalStorageDirectory();
        String path = rootDir.toString();
        File dir = new File(path + "/" + getString(R.string.app_name) + "/DCIM");
        dir.mkdirs();

        boolean mExternalStorageAvailable;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            // Load another directory, probably local memory
            mExternalStorageAvailable = false;
        }

        File file;
        // Mounted storage gets a new name based on the current time, so repeated saves do not
        // overwrite each other.
        if (mExternalStorageAvailable == true) {
            file = new File(path + "/" + getString(R.string.app_name) + "/DCIM/image_" + System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(this.getFilesDir(), "image_");
        }

        try {
            // A failed capture is not copied, so it cannot replace an earlier save.
            if (saved) {
                copyFile(this.tempImage, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }

        this.canvasLayout.setDrawingCacheEnabled(false);
        // On a failure the user stays in the editor with the work unchanged.
        if (!saved) {
            Toast.makeText(MasterActivity.this, "Could not save the picture !", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(MasterActivity.this, "Save to : " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();

        try {
            // From KitKat on, only the new file is scanned; older versions receive a media-mounted
            // broadcast for the whole storage root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finish does not end this method; the share screen and the ad below still run.
        MasterActivity.this.finish();
        if (this.saveRequested) {
            // ShareActivity receives the absolute path of the saved copy, not the temp file.
            Intent intent = new Intent(MasterActivity.this, ShareActivity.class);
            intent.putExtra("mImageUri", file.getAbsolutePath());
            startActivity(intent);
        } else {
            Toast.makeText(MasterActivity.this, "Please Save Your Work First !", Toast.LENGTH_LONG).show();
        }

        StartAppAd.showAd(MasterActivity.this);

    }

    public void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = new FileOutputStream(destFile);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns 0 or -1.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }

    /**
     * Copies until end of stream and leaves closing both streams to the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {

            Bitmap bitmap;
            switch (requestCode) {
                case galleryRequestCode:
                    try {
                        // the image picked from gallery
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        // The picked content replaces the temp file, so the shape editor always
                        // reads from one fixed path.
                        FileOutputStream fileOutputStream = new FileOutputStream(tempImage);

                        try {
                            if (inputStream != null) {
                                copyStream(inputStream, fileOutputStream);
                            }
                        } finally {
                            // Both streams are closed even if the copy throws; any exception then
                            // skips the shape editor.
                            fileOutputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                        openShapeEditor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case cameraRequestCode:
                    // The camera already wrote into the temp file through EXTRA_OUTPUT, so the
                    // editor opens directly.
                    openShapeEditor();
                    break;

                case shapeRequestCode:
                    bitmap = null;
                    try {
                        // Decodes the app-private file named editImage and adds it as a new
                        // movable item.
                        FileInputStream is = MasterActivity.this.openFileInput("editImage");
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    addPhotoItem(bitmap);
                    break;

                case textRequestCode:
                    bitmap = null;
                    try {
                        // Decodes the app-private file named myImage and adds it the same way as a
                        // shaped image.
                        FileInputStream is = MasterActivity.this.openFileInput("myImage");
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    addPhotoItem(bitmap);
                default:
                    break;
            }

        }
    }

    private void openShapeEditor() {
        Intent intent = new Intent(MasterActivity.this, ShapeActivity.class);
        // The temp file is passed twice: as a path in the extra mImageUri and as a file URI in the
        // intent data.
        intent.putExtra("mImageUri", tempImage.getPath());
        intent.setData(Uri.fromFile(tempImage));
        startActivityForResult(intent, shapeRequestCode);

    }

    /**
     * Gesture handler for mainImage: touchMode is 0 idle, 1 one-finger drag, 2 two-finger scale
     * and rotate.
     */
    class TouchTransformListener implements View.OnTouchListener {

        int touchMode = 0;
        ImageView imageView;
        float down_x, down_y, move_x, move_y;
        float startRotation;
        /**
         * Where the drag started; each move translates by the offset from here, for example down
         * at (100,100) and now at (130,90) gives (30,-10).
         */
        PointF startMovePoint = new PointF();
        PointF midPoint = new PointF();
        /**
         * Finger spacing when the second finger went down; the scale is current spacing over this,
         * so 200 to 300 px gives 1.5.
         */
        float startDistance = 1f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.imageView = (ImageView) v;
            // Masking the action removes the pointer index, so second-finger events reach the
            // POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Saves the current transform so the drag is applied on top of it and earlier
                    // gestures are kept.
                    startMatrix.set(touchMatrix);
                    startMovePoint.set(event.getX(), event.getY());

                    /* remember the touch-down position */
                    this.down_x = event.getX();
                    this.down_y = event.getY();

                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.move_x = event.getX();
                    this.move_y = event.getY();
                    if (touchMode == 1) {
                        // Each move restarts from startMatrix, so offsets are absolute and do not
                        // add up across events.
                        touchMatrix.set(startMatrix);
                        touchMatrix.postTranslate(event.getX() - startMovePoint.x, event.getY() - startMovePoint.y);
                    } else if (touchMode == 2) {
                        float size = getFingerSpacing(event);
                        touchMatrix.set(startMatrix);

                        // Spacing of 10 px or less skips scaling, which keeps the scale from
                        // collapsing toward zero when fingers nearly touch.
                        if (size > 10f) {
                            float scale = size / startDistance;
                            touchMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        // The angle change since the second finger went down is applied around the
                        // view centre, not around the finger midpoint.
                        float diffAngle = getFingerRotation(event) - startRotation;

                        /* rotate around the image view center */
                        touchMatrix.postRotate(diffAngle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);

                    }
                    break;
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not drag until a new down.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    touchMode = 0;
                    break;
                // Captures angle, spacing, matrix and midpoint together, so scale and rotation are
                // measured from this moment.
                case MotionEvent.ACTION_POINTER_DOWN:
                    startRotation = getFingerRotation(event);
                    startDistance = getFingerSpacing(event);
                    startMatrix.set(touchMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = 2;
                    break;
                default:
                    break;
            }

            /* apply the matrix */
            imageView.setImageMatrix(touchMatrix);
            // Returning true keeps the later move and up events coming to this listener.
            return true;
        }

        /**
         * Compute distance between two fingers
         */
        private float getFingerSpacing(MotionEvent event) {
            // Straight-line distance between the first two pointers; pointers at (0,0) and (3,4)
            // give 5.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Compute the midpoint of two fingers
         */
        private void computeMidPoint(PointF point, MotionEvent event) {
            // Average of the first two pointers, used as the fixed point for scaling.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        private float getFingerRotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            // atan2 gives the angle of the line from the second pointer to the first, converted to
            // degrees in the range -180 to 180; a difference of (-100, 0) gives 180.
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the shared temp file, so gallery, camera and capture data do not outlive the
        // screen.
        if (this.tempImage.exists()) {
            this.tempImage.delete();
        }
        super.onDestroy();
    }

    public void addPhotoItem(Bitmap photoTexture) {
        photoItems.add(new BitmapPhotoItem(photoTexture, getResources()));
        // The sorter is given the full list each time, and invalidate redraws it with the new
        // item.
        photoSorter.layoutItems(this, photoItems);
        photoSorter.invalidate();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The D-pad centre key cycles the sorter's transform mode and is consumed; other keys go
        // to Activity.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorter.cycleTransformMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
