/*
 * Loads bitmaps from file paths on one background thread into ImageViews, showing a ProgressBar
 * while a load is pending. displayImage answers from the in-memory map when it can; otherwise
 * queuePhoto pushes a request on the shared stack and starts PhotoLoader. PhotoLoader waits on
 * that stack, decodes, caches, and posts a BitmapDisplayer to the UI thread. The map and the stack
 * are shared with the loader thread and are locked on themselves. A result is shown only if the
 * view's tag still equals its path.
 */
package com.galdenix.bee.mobilepos.lazyloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdenix.bee.mobilepos.R;

import java.util.HashMap;
import java.util.Stack;

public class ImageLoaderNew {
	
	
	/**
	 * Keyed by file path; a failed decode stores null here, and later displays of that path show
	 * the progress bar.
	 */
	private HashMap<String, Bitmap> hashCache = new HashMap<String, Bitmap>();
	PhotoQueue photoQueue=new PhotoQueue();
	PhotoLoader photoLoader=new PhotoLoader();
	Activity activity;
	
	public ImageLoaderNew(Activity act){
		// Runs the loader one step below Thread.NORM_PRIORITY, which is 5.
		photoLoader.setPriority(4);
		activity = act;
	}
	
	public void displayImage(ImageView imageView, ProgressBar progressBar,String filePath){
		try{
        	// A null path makes equals throw, and the catch turns it into an empty path, which
        	// shows the noicon drawable below.
        	if(filePath.equals(null)){
        		filePath = "";
        	}
		}catch(Exception e){
    		filePath = "";
        }
		Bitmap cached = null;
		boolean isCached;
		synchronized(hashCache){
			isCached = hashCache.containsKey(filePath);
			if(isCached) cached = hashCache.get(filePath);
		}
		if(filePath.equals("")){
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.noicon);
			return;
		}else if(isCached){
			// Runs directly rather than posted, so displayImage is expected on the UI thread.
			new BitmapDisplayer(cached, imageView, progressBar).run();
		}else{
			queuePhoto(activity,imageView, progressBar, filePath);
		}
	}
		
	private void queuePhoto(Activity activity,ImageView imageView, ProgressBar progressBar, String filePath)
    {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);  
    	// Drops older pending requests for this view, so a reused view loads only its newest path.
    	photoQueue.clean(imageView);
		
    	PhotoToLoad p=new PhotoToLoad(filePath, imageView, progressBar);
        synchronized(photoQueue.stackPhotosToLoad){
            photoQueue.stackPhotosToLoad.push(p);
            // Wakes the loader if it is waiting on the empty stack.
            photoQueue.stackPhotosToLoad.notifyAll();
        }
         
        // The loader starts only once; after stopThread ends it, its state is TERMINATED and this
        // never restarts it.
        if(photoLoader.getState() == Thread.State.NEW){
        	photoLoader.start();
        }
    }
	
	public void stopThread(){
		// An interrupt during wait throws InterruptedException, which run catches, ending the
		// loop; otherwise the loop checks the flag after each item.
		photoLoader.interrupt();
	}
	
	
	class PhotoToLoad
    {
		public String filePath;
        public ImageView imageView;
        public ProgressBar progressBar;
        public PhotoToLoad(String u, ImageView i, ProgressBar b){
            filePath = u; 
            imageView = i;
            progressBar = b;
        }
    }
	
	
	class PhotoQueue
    {
        Stack<PhotoToLoad> stackPhotosToLoad = new  Stack<PhotoToLoad>();
        
         
        void clean(ImageView image)
        {
            synchronized(stackPhotosToLoad){
            // j advances only when nothing is removed, since a removal shifts the next element
            // into index j.
            for(int j=0 ;j < stackPhotosToLoad.size();){
                if(stackPhotosToLoad.get(j).imageView==image){
                    stackPhotosToLoad.remove(j);
                }	
                else{
                	++j;
                }
            }
            }
        }
    }
        
    class PhotoLoader extends Thread {
         
       
        @Override
        public void run() {
            try{
                while(true){
                    //check for image to load
            		synchronized(photoQueue.stackPhotosToLoad){
            			if(photoQueue.stackPhotosToLoad.size()==0){
                            photoQueue.stackPhotosToLoad.wait();
            			}
                    }
            		if(photoQueue.stackPhotosToLoad.size()!=0){
                        PhotoToLoad photoToLoad;
                        synchronized(photoQueue.stackPhotosToLoad){
                            // The stack pops the most recent request first.
                            photoToLoad=photoQueue.stackPhotosToLoad.pop();
                        }

                        Bitmap bmp= BitmapFactory.decodeFile(photoToLoad.filePath);
                        synchronized(hashCache){
                            hashCache.put(photoToLoad.filePath, bmp);
                        }
                        // Skips display if the view has since been tagged with another path; the
                        // bitmap stays cached either way.
                        if(photoToLoad.imageView.getTag().equals(photoToLoad.filePath)){
                            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.progressBar);
                            Activity a=(Activity)photoToLoad.imageView.getContext();
                            a.runOnUiThread(bd);
                        }
                    }
            		if(Thread.interrupted())
            			break;
                }
            }catch (Exception e) {}
            
        }
    }
         
    
    
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        ProgressBar progressBar;
        public BitmapDisplayer(Bitmap b, ImageView i, ProgressBar p){
        	bitmap=b;
        	imageView=i;
        	progressBar = p;
        }
        
        
        public void run()
        {
            if(bitmap != null){
            	progressBar.setVisibility(View.GONE);
            	imageView.setVisibility(View.VISIBLE);
            	imageView.setImageBitmap(bitmap);
            }else{
            	imageView.setVisibility(View.GONE);
            	progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    
}
