/*
 * Game surface that sends each touch either to painting or to dragging customers between the
 * waiting queue and the active chair. It creates a TattooManiaThread and drives it. It also shares
 * static customer state with that thread: the waiting room and the dragged, active, switched and
 * finished customers. A touch down on a queued icon starts a drag; otherwise moves become paint
 * strokes sent to the thread. On release the customer is swapped into the chair when dropped at or
 * left of dragTresholdX, or otherwise reinserted in the queue at the drop height.
 * finalizePlayfield stops the thread and releases all customers and bitmaps.
 */
package com.hg.tattoomania.game;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hg.tattoomania.gamelogic.Customer;
import com.hg.tattoomaniafree.R;

/**
 * Surface view of the game: handles painting the tattoo and dragging customers
 * between the waiting room and the active chair.
 */
public class Playfield extends SurfaceView
implements SurfaceHolder.Callback {

	/**
	 * Set to the last playfield built with the two-argument constructor.
	 */
	public static Playfield instance;
	/**
	 * Static, so the static finalizePlayfield can stop the previous game's thread before the
	 * constructor replaces it.
	 */
	public static TattooManiaThread mThread;
	private boolean			mDragging;	
	private int mTolerance = 1;

	public boolean	mIsDown;
	public Point	mLastPosition = new Point();
	public Point	mCurrentPosition = new Point();

	/**
	 * A released icon whose x is at or below this value goes to the active chair.
	 */
	public static int dragTresholdX;
	/**
	 * Half the icon bitmap width, used to centre a dragged icon under the finger.
	 */
	static int mHalfIconSize;
	
	public Playfield(Context context) {
		super(context);
	}

	/**
	 * Constructor.
	 * @param context
	 */
	public Playfield(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Runs first, so the previous thread is stopped and leftover customers and bitmaps are
		// released before any new state is created.
		finalizePlayfield();

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated; a 64 px wide icon gives
		// mHalfIconSize 32.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.hud_client_0_m_green, opts);
		mHalfIconSize = opts.outWidth / 2;
		
		instance = this;
		dragTresholdX = (int) (getResources().getDimension(R.dimen.drag_treshold_x));
		mDragging = false;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		//create the render thread
		mThread = new TattooManiaThread(holder, context, 0, 0, this);
	}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		/**
		 * we override this to resume the renderthread
		 * (non-Javadoc)
		 * @see android.view.View#onAttachedToWindow()
		 */
		@Override
		public void onAttachedToWindow() {
			// Marks the render thread as running each time the view is attached.
			mThread.setRunning(true);
			super.onAttachedToWindow();
		}

		public boolean isDragging(){
			return mDragging;
		}

		/**
		 * True from the start of a drag until its drop. The drop callback reads it, so an older
		 * drop cannot clear mDraggedCustomer once a new drag has begun.
		 */
		private static boolean mNewDrag;

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			// While the thread is paused, every touch is consumed and ignored.
			if(mThread.mPaused) {
				return true;
			}
			
			final int action = event.getAction();

			final int eventX = (int) event.getX();
			final int eventY = (int) event.getY();
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastPosition.x = mCurrentPosition.x = (int) event.getX();
				mLastPosition.y = mCurrentPosition.y = (int) event.getY();
				mIsDown = true;
				
				// Stops at the first icon hit, because mDragging then turns true.
				for (int i = 0; i < TattooManiaThread.mWaitingRoom.size() && !mDragging; i++) {
					Customer cust = TattooManiaThread.mWaitingRoom.get(i);
					
					if( cust.mIcon.haveBeenHit(eventX, eventY)) {
						mNewDrag = true;
						TattooManiaThread.mDraggedCustomer = cust;
						cust.mIcon.setPosition(eventX - mHalfIconSize, eventY - mHalfIconSize, false);
						// Removing shifts later customers up one place, so the inner loop moves
						// each to its index times iconQueueOffset. With four waiting and index 1
						// taken, the old third and fourth slide to slots 1 and 2.
						TattooManiaThread.mWaitingRoom.remove(i);
						mDragging = true;
						
						//arrange all other customers:
						for (int ii = i; ii < TattooManiaThread.mWaitingRoom.size(); ii++) {
							Customer waitingCustomer = TattooManiaThread.mWaitingRoom.get(ii);
							waitingCustomer.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
									ii * TattooManiaThread.iconQueueOffset, true);
						}
					}

				}
				
				// Recorded on every touch down, hit or not, as the queue length after removal. A
				// displaced active customer is later inserted at this slot.
				mThread.mDraggedCustomerIndex = (byte) TattooManiaThread.mWaitingRoom.size();
				// fall through: a touch down is handled like a move at its position

			case MotionEvent.ACTION_MOVE:
				//use the historical points for a more accurate drawing
				mLastPosition.x = mCurrentPosition.x;
				mLastPosition.y = mCurrentPosition.y;
				mCurrentPosition.x = (int) event.getX();
				mCurrentPosition.y = (int) event.getY();
				// After the fall-through from ACTION_DOWN, last and current are both the down
				// point, so the first paint call draws a zero-length segment there.
				if (!mDragging) {
					final int N = event.getHistorySize();
					if (N > 0) {
						// Each historical point is joined to the one before it. The first segment
						// runs from the last position to the first historical point, and the last
						// from the last historical point to the current point.
						for (int i = 0; i < N; i++) {
							if ( i > 0) {
								mThread.paint(event.getHistoricalX(i - 1), event.getHistoricalY(i - 1),
										event.getHistoricalX(i), event.getHistoricalY(i));
							} else {
								mThread.paint(mLastPosition.x, mLastPosition.y,
										event.getHistoricalX(i), event.getHistoricalY(i));
							}
						}
						mThread.paint(event.getHistoricalX(N - 1), event.getHistoricalY(N - 1),
								event.getX(), event.getY());
					} else {
						mThread.paint(mLastPosition.x, mLastPosition.y, mCurrentPosition.x, mCurrentPosition.y);
					}
				} else {
					if (TattooManiaThread.mDraggedCustomer != null) {
						// The icon follows the finger, centred by mHalfIconSize, and nothing is
						// painted during a drag.
						TattooManiaThread.mDraggedCustomer.mIcon.setPosition(eventX - mHalfIconSize, eventY - mHalfIconSize, false);						
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			{
				// A drop is handled only while a drag is in progress and its customer has not
				// already been cleared.
				if (mDragging &&
						TattooManiaThread.mDraggedCustomer != null) {
					
					// Cleared so that the drop callback set below may release mDraggedCustomer.
					mNewDrag = false;
					
					//if dropped into active customer window, we haveto swap it:
					if (TattooManiaThread.mDraggedCustomer.mIcon.getXPosition() <= dragTresholdX) {
						//Active customer switched:
						TattooManiaThread.mSwitchedCustomer = TattooManiaThread.mDraggedCustomer;
						{
							// After the swap, the dragged customer is active and the former active
							// one, possibly null, is held in mSwitchedCustomer.
							final Customer temp = TattooManiaThread.mActiveCustomer;
							TattooManiaThread.mActiveCustomer = TattooManiaThread.mSwitchedCustomer;
							TattooManiaThread.mSwitchedCustomer = temp;
						}
						if (TattooManiaThread.mSwitchedCustomer != null) {
							TattooManiaThread.mSwitchedCustomer.leave();
						}
						// Registered before the move below; it clears mDraggedCustomer only if
						// that customer is still the active one when it runs.
						TattooManiaThread.mActiveCustomer.mIcon.setCallback(new Callback() {
							public void execute() {
								if (TattooManiaThread.mActiveCustomer == TattooManiaThread.mDraggedCustomer) {
									TattooManiaThread.mDraggedCustomer = null;
								}
							}
						}
						);
						TattooManiaThread.mActiveCustomer.mIcon.setPosition(mThread.mActiveIconPosition.x, mThread.mActiveIconPosition.y, true);

						if (TattooManiaThread.mSwitchedCustomer != null) {
							TattooManiaThread.mSwitchedCustomer.mIcon.setActive(false);

							// Clamps the slot saved at touch down so the insert stays in range; a
							// slot of 3 with two waiting becomes 2, which appends.
							if (mThread.mDraggedCustomerIndex > TattooManiaThread.mWaitingRoom.size()) {
								mThread.mDraggedCustomerIndex = (byte) TattooManiaThread.mWaitingRoom.size();
							}

							TattooManiaThread.mSwitchedCustomer.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
									mThread.mDraggedCustomerIndex * TattooManiaThread.iconQueueOffset, true);
							TattooManiaThread.mWaitingRoom.add(mThread.mDraggedCustomerIndex, TattooManiaThread.mSwitchedCustomer);
						} else {
							//there was no active customer, so clean up the finished one:
							if (TattooManiaThread.mFinishedCustomer != null && TattooManiaThread.mFinishedCustomer.isFinished()) {
								TattooManiaThread.mFinishedCustomer.finalizeCustomer();
								TattooManiaThread.mFinishedCustomer = null;
							}
							TattooManiaThread.mActiveCustomer = TattooManiaThread.mDraggedCustomer;
							// Only a customer taking an empty chair gets enter(); a swapped-in one
							// does not.
							TattooManiaThread.mActiveCustomer.enter();
						}

						// arrange the remaining icons
						for (int i = mThread.mDraggedCustomerIndex + 1; i < TattooManiaThread.mWaitingRoom.size(); i++) {
							Customer cust = TattooManiaThread.mWaitingRoom.get(i);
							cust.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
									i * TattooManiaThread.iconQueueOffset, true);
						}

					} else {
						// The slot comes from the drop height, capped at the queue length. With
						// iconQueueOffset 80, y 250 gives slot 3, or 2 if only two are waiting.
						final int newPosition = Math.min(eventY / TattooManiaThread.iconQueueOffset, TattooManiaThread.mWaitingRoom.size());
						TattooManiaThread.mWaitingRoom.add(newPosition, TattooManiaThread.mDraggedCustomer);

						// Captured so the callback can tell whether the same customer is still the
						// dragged one.
						final Customer oldDraggedCustomer = TattooManiaThread.mDraggedCustomer;
						TattooManiaThread.mDraggedCustomer.mIcon.setCallback(new Callback() {
							public void execute() {
								if ((oldDraggedCustomer == TattooManiaThread.mDraggedCustomer) &&
										!mNewDrag) {
									TattooManiaThread.mDraggedCustomer = null;
								}
							}
						}
						);

						TattooManiaThread.mDraggedCustomer.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
								newPosition * TattooManiaThread.iconQueueOffset, true);

						for (int i = newPosition + 1; i < TattooManiaThread.mWaitingRoom.size(); i++) {
							Customer cust = TattooManiaThread.mWaitingRoom.get(i);
							cust.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
									i * TattooManiaThread.iconQueueOffset, true);
						}
					}					

				}

				// Both flags are reset on every release, with or without a drop.
				mIsDown = false;
				mDragging = false;
			}

			return true;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			{
				// A cancelled drag puts the customer back at the front of the queue. A customer
				// whose drop is still animating is already placed and is left there.
				mIsDown = false;
				mThread.mDraggedCustomerIndex = 0;

				if (mDragging && TattooManiaThread.mDraggedCustomer != null) {
					TattooManiaThread.mWaitingRoom.add(mThread.mDraggedCustomerIndex, TattooManiaThread.mDraggedCustomer);
					TattooManiaThread.mDraggedCustomer.mIcon.setPosition(mThread.mCanvasWidth - TattooManiaThread.iconQueueOffset,
							mThread.mDraggedCustomerIndex * TattooManiaThread.iconQueueOffset, true);
				}			
				mDragging = false;
			}

			return true;

			default:
				break;
			}

			return true;
		}

	//============================METHODS RELATED TO GAME LOGIC================================================
	public static void finalizePlayfield() {
		// Stops the thread before finalizing the customers it draws.
		if (mThread != null) {
			mThread.setRunning(false);
		}
		Log.d("Playfield", "------Finalize Playfield-------");
		if (	TattooManiaThread.mWaitingRoom !=null) {
			int i = 0;
			// i never changes, so index 0 is finalized and removed until the queue is empty.
			while (i < TattooManiaThread.mWaitingRoom.size()) {
				TattooManiaThread.mWaitingRoom.get(i).finalizeCustomer();
				TattooManiaThread.mWaitingRoom.remove(i);
			}
		}

		// Each block below uses a NullPointerException to skip a null field. The call throws
		// before the field is reset, and the case is only logged.
		try {
			TattooManiaThread.mActiveCustomer.finalizeCustomer();
			TattooManiaThread.mActiveCustomer = null;
		} catch (NullPointerException e) {
			Log.d("Playfield.finalizePlayfield()","Info: mActiveCustomer is null, so it's not been finalized, check if it's right!!!");
		}

		try {
			TattooManiaThread.mFinishedCustomer.finalizeCustomer();
			TattooManiaThread.mFinishedCustomer = null;
		} catch (NullPointerException e) {
			Log.d("Playfield.finalizePlayfield()","Info: mFinishedCustomer is null, so it's not been finalized, check if it's right!!!");
		}

		try {
			TattooManiaThread.mSwitchedCustomer.finalizeCustomer();
			TattooManiaThread.mSwitchedCustomer = null;
		} catch (NullPointerException e) {
			Log.d("Playfield.finalizePlayfield()","Info: mSwitchedCustomer is null, so it's not been finalized, check if it's right!!!");
		}

		try {
			TattooManiaThread.mDraggedCustomer.finalizeCustomer();
			TattooManiaThread.mDraggedCustomer = null;
		} catch (NullPointerException e) {
			Log.d("Playfield.finalizePlayfield()","Info: mDraggedCustomer is null, so it's not been finalized, check if it's right!!!");
		}
		TattooManiaThread.recycleTutorialbitmaps();
		// The background bitmap is recycled and set to null, so a second call skips it.
		if( TattooManiaThread.mBgBitmap != null) {
			TattooManiaThread.mBgBitmap.recycle();
			TattooManiaThread.mBgBitmap = null;
		}
		System.gc();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Thread setup waits for the surface; surfaceChanged then passes the real width and
		// height.
		mThread.initialize();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mThread.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.gc();
	}

}
