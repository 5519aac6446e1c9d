/*
 * Shows two overlay windows and drives a frame-animation loop on the full-screen one. onCreate
 * adds a 50x50 transparent button showing "." at the top-left corner and a screen-filling
 * ImageView, then calls staranimation. Each step of the loop works the same way: it sets an
 * animation-list drawable as the image's background, polls every 300 ms until the last frame
 * shows, queues a task that recycles that animation's bitmaps, and starts the next step. The ant
 * and anim2 steps alternate; the anim3 and anim4 chain ends by rejoining that loop. onDestroy
 * removes both windows and nulls mImage, which the ant and anim2 tasks check so they stop. Tapping
 * the button ends the process.
 */
package ri.mega.antinphonescreen;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class Service extends android.app.Service {
	ImageView mImage;
	ImageView mImage2;
	Button mButton;
	EditText mEntry;
	NotificationManager NM;
	private NotificationManager myNotificationManager;
	 private int notificationIdOne = 111;
	 private int numMessagesOne = 0;

	/**
	 * Each field is written by a start task and read later by the matching recycle task. In the
	 * ant/anim2 loop, rocketAnimation is written again only after a whole anim2 step, so it still
	 * holds the finished animation when its recycle task runs.
	 */
	AnimationDrawable rocketAnimation;
	AnimationDrawable rocketAnimation2;
	String uri;
	boolean repite = true;
	int imageResourceId;
	private Timer timer;
	private TimerTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mButton = new Button(this);
		mImage = new ImageView(this);
		mImage2 = new ImageView(this);

		mButton.setText(".");
		mButton.setTextColor(Color.DKGRAY);
		mButton.setVisibility(View.VISIBLE);
		mButton.setBackgroundColor(Color.TRANSPARENT); 

		//button listener
		mButton.setOnClickListener(new StopOnClickListener());
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// Only the window type is given, so LayoutParams keeps its default MATCH_PARENT width and
		// height and the image covers the whole screen.
		WindowManager.LayoutParams imageParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
	
		// RGBA_8888 keeps an alpha channel, so transparent parts of the frames show what is
		// underneath.
		imageParams.format = PixelFormat.RGBA_8888;

			// FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL leaves key input, and touches
			// outside this 50x50 window, to the windows below it.
			WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT); 
 
			mParams.gravity = Gravity.TOP | Gravity.LEFT;
	      mParams.width = 50; 
    		mParams.height = 50; 
    	    mParams.setTitle("Load Average"); 

		WindowManager mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		// Adding windows of these system types needs the app's system-window permission.
		mWindowManager.addView(mButton, mParams);
		mWindowManager.addView(mImage, imageParams);

		// Starts the ant step, which then keeps the loop going by itself.
		staranimation();
	}
	
	
