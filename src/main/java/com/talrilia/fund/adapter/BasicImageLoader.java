/*
 * Loads bitmaps for list and detail screens through a fixed pool of five worker threads. Up to 80
 * decoded bitmaps are kept in an insertion-ordered memory cache, keyed by the file name derived
 * from each URL. Each load method checks the cache first and returns a hit at once. On a miss it
 * returns null, fetches the image on a worker, caches it, and posts it to a Handler so the
 * callback runs on the caller's looper; all but the sized loadBitmap try a local file before the
 * network. clear recycles every cached bitmap and replaces the maps.
 */
package com.talrilia.fund.adapter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrilia.fund.util.FileUtils;
import com.talrilia.fund.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicImageLoader {
	
	//图片加载回调函数
	public  interface ImageCallback {
		/**
		 * Runs on the thread that created the Handler, with a null bitmap when both the file
		 * attempt and the network attempt fail.
		 */
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/**
	 * 最大缓存个数
	 */
	private static final int MAX_IMAGE = 80;
	private ExecutorService executorService;
	public LinkedHashMap<String,Bitmap> imageCache=new LinkedHashMap<String, Bitmap>(); 
	
	/**
	 * Soft reference over the same map as imageCache. getMemoCache reads through it, so once the
	 * collector clears it, lookups see null and treat every URL as uncached.
	 */
	public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache= new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
	
	public BasicImageLoader() {
		start();
	}

	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallback imageCallback) {
		if(existsBitmap(imageUrl)){
			Bitmap wb = getBitmapFromCache(imageUrl);
			if(wb != null){
				return wb;
			}
		}
		// The no-argument Handler binds to the caller's Looper, so this method must run on a
		// thread that has one, normally the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Bitmap bitmap = null;
					
					// A local copy found by FileUtils is preferred. Only when it returns null is
					// the resized 135x80 network variant requested.
					bitmap = FileUtils.getBitmapFile(imageUrl, 80);
					bitmap = (bitmap == null) ? BasicImageLoadUtils.getBitmapFromUrl(imageUrl,135,80) : bitmap;
					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
					}
					final Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					
					System.gc();
				}catch(Exception e){
				}
			}
		}));
		// Null means a cache miss; the image arrives later through the callback.
		return null;
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 *            图片URL
	 * @param imageCallback
	 *            回调函数
	 * @return
	 */
	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallback imageCallback,final int imageWidth,final int imageHeight) {
		if(existsBitmap(imageUrl)){
			Bitmap wb = getBitmapFromCache(imageUrl);
			if(wb != null){
				return wb;
			}
		}
		
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				try{
				// Goes straight to the network with the requested size and skips the local file
				// lookup.
				Bitmap bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl,imageWidth,imageHeight);
				if (bitmap != null) {
					cacheBitmap(imageUrl, bitmap);
				}
				final Message msg = handler.obtainMessage(0, bitmap);
				handler.sendMessage(msg);
				
				System.gc();
				}catch(Exception e){
				}
				
			}
		}));
		return null;
	}
	
	
	/**
	 * 资讯详情图片
	 * @param imageUrl
	 * @param imageCallback
	 * @return
	 */
