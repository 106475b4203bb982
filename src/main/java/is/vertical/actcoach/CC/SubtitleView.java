package is.vertical.actcoach.CC;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the subtitle cue that holds the player's current position. While the view is attached it
 * reads the position every UPDATE_INTERVAL ms, whether the player plays, is paused or was moved.
 */
public class SubtitleView extends AppCompatTextView {

	private static final String MIME_SUBRIP = "application/x-subrip";
	private static final long UPDATE_INTERVAL = 150;

	/**
	 * "HH:MM:SS,mmm --> HH:MM:SS,mmm"; a dot is also taken before the milliseconds.
	 */
	private static final Pattern TIMING = Pattern.compile(
			"(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

	private MediaPlayer player;
	private final ArrayList<Cue> cues = new ArrayList<>();
	/**
	 * The cue on screen, or null when none is.
	 */
	private Cue shown;

	/**
	 * Stops for good when the player throws, as a released player does; a new player restarts it.
	 */
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			if (player == null) {
				return;
			}
			int position;
			try {
				position = player.getCurrentPosition();
			} catch (IllegalStateException e) {
				player = null;
				show(null);
				return;
			}
			show(findCue(position));
			postDelayed(this, UPDATE_INTERVAL);
		}
	};

	public SubtitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayer(MediaPlayer player) {
		this.player = player;
		restartUpdates();
	}

	/**
	 * Only SubRip text is read; any other type, or a resource that cannot be read, leaves no cues.
	 */
	public void setSubSource(int rawResId, String mime) {
		cues.clear();
		if (MIME_SUBRIP.equals(mime)) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(rawResId), StandardCharsets.UTF_8))) {
				parseSubRip(reader);
			} catch (IOException | Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		shown = null;
		setText("");
		restartUpdates();
	}

	/**
	 * A hidden view keeps its place in the layout and keeps following the player.
	 */
	public void setUserVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartUpdates();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(updater);
		super.onDetachedFromWindow();
	}

	private void restartUpdates() {
		removeCallbacks(updater);
		if (player != null && isAttachedToWindow()) {
			post(updater);
		}
	}

	private void show(Cue cue) {
		if (cue != shown) {
			shown = cue;
			setText(cue == null ? "" : cue.text);
		}
	}

	/**
	 * The first cue whose span holds the position, start included and end excluded.
	 */
	private Cue findCue(long position) {
		for (Cue cue : cues) {
			if (cue.start <= position && position < cue.end) {
				return cue;
			}
		}
		return null;
	}

	/**
	 * Each cue is a number line, a timing line, then text lines up to a blank line. Lines before a
	 * timing line, such as the number, are skipped.
	 */
	private void parseSubRip(BufferedReader reader) throws IOException {
		ArrayList<String> lines = new ArrayList<>();
		String line;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		int i = 0;
		while (i < lines.size()) {
			Matcher m = TIMING.matcher(lines.get(i));
			i++;
			if (!m.find()) {
				continue;
			}
			long start = toMillis(m.group(1), m.group(2), m.group(3), m.group(4));
			long end = toMillis(m.group(5), m.group(6), m.group(7), m.group(8));
			StringBuilder sb = new StringBuilder();
			while (i < lines.size() && !lines.get(i).trim().isEmpty()) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(lines.get(i));
				i++;
			}
			cues.add(new Cue(start, end, sb.toString()));
		}
	}

	private static long toMillis(String hours, String minutes, String seconds, String millis) {
		return Long.parseLong(hours) * 3600000L
				+ Long.parseLong(minutes) * 60000L
				+ Long.parseLong(seconds) * 1000L
				+ Long.parseLong(millis);
	}

	private static final class Cue {
		final long start, end;
		final String text;

		Cue(long start, long end, String text) {
			this.start = start;
			this.end = end;
			this.text = text;
		}
	}
}
