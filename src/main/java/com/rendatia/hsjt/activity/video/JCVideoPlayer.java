/*
 * Video player view built on the platform VideoView. It has a thumbnail, a play/pause button, a
 * title, and a bottom bar with times, progress and a full-screen toggle. Playback starts lazily:
 * setUp only stores the address and resets the controls, and the first play click calls
 * setVideoPath through startPlay. A static weak reference marks the one player that is playing or
 * paused, so starting one player releases the previous one, and the reference does not keep a
 * detached view alive. While a video is started, a handler task refreshes progress once a second.
 * Full screen moves the surface container between this view and the window's content view, then
 * restores the saved position.
 */
package com.rendatia.hsjt.activity.video;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.DocIntroduceActivity;
import com.rendatia.hsjt.activity.mingshi.MingShiVideoDetailActivity;
import com.rendatia.hsjt.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * 视频播放控件：基于系统 VideoView，带标题栏（返回、标题）、播放/暂停按钮和底部进度条（时间、进度、全屏）。
 * 返回键：全屏时退出全屏，否则发送 VideoDetailFinishEvent（视频详情页收到后关闭）。
 * 全屏键：进入全屏时发送 HideDcoIntroduceEvent，退出全屏时发送 ShowDcoIntroduceEvent（名师详情页隐藏/显示标题栏和标签）。
 * 同一时间只有一个控件在播放，releaseAllVideos() 停止它。
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	/**
	 * 当前正在播放（或暂停中）的控件
	 */
	private static WeakReference<JCVideoPlayer> sCurrentPlayer;

	/**
	 * The part moved out to the content view in full screen, so its parent can differ from this
	 * view.
	 */
	private FrameLayout surfaceContainer;
	private VideoView videoView;
	private ImageView thumbImage;
	private ImageView backImage;
	private TextView titleTv;
	private ImageView startImage;
	private LinearLayout bottomLayout;
	private TextView currentTv;
	private SeekBar progressBar;
	private TextView totalTv;
	private ImageView fullscreenImage;

	/**
	 * Never null, because setUp maps null to "".
	 */
	private String url = "";
	/**
	 * Icons for the full-screen button, replaceable through setSkin. Enlarge is shown outside full
	 * screen and shrink inside it.
	 */
	private int enlargeRes = R.drawable.skin_enlarge_video;
	private int shrinkRes = R.drawable.skin_shrink_video;

	/**
	 * true 表示已调用 setVideoPath（播放中或暂停中）
	 */
	private boolean started = false;
	/**
	 * True while surfaceContainer sits in the window's content view instead of in this view.
	 */
	private boolean isFullScreen = false;

	/**
	 * Bound to the looper of the thread that builds the view, which progressTask uses to update
	 * the views.
	 */
	private Handler mHandler = new Handler();

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// Reschedules itself only while started. release clears the flag and also removes any
			// pending post, so the loop stops.
			if (started) {
				mHandler.postDelayed(progressTask, 1000);
			}
		}
	};

	public JCVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflates into this view itself, so the lookups below find its own children.
		LayoutInflater.from(context).inflate(R.layout.jc_video_player, this);
		surfaceContainer = (FrameLayout) findViewById(R.id.jc_surface_container);
		videoView = (VideoView) findViewById(R.id.jc_video_view);
		thumbImage = (ImageView) findViewById(R.id.jc_thumb);
		backImage = (ImageView) findViewById(R.id.jc_back);
		titleTv = (TextView) findViewById(R.id.jc_title);
		startImage = (ImageView) findViewById(R.id.jc_start);
		bottomLayout = (LinearLayout) findViewById(R.id.jc_layout_bottom);
		currentTv = (TextView) findViewById(R.id.jc_current);
		progressBar = (SeekBar) findViewById(R.id.jc_progress);
		totalTv = (TextView) findViewById(R.id.jc_total);
		fullscreenImage = (ImageView) findViewById(R.id.jc_fullscreen);

		backImage.setOnClickListener(this);
		startImage.setOnClickListener(this);
		fullscreenImage.setOnClickListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * 设置颜色和图标（均为资源 id）
	 */
	public void setSkin(int titleColor, int timeColor, int seekDrawable, int bottomBgColor,
			int enlargeDrawable, int shrinkDrawable) {
		Resources res = getResources();
		titleTv.setTextColor(res.getColor(titleColor));
		currentTv.setTextColor(res.getColor(timeColor));
		totalTv.setTextColor(res.getColor(timeColor));
		progressBar.setProgressDrawable(res.getDrawable(seekDrawable));
		bottomLayout.setBackgroundColor(res.getColor(bottomBgColor));
		enlargeRes = enlargeDrawable;
		shrinkRes = shrinkDrawable;
		// Applies the new icon for the current mode at once, instead of waiting for the next
		// toggle.
		fullscreenImage.setImageResource(isFullScreen ? shrinkRes : enlargeRes);
	}

	/**
	 * 设置视频地址、缩略图地址和标题；正在播放的旧视频先停止
	 */
	public void setUp(String url, String thumb, String title) {
		// Only a started player needs releasing; otherwise the old address is simply replaced.
		if (started) {
			release();
		}
		this.url = url == null ? "" : url;
		titleTv.setText(title);
		// Without a thumbnail address, the previous image stays in thumbImage.
		if (!TextUtils.isEmpty(thumb)) {
			ImageLoader.getInstance().displayImage(thumb, thumbImage);
		}
		thumbImage.setVisibility(View.VISIBLE);
		// Resets the controls to idle: progress 0, both times 00:00, and the play icon.
		progressBar.setProgress(0);
		currentTv.setText(formatTime(0));
		totalTv.setText(formatTime(0));
		startImage.setImageResource(R.drawable.jc_click_play);
	}

	/**
	 * 停止当前播放的视频
	 */
	public static void releaseAllVideos() {
		// The static reference is cleared before release, so release's own check finds nothing
		// left to clear. A player that has already been collected is just dropped.
		if (sCurrentPlayer != null) {
			JCVideoPlayer player = sCurrentPlayer.get();
			sCurrentPlayer = null;
			if (player != null) {
				player.release();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == startImage) {
			// Three states. A player that was never started calls startPlay, a playing one pauses,
			// and a paused or finished one resumes with start.
			if (!started) {
				startPlay();
			} else if (videoView.isPlaying()) {
				videoView.pause();
				startImage.setImageResource(R.drawable.jc_click_play);
			} else {
				videoView.start();
				startImage.setImageResource(R.drawable.jc_click_pause);
			}
		} else if (v == backImage) {
			if (isFullScreen) {
				quitFullScreen();
			} else {
				EventBus.getDefault().post(new MingShiVideoDetailActivity.VideoDetailFinishEvent());
			}
		} else if (v == fullscreenImage) {
			if (isFullScreen) {
				quitFullScreen();
			} else {
				enterFullScreen();
			}
		}
	}

	private void startPlay() {
		// Stops whichever player holds the static reference before this one takes its place.
		releaseAllVideos();
		sCurrentPlayer = new WeakReference<JCVideoPlayer>(this);
		// started is set before progressTask is posted, so the task's first run schedules the next
		// one.
		started = true;
		thumbImage.setVisibility(View.GONE);
		videoView.setVideoPath(url);
		videoView.start();
		startImage.setImageResource(R.drawable.jc_click_pause);
		// Removing any pending post first keeps exactly one progress loop running.
		mHandler.removeCallbacks(progressTask);
		mHandler.post(progressTask);
	}

	private void release() {
		// Stops the loop before anything else, so no tick reads a stopped VideoView.
		mHandler.removeCallbacks(progressTask);
		// Leaves full screen first so the surface container is back inside this view before
		// playback stops.
		if (isFullScreen) {
			quitFullScreen();
		}
		started = false;
		videoView.stopPlayback();
		thumbImage.setVisibility(View.VISIBLE);
		startImage.setImageResource(R.drawable.jc_click_play);
		// Clears the reference only if it still points at this player, so another current player
		// is left alone.
		if (sCurrentPlayer != null && sCurrentPlayer.get() == this) {
			sCurrentPlayer = null;
		}
	}

	/**
	 * 全屏：把播放画面移到窗口内容层之上，铺满整个界面
	 */
	private void enterFullScreen() {
		// The window's content container is found through the root view. Added last, the surface
		// draws above the page's own views.
		ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
		// Captured before removeView; resumeAfterMove uses them once the container is in place.
		int position = videoView.getCurrentPosition();
		boolean playing = videoView.isPlaying();
		removeView(surfaceContainer);
		content.addView(surfaceContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		isFullScreen = true;
		fullscreenImage.setImageResource(shrinkRes);
		resumeAfterMove(position, playing);
		EventBus.getDefault().post(new DocIntroduceActivity.HideDcoIntroduceEvent());
	}

	private void quitFullScreen() {
		int position = videoView.getCurrentPosition();
		boolean playing = videoView.isPlaying();
		((ViewGroup) surfaceContainer.getParent()).removeView(surfaceContainer);
		// Puts the container back in this FrameLayout with params that fill it, after removing it
		// from whatever parent held it in full screen.
		addView(surfaceContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		isFullScreen = false;
		fullscreenImage.setImageResource(enlargeRes);
		resumeAfterMove(position, playing);
		EventBus.getDefault().post(new DocIntroduceActivity.ShowDcoIntroduceEvent());
	}

	/**
	 * 画面移动后 VideoView 会重新打开视频，回到原来的位置继续
	 */
	private void resumeAfterMove(int position, boolean playing) {
		// Nothing is restored if the video was never started. For example, a video paused at 42000
		// ms seeks to 42000 and is not started, so it stays paused.
		if (started) {
			videoView.seekTo(position);
			if (playing) {
				videoView.start();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is known only once the video is prepared, so the total time is filled in
		// here.
		totalTv.setText(formatTime(videoView.getDuration()));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		startImage.setImageResource(R.drawable.jc_click_play);
		// Fills the bar at the end, because the last one-second tick may have come before the end.
		progressBar.setProgress(progressBar.getMax());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView neither shows its own error
		// dialog nor goes on to onCompletion.
		release();
		ToastUtils.shortShowStr(getContext(), "视频播放失败");
		return true;
	}

	private void updateProgress() {
		int duration = videoView.getDuration();
		int position = videoView.getCurrentPosition();
		// Before preparation the duration is not positive, so only the current time is updated.
		if (duration > 0) {
			// Scales to 0 to 100. Multiplying as a long keeps position*100 from overflowing an int
			// on long videos; for example, 90000 ms of 360000 ms gives 25.
			progressBar.setProgress((int) (position * 100L / duration));
			totalTv.setText(formatTime(duration));
		}
		currentTv.setText(formatTime(position));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the tick loop when the view leaves the window; the started flag and playback are
		// not changed here.
		mHandler.removeCallbacks(progressTask);
	}

	private static String formatTime(int millis) {
		// Negative values clamp to 0. For example, 125000 ms is 125 s and shows as 02:05. Minutes
		// are not capped at 59, so one hour shows as 60:00.
		int seconds = Math.max(millis, 0) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