public void staranimation(){
	// The Handler binds to the calling thread's looper. Calls come from onCreate and from checkers
	// that run on that same looper, so every step runs on the main thread, where views may be
	// changed.
	new android.os.Handler().postDelayed(new StartAnimationTask(), 100);
	
}
class StartAnimationTask implements Runnable { 
	public void run() { 
		// Once onDestroy has removed the overlay, the queued steps of the cycle end here.
		if (mImage == null) return;

		mImage.setBackgroundResource(R.drawable.ant);
		// The cast holds only if the resource is an animation-list; any other drawable would throw
		// a ClassCastException here.
		rocketAnimation = (AnimationDrawable) mImage.getBackground();
		rocketAnimation.start();

		checkIfAnimationDone(rocketAnimation);
	}

	}
	
	@SuppressLint("NewApi")
	private boolean checkIfAnimationDone(AnimationDrawable anim){
	    // Polling trace: the start task runs 100 ms after staranimation, so the first check comes
	    // at 400 ms, then 700 ms, and so on. A switch is seen up to 300 ms after the last frame
	    // appears.
	    int timeBetweenChecks = 300;
	    android.os.Handler h = new  android.os.Handler();
	    return h.postDelayed(new AnimationDoneChecker(anim), timeBetweenChecks);
	}
	 class AnimationDoneChecker implements Runnable {
        private final AnimationDrawable anim;
				
		AnimationDoneChecker(AnimationDrawable anim) {
            this.anim = anim;
        }
        
		public void run() {
            if (mImage == null) return;
            // Compares the current frame by identity with the one at index count minus one; with 5
            // frames that is index 4.
            if (anim.getCurrent() != anim.getFrame(anim.getNumberOfFrames() - 1))
            {
            //the animation has not yet reached the last frame, we should continue checking
            checkIfAnimationDone(anim);
			mImage.destroyDrawingCache();
			System.gc();
			Log.v(null,"Done");

            }
            else
            {
				// free the finished animation's frames, then start the next one
				new  android.os.Handler().postDelayed(new RecycleRocketAnimationTask(), 100);
			
				staranimation2();
            }
        }
    


	 class RecycleRocketAnimationTask implements Runnable {

	   	public void run() {

	   		// Stops the animation, recycles each bitmap frame's pixel memory, and clears the
	   		// callbacks so the drawables no longer point back to the view. Only BitmapDrawable
	   		// frames have a bitmap to recycle.
	   		rocketAnimation.stop();
				for (int f = 0; f < rocketAnimation.getNumberOfFrames(); f++) {
					Drawable frame = rocketAnimation.getFrame(f);
					if (frame instanceof BitmapDrawable){
				   ((BitmapDrawable)frame).getBitmap().recycle();
					}//end if
				frame.setCallback(null);
			 
				}//end for loop
				rocketAnimation.setCallback(null);
	 }}
	 }
	
	
	/**
	 * Same scheduling as staranimation, but loads anim2 into rocketAnimation2.
	 */
	public void staranimation2(){
		new android.os.Handler().postDelayed(new StartAnimation2Task(), 100);
		
	}
	class StartAnimation2Task implements Runnable { 
		public void run() { 
			if (mImage == null) return;

			mImage.setBackgroundResource(R.drawable.anim2);
		
			rocketAnimation2 = (AnimationDrawable) mImage.getBackground();
			rocketAnimation2.start();
			Log.v(null,"clean done2");

			checkIfAnimationDone2(rocketAnimation2);
			

		}

		}
		
		@SuppressLint("NewApi")
		private boolean checkIfAnimationDone2(AnimationDrawable anim){
			
		    int timeBetweenChecks = 300;
		    android.os.Handler h = new  android.os.Handler();
		    // Same 300 ms polling as the ant step, using a checker that hands off back to the ant
		    // step.
		    return h.postDelayed(new AnimationDoneChecker2(anim), timeBetweenChecks);
		}
		 class AnimationDoneChecker2 implements Runnable {
	        private final AnimationDrawable anim;
					
			AnimationDoneChecker2(AnimationDrawable anim) {
	            this.anim = anim;
	        }
	        
			public void run() {
				if (mImage == null) return;
				
	   if (anim.getCurrent() != anim.getFrame(anim.getNumberOfFrames() - 1))
	            {
	            //the animation has not yet reached the last frame, we should continue checking
	            checkIfAnimationDone2(anim);
	            
	            mImage.destroyDrawingCache();
				System.gc();
				Log.v(null,"Done2");

	            }
	            else
	            {
	        	   new  android.os.Handler().postDelayed(new RecycleRocketAnimation2Task(), 100);
		        	 	
			        	   // Loops back to the ant step, so the two animations alternate until
			        	   // onDestroy clears mImage.
			        	   staranimation();   
	            } 
	        
	        }

	        
	 
			 class RecycleRocketAnimation2Task implements Runnable {

			   	public void run() {

			   		// Reads rocketAnimation2, which anim2 set; no other step writes it before this
			   		// task runs.
			   		rocketAnimation2.stop();
						for (int f = 0; f < rocketAnimation2.getNumberOfFrames(); f++) {
							Drawable frame = rocketAnimation2.getFrame(f);
							if (frame instanceof BitmapDrawable){
						   ((BitmapDrawable)frame).getBitmap().recycle();
							}//end if
						frame.setCallback(null);
					 
						}//end for loop
						rocketAnimation2.setCallback(null);
			 }}
			 }
			
			
			/**
			 * Puts anim3 in rocketAnimation, then anim4 in rocketAnimation2, and hands off to
			 * staranimation. This keeps the same field-per-slot pairing as the ant/anim2 loop.
			 */
			public void staranimation3(){
				new android.os.Handler().postDelayed(new StartAnimation3Task(), 100);
				
			}
			class StartAnimation3Task implements Runnable { 
				public void run() { 

					mImage.setBackgroundResource(R.drawable.anim3);
				
					rocketAnimation = (AnimationDrawable) mImage.getBackground();
					rocketAnimation.start();
					Log.v(null,"clean done3");

					checkIfAnimationDone3(rocketAnimation);
					

				}

				}
				
				@SuppressLint("NewApi")
				private boolean checkIfAnimationDone3(AnimationDrawable anim){
				    int timeBetweenChecks = 300;
				    android.os.Handler h = new  android.os.Handler();
				    return h.postDelayed(new AnimationDoneChecker3(anim), timeBetweenChecks);
				}
				 class AnimationDoneChecker3 implements Runnable {
			        private final AnimationDrawable anim;
							
					AnimationDoneChecker3(AnimationDrawable anim) {
			            this.anim = anim;
			        }
			        
					public void run() {
			            if (anim.getCurrent() != anim.getFrame(anim.getNumberOfFrames() - 1))
			            {
			            //the animation has not yet reached the last frame, we should continue checking
			            checkIfAnimationDone3(anim);
						System.gc();
						Log.v(null,"Done");

			            }
			            else
			            {
			    	new  android.os.Handler().postDelayed(new RecycleRocketAnimation3Task(), 100);
					
					// Continues the chain with the anim4 step, in the same way the ant step hands
					// off to anim2.
					staranimation4();
			            } 
			        }
		        
			 
				 class RecycleRocketAnimation3Task implements Runnable {

				   	public void run() {

				   		rocketAnimation.stop();
							for (int f = 0; f < rocketAnimation.getNumberOfFrames(); f++) {
								Drawable frame = rocketAnimation.getFrame(f);
								if (frame instanceof BitmapDrawable){
							   ((BitmapDrawable)frame).getBitmap().recycle();
								}//end if
							frame.setCallback(null);
						 
							}//end for loop
							rocketAnimation.setCallback(null);
				 }}
				 }
				 
				 
				 public void staranimation4(){
						new android.os.Handler().postDelayed(new StartAnimation4Task(), 100);
						
					}
					class StartAnimation4Task implements Runnable { 
						public void run() { 

							mImage.setBackgroundResource(R.drawable.anim4);
						
							rocketAnimation2 = (AnimationDrawable) mImage.getBackground();
							rocketAnimation2.start();
							Log.v(null,"clean done4");

							checkIfAnimationDone4(rocketAnimation2);
							

						}

						}
						
						@SuppressLint("NewApi")
						private boolean checkIfAnimationDone4(AnimationDrawable anim){
							
						    int timeBetweenChecks = 300;
						    android.os.Handler h = new  android.os.Handler();
						    return h.postDelayed(new AnimationDoneChecker4(anim), timeBetweenChecks);
						}
						 class AnimationDoneChecker4 implements Runnable {
					        private final AnimationDrawable anim;
									
							AnimationDoneChecker4(AnimationDrawable anim) {
					            this.anim = anim;
					        }
					        
							public void run() {
								
					       if (anim.getCurrent() != anim.getFrame(anim.getNumberOfFrames() - 1))
					            {
					            //the animation has not yet reached the last frame, we should continue checking
					            checkIfAnimationDone4(anim);
								System.gc();
								Log.v(null,"Done");
					            }
					            else
					            {
						        				   new  android.os.Handler().postDelayed(new RecycleRocketAnimation4Task(), 100);
						        				 
						        				   // Ends the anim3/anim4 chain by entering the
						        				   // ant/anim2 loop.
						        				   staranimation();
					            } 
					      
					        }
				        
					
						
					
					 class RecycleRocketAnimation4Task implements Runnable {

					   	public void run() {

					   		rocketAnimation2.stop();
								for (int f = 0; f < rocketAnimation2.getNumberOfFrames(); f++) {
									Drawable frame = rocketAnimation2.getFrame(f);
									if (frame instanceof BitmapDrawable){
								   ((BitmapDrawable)frame).getBitmap().recycle();
									}//end if
								frame.setCallback(null);
							 
								}//end for loop
								rocketAnimation2.setCallback(null);
					 }}
					 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check means a repeated onDestroy does not try to remove the views twice. The
		// fields set to null also make the pending ant and anim2 tasks return early.
		if (mButton != null) {
			WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			wm.removeView(mButton);
			mButton = null;
			wm.removeView(mImage);
			mImage=null;
		}  
	
	}
		

	class StopOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			
	    	// stopSelf only asks for the service to stop. System.exit(0) then ends the whole
	    	// process at once, and its overlay windows go with it.
	    	stopSelf();
			System.exit(0);

		}

	}

	}
