package kr.co.obrevo.VideoCodec;

/** 비디오 정보 */
public class ParamVideoInfo {

    public int moCodec;	//< Codec ID of Video
    public int moWidth;	//< Width of Video
    public int moHeight;	//< Height of Video
    public int moFPS;	//< Frame Per Second
    public int moBPS;	//< Bit Rate (bps)
    public String moProfile;	//<h.264 profile
    public int moLevel;	//<h.264 level

    /**
     * Package-private constructor, so only this package creates instances; all seven values are
     * stored unchanged.
     */
    ParamVideoInfo(int codecid, int width, int height, int fps, int bps, String Profile, int Level) {
        moCodec		= codecid;
        moWidth		= width;
        moHeight	= height;
        moFPS		= fps;
        moBPS		= bps;
        moProfile   = Profile;
        moLevel     = Level;
    }
    public int getMoCodec() {
        return moCodec;
    }
}

/* EOF */
