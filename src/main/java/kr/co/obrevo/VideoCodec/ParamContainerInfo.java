package kr.co.obrevo.VideoCodec;

/** 컨테이너 정보 */
public class ParamContainerInfo {

    public String moFormat;		//< Container Format
    public long moBytes;	//< Total Data Size (Bytes)
    public long moMSecs;	//< Total Data Time (Milisecondes)
    public int moBPS;		//< Bit Rate (bps)

    /**
     * The playtime argument is stored in moMSecs, which getPlayTime returns.
     */
    ParamContainerInfo(String format, long bytes, long playtime, int bps) {
        moFormat	= format;
        moBytes		= bytes;
        moMSecs		= playtime;
        moBPS		= bps;
    }

    public long getPlayTime() {
        return moMSecs;
    }
}

/* EOF */
