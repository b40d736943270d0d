/* Stand-in for ijkplayer's HTTP range-detection option (native player): the value JkMediaPlayer names. */
package tv.danmaku.ijk.media.player.option.format;

public enum AvFormatOption_HttpDetectRangeSupport {
	Disable
}
