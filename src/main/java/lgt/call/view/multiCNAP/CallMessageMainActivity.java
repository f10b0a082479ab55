/*
 * Runs the screen where the user sets a call message made of text plus one photo or video: it
 * loads the saved content from the server and sends edits back. On create it picks the server
 * address, loads the content spec and the saved content through AsyncTasks, and fills a
 * MessageEditor and a MultimediaEditor. The change listeners of both editors compare current
 * values with the loaded snapshot to turn the save flag on or off. Media arrive from gallery,
 * camera, sentence and editor activities in onActivityResult, where videos are checked and, when
 * needed, transcoded by AVTrans into fixed temp files on external storage. Saving goes through a
 * notice dialog, uploads a local file first to get a URL, then posts text and URL; fields such as
 * mFile, mIsKeyPadUp and the transcode flags are shared by these callbacks and tasks.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import kr.co.obrevo.VideoCodec.AVTrans;
import kr.co.obrevo.VideoCodec.ParamContainerInfo;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.databases.DataInsert;
import lgt.call.util.CommonUtil;
import lgt.call.util.DateUtil;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.TermsAndPrivacyActivity;
import lgt.call.view.multiCNAP.data.ContentBase;
import lgt.call.view.multiCNAP.data.ContentFileData;
import lgt.call.view.multiCNAP.data.ContentSpec;
import lgt.call.view.multiCNAP.imageEdit.CallMessageImageEditActivity;
import lgt.call.view.multiCNAP.movieEdit.CallMessageMovieEditActivity;
import lgt.call.view.multiCNAP.movieEdit.WHTimeout;
import lgt.jni.Encryption;

import org.json.JSONException;

public class CallMessageMainActivity extends CallServiceBaseActivity {

	
	public static final String CallServerFolder = Environment.getExternalStorageDirectory().getPath()+"/CallService";
	/**
	 * tempImgFilePath is handed to the image editor as its crop output, temp.mp4 holds the
	 * attached transcoded video, temp1.mp4 is the copy opened by the movie editor, and temp2.mp4
	 * is the transcoder's output before it is renamed to temp.mp4.
	 */
	public static final String tempImgFilePath = Environment.getExternalStorageDirectory().getPath() + "/temp.png";
	public static final String tempMovieFilepath = Environment.getExternalStorageDirectory().getPath() + "/temp.mp4";
	public static final String tempMovieFilepath1 = Environment.getExternalStorageDirectory().getPath() + "/temp1.mp4";
	public static final String tempMovieFilepath2 = Environment.getExternalStorageDirectory().getPath() + "/temp2.mp4";
	/**
	 * The four temp paths above, walked by deleteAllTempFiles.
	 */
	public static final String[] Tempfiles = {tempImgFilePath,tempMovieFilepath,tempMovieFilepath1,tempMovieFilepath2};
	
	/**
	 * Upper limit for a picked video: 1024 * 1024 * 300 = 314,572,800 bytes, which still fits in
	 * an int; files of this size or larger are rejected in onActivityResult.
	 */
	private static final int CALLMESSAGE_VIDEO_BIB_FILE_SIZE = 1024 * 1024 * 300; 
	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult. RESULT_EDIT is
	 * shared by the image and movie editors, so the type of the returned file decides how it is
	 * attached.
	 */
	private static final int RESULT_PICTURE = 100;
	private static final int RESULT_MOVIE = 101;
	private static final int RESULT_TAKEPICTURE = 102;
	private static final int RESULT_EDIT = 103;
	private static final int RESULT_SENTENCE = 104;
	private static final int RESULT_TAKEMOVIE = 105;

	private Button mDetailBtn;
	private Button mSaveBtn;

	protected MultimediaEditor mMultiMediaEditor;

	protected MessageEditor mMessageEditor;

	/**
	 * Text loaded from the server by setView; the message and media listeners compare the current
	 * text with it to decide whether there are unsaved changes.
	 */
	private String mMessageBackup = "";

	/**
	 * Media URL loaded from the server by setView; an empty value means nothing was attached when
	 * the screen opened.
	 */
	private String mUrlBackup = "";

	/**
	 * Singletons fetched in onCreate: mContentBase holds the text and media URL sent to and read
	 * from the server, mContentFileData uploads, downloads and types files, and mContentSpec
	 * supplies the video limits used for transcoding.
	 */
	private ContentBase mContentBase;
	protected static ContentFileData mContentFileData;
	private static ContentSpec mContentSpec;

	/**
	 * Stays false until the first media-change event after loading; onMediaChanged ignores a
	 * non-empty media event while it is false, so attaching the media loaded from the server does
	 * not mark the screen as changed.
	 */
	private boolean mIsFirstReceiveData = false;

	protected static boolean isMultiCNAP = true;
	/**
	 * The file currently attached, whether downloaded, picked, edited or transcoded; clickEdit
	 * opens an editor on it and chooses photo or movie by its type.
	 */
	private File mFile;

	/**
	 * Horizontal progress dialog created once in onCreate and reused for every transcode run by
	 * showTranscodeProgressBar.
	 */
	private ProgressDialog mDialogProgressbar;

	/**
	 * True while the screen is in keyboard mode: the media editor is hidden and the save button
	 * shows the done label. Paths that leave this mode post to mHandler to show the editor again
	 * and reset the label.
	 */
	private boolean mIsKeyPadUp;

	/**
	 * Blocks a second forbidden-character popup until onResume clears it.
	 */
	protected boolean mPopupstate = false;

	/**
	 * Tapping the message field pauses and hides the media editor and switches the save button to
	 * its done label. The 0010 error path in startSendDataTask calls this listener directly to put
	 * the screen back in that state before reopening the keyboard.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mMessageEditor.getMessageEditText()) {
				mMultiMediaEditor.pause();
				mMultiMediaEditor.setVisibility(android.view.View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText(getString(R.string.common_done));
			}

		}
	};

	/**
	 * What showTranscodeProgressBar should do: create and show, set progress, or dismiss.
	 */
	private static final int SHOW_PROGRESS_CREATE = 1;;
	private static final int SHOW_PROGRESS_UPDATE = 2;
	private static final int SHOW_PROGRESS_DISMISS = 3;

	/**
	 * Message codes handled by mStartTranscodeTaskHandler.
	 */
	private static final int THREAD_EXECUTE = 0;
	private static final int THREAD_CANCEL = 1;
	private static final int THREAD_PROGRESS_UPDATE = 2;

	/**
	 * startTranscodeTask writes the path and the must-transcode flag before posting
	 * THREAD_EXECUTE, and the task reads them in doInBackground, so they must be set first.
	 * IsSuccess and IsCancel are written by the task, the cancel message and the dialog's cancel
	 * listener, and both are read together in onPostExecute.
	 */
	private AsyncTask<String, String, String> mStartTranscodeTask = null;
	private String mStartTransCodeTaskPath = "";
	private boolean mStartTransCodeTaskMust = false;
	private boolean mStartTransCodeTaskIsSuccess = false;
	private boolean mStartTransCodeTaskIsCancel = false;

	/**
	 * Created while the activity is constructed, so its messages run on the main thread; the
	 * poller and the dialog's cancel listener start, cancel and update the transcode through it.
	 */
	private final Handler mStartTranscodeTaskHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case THREAD_EXECUTE:
				LogUtil.i("THREAD_EXECUTE");

				// The previous task reference is dropped without cancelling it; a new task starts
				// for the path and flag already stored.
				if (mStartTranscodeTask != null) {
					mStartTranscodeTask = null;
				}

				mStartTranscodeTask = new StartTranscodeAsyncTask();
				mStartTranscodeTask.execute();

				break;

			case THREAD_CANCEL:
				LogUtil.i("THREAD_CANCEL");
				// The flag makes onPostExecute skip attaching the result even if Transcode returns
				// normally; the cancel is also passed to the transcoder through setOnCencle.
				mStartTransCodeTaskIsCancel = true;
				if (mAVTrans != null)
					mAVTrans.setOnCencle();
				break;

			case THREAD_PROGRESS_UPDATE:
				LogUtil.i("THREAD_PROGRESS_UPDATE");
				// msg.obj carries the percent as a boxed Integer posted by mTranscodeTimeout.
				showTranscodeProgressBar(SHOW_PROGRESS_UPDATE, getString(R.string.multimedia_movie_saving), (Integer) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Video capture and video gallery are offered only when this is true; otherwise photo-only
	 * fallback dialogs are shown.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isPossibleAVTrans = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	
	/**
	 * Transcoder for the current run: created in doInBackground, closed and cleared in
	 * onPostExecute, and reached by the poller and the cancel paths while set.
	 */
	private AVTrans mAVTrans = null;
	/**
	 * Range used for progress: start is reset to 0 and end is set to the source duration from the
	 * container info before transcoding.
	 */
	private long mTranscodeStartTime = 0;
	private long mTrasncodeEndTime = 0;
	/**
	 * Progress poller: each tick calls kick() first, then turns the transcoder's getEncode
	 * position into a percent and posts it to the transcode handler, but only while mHandler is
	 * set.
	 */
	private WHTimeout mTranscodeTimeout = new WHTimeout(500) {
		@Override
		protected void onTimeout() {

			mTranscodeTimeout.kick();
			if (mHandler != null) {
				try {
					if (mAVTrans != null) {
						// Computed in long arithmetic before widening to double, so the percent is
						// truncated: start 0, end 12000 and encode 3100 give 310000 / 12000 = 25.
						// If end equals start the division throws and the catch below drops that
						// tick.
						double percent = ((mAVTrans.getEncode() - mTranscodeStartTime) * 100) / (mTrasncodeEndTime - mTranscodeStartTime);

						// A position before the start would give a negative percent, which is
						// shown as 0.
						if (percent <= 0)
							percent = 0;

						mStartTranscodeTaskHandler
								.obtainMessage(THREAD_PROGRESS_UPDATE, (int) percent).sendToTarget();

						LogUtil.d("Video transcoding time = " + mAVTrans.getEncode() + ", percent=" + percent);

						// Once the end is reached the poller stops and the range is cleared to 0
						// for the next run.
						if (percent >= 100 || mAVTrans.getEncode() >= mTrasncodeEndTime) {
							mTranscodeTimeout.stop();
							mTranscodeStartTime = 0;
							mTrasncodeEndTime = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Runs after the notice dialog is accepted or skipped. A non-empty path without an http or
	 * https part is a local file and is uploaded first; a null or empty path or a remote URL goes
	 * straight to startSendDataTask, so an empty path saves the text with no media.
	 */
	private OnNotiDialogOkListener mNotiDialogOkListener = new OnNotiDialogOkListener() {

		@Override
		public void onClick() {
			String filePath = mMultiMediaEditor.getMediaPath();
			if (filePath != null && !filePath.equals("") && !filePath.contains("http://") && !filePath.contains("https://")) {
				startUploadTask(filePath, mUploadTaskResultListener);
			} else {
				startSendDataTask(filePath);
			}
		}
	};

	public interface OnNotiDialogOkListener {
		public void onClick();
	}

	/**
	 * Receives the upload result code, the URL the server gave for the file, and the error
	 * message.
	 */
	public interface OnUploadTaskResultListener {
		public void onPostExcute(String result, String url, String errorMsg);
	}

	/**
	 * On result "0000" the returned URL, not the local path, is what startSendDataTask stores. Any
	 * other code, including null when the upload threw JSONException, closes the dialog and shows
	 * errorMsg.
	 */
	private OnUploadTaskResultListener mUploadTaskResultListener = new OnUploadTaskResultListener() {
		@Override
		public void onPostExcute(String result, String url, String errorMsg) {
			if ("0000".equals(result)) {
				mDialog.dismiss();
				startSendDataTask(url);
			} else {
				LogUtil.e("result = " + result);
				mDialog.dismiss();
				showErrorAlertDialog(getString(R.string.common_exclamation), errorMsg, true);
			}
		}
	};

	protected MultimediaEditorListener mMultimediaEditorListener = new MultimediaEditorListener() {
		@Override
		public void clickTakePicture() {

			// Offers photo, video or cancel; video falls back to a photo-capture prompt when
			// isPossibleAVTrans is false.
			AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageMainActivity.this);
			dialog.setTitle(getString(R.string.multimedia_callmessage_select_capture_type_title));
			dialog.setMessage(getString(R.string.multimedia_callmessage_select_capture_type_text));
			dialog.setPositiveButton(getString(R.string.common_photo), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					takePicture();
				}
			});
			dialog.setNeutralButton(getString(R.string.common_video), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (isPossibleAVTrans) {
						takeMovie();
					} else {
						showInvalidMovieCapture();
					}
				}
			});
			dialog.setNegativeButton(getString(R.string.common_cancel), null);
			dialog.show();
		}

		@Override
		public void clickPicture() {
			goGallery();
		}

		@Override
		public void clickMovie() {
			if (isPossibleAVTrans) {
				goMovieGallery();
			} 
			else{
				showInvalidMovieGallery();
			}
		}

		@Override
		public void clickEdit() {
			// Does nothing when no file is attached. A type of "P" from ContentFileData sends the
			// file to the image editor; anything else is treated as a movie.
			if (mFile != null) {
				String fileType = mContentFileData.getFileType(mFile.getPath());
				LogUtil.d("fileType = " + fileType);
				if (fileType.equals("P")) {
					Intent intent = new Intent(CallMessageMainActivity.this, CallMessageImageEditActivity.class);
					intent.putExtra("image-path", mFile.getPath());
					intent.putExtra("crop-path", tempImgFilePath);
					intent.putExtra("scale", true);
					startActivityForResult(intent, RESULT_EDIT);
				} else {
					boolean isCopyOK = true;
					// The movie editor is not opened on temp.mp4 itself: the file is first copied
					// in 1 KiB chunks to temp1.mp4 and mFile moves to the copy. Other paths are
					// opened as they are.
					if(mFile.getPath().equals(tempMovieFilepath)){
						LogUtil.d("try FileCopy");
						FileInputStream fis = null;
						FileOutputStream fos = null;
						try {
							fis = new FileInputStream(new File(mFile.getPath()));
							fos = new FileOutputStream(new File(tempMovieFilepath1));
							
							int len;
							byte[] buf = new byte[1024];
							
							while((len = fis.read(buf)) != -1){
								fos.write(buf, 0, len);
							}
							fis.close();
							fos.close();
							
							mFile = new File(tempMovieFilepath1); 
							
						} catch (FileNotFoundException e) {
							isCopyOK = false;
							e.printStackTrace();
						} catch (IOException e) {
							isCopyOK = false;
							e.printStackTrace();
						} finally {
							// Closing again here releases the streams even when the copy throws.
							try {
								if (fis != null) fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								if (fos != null) fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// On a failed copy the editor is not opened and an error is logged. The scan
					// for temp1.mp4 is requested even when no copy was made.
					if(isCopyOK){
						startFileMediaScan(tempMovieFilepath1);
						
						Intent intent = new Intent(CallMessageMainActivity.this, CallMessageMovieEditActivity.class);
						intent.putExtra("filePath", mFile.getPath());
						startActivityForResult(intent, RESULT_EDIT);
					}
					else{
						LogUtil.e("temp.mp4 -> temp1.mp4 copy fail!!");
					}
				}
			}
		}
	};

	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {
		@Override
		public void forbidenChar(String message, int StringRes) {
			// mPopupstate keeps repeated forbidden-character reports from stacking dialogs; it is
			// cleared in onResume.
			if (mPopupstate == false) {
				mPopupstate = true;

				// The popup text is the offending message followed by the string resource the
				// editor passes in.
				popupDialog(0, getString(R.string.common_exclamation), message + getString(StringRes));

				hideSoftKeyboard();
				// After the keyboard is hidden, the delayed mHandler message brings the media
				// editor back after 100 ms.
				mHandler.sendEmptyMessageDelayed(0, 100);
				mIsKeyPadUp = false;
				mSaveBtn.setText(getString(R.string.common_save));
			}
		};

		@Override
		public void clickSentence() {
			goSentenceActivity();

			// The media editor is restored after 100 ms whether or not the keyboard was up; only
			// the save label depends on mIsKeyPadUp, which is left unchanged.
			mHandler.sendEmptyMessageDelayed(0, 100);

			if (mIsKeyPadUp) {
				mSaveBtn.setText(getString(R.string.common_save));
			}

		}

	};

	/**
	 * Any message makes the media editor visible again; callers post with a 100 ms delay after
	 * leaving keyboard mode.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mMultiMediaEditor.setVisibility(View.VISIBLE);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: the editors must exist before initLayouts adds them to the layout,
		// and the singletons must be fetched before the tasks use them. logdingMcmsSetting sets
		// the server address before the spec and content tasks start.
		super.onCreate(savedInstanceState);
		LogUtil.d("Enter");

		// Listens for the APP_EXIT broadcast with the receiver from the base class.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		this.registerReceiver(mAppInfosUpdatedListener, f);

		mDialogProgressbar = new ProgressDialog(CallMessageMainActivity.this);
		setContentView(R.layout.callmessage_main_layout);
		mMultiMediaEditor = new MultimediaEditor(this, mMultimediaEditorListener);
		mMultiMediaEditor.setMediaChangeListener(new MultimediaEditor.OnMediaChangeListener() {
			@Override
			public void onMediaChanged(String mediaURL) {
				LogUtil.d("mUrlBackup :" + mUrlBackup);
				LogUtil.d("getMediaPath :" + mMultiMediaEditor.getMediaPath());
				LogUtil.d("getMessage :" + mMessageEditor.getMessage());

				// Media removed: with no original URL and the text unchanged there is nothing to
				// save; otherwise saving is allowed unless both text and media are empty. Example:
				// the server had a URL and the user deletes the media while text remains, so save
				// turns on.
				if (mediaURL == null || mediaURL.equals("")) {
					if (TextUtils.isEmpty(mUrlBackup) && mMessageEditor.getMessage().equals(mMessageBackup)) {
						setBtnSaveEnable(false);
					} else {
						if (mMessageEditor.getMessage().equals("") && (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals(""))) {
							setBtnSaveEnable(false);
						} else {
							setBtnSaveEnable(true);
						}
					}
				} else {
					// New media is ignored on the first event, which comes from the content loaded
					// by setMultimediaImage, and enables save after that.
					if (mIsFirstReceiveData) {

						setBtnSaveEnable(true);
					}
				}
				// Set after the check so that the first event is the one skipped.
				mIsFirstReceiveData = true;
			}
		});
		mMessageEditor = new MessageEditor(this, mMessageEditorListener, true);
		mMessageEditor.setMessageChangeListener(new MessageEditor.OnMessageChangeListener() {

			@Override
			public void onMessageChaneged(String msg) {
				// Text that differs from the loaded text and is not empty enables save; text equal
				// to it, or empty, enables save only if media is attached. Example: loaded "hi",
				// typed "hi!" turns save on; deleting back to "hi" with no media turns it off. A
				// null snapshot keeps save off.
				if (mMessageBackup != null) {
					if (mMessageBackup.equals(msg) || "".equals(msg)) {
						if (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals("")) {
							setBtnSaveEnable(false);
						} else {
							setBtnSaveEnable(true);
						}
					} else {

						setBtnSaveEnable(true);
					}
				} else {
					setBtnSaveEnable(false);
				}

			}
		});

		// The back key in the message field leaves keyboard mode: the editor reappears after 100
		// ms and the label returns to save.
		mMessageEditor.setOnBackkeyListener(new ExEditText.ExEditBackKeyListener() {

			@Override
			public void onExEditBackKeyDown(int arg) {
				if (mIsKeyPadUp) {
					mHandler.sendEmptyMessageDelayed(0, 100);
					mSaveBtn.setText(getString(R.string.common_save));
				}

				mIsKeyPadUp = false;

			}
		});

		mMessageEditor.setOnMessageClickListner(mClickListener);
		// A long press enters keyboard mode like a tap but does not pause the media; returning
		// false leaves the long click unconsumed, so the text field still handles it.
		mMessageEditor.setOnMessageLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mMultiMediaEditor.setVisibility(android.view.View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText(getString(R.string.common_done));
				return false;
			}

		});

		mContentBase = ContentBase.getInstance();
		mContentFileData = ContentFileData.getInstance();
		mContentSpec = ContentSpec.getInstance();

		logdingMcmsSetting();

		initLayouts();
		startContentSpecTask();
		// Reset just before loading so that the media event triggered by the loaded content is not
		// counted as an edit.
		mIsFirstReceiveData = false;
		startReceiveDataTask();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the forbidden-character popup and, when media is attached, shows the editor's
		// edit and delete buttons again.
		mPopupstate = false;
		if(mMultiMediaEditor.getMediaPath() != null && !mMultiMediaEditor.getMediaPath().equals(""))
		{
			mMultiMediaEditor.showEditDelBtn();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMultiMediaEditor.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		LogUtil.d("onDestroy()");
	}
	
	
	/**
	 * Removes a file's row from the MediaStore images table, then the file itself. The row is
	 * found by matching _data against the path part of the parsed URI. If no row matches,
	 * moveToNext leaves the cursor past the end, getInt throws, and the catch moves on to the file
	 * step. The file is then deleted if present and a rescan is broadcast for its path.
	 */
	private void deleteTempFiles(String filePath){
		LogUtil.d("filePath:"+filePath);
		Cursor c = null;
		try{
			Uri fileUri = Uri.parse(filePath);
			String urifilePath = fileUri.getPath();
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        			null, "_data=?", new String[] { urifilePath },null);
        	c.moveToNext();
        	
        	int id = c.getInt(0);
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			LogUtil.d("file URI:"+uri.toString());
			getContentResolver().delete(uri, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c != null)
				c.close();
		}
		try{
			File file = new File(filePath);
        	if(file.exists()){
        		file.delete();
        		startFileMediaScan(filePath);
        	}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	/**
	 * Requests a media-scanner pass for each of the four temp paths that exists; no file is
	 * removed here.
	 */
	public void deleteAllTempFiles(){		
		String[] tempfile = Tempfiles;
			try {
				for (int i = 0; i < tempfile.length; i++) {
					LogUtil.d("filePath:"+tempfile[i]);
					File file = new File(tempfile[i]);
					if (file.exists()) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(new File(tempfile[i]))));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Let subclasses call CallServiceBaseActivity's onCreate and onBackPressed directly, skipping
	 * this class's setup and confirm dialog.
	 */
	protected void onCreateForExtends(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onBackPressedForExtends() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, as shown by the save flag, back asks for confirmation: OK finishes
		// and cancel stays. Otherwise back behaves normally.
		if (getBtnSaveEnable()) {
			LogUtil.d(getString(R.string.multimedia_delete_modify_msg));
			AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageMainActivity.this);
			dialog.setTitle(getString(R.string.multimedia_delete_modify_title)).setMessage(getString(R.string.multimedia_delete_modify_msg))
					.setPositiveButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogUtil.d(getString(R.string.common_OK));
							finish();
						}
					}).setNegativeButton(getString(R.string.common_cancel), null)
					.show();

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Adds the two editors to their placeholder layouts, wires the detail and save buttons, sets
	 * the titles, and starts with save off.
	 */
	private void initLayouts() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.callmessage_main_layout_edit_layout);
		layout.addView(mMultiMediaEditor);

		RelativeLayout l = (RelativeLayout) findViewById(R.id.callmessage_main_layout_message_edit_layout);
		l.addView(mMessageEditor);
		mMessageEditor.requestFocus();

		mDetailBtn = (Button) findViewById(R.id.callmessage_main_layout_detail_btn);
		mDetailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the detail screen first leaves keyboard mode so that the media editor
				// comes back.
				if (mIsKeyPadUp) {
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText(getString(R.string.common_save));
				}

				Intent i = new Intent(CallMessageMainActivity.this, CallMessageDetailActivity.class);
				startActivity(i);

			}
		});

		TextView title = (TextView) findViewById(R.id.subTitleText);
		TextView subTitle = (TextView) findViewById(R.id.callmessage_main_layout_callmessage);
		TextView subTitleMemo = (TextView) findViewById(R.id.callmessage_main_layout_txt);

		title.setText(getString(R.string.multimedia_cnap_title));
		subTitle.setText(getString(R.string.multimedia_cnap_base_title));
		subTitleMemo.setText(getString(R.string.multimedia_cnap_base_title_msg));

		mSaveBtn = (Button) findViewById(R.id.callmessage_main_layout_save_btn);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In keyboard mode the save button acts as done and only closes the keyboard.
				// Otherwise, empty text and no media show a toast. When there is something to
				// save, the notice dialog runs only if the save flag is on, so tapping with no
				// changes does nothing.
				if (mIsKeyPadUp) {
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);

					mIsKeyPadUp = false;
					mSaveBtn.setText(getString(R.string.common_save));
				} else {
					if (mMessageEditor.getMessage().equals("")) {
						if (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals("")) {

							Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_not_save_message), Toast.LENGTH_SHORT).show();

						} else {
							if (getBtnSaveEnable())
								showNotiDialog(mNotiDialogOkListener);
						}
					} else {
						if (getBtnSaveEnable())
							showNotiDialog(mNotiDialogOkListener);
					}
				}
			}
		});
		// Needs mSaveBtn set above, because setBtnSaveEnable ignores calls while it is null.
		setBtnSaveEnable(false);
	}

	/**
	 * The loaded text and URL are saved before the editors are filled, because the change
	 * listeners fired by setMessage and by the media load compare against these values.
	 */
	private void setView() {
		mMessageBackup = mContentBase.getText();
		mUrlBackup = mContentBase.getMultimediaContentURL();
		mMessageEditor.setMessage(mContentBase.getText());
		setMultimediaImage(mContentBase.getMultimediaContentURL());
	}

	/**
	 * Loads the content spec that later supplies the transcode bitrate, frame rate and resolution.
	 * Nothing happens on "0000"; any other result, including null after a JSONException, dismisses
	 * mDialog and shows the spec's error.
	 */
	private void startContentSpecTask() {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			private String mResult;

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentSpec.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {

				} else {
					LogUtil.e("mResult = " + mResult);
					mDialog.dismiss();
					showErrorAlertDialog(getString(R.string.common_exclamation), mContentSpec.getErrMsg(), true);
				}
			}
		};
		task.execute();
	}

	/**
	 * Shows a loading dialog, uploads the file through ContentFileData.sendData on a worker
	 * thread, then hands the result code, the returned content URL and the error message to
	 * listener on the main thread. A JSONException leaves the code null, which
	 * mUploadTaskResultListener treats as a failure.
	 */
	protected void startUploadTask(final String filePath, final OnUploadTaskResultListener listener) {
		LogUtil.d("upload filePath = " + filePath);
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			private String mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.LOADING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentFileData.sendData(filePath);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				LogUtil.d("upload return URL = " + mContentFileData.getContentUrl());
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (listener != null) {
					listener.onPostExcute(mResult, mContentFileData.getContentUrl(), mContentFileData.getErrMsg());
				}

			}

		};
		task.execute();
	}

	// 전송문구와 파일 Url 전송
	private void startSendDataTask(final String url) {
		// Stores url and the current message text into ContentBase on the worker thread before
		// sending. On "0000" save turns off and the screen finishes. On "0010" the UTF-8 error
		// message is shown and its OK returns the user to the message field with the keyboard;
		// other codes, including null after a JSONException, show ContentBase's error.
		AsyncTask<String, String, String> sendTask = new AsyncTask<String, String, String>() {
			private String mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.SAVING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				mContentBase.setMultimediaContentURL(url);
				mContentBase.setText(mMessageEditor.getMessage());

				try {
					mResult = mContentBase.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					mDialog.dismiss();
					Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_set_ok), Toast.LENGTH_SHORT).show();
					setBtnSaveEnable(false);
					finish();

				} else {
					LogUtil.e("mResult = " + mResult);
					mDialog.dismiss();
					if ("0010".equals(mResult)) {
						showErrorAlertDialog(getString(R.string.common_exclamation), UTF_8ERROR_MESSAGE, new CallMessageGroupAddDialog.OnOkBtnClickListener() {

							@Override
							public void onClick(String message) {
								mClickListener.onClick(mMessageEditor.getMessageEditText());
								showSoftKeyboard(mMessageEditor.getMessageEditText());
							}
						});

					} else {
						showErrorAlertDialog(getString(R.string.common_exclamation), mContentBase.getErrMsg(), true);
					}

				}

			}
		};
		sendTask.execute();
	}

	// 전송문구와 파일 Url 가져옴.
	private void startReceiveDataTask() {
		// Loads the saved text and URL; on "0000" setView fills the editors, otherwise, including
		// a null code after JSONException, ContentBase's error is shown.
		AsyncTask<String, String, String> getTask = new AsyncTask<String, String, String>() {
			private String mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.LOADING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentBase.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					mDialog.dismiss();
					setView();
				} else {
					LogUtil.e("mResult = " + mResult);
					mDialog.dismiss();
					showErrorAlertDialog(getString(R.string.common_exclamation), mContentBase.getErrMsg(), true);
				}
			}

		};
		getTask.execute();
	}

	/**
	 * Attaches the media at fileUrl. An empty URL attaches nothing but marks the first media event
	 * as seen, so later changes count. Otherwise the file is downloaded to external storage as
	 * temp.<ext>, for example temp.jpg, decoded to a bitmap if its type is "P", and attached as
	 * photo type 1 or movie type 0.
	 */
	protected void setMultimediaImage(final String fileUrl) {
		LogUtil.d("뿌려줄 이미지 url = " + fileUrl);
		if (fileUrl == null || fileUrl.equals("")) {
			mIsFirstReceiveData = true;

		} else {

			AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
				private Bitmap bitmap;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					createProgressDialog(Common.LOADING);
					mDialog.show();
				}

				@Override
				protected String doInBackground(String... params) {
					ContentFileData data = ContentFileData.getInstance();
					// For an mp4 URL this names the same file as tempMovieFilepath, which
					// clickEdit copies before editing.
					String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp" + ".";
					String ext = data.getFileExt(fileUrl);

					if (data.getFileType(fileUrl).equals("P")) {
						try {

							mFile = data.receiveData(fileUrl, tempFilePath + ext);
							if (mFile != null) {
								bitmap = BitmapFactory.decodeFile(mFile.getPath());
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e){
							e.printStackTrace();
						}
					} else {

						try {
							mFile = data.receiveData(fileUrl, tempFilePath + ext);

						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e){
							e.printStackTrace();
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// When no file came back, the loading dialog is just closed.
					if (mFile != null) {
						if (mContentFileData.getFileType(mFile.getPath()).equals("P")) {
							mMultiMediaEditor.setMediaType(1);
							mMultiMediaEditor.setMediaPath(mFile.getPath());
							mMultiMediaEditor.setPhotoImg(bitmap);
							mDialog.dismiss();
						} else {
							mMultiMediaEditor.setMediaPath(mFile.getPath());
							mMultiMediaEditor.setMediaType(0);

							// For a movie the loading dialog stays up until the editor reports the
							// clip attached through onOK.
							mMultiMediaEditor.setMovie(mFile.getPath(), new MultimediaEditor.OnMovieAttachListener() {
								@Override
								public void onOK() {
									mDialog.dismiss();
								}
							});

						}
					} else {
						mDialog.dismiss();
					}

				}
			};
			task.execute();

		}
	}

	/**
	 * Runs the service cancellation for the given id. Success needs both the call's return value
	 * equal to CONNECT_SUCCESS and Common.result_code equal to RESULT_SUCCESS; then a toast is
	 * shown and the screen finishes. Otherwise the failure text plus Common.result_Msg is shown.
	 */
	private void startMultimediaCallMessageCancelTask(final String id) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

			String cancelResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Replaces mDialog with a new, non-cancelable spinner for this request.
				mDialog = new ProgressDialog(CallMessageMainActivity.this);
				mDialog.setMessage(getString(R.string.multimedia_join_calcel_process_msg));
				mDialog.setIndeterminate(true);
				mDialog.setCancelable(false);
				mDialog.show();

			}

			@Override
			protected String doInBackground(String... params) {

				DataInsert dataInsert = new DataInsert(CallMessageMainActivity.this);
				cancelResult = dataInsert.callMessageMediaRegCancel(id, Common.CALLMESSAGESERVICECANCEL);

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (cancelResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {

					mDialog.dismiss();
					Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_join_calcel_success_msg), Toast.LENGTH_SHORT).show();

					finish();

				} else {
					mDialog.dismiss();

					String title = getString(R.string.multimedia_join_calcel_fail);
					String message = getString(R.string.multimedia_join_calcel_fail_msg) + "\n" + Common.result_Msg;

					showErrorAlertDialog(title, message, false);
				}
			}

		};
		task.execute();
	}

	/**
	 * Stores the arguments in the fields that StartTranscodeAsyncTask reads, then starts the task
	 * through the handler; mustTranscode false attaches the file as it is.
	 */
	private void startTranscodeTask(String path, boolean mustTranscode) {
		LogUtil.d("path : " + path);
		LogUtil.d("mustTranscode : " + mustTranscode);

		mStartTransCodeTaskPath = path;
		mStartTransCodeTaskMust = mustTranscode;

		mStartTranscodeTaskHandler.sendEmptyMessage(THREAD_EXECUTE);
	}

	/**
	 * Transcodes the chosen video into temp2.mp4 with limits from ContentSpec, then renames it to
	 * temp.mp4 and attaches it. Progress comes from mTranscodeTimeout while Transcode runs.
	 */
	private class StartTranscodeAsyncTask extends AsyncTask<String, String, String> {
		public StartTranscodeAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// If the dialog cannot be shown, it is dismissed and the poller stopped.
			try {
				showTranscodeProgressBar(SHOW_PROGRESS_CREATE, getString(R.string.multimedia_movie_saving), 0);

			} catch (Exception e) {
				e.printStackTrace();
				showTranscodeProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
				mTranscodeTimeout.stop();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LogUtil.d("doInBackground : " + mStartTransCodeTaskIsSuccess);

			// No transcoding: success is reported so that onPostExecute attaches temp.mp4, which
			// is where the unconverted file already is.
			if (mStartTransCodeTaskMust == false) {
				mStartTransCodeTaskIsSuccess = true;
			} else {
				try {

					// An AVTrans left from an earlier run is closed before a new one is opened.
					if (mAVTrans != null) {
						mAVTrans.close();
						mAVTrans = null;
					}

					// The cancel flag is cleared when work begins; a cancel that arrives after
					// this point still takes effect.
					mStartTransCodeTaskIsCancel = false;
					mTranscodeTimeout.kick();
					mAVTrans = new AVTrans(mStartTransCodeTaskPath);
					ParamContainerInfo containerInfo = mAVTrans.GetContainerInfo();
					long duration = containerInfo.moMSecs;

					mTranscodeStartTime = 0;
					mTrasncodeEndTime = duration;
					// A third of the spec bitrate, in integer division: a spec of 1500000 gives
					// 500000.
					int videoMaxBitrate = ContentSpec.getInstance().getVideoBitRate()/3;

					mAVTrans.Transcode(tempMovieFilepath2, videoMaxBitrate, ContentSpec.getInstance().getVideoFrameRate(),
							ContentSpec.getInstance().getVideoDefaultResolution().getWidth(), ContentSpec.getInstance().getVideoDefaultResolution().getHeight(), 0, duration, 3, 0);

					mStartTransCodeTaskIsSuccess = true;

				} catch (Exception e) {
					e.printStackTrace();
					mStartTransCodeTaskIsSuccess = false;
				}

				// Polling stops once Transcode returns or throws.
				mTranscodeTimeout.stop();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LogUtil.d("onPostExecute : " + mStartTransCodeTaskIsSuccess);
			mTranscodeTimeout.stop();

			// The result is attached only when transcoding succeeded and no cancel arrived. In the
			// no-transcode case temp2.mp4 does not exist, so renameTo fails and leaves temp.mp4 as
			// it was; that is the selected file, so it is the one attached.
			if (mStartTransCodeTaskIsSuccess == true && mStartTransCodeTaskIsCancel == false) {

				File src = new File(tempMovieFilepath2);
				File dst = new File(tempMovieFilepath);

				src.renameTo(dst);
				
				startFileMediaScan(tempMovieFilepath);

				// Progress is set to 100 and the dialog closed here; onOK does the same once the
				// editor has the movie.
				showTranscodeProgressBar(SHOW_PROGRESS_UPDATE, getString(R.string.multimedia_movie_saving), 100);
				showTranscodeProgressBar(SHOW_PROGRESS_DISMISS, null, 0);

				mMultiMediaEditor.setMediaPath(tempMovieFilepath);
				mMultiMediaEditor.setMediaType(0);
				mMultiMediaEditor.setMovie(tempMovieFilepath, new MultimediaEditor.OnMovieAttachListener() {
					@Override
					public void onOK() {
						showTranscodeProgressBar(SHOW_PROGRESS_UPDATE, getString(R.string.multimedia_movie_saving), 100);
						showTranscodeProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
					}
				});

				mFile = new File(tempMovieFilepath);

			} else {
				showTranscodeProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
			}

			// Runs on both outcomes: the temp2.mp4 output is removed and the transcoder closed.
			deleteTempFiles(tempMovieFilepath2);
			
			if (mAVTrans != null) {
				mAVTrans.close();
				mAVTrans = null;
			}
		}

		@Override
		protected void onCancelled() {
			// Runs when the AsyncTask is cancelled: marks failure and passes the cancel to the
			// transcoder.
			mStartTransCodeTaskIsSuccess = false;
			mStartTransCodeTaskIsCancel = true;

			LogUtil.d("onCancelled");
			if (mAVTrans != null) {
				mAVTrans.setOnCencle();
			}

			super.onCancelled();
		}
	}

	/**
	 * Drives mDialogProgressbar for a run: create it, update the percent, or dismiss it and stop
	 * the poller; unknown runtypes dismiss.
	 */
	private void showTranscodeProgressBar(int runtype, String title, int progress) {

		switch (runtype) {
		case SHOW_PROGRESS_CREATE:
			mDialogProgressbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialogProgressbar.setMessage(title);
			// Back cancels the transcode through the listener below; touches outside the dialog do
			// not.
			mDialogProgressbar.setCancelable(true);
			mDialogProgressbar.setCanceledOnTouchOutside(false);

			// Cancelling closes the dialog and stops the poller. If a task exists, it also marks
			// failure and posts THREAD_CANCEL, so the cancel flag and the transcoder's cancel are
			// applied on the handler.
			mDialogProgressbar.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					LogUtil.d("call");

					mDialogProgressbar.dismiss();
					mTranscodeTimeout.stop();
					if (mStartTranscodeTask != null) {
						LogUtil.d("save task cancel ");
						mStartTransCodeTaskIsSuccess = false;
						mStartTranscodeTaskHandler.sendEmptyMessage(THREAD_CANCEL);
					}

				}
			});
			mDialogProgressbar.show();
			mDialogProgressbar.setProgress(0);
			break;

		case SHOW_PROGRESS_UPDATE:
			if (mDialogProgressbar != null)
				mDialogProgressbar.setProgress(progress);
			break;

		case SHOW_PROGRESS_DISMISS:
		default:
			if (mDialogProgressbar != null) {
				mDialogProgressbar.dismiss();
				mTranscodeTimeout.stop();
			}
			break;
		}
	}

	/**
	 * Shows the save notice unless the user ticked the do-not-show-again box earlier, stored under
	 * PopupFlag/CallMessageNotiDialog. The message differs when no media is attached. Agreeing
	 * stores the checkbox state and runs listener; cancel does nothing, so the save is dropped.
	 */
	protected void showNotiDialog(final OnNotiDialogOkListener listener) {
		boolean dialogFlag = CommonUtil.getSharedPreferenceBoolean(this, "PopupFlag", "CallMessageNotiDialog", false);
		if (dialogFlag) {
			listener.onClick();
		} else {
			final String title = getString(R.string.common_exclamation);
			String serviceStr = getString(R.string.multimedia_media_set_noti2);

			if (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals("")) {
				serviceStr = getString(R.string.multimedia_media_set_noti);
			}

			final String subServiceStr = getString(R.string.common_dont_see_again);
			final String leftBtnStr = getString(R.string.common_agree);
			final String rightBtnStr = getString(R.string.common_cancel);

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View v = inflater.inflate(R.layout.popup_check_layout, null);
			TextView message = (TextView) v.findViewById(R.id.MessageText);
			message.setText(serviceStr);
			TextView checkboxText = (TextView) v.findViewById(R.id.checkMessage);
			checkboxText.setText(subServiceStr);
			final CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(title).setView(v).setPositiveButton(leftBtnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CommonUtil.setSharedPreferenceBoolean(CallMessageMainActivity.this, "PopupFlag", "CallMessageNotiDialog", checkbox.isChecked());
					listener.onClick();
				}
			}).setNegativeButton(rightBtnStr, null);
			dialog.show();
		}
	}

	/**
	 * Opens the base class input dialog; its result comes back to onActivityResult with
	 * requestCode.
	 */
	private void showInputPopup(String msg, int requestCode) {
		inputDialog(1, msg, getString(R.string.common_testimonyMessage), requestCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.common_surrender));
		menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.common_servicesInfo));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Cancellation needs the terms agreement flag. If it is set, the input popup opens as
		// request 23; otherwise the terms screen opens as request 4001, and its OK result opens
		// the same popup.
		if (item.getItemId() == 1) {
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this, "flag", "agree", false);
			if (isAgree) {
				showInputPopup(getString(R.string.multimedia_join_cancel_text), 23);
			} else {
				Intent i = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(i, 4001);
			}

			if (mIsKeyPadUp) {
				mHandler.sendEmptyMessageDelayed(0, 100);

				mSaveBtn.setText(getString(R.string.common_save));
			}
		} else {
			// 부가서비스 선택
			if (mIsKeyPadUp) {
				mHandler.sendEmptyMessageDelayed(0, 100);

				mSaveBtn.setText(getString(R.string.common_save));
			}
			// Opens the join screen with noJoin set, after restoring the media editor if the
			// keyboard was up.
			Intent i = new Intent(this, CallMessageJoinActivity.class);
			i.putExtra("noJoin", true);
			startActivity(i);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK. This is checked apart from the main block because 4001 is not
		// handled inside it.
		if (requestCode == 4001 && resultCode == -1) {
			showInputPopup(getString(R.string.multimedia_join_cancel_text), 23);
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_PICTURE) { // 갤러리에서 고른 사진 사용하려고 함.
				String path = mMultiMediaEditor.getGalleryImagePath(data);

				LogUtil.d("갤러리 선택후 파일 패스 = " + path);
				// Decoding only the bounds gives the image size without loading pixels.
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				try {
					InputStream in = getContentResolver().openInputStream(Uri.fromFile(new File(path)));

					BitmapFactory.decodeStream(in, null, o);

					in.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					// Runs after success or failure. A size of 0 (unreadable, or decoding failed)
					// still goes to the image editor, and exactly 1x1 is attached directly as a
					// photo. Any other size, for example 1920x1080, goes to the editor, which
					// writes its result to tempImgFilePath.
					if (o.outWidth == 0 || o.outHeight == 0) {
						Intent intent = new Intent(this, CallMessageImageEditActivity.class);
						intent.putExtra("image-path", path);
						intent.putExtra("crop-path", tempImgFilePath);
						intent.putExtra("scale", true);
						startActivityForResult(intent, RESULT_EDIT);
					} else {

						LogUtil.d("bitmapWidth = " + o.outWidth);
						LogUtil.d("bitmapHeight = " + o.outHeight);

						if (o.outWidth == 1 && o.outHeight == 1) {
							mMultiMediaEditor.setMediaPath(path);
							mMultiMediaEditor.setMediaType(1);
							Bitmap b = mMultiMediaEditor.getBitmap(path);
							mMultiMediaEditor.setPhotoImg(b);
							mFile = new File(path);

						} else {
							Intent intent = new Intent(this, CallMessageImageEditActivity.class);
							intent.putExtra("image-path", path);
							intent.putExtra("crop-path", tempImgFilePath);
							intent.putExtra("scale", true);
							startActivityForResult(intent, RESULT_EDIT);
						}

					}

				}

			} else if (requestCode == RESULT_SENTENCE) { // 이어드립에서 선택한 문장을 사용하려고함.

				String sentence = mMessageEditor.getSentenceMessage(data);
				mMessageEditor.setMessage(sentence);

			} else if (requestCode == RESULT_MOVIE || requestCode == RESULT_TAKEMOVIE) {

				if(resultCode == Activity.RESULT_OK) {

					// Checks run in order and the first that fails shows its toast: extension, the
					// 300 MiB size cap, resolution in the allowed list, a duration below 1000 as
					// invalid, and a duration above 15000 sent to the movie editor. Anything else
					// is attached through startTranscodeTask. Example: a gallery mp4 at 1280x720
					// with duration 10000 is transcoded; with duration 20000 the editor opens
					// first.
					MultimediaEditor.FileInfo info = mMultiMediaEditor.getMovieFileInfo(data);

					if (info != null) {
						String selectedFilePath = info.getPath();

						if (checkInvalidVideoFormat(info.getFileExtension())) {
							LogUtil.d("Toast Message (file format): " + getString(R.string.multimedia_media_video_invalid_file));
							Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_video_invalid_file), Toast.LENGTH_SHORT).show();
						} else if (info.getSize() >= CALLMESSAGE_VIDEO_BIB_FILE_SIZE) {
							LogUtil.d("Toast Message : " + getString(R.string.multimedia_media_video_too_big_file));
							Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_video_too_big_file), Toast.LENGTH_SHORT).show();
						} else if (!checkResolution(info.getResolution())) {
							// An empty resolution gets a generic message; otherwise the value is
							// put in front of the text.
							if (TextUtils.isEmpty(info.getResolution()) || info.getResolution() == null) {
								LogUtil.d("Toast Message (Resolution): " + getString(R.string.multimedia_media_video_invalid_resolution));
								Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_video_invalid_resolution2), Toast.LENGTH_SHORT).show();
							} else {
								LogUtil.d("Toast Message (Resolution): " + getString(R.string.multimedia_media_video_invalid_resolution));
								Toast.makeText(CallMessageMainActivity.this, info.getResolution() + getString(R.string.multimedia_media_video_invalid_resolution), Toast.LENGTH_SHORT).show();
							}
						} else if (info.getDuration() < 1000) {
							LogUtil.d("Toast Message (under 1Sec): " + getString(R.string.multimedia_media_video_invalid_file));
							Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_video_invalid_file), Toast.LENGTH_SHORT).show();
						} else if (info.getDuration() > 15000) {

							Intent intent = new Intent(this, CallMessageMovieEditActivity.class);
							intent.putExtra("filePath", selectedFilePath);
							startActivityForResult(intent, RESULT_EDIT);
							

						} else {
							LogUtil.d("15초 이하의 동영상 선택함 filePath = " + selectedFilePath);
							// A file already at temp.mp4 is attached as it is; any other path is
							// transcoded into it.
							if (selectedFilePath.equals(tempMovieFilepath)) {
								LogUtil.d("변환하지 않고 그냥 첨부");
								startTranscodeTask(selectedFilePath, false);
							} else {
								LogUtil.d("변환하고 첨부");
								startTranscodeTask(selectedFilePath, true);
							}
						}
					} else {
						LogUtil.d("Toast Message (null info): " + getString(R.string.multimedia_media_video_invalid_file));
						Toast.makeText(CallMessageMainActivity.this, getString(R.string.multimedia_media_video_invalid_file), Toast.LENGTH_SHORT).show();
					}
				}

			} else if (requestCode == RESULT_TAKEPICTURE) {
				// mTakenPictureFile and capturedImageUri are the outputs set by takePicture for
				// the listed models; in this branch the resolved path goes to the image editor.
				String path = mMultiMediaEditor.getTakenPictureImagePath(data, mTakenPictureFile, capturedImageUri);

				LogUtil.d("사진 촬영후 파일 패스 = " + path);

				Intent intent = new Intent(this, CallMessageImageEditActivity.class);
				intent.putExtra("image-path", path);
				intent.putExtra("crop-path", tempImgFilePath);
				intent.putExtra("scale", true);
				startActivityForResult(intent, RESULT_EDIT);

			} else if (requestCode == RESULT_EDIT) {
				if (resultCode == Activity.RESULT_OK) {
					// Both editors return their output in cropFilePath; its type decides whether
					// it is attached as photo type 1 or movie type 0.
					String filePath = data.getStringExtra("cropFilePath");
					LogUtil.d("편집된 이미지, 동영상의 패스 = " + filePath);

					startFileMediaScan(filePath);

					String fileType = mContentFileData.getFileType(filePath);

					if (fileType.equals("P")) {
						mMultiMediaEditor.setMediaPath(filePath);
						mMultiMediaEditor.setMediaType(1);
						Bitmap b = mMultiMediaEditor.getBitmap(filePath);
						mMultiMediaEditor.setPhotoImg(b);
						mFile = new File(filePath);
					} else {
						// The loading dialog stays until the media editor reports the movie
						// attached.
						createProgressDialog(Common.LOADING);
						mDialog.show();
						mMultiMediaEditor.setMediaPath(filePath);
						mMultiMediaEditor.setMediaType(0);
						mMultiMediaEditor.setMovie(filePath, new MultimediaEditor.OnMovieAttachListener() {
							@Override
							public void onOK() {
								mDialog.dismiss();
							}
						});
						mFile = new File(filePath);
					}
				}
			} else if (requestCode == 23) {
				// The input popup returns the entered id as idValue.
				String id = data.getExtras().getString("idValue");
				startMultimediaCallMessageCancelTask(id);
			}
		
		} else if(resultCode == Common.ERROR_NODATA && requestCode == 23 ){
			popupDialog(0, getString(R.string.common_exclamation), getString(R.string.common_no_num));
		}else if(resultCode == Common.ERROR_REDATA && requestCode == 23  ){
			popupDialog(0, getString(R.string.common_exclamation), getString(R.string.common_re_num));
		}		
	}

	/**
	 * Returns true only when the WxH string exactly equals an entry in the table; null, empty or
	 * differently written strings such as "1280X720" are rejected.
	 */
	private boolean checkResolution(String currentResolution) {

		boolean isPossible = false;

		String[] resTable = { "400x300", "720x576", "1920x1080", "160x120", "1280x768" , "1280x720", "400x240", "768x576", "368x208", "240x180", "1280x800", "1920x1088", "576x432", "800x480",
			"406x360", "320x200" , "1280x960",  "480x320", "854x480", "600x360", "320x240", "1280x1024", "480x272", "800x600", "704x576", "352x288", "1400x1050", "704x576", "1024x480", "720x400",
			"406x360", "1440x900", "176x120", "1024x600", "856x480", "640x350", "1600x1024", "240x176", "1024x768", "960x540", "640x360", "1680x1050", "176x144", "1152x864", "1024x768", "640x480",
			"1920x1088", "160x120", "1280x768",  "1280x720","720x480", "1280x720", "240x180", "1280x800", "1920x1088", "720x576", "1920x1080", "320x200",  "1280x960", "400x300", "768x576",
			"368x208", "320x240", "1280x1024", "400x240",  "800x480", "406x360", "352x288", "1400x1050", "576x432", "854x480", "600x360", "406x360", "1440x900",  "480x320", "800x600",
			"704x576", "640x350", "1600x1024", "480x272",  "1024x480", "720x400", "640x360", "1680x1050", "704x576",  "1024x600", "856x480", "640x480", "1920x1088", "176x120", "1024x768",
			"960x540", "720x480", "1280x720", "176x144", "1152x864", "1024x768",};

		if (currentResolution != null && !TextUtils.isEmpty(currentResolution)) {
			try {
				for (int i = 0; i < resTable.length; i++) {
					if (currentResolution.equals(resTable[i])) {
						isPossible = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.d(isPossible ? "Supported resolution." : "Unsupported resolution.");

		return isPossible;
	}

	@SuppressWarnings("unused")
	private boolean checkSupportedAVTrans(String file) {
		boolean isPossible = false;

		try {
			AVTrans t = new AVTrans(file);

			isPossible = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.d(isPossible ? "Supported AVTrans." : "Unsupported AVTrans.");

		return isPossible;
	}

	/**
	 * Returns true for an extension the device cannot take: one model accepts only mp4, others
	 * accept mp4, 3gp, avi or mkv. The comparison is case-sensitive, so "MP4" counts as invalid.
	 */
	private boolean checkInvalidVideoFormat(String format) {
		boolean isInvalid = false;
		final String model = Build.MODEL;

		LogUtil.d("Device Model: " + model);

		if ("LG-F320L".equals(model)) {
			if (!format.equals("mp4"))
				isInvalid = true;
		} else {
			if (!format.equals("mp4"))
				if (!format.equals("3gp"))
					if (!format.equals("avi"))
						if (!format.equals("mkv"))
							isInvalid = true;
		}

		return isInvalid;
	}

	private File mTakenPictureFile = null;
	Uri capturedImageUri;

	/**
	 * Opens the camera. For the first pair of listed models the output is a new file under
	 * DCIM/Camera named from the current date and time. Models in neither list get no
	 * EXTRA_OUTPUT, and the path is left to getTakenPictureImagePath.
	 */
	protected void takePicture() {
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		if ("I-L1".equalsIgnoreCase(android.os.Build.MODEL) 
			|| "ILT-MX100".equalsIgnoreCase(android.os.Build.MODEL)) {
			mTakenPictureFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", "IMG_" + DateUtil.getCurrentDate() + "_" + DateUtil.getCurrentTime() + ".jpg");
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakenPictureFile));
		}
		// These models need a pre-created MediaStore entry as the capture output.
		if ("IM-A830L".equalsIgnoreCase(android.os.Build.MODEL) || "IM-A850L".equalsIgnoreCase(android.os.Build.MODEL) || "IM-A860L".equalsIgnoreCase(android.os.Build.MODEL)) {
			String filename = "IMG_"+System.currentTimeMillis()+".jpg";

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			// The new row's URI is kept in capturedImageUri for onActivityResult.
			capturedImageUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, capturedImageUri);
		}

		startActivityForResult(intent, RESULT_TAKEPICTURE);
	}

	protected void takeMovie() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE); 
		startActivityForResult(intent, RESULT_TAKEMOVIE);
	}

	protected void goMovieGallery() {
		// setAction replaces ACTION_PICK, so the request goes out as ACTION_GET_CONTENT for any
		// video type.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.setType("video/*");
		startActivityForResult(i, RESULT_MOVIE);
	}

	protected void goSentenceActivity() {
		Intent i = new Intent(this, CallMessageSentenceActivity.class);
		startActivityForResult(i, RESULT_SENTENCE);
	}

	protected void goGallery() {
		// As with videos, the request goes out as ACTION_GET_CONTENT, here for any image type.
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, RESULT_PICTURE);
	}

	/**
	 * Chooses the server address: a non-empty mcmsServerIP in the PopupFlag preferences overrides
	 * the built-in host, which is picked by Common.ismcmsDomainSetting. It also loads the test CTN
	 * from the same preferences and collects device info.
	 */
	private void logdingMcmsSetting() {
		SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
		String mcmsServerIP = pref.getString("mcmsServerIP", "");
		if (TextUtils.isEmpty(mcmsServerIP)) {
			if (Common.ismcmsDomainSetting) {
				Common.mcmsAddress = new Encryption().getMCMSHOSTCommerce(); // 상용서버	
			} else {
				Common.mcmsAddress = new Encryption().getMCMSHOST196(); // 개발서버	
			}
		} else {
			Common.mcmsAddress = mcmsServerIP;
		}
		Common.mcmsTestCTN = pref.getString("mcmsTestCTN", "");
		DeviceInfo.getDeviceInfo(this);
	}

	/**
	 * The parameter shadows the static field of the same name, so any path can be scanned. After
	 * broadcasting the scan request the calling thread sleeps 300 ms; the callers shown here run
	 * on the main thread.
	 */
	private void startFileMediaScan(String tempMovieFilepath) {

		File file = new File(tempMovieFilepath);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void hideSoftKeyboard() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(mMessageEditor.getMessageEditText().getWindowToken(), 0);
	}

	/**
	 * Shows the keyboard after 100 ms on the calling thread's looper.
	 */
	protected void showSoftKeyboard(final EditText et) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				manager.showSoftInput(et, 0);
			}
		}, 100);
	}

	/**
	 * Fallback when video is unavailable: offers attaching a photo from the gallery instead.
	 */
	private void showInvalidMovieGallery() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageMainActivity.this);
		dialog.setTitle(getString(R.string.common_exclamation));
		dialog.setMessage(getString(R.string.multimedia_media_not_supported_video_gallery_photo));
		dialog.setCancelable(true);
		dialog.setPositiveButton(getString(R.string.common_photo_attatch), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goGallery();
			}
		});
		dialog.setNegativeButton(getString(R.string.common_cancel), null);
		dialog.show();
	}

	/**
	 * Same fallback for capture: offers taking a photo.
	 */
	private void showInvalidMovieCapture() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageMainActivity.this);
		dialog.setTitle(getString(R.string.common_exclamation));
		dialog.setMessage(getString(R.string.multimedia_media_not_supported_video_capture_photo));
		dialog.setCancelable(true);
		dialog.setPositiveButton(getString(R.string.common_photo_capture), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				takePicture();
			}
		});
		dialog.setNegativeButton(getString(R.string.common_cancel), null);
		dialog.show();
	}

	/**
	 * Save flag read by the back, save and notice paths. It only changes the button colour; the
	 * button stays clickable and its handler checks the flag itself.
	 */
	private boolean mBtnSaveEnable = false; 

	private boolean getBtnSaveEnable() {
		return mBtnSaveEnable;
	}
	/**
	 * Black when on, opaque grey 0xFF999999 when off. Calls made before initLayouts sets mSaveBtn
	 * change neither the colour nor the flag.
	 */
	private void setBtnSaveEnable(boolean bool) {
		if(mSaveBtn != null) {
			if(bool)
				mSaveBtn.setTextColor(Color.BLACK);
			else
				mSaveBtn.setTextColor(0xFF999999);
			
				mBtnSaveEnable = bool;
		}
	}
}
