package lgt.call.view.multiCNAP;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import kr.co.obrevo.VideoCodec.AVTrans;
import kr.co.obrevo.VideoCodec.ParamContainerInfo;
import kr.co.obrevo.VideoCodec.ParamVideoInfo;
import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.movieEdit.MultimediaEditorPlayer;

/**
 * The media part of a call message: shows the attached photo or plays the attached movie, and
 * offers the buttons that attach one (gallery photo, gallery movie, camera) and that edit or remove
 * it. The media path is "" or null when nothing is attached; a path containing "http://" or
 * "https://" is media still on the server.
 */
public class MultimediaEditor extends LinearLayout {

	public interface OnMediaChangeListener {
		public void onMediaChanged(String path);
	}

	public interface OnMovieAttachListener {
		public void onOK();
	}

	/** What getMovieFileInfo reports about a picked movie. */
	public static class FileInfo {
		private String mPath;
		private String mFileExtension;
		private long mSize;
		private String mResolution;
		private long mDuration;

		public String getPath() {
			return mPath;
		}

		public String getFileExtension() {
			return mFileExtension;
		}

		public long getSize() {
			return mSize;
		}

		public String getResolution() {
			return mResolution;
		}

		public long getDuration() {
			return mDuration;
		}
	}

	private MultimediaEditorListener mListener;
	private OnMediaChangeListener mMediaChangeListener;
	private String mMediaPath = "";
	private int mMediaType = 1;
	private boolean mNoAddMode = false;

	private ImageView mPhoto;
	private FrameLayout mMovieLayout;
	private MultimediaEditorPlayer mPlayer;
	private View mAddLayout;
	private View mEditLayout;

	public MultimediaEditor(Context context, MultimediaEditorListener listener) {
		super(context);
		mListener = listener;
		setOrientation(VERTICAL);
		inflate(context, R.layout.multimedia_editor_layout, this);

		mPhoto = (ImageView) findViewById(R.id.multimedia_editor_photo);
		mMovieLayout = (FrameLayout) findViewById(R.id.multimedia_editor_movie);
		mAddLayout = findViewById(R.id.multimedia_editor_add_layout);
		mEditLayout = findViewById(R.id.multimedia_editor_edit_layout);

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null) {
					return;
				}
				int id = v.getId();
				if (id == R.id.multimedia_editor_picture_btn) {
					mListener.clickPicture();
				} else if (id == R.id.multimedia_editor_movie_btn) {
					mListener.clickMovie();
				} else if (id == R.id.multimedia_editor_take_btn) {
					mListener.clickTakePicture();
				} else if (id == R.id.multimedia_editor_edit_btn) {
					mListener.clickEdit();
				} else if (id == R.id.multimedia_editor_del_btn) {
					pause();
					setPhotoImg(null);
					setMediaPath("");
				}
			}
		};
		((Button) findViewById(R.id.multimedia_editor_picture_btn)).setOnClickListener(click);
		((Button) findViewById(R.id.multimedia_editor_movie_btn)).setOnClickListener(click);
		((Button) findViewById(R.id.multimedia_editor_take_btn)).setOnClickListener(click);
		((Button) findViewById(R.id.multimedia_editor_edit_btn)).setOnClickListener(click);
		((Button) findViewById(R.id.multimedia_editor_del_btn)).setOnClickListener(click);
		updateButtons();
	}

	public void setMediaChangeListener(OnMediaChangeListener listener) {
		mMediaChangeListener = listener;
	}

	public void setMediaPath(String path) {
		mMediaPath = path;
		if (path == null || path.equals("")) {
			removePlayer();
			mPhoto.setImageBitmap(null);
		}
		updateButtons();
		if (mMediaChangeListener != null) {
			mMediaChangeListener.onMediaChanged(path);
		}
	}

	public String getMediaPath() {
		return mMediaPath;
	}

	/** 1 = photo, 0 = movie. */
	public void setMediaType(int type) {
		mMediaType = type;
		mPhoto.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		mMovieLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		if (type == 1) {
			removePlayer();
		}
	}

	public void setPhotoImg(Bitmap bitmap) {
		mPhoto.setImageBitmap(bitmap);
	}

	/** The photo of a local file; null for media on the server (no download here) or an unreadable file. */
	public Bitmap getBitmap(String path) {
		if (path == null || path.equals("") || path.contains("http://") || path.contains("https://")) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public void setMovie(String path, OnMovieAttachListener listener) {
		removePlayer();
		mPlayer = new MultimediaEditorPlayer(getContext(), path);
		mMovieLayout.addView(mPlayer);
		// a tap on the movie plays it, or pauses it while it plays
		mPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.getVideoState() == 0) {
					mPlayer.pause();
				} else {
					mPlayer.play();
				}
			}
		});
		setMediaType(0);
		if (listener != null) {
			listener.onOK();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	/** Only what is attached can be seen; nothing can be added. */
	public void setNoAddMode() {
		mNoAddMode = true;
		mAddLayout.setVisibility(View.GONE);
		mEditLayout.setVisibility(View.GONE);
	}

	public void showEditDelBtn() {
		mEditLayout.setVisibility(View.VISIBLE);
	}

	public String getGalleryImagePath(Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		return getPath(data.getData(), MediaStore.Images.Media.DATA);
	}

	/**
	 * The file the camera wrote: the file given as its output, else the media entry given as its
	 * output, else the entry the camera answered with.
	 */
	public String getTakenPictureImagePath(Intent data, File file, Uri uri) {
		if (file != null && file.exists()) {
			return file.getPath();
		}
		if (uri != null) {
			return getPath(uri, MediaStore.Images.Media.DATA);
		}
		return getGalleryImagePath(data);
	}

	/** Path, extension (lower case), size, "WxH" and play time of a picked movie; null if it has no path. */
	public FileInfo getMovieFileInfo(Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		String path = getPath(data.getData(), MediaStore.Video.Media.DATA);
		if (path == null) {
			return null;
		}
		FileInfo info = new FileInfo();
		info.mPath = path;
		info.mFileExtension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		info.mSize = new File(path).length();
		try {
			AVTrans trans = new AVTrans(path);
			ParamVideoInfo video = trans.GetVideoInfo();
			ParamContainerInfo container = trans.GetContainerInfo();
			info.mResolution = video.moWidth + "x" + video.moHeight;
			info.mDuration = container.moMSecs;
			trans.close();
		} catch (Exception e) {
			LogUtil.e("getMovieFileInfo : " + e);
		}
		return info;
	}

	private String getPath(Uri uri, String column) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor c = getContext().getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				path = c.getString(0);
			}
			c.close();
		}
		return path;
	}

	private void removePlayer() {
		if (mPlayer != null) {
			mPlayer.stop();
			mMovieLayout.removeView(mPlayer);
			mPlayer = null;
		}
	}

	private void updateButtons() {
		boolean attached = mMediaPath != null && !mMediaPath.equals("");
		mEditLayout.setVisibility(attached && !mNoAddMode ? View.VISIBLE : View.GONE);
	}
}