public Bitmap loadNewsDetailBitmap(final String imageUrl,final ImageCallback imageCallback){
		
		if(existsBitmap(imageUrl)){
			Bitmap wb = getBitmapFromCache(imageUrl);
			if(wb != null){
				return wb;
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Bitmap bitmap = null;
					
					bitmap = FileUtils.getBitmapFile(imageUrl, 80);
					// Same file-then-network order as above, but the network fetch uses the
					// full-size URL.
					bitmap = (bitmap == null) ? BasicImageLoadUtils.getImageFromUrl(imageUrl) : bitmap;
					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
						
						// Successful loads are also written as JPEG under the offline news image
						// folder in external storage.
						String filepath = Environment.getExternalStorageDirectory()
								.toString() + "/.com.talrilia.forex/offline/newsimg/";
						
						File imageFile = new File(filepath);
						storeBitmapToSdcard(bitmap,imageFile,imageUrl);
					}
					
					final Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					
					System.gc();
				}catch(Exception e){
				}
			}
		}));
		return null;
	}
	
	/**
	 * Writes on a separate new thread, not on the pool. The directory is created with mkdir, which
	 * creates only the last path element.
	 */
	public void storeBitmapToSdcard(final Bitmap bitmap,final File dir,final String url){
		if(bitmap != null){
			if(!dir.exists()){
				dir.mkdir();
			}
			new Thread(){
				@Override
				public void run() {
					Bitmap bitmaptemp = bitmap;
					BufferedOutputStream bos = null;
					try {
						String name = getFileNameFromUrl(url);
						// The file name is cut at the first underscore and given ".jpg", so
						// "p_135x80.jpg" is stored as "p.jpg".
						if(name != null && name.contains("_") )
							name = name.substring(0,name.indexOf("_"))+".jpg";
						Log.d("name", name);
						File myCaptureFile = new File(dir, name);
						bos = new BufferedOutputStream(new FileOutputStream(
								myCaptureFile));

						if (bitmaptemp.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
							bos.flush();
							bos.close();
						}
					}catch(Exception e) {
						e.printStackTrace();
					}


				}
			}.start();
		}
	
	}
	
	//专题通用图片
	public Bitmap loadSpecialNewsListBitmap(final String imageUrl,final ImageCallback imageCallback){
		if(existsBitmap(imageUrl)){
			Bitmap wb = getBitmapFromCache(imageUrl);
			if(wb != null){
				return wb;
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		executorService.submit(new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Bitmap bitmap = null;
					
					bitmap = FileUtils.getBitmapFile(imageUrl, 80);
					bitmap = (bitmap == null) ? BasicImageLoadUtils.getImageFromUrl(imageUrl) : bitmap;
					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
					}
					final Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					
					System.gc();
				}catch(Exception e){
				}
			}
		}));
		return null;
	}

	/**
	 * 清空缓存图片
	 */
	public synchronized void clear() {
		// Recycles every non-recycled cached bitmap, so bitmaps handed out earlier become
		// unusable. It then installs a fresh map and soft reference, so later caching keeps
		// working. A pool that has not been shut down is left running.
		if(imageCache==null) return;
		//释放Bitmap的图像资源
		int i=0;
		for (Bitmap bitmap : imageCache.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				LogUtils.d("clearb", "bitmap"+i++);
				bitmap.recycle();
			}
		}
		imageCache.clear();
		imageCache=null;
		bitmapCache.clear();
		bitmapCache=null;
		imageCache=new LinkedHashMap<String, Bitmap>(); 
		bitmapCache= new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
		if (isStop()) {
			stop();
		}
		System.gc();
	}

	/**
	 * 停止线程池
	 */
	private void stop() {
		executorService.shutdown();
	}

	/**
	 * 开始线程池
	 */
	private void start() {
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * 是否停止线程池
	 * @return boolean
	 */
	private boolean isStop() {
		return executorService.isShutdown();
	}

	/**
	 * 获取内存中的图片缓存
	 * @return
	 */
	private  LinkedHashMap<String, Bitmap> getMemoCache(){
		// When the soft reference was dropped, a new one is made over imageCache and the map is
		// returned directly. Otherwise the referent is returned, which is null once it has been
		// collected.
		if(bitmapCache== null){
			bitmapCache=new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);//创建一个软引用
			return this.imageCache;
		}
		else return bitmapCache.get();
	}

	
	/**
	 * 存在缓存的Bitmap
	 * @param url
	 * @return
	 */
	public boolean existsBitmap(String url) {
		HashMap<String, Bitmap> imageCache = getMemoCache();
		if(imageCache != null){
			// Keyed by the derived file name, so different URLs that yield the same name share one
			// entry.
			return imageCache.containsKey(getFileNameFromUrl(url));
		}else
			return false;

	}


	/**
	 * 存储图片到内存缓存中
	 * @param url 图片地址
	 * @param image 图片
	 */
	public synchronized void cacheBitmap(String url, Bitmap image) {
		if (image != null) {
			LinkedHashMap<String, Bitmap> imageCache = getMemoCache();
			if (imageCache != null) {
				final String fileurl = getFileNameFromUrl(url);
				// Example: with 80 entries, adding another removes the first-inserted key and then
				// puts the new one, keeping the size at 80. Re-putting a key that already exists
				// still evicts the oldest entry when the cache is at the cap.
				if (imageCache.size() < MAX_IMAGE) {
					imageCache.put(fileurl, image);
				} else {
					Iterator<String> keys = imageCache.keySet().iterator();
					if( keys.hasNext()){
						String bitmapUrl = keys.next();
						imageCache.remove(bitmapUrl);
						imageCache.put(fileurl, image);
					}

				}
			}
		}
	}

	/**
	 * 从缓存中获取图片
	 * 
	 * @param url
	 * @return
	 */
	public synchronized Bitmap getBitmapFromCache(String url) {
		String urlFileName = getFileNameFromUrl(url);
		HashMap<String, Bitmap> imageCache = getMemoCache();
		Bitmap bitmap = imageCache.get(urlFileName);
		return bitmap;
	}

	/**
	 * 根据url获取图片文件名称
	 * 
	 * @param url
	 * @return
	 */
	public String getFileNameFromUrl(String url) {
		// Every cache key goes through this method, so it decides which URLs count as the same
		// image.
		return FileUtils.getOfflinefileNameFromUrl(url);
	}
	
	/**
	 *  暂停所有线程
	 * @return
	 * @throws InterruptedException
	 */
	public boolean stopThreads() throws InterruptedException{
		executorService.wait();
		return true;
	}
	
	/**
	 * 继续所有线程
	 * @return
	 */
	public boolean resumeTheards(){
		executorService.notifyAll();
		return true;
	}

}
