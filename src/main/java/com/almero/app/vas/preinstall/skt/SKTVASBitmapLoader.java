/*
 * Loads icon bitmaps from resource ids and keeps them in an LRU cache keyed by the id widened to
 * long. On a cache hit the bitmap is set on the ImageView at once. On a miss an AsyncTask decodes
 * the resource in the background, stores the result in the cache, and sets it on the view if the
 * view is still reachable.
 */
package com.almero.app.vas.preinstall.skt;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class SKTVASBitmapLoader {

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this limit is 25 bitmaps, not bytes.
	 */
	private static final int CACHE_SIZE = 25;
	
	private LruCache<Long, Bitmap> mCache = new LruCache<Long, Bitmap>(CACHE_SIZE);
	
	public void setSKTVASBitmap(ImageView image, Resources resources, int resId) {    	
		Bitmap basicImg = getThumbnailImageFromMemoryCache(resId);
		
		if (basicImg == null) {	
			// A new task starts for every miss, so two requests for the same id made before the
			// first decode finishes both decode it.
			SKTVASBitmapLoaderTask asyncTask = new SKTVASBitmapLoaderTask(image, resources);
			asyncTask.execute(resId);  
		} else {
			image.setImageBitmap(basicImg);
		}
	}
	
	class SKTVASBitmapLoaderTask extends AsyncTask<Integer, Void, Bitmap> {
		/**
		 * Held weakly so that a pending task does not keep a discarded view in memory.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private Resources resources;

		public SKTVASBitmapLoaderTask(ImageView imageView, Resources resources) {
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.resources = resources;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bitmap = BitmapFactory.decodeResource(resources, params[0].intValue());  
			putThumbnailImageToMemoryCache(params[0].intValue(), bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (isCancelled()) { 
				result = null; 
			}
			
	 		if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
	 		
				if (imageView != null) {
		   			imageView.setImageBitmap(result);
		   		} 
	   		}
		}
	}
	
	private void putThumbnailImageToMemoryCache(int resId, Bitmap bitmap) {
		// A null decode result is not cached. If an entry already exists it is kept, so the first
		// decode for an id stays in the cache.
		if (bitmap == null || getThumbnailImageFromMemoryCache(resId) != null) {
			return;
		}
		mCache.put((long) resId, bitmap);
	}

	private Bitmap getThumbnailImageFromMemoryCache(int resId) {
		return mCache.get((long) resId);
	}
}
