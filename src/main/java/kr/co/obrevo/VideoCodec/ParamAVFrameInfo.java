package kr.co.obrevo.VideoCodec;

import android.graphics.Bitmap;

/**
 * Only moBitmap is public; the PCM, timing, EOS and type fields are visible only within this
 * package.
 */
public class ParamAVFrameInfo {

    public Bitmap moBitmap;

    byte[] moPCM;
    long					moStart;	//< Start time of the packet
    int						moDuration;	//< Duration of this packet
    int						moEOS;		//< EOS
    int						moType;		//< type

    ParamAVFrameInfo(int type, Bitmap bitmap, byte[] pcm, long start, int duration, int eos) {

        moType		= type;
        moBitmap	= bitmap;
        moPCM		= pcm;
        moStart		= start;
        moDuration	= duration;
        moEOS		= eos;
    }

}

/* EOF */
