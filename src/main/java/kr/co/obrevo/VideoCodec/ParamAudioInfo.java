package kr.co.obrevo.VideoCodec;

/** 오디오 정보 */
public class ParamAudioInfo {

    /**
     * Fields and constructor are package-private, so code outside this package cannot read them.
     */
    int moCodec;	//< Codec ID of Audio
    int mHz;			//< Sampling Rate(HZ)
    int mChannels;	//< Channel Count
    int moBPS;		//< Bit Rate (bps)

    ParamAudioInfo(int codecid, int hz, int channels, int bps){

        moCodec		= codecid;
        mHz			= hz;
        mChannels	= channels;
        moBPS		= bps;
    }
}

/* EOF */
