/*
 * Writes a 40 by 30 PNG to a temp file and checks two ImageUtils calls. imageViewSetPic on a view
 * that was never laid out shows the bitmap at its full width. setScaleBitmap with a factor of 1
 * returns a bitmap that is not recycled.
 */
package com.welvavik.huazan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void aViewNotLaidOutShowsThePictureUnscaled_aFactorOfOneGivesAUsableBitmap() throws Exception {
        File png = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageUtils.imageViewSetPic(view, png.getPath());
        // The view has zero size, so a width of 40 shows that the picture was not scaled to the
        // view.
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // The bitmap is decoded fresh from the file so that only setScaleBitmap's own result is
        // checked.
        assertFalse(ImageUtils.setScaleBitmap(BitmapFactory.decodeFile(png.getPath()), 1).isRecycled());
    }
}
