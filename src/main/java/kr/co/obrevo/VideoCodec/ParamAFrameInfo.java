package kr.co.obrevo.VideoCodec;

/** 오디오 프레임 정보 */
public class ParamAFrameInfo {
    /**
     * No constructor, so all fields start at 0 or null until assigned.
     */
    public int   mioStart;		//< Start time of the packet
    public int   moDuration;	//< Duration of this packet
    public byte[] moPCM;
}

/* EOF */
