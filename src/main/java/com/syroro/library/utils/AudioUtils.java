/*
 * Records microphone audio to a shared temp file as AMR narrowband and renames it to the requested
 * path when recording stops. It also plays audio files with MediaPlayer and tags each play with a
 * random UUID. Every result is posted to one Handler, which calls the weakly held observers on
 * that handler's thread. A Timer polls every 100 ms once recording starts and posts a max-time
 * message after MAX_RECORDTIME. The expected order is startRecord then stopRecord. recordStartTime
 * is shared between the two, the timer and the result handlers, and is reset to 0 after each
 * record result.
 */
package com.syroro.library.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AudioUtils {

	/**
	 * Record results arrive as onCompleteRecord with the saved path, or as onFailedRecord with a
	 * code. The codes are -1 for a recorder or rename error, -2 when stop finds no recorder,
	 * AudioErrorRecordTimeTooShort or AudioErrorRecordTimeTooLong. Play results carry the UUID
	 * returned by play, or -1 on failure.
	 */
	public static interface AudioUtilsCallback {
		public void onFailedRecord(int error, String msg);

		public void onCompleteRecord(Object msg);

		public void onFailedPlay(int error, String msg);

		public void onCompletePlay(Object msg);
	}

	private static AudioUtils sharedInstance = null;
	/**
	 * Observers are held weakly, so a registered object can be collected without removeObserver.
	 * Add and remove build a fresh list and swap it in, so a handler loop already iterating the
	 * old list is not disturbed.
	 */
	private static List<WeakReference<AudioUtilsCallback>> m_List = new ArrayList<WeakReference<AudioUtilsCallback>>();

	private String mRecordFileName = null;
	private String mPlayUUID = null;

	public static synchronized AudioUtils getSharedInstance() {
		if (null == sharedInstance) {
			sharedInstance = new AudioUtils();
		}
		return sharedInstance;
	}

	public AudioUtils() {
		super();
	}

	/**
	 * Returns without change if l is already registered. Otherwise the new list also drops
	 * references whose targets were collected.
	 */
	public void addObserver(AudioUtilsCallback l) {
		List<WeakReference<AudioUtilsCallback>> tmpList = new ArrayList<WeakReference<AudioUtilsCallback>>();
		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (!isValidCallback(item)) {
				continue;
			}

			if (item.get() == l) {
				return;
			}

			tmpList.add(item);
		}
		tmpList.add(new WeakReference<AudioUtilsCallback>(l));
		m_List = tmpList;
	}

	public void removeObserver(AudioUtilsCallback l) {
		List<WeakReference<AudioUtilsCallback>> tmpList = new ArrayList<WeakReference<AudioUtilsCallback>>();
		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (!isValidCallback(item)) {
				continue;
			}

			if (item.get() != l) {
				tmpList.add(item);
			}
		}
		m_List = tmpList;
	}

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private final int frequence = 8000;

	// 录音开始时间
	private long recordStartTime = 0;

	private long playStartTime = 0;

	// 录音最小时长
	public final static int MIN_RECORDTIME = 3000;
	/**
	 * The timer checks elapsed time against this 60 000 ms limit every 100 ms.
	 */
	public final static int MAX_RECORDTIME = 60 * 1000;

	private Timer timer;

	public static final int AudioErrorRecordTimeTooShort = 3;// 录音时间太短了
	public static final int AudioErrorRecordTimeTooLong = 5;// 录音时间太長了

	/**
	 * Reports whole seconds, truncated: a 2 900 ms clip gives 2. Returns -1 for a null path, a
	 * missing file or any error while preparing, and releases the temporary player in both the
	 * success and error paths.
	 */
	public int getAudioDuration(String audioPath) {
		int s = -1;
		MediaPlayer mp = null;
		if (audioPath != null) {
			File file = new File(audioPath);
			if (file.exists()) {
				try {
					mp = new MediaPlayer();
					mp.setDataSource(audioPath);
					mp.prepare();
					int duration = mp.getDuration();
					mp.release();
					mp = null;
					s = (duration / 1000);
				} catch (Exception e) {
					if (null != mp) {
						mp.release();
					}
				}
			}
		}
		return s;
	}

	/**
	 * Records into the shared temp file, not strPathName; the file only takes that name when
	 * stopRecord renames it. A recorder still open from before is stopped and released first. If
	 * prepare or start throws, -1 is posted as a record failure, whose handler releases the
	 * recorder and deletes the temp file.
	 */
	public void startRecord(String strPathName) {
		if (!CacheManager.getSharedInstance().isSDMounted()) {
			System.out.println("not mounted");
		}

		if (null != mRecorder) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}

		// 准备录音是检查保存录音的路径是否存在，如果不存在则生成
		CheckOrCreateFolder(strPathName);

		mRecordFileName = strPathName;

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setAudioChannels(1);
		mRecorder.setAudioEncodingBitRate(12200);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioSamplingRate(frequence);
		mRecorder.setOutputFile(CacheManager.getSharedInstance().getAudioTempSavingPath());
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			mRecorder.start();
			// recordStartTime must be set before the timer starts, because the timer's first check
			// runs at once and measures from it; a stale 0 would post the max-time message
			// immediately.
			recordStartTime = System.currentTimeMillis();
			startTimer();
		} catch (Exception e) {
			System.out.println("start record error" + e.getMessage());
			sendToHandler(handler, -1, SENDFAILRECORD);
		}
	}

	/**
	 * Stopping before MIN_RECORDTIME, for example at 2 500 ms, posts AudioErrorRecordTimeTooShort.
	 * That failure's handler resets and releases the recorder and deletes the temp file, so the
	 * short take is discarded. Otherwise the recorder is stopped, the temp file is renamed to the
	 * path given to startRecord, and that path is posted as completion.
	 */
	public void stopRecord() {
		if (null == mRecorder) {
			sendToHandler(handler, -2, SENDFAILRECORD);
			return;
		}
		if (System.currentTimeMillis() - recordStartTime < MIN_RECORDTIME) {
			sendToHandler(handler, AudioErrorRecordTimeTooShort, SENDFAILRECORD);
			return;
		}
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
			CacheManager.getSharedInstance().reNameFile(CacheManager.getSharedInstance().getAudioTempSavingPath(), mRecordFileName);
			sendToHandler(handler, new String(mRecordFileName), SENDCOMPLETERECORD);
		} catch (Exception e) {
			sendToHandler(handler, -1, SENDFAILRECORD);
		}
	}

	private String mPlayFileName = null;

	/**
	 * Acts only while the player is playing. It then releases the player and reports completion
	 * with the UUID of the current play.
	 */
	public void stopPlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;

			sendToHandler(handler, new String(mPlayUUID), SENDCOMPLETEPLAY);
			mPlayFileName = null;
		}
	}

	/**
	 * Returns a UUID even when the file is null or missing and a -1 failure is posted instead.
	 * stopPlay runs before mPlayUUID is replaced, so a play that is cut off reports completion
	 * under its own UUID.
	 */
	public String play(String fileName) {
		final String uuid = UUID.randomUUID().toString();
		if (null == fileName) {
			sendToHandler(handler, -1, SENDFAILPLAY);
			return uuid;
		}
		File f = new File(fileName);
		if (!f.exists()) {
			sendToHandler(handler, -1, SENDFAILPLAY);
			return uuid;
		}
		stopPlay();

		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			mPlayer.reset();
		}
		mPlayUUID = uuid;
		mPlayFileName = fileName;
		// The listener captures this play's UUID, so a natural completion reports the play that
		// set it, not whatever mPlayUUID holds later.
		final String completedUuid = uuid;
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendToHandler(handler, new String(completedUuid), SENDCOMPLETEPLAY);
			}
		});
		try {
			mPlayer.setDataSource(fileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			sendToHandler(handler, -1, SENDFAILPLAY);
		}
		return mPlayUUID;
	}

	private static final int SENDCOMPLETERECORD = 1;
	private static final int SENDCOMPLETEPLAY = 2;
	private static final int SENDFAILRECORD = 3;
	private static final int SENDFAILPLAY = 4;
	private static final int EXCEEDMAXTIME = 5;

	/**
	 * Results go through the handler so observers run on its thread rather than the Timer thread
	 * or the caller's thread.
	 */
	private void sendToHandler(Handler h, Object obj, int what) {
		Message msg = h.obtainMessage();
		msg.obj = obj;
		msg.what = what;
		h.sendMessage(msg);
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the instance,
	 * which must have a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SENDCOMPLETERECORD:
				sendCompleteRecord(msg.obj.toString());
				break;
			case SENDCOMPLETEPLAY:
				sendCompletePlay(msg.obj.toString());
				break;
			case SENDFAILRECORD:
				sendFailedRecord((Integer) msg.obj, "");
				break;
			case SENDFAILPLAY:
				sendFailedPlay((Integer) msg.obj, "");
				break;
			// A max-time notice first reports AudioErrorRecordTimeTooLong, then stopRecord saves
			// the recording, so observers get that failure followed by a completion with the file
			// path. After any record result recordStartTime is 0. The still-running timer then
			// sees an elapsed time far over the limit and posts this message, which stops the
			// timer and skips the rest.
			case EXCEEDMAXTIME:
				stopTimer();
				if (0 < recordStartTime) {
					for (WeakReference<AudioUtilsCallback> item : m_List) {
						if (isValidCallback(item)) {
							item.get().onFailedRecord(AudioErrorRecordTimeTooLong, "");
						}
					}
					stopRecord();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Resetting and releasing the recorder and deleting the temp file discards a failed or
	 * too-short take. recordStartTime returns to 0 so the next timer check stops the timer.
	 */
	private void sendFailedRecord(int error, String msg) {
		if (null != mRecorder) {
			mRecorder.reset();
			mRecorder.release();
			deleteAudioTempFile();
			mRecorder = null;
		}

		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (isValidCallback(item)) {
				item.get().onFailedRecord(error, msg);
			}
		}

		recordStartTime = 0;
	}

	private void sendCompleteRecord(String msg) {
		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (isValidCallback(item)) {
				item.get().onCompleteRecord(msg);
			}
		}

		recordStartTime = 0;
	}

	private void sendFailedPlay(int error, String msg) {
		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (isValidCallback(item)) {
				item.get().onFailedPlay(error, msg);
			}
		}
	}

	private void sendCompletePlay(String msg) {
		for (WeakReference<AudioUtilsCallback> item : m_List) {
			if (isValidCallback(item)) {
				item.get().onCompletePlay(msg);
			}
		}
	}

	private boolean isValidCallback(WeakReference<AudioUtilsCallback> item) {
		return (null != item) && item.get() != null;
	}

	/**
	 * Creates every missing parent folder of filePath. A path with no '/' makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private void CheckOrCreateFolder(String filePath) {
		File file = null;
		String tempFilePath = filePath.substring(0, filePath.lastIndexOf("/"));
		file = new File(tempFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Deletes the shared temp file, not the file at mRecordFileName, and does so only once a
	 * record path has been set.
	 */
	private void deleteAudioTempFile() {
		if (mRecordFileName != null) {
			File file = new File(CacheManager.getSharedInstance().getAudioTempSavingPath());
			file.delete();
		}
	}

	/**
	 * Restarts the 100 ms poll for recordings passing MAX_RECORDTIME, and its first check runs
	 * immediately. The task runs on the Timer's own thread and only posts to the handler.
	 */
	private void startTimer() {
		stopTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (System.currentTimeMillis() - recordStartTime > MAX_RECORDTIME) {
					handler.sendEmptyMessage(EXCEEDMAXTIME);
				}
			}
		};
		timer.schedule(task, 0, 100);
	}

	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

}
