/*
 * Loads images into ImageViews, either from a file path through BitmapFactory (downsampled to the
 * view's current size in one variant) or from a URI or resource id through Glide, and scales
 * bitmaps by a factor or to an exact size. The path-based methods decode twice: first only the
 * bounds, then the pixels.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

	public static void imageViewSetPic(ImageView imageView, String path) {
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight; if decoding fails they are set to -1.
        BitmapFactory.decodeFile(path,options);
        int photoW=options.outWidth;
        int photoH=options.outHeight;
        // a view not laid out yet (no size) takes the picture unscaled
        int scaleFactor = targetW > 0 && targetH > 0 ? Math.min(photoW / targetW, photoH / targetH) : 1;
        options.inJustDecodeBounds = false;
        // The sample size is the smaller whole-number ratio of photo to view, e.g. 4000×3000 into
        // 1000×500 gives min(4, 6) = 4; the decoder rounds down to a power of two, and values of 1
        // or less, such as 0 for a photo smaller than the view, mean no downsampling.
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;
		
        // If the file can't be decoded this is null, and setImageBitmap(null) clears the view.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
       
        
        imageView.setImageBitmap(bitmap);
       
	}
	
	/**
	 * No sample size is set, so the result is the image at full size.
	 */
	public static Bitmap imageViewSetPic(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
		
        return BitmapFactory.decodeFile(path, options);
       
	}
	
    public static void setImage(Context context, String imageUri , ImageView imageView) {
    	// Glide loads asynchronously and ties the request to the context's lifecycle, so the view
    	// is filled later, not when this returns.
    	Glide.with(context).load(imageUri).into(imageView);
	}
    
    public static void setImage(Context context,int resId,ImageView imageView) {
    	Glide.with(context).load(resId).into(imageView);
	}
    
    /**
     * failResource is shown as the placeholder while the load is pending.
     */
    public static void setImage(Context context,int resId,ImageView imageView, int failResource) {
    	Glide.with(context).load(resId)
                .placeholder(failResource)
                .into(imageView);
	}
    
    public static void setImage(Context context,String imageUri,ImageView imageView, int failResource) {
    	Glide.with(context).load(imageUri)
                .placeholder(failResource)
                .into(imageView);
	}
    
    public static void setGifImage(Context context, int resId , ImageView imageView) {
        
        Glide.with(context).load(resId).into(imageView);
	}
    
    /**
     * 缩小bitmap
     * @param bitmap 原图，处理后会被回收（结果即原图时除外）
     * @param scale 缩小倍数
     * @return 缩小后的bitmap
     */
	public static Bitmap setScaleBitmap(Bitmap bitmap,  int scale) {
		if ( bitmap == null) {
			return null;
		}
		// Integer division sets the target size: 1080×720 with scale 4 becomes 270×180; a scale of
		// 0 throws ArithmeticException.
		Bitmap  bitmap_scaled =  zoomBitmap(bitmap, bitmap.getWidth()/scale, bitmap.getHeight()/scale);
		if (bitmap_scaled != bitmap) {// createBitmap may hand back the same bitmap (factor 1)
			bitmap.recycle();
		}
		return bitmap_scaled;
		
	}
	
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){  
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        Matrix matrix = new Matrix();  
        // Each axis gets its own factor, e.g. 1080 to 270 is 0.25, so the aspect ratio holds only
        // if w and h keep it; the filter flag smooths the resampling.
        float scaleWidht = ((float)w / width);  
        float scaleHeight = ((float)h / height);  
        matrix.postScale(scaleWidht, scaleHeight);  
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
	}
}
