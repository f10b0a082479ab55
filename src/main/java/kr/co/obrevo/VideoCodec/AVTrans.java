/*
 * Wraps a native media library loaded when the class initializes. The constructor opens a file
 * into a native handle kept in mHandle. Seek, SeekKey, the info getters, Decode and Transcode each
 * check that handle before passing it to a static native call. close releases the handle once and
 * zeroes it, and later checked calls throw "object is not opened". Transcode resets the cancel
 * state and hands this object to N_Transcode. onTranscoding stores progress for getEncode and
 * reports whether setOnCencle asked to stop.
 */
package kr.co.obrevo.VideoCodec;

public class AVTrans {

	/**
	 * Native handle from N_Open; 0 means the file was never opened or is already closed.
	 */
	private long mHandle = 0;
	/**
	 * Last value passed to onTranscoding and returned by getEncode; stays 0 until the first
	 * progress call.
	 */
	private long mEncode = 0;
	/**
	 * Bit flags ORed together for Decode, e.g. DECODE_MODE_VIDEO | DECODE_MODE_KEYONLY gives 0x06.
	 */
	public static final int DECODE_MODE_AUDIO	= 0x01;
	public static final int DECODE_MODE_VIDEO	= 0x02;
	public static final int DECODE_MODE_KEYONLY	= 0x04;

	/**
	 * Static, so one value is shared by all instances: setOnCencle on any instance sets it, and
	 * Transcode on any instance resets it to 0.
	 */
	public static volatile int mCancel = 0;

	// Cancel request made through this instance; not cleared by a transcode on another instance.
	private volatile int mCancelRequested = 0;
	
	public static final int TRANSPOSE_0 = 0;
	public static final int TRANSPOSE_90 = 90;
	public static final int TRANSPOSE_180 = 180;
	public static final int TRANSPOSE_270 = 270;
	
	static {
		System.loadLibrary("AVTrans");
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- Failed to open file
	 *	- WMV and MOV containers are rejected
	 *
	 *-----------------------------------------------------------------------*/
	public AVTrans(String szFile) throws Exception {
		// Checks only the last three characters, case-insensitively, so "clip.MOV" is rejected; a
		// path shorter than three characters makes substring throw
		// StringIndexOutOfBoundsException.
		if (	szFile.substring(szFile.length() -3, szFile.length()).equalsIgnoreCase("wmv") || 
				szFile.substring(szFile.length() -3, szFile.length()).equalsIgnoreCase("mov") ) 
		{
			throw new Exception("container error.");
		}else
			{
			mHandle = N_Open(szFile);
			// The returned info is discarded; if N_Open returned 0, this call already throws
			// "object is not opened" before the check below.
			GetAudioInfo();
		}

		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}
	}
	

	/**
	 * Releases the handle only if close was never called; unlike close, it does not zero mHandle.
	 */
	@Override
	protected void finalize() {
		if (0 != mHandle) {
			N_Close(mHandle);
		}
	}

	/**
	 * Synchronized and zeroes the handle afterwards, so a second close does nothing.
	 */
	public synchronized void close() {
		if (0 != mHandle) {
			N_Close(mHandle);
			mHandle = 0;
		}
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- object is not opened
	 *
	 *-----------------------------------------------------------------------*/
	public void Seek(long milisecs) throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		N_Seek(mHandle, milisecs);
	}
	
	public long SeekKey(long milisecs) throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		return N_SeekKey(mHandle, milisecs);
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- object is not opened
	 *
	 *-----------------------------------------------------------------------*/
	public ParamContainerInfo GetContainerInfo() throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		return N_GetContainerInfo(mHandle);
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- object is not opened
	 *
	 *-----------------------------------------------------------------------*/
	public ParamVideoInfo GetVideoInfo() throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		return N_GetVideoInfo(mHandle);
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- object is not opened
	 *
	 *-----------------------------------------------------------------------*/
	public ParamAudioInfo GetAudioInfo() throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		return N_GetAudioInfo(mHandle);
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  throws
	 *	- object is not opened
	 *	- not selected stream 
	 *
	 *-----------------------------------------------------------------------*/
	public ParamAVFrameInfo Decode(int nMode) throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}

		// At least one of the audio or video bits must be set: KEYONLY alone (0x04 & 0x03 == 0)
		// throws, while 0x06 passes.
		if (0 == (nMode & (DECODE_MODE_AUDIO | DECODE_MODE_VIDEO))) {
			throw new Exception("No stream is selected.;");
		}

		return N_Decode(mHandle, nMode);
	}

	public void Transcode(String szFileOut, int nPlayTimeRatio, int gop_size, int width, int height, long start_time,long duration, int frame_rate, int TRANSPOSE) throws Exception {
		if (0 == mHandle) {
			throw new Exception("object is not opened");
		}
		// Clears both cancel flags first, so a cancel requested before this call does not stop
		// this run.
		mCancel = 0;
		mCancelRequested = 0;
		// Integer division: a ratio of 3000 gives 1000, and any ratio below 3 gives 0.
		int nEncodeBps = nPlayTimeRatio / 3;
		N_Transcode(this, mHandle, szFileOut, nEncodeBps, gop_size, width, height, start_time,duration, frame_rate,TRANSPOSE);
		
	}
	
	public int GetVersion() {
		return N_GetVersion();
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  return  0 : continue encoding
	 *  return  1 : cancel   encoding
	 *
	 *-----------------------------------------------------------------------*/
	int onTranscoding(long mseconds) {
		// Stores the progress time that getEncode returns; the returned flag is this instance's
		// cancel request or the shared cancel value.
		mEncode = mseconds;
		return (0 != mCancelRequested) ? 1 : mCancel;
	}
	
	public long getEncode() {
		return mEncode;
	}
	
	/**
	 * Sets both flags, so onTranscoding on other instances also reports cancel until some
	 * Transcode call resets the shared value.
	 */
	public void setOnCencle() {
		mCancelRequested = 1;
		mCancel = 1;
	}

	/*-----------------------------------------------------------------------*
	 *
	 *  Native Methodes
	 *
	 *-----------------------------------------------------------------------*/
	protected static native void N_Transcode(Object obj, long handle, String szFileOut,  int nEncodeBps, int gop_size, int width, int height, long start_time,long duration, int frame_rate, int TRANSPOSE) throws Exception;

	protected static native long N_Open(String szFileIn) throws Exception;

	protected static native void N_Close(long handle);

	protected static native void N_Seek(long handle, long mseconds) throws Exception;

	protected static native long N_SeekKey(long handle, long mseconds) ;
	
	protected static native ParamContainerInfo N_GetContainerInfo(long handle);

	protected static native ParamVideoInfo N_GetVideoInfo(long handle);

	protected static native ParamAudioInfo N_GetAudioInfo(long handle);

	protected static native ParamAVFrameInfo N_Decode(long handle, int nMode) throws Exception;
	
	protected static native int N_GetVersion();

}

/* EOF */
