package com.dravera.romantic.love.photo.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shape screen: shows the picture cut to one of a few shapes; done writes the cut-out as a PNG to
 * the private file "editImage", which MasterActivity adds as a movable item.
 */
public class ShapeActivity extends Activity implements View.OnClickListener {

    /** Masks: opaque inside the shape, clear outside it. */
    private final int shapeResIds[] = new int[]{R.drawable.shape_circle, R.drawable.shape_diamond, R.drawable.shape_triangle};

    private Bitmap photoBitmap;
    private ImageView shapePreview;
    private int shapeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shape);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // The picture is bounded to the screen before any shape is cut from it.
        this.photoBitmap = BitmapScaler.scaleBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("mImageUri")),
                displaymetrics.widthPixels, displaymetrics.heightPixels);
        this.shapePreview = (ImageView) findViewById(R.id.shapePreview);
        LinearLayout shapeList = (LinearLayout) findViewById(R.id.shapeList);
        for (int i = 0; i < shapeResIds.length; i++) {
            ImageView shapeView = new ImageView(this);
            shapeView.setImageResource(shapeResIds[i]);
            // The tag is the index into shapeResIds that the default branch of onClick reads back.
            shapeView.setTag(i);
            shapeView.setOnClickListener(this);
            // A width of 0 with a weight of 1 gives each shape an equal share of the row.
            shapeList.addView(shapeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        this.shapePreview.setImageBitmap(cutToShape());
    }

    @Override
    public void onClick(View view) {
        // Shape views are created here without an id, so their clicks fall to the default branch.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                try {
                    // PNG keeps the clear area outside the shape; a JPEG would fill it in. PNG
                    // ignores the quality of 100.
                    FileOutputStream outputStream = openFileOutput("editImage", MODE_PRIVATE);
                    cutToShape().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    // The result is OK only once the file is written. On an IOException the screen
                    // still closes, with the default cancelled result.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            default:
                // One of the shapes.
                this.shapeIndex = (Integer) view.getTag();
                this.shapePreview.setImageBitmap(cutToShape());
                break;
        }
    }

    /**
     * Crops the picture to the mask's size, then keeps it only where the mask is opaque.
     */
    private Bitmap cutToShape() {
        // The picture is cropped to the mask's own size, so the mask drawn at 0,0 covers it
        // exactly. The mask is decoded again on every call.
        Bitmap mask = BitmapFactory.decodeResource(getResources(), shapeResIds[shapeIndex]);
        Bitmap shaped = BitmapFitter.fitBitmap(this.photoBitmap, mask.getWidth(), mask.getHeight(), BitmapFitter.ScaleMode.CROP);
        Paint paint = new Paint();
        // DST_IN keeps the picture only where the mask is opaque; where the mask is clear, the
        // result is clear too.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(shaped).drawBitmap(mask, 0, 0, paint);
        return shaped;
    }
}
