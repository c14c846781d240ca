/*
 * Input filter that, once EmojiCompat is configured and has loaded, replaces each inserted range
 * with EmojiCompat's processed copy; otherwise it returns null, which InputFilter takes as keeping
 * the insertion as typed.
 */
package widget.emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs the text put into a TextView through EmojiCompat, so its emoji are drawn with EmojiCompat's
 * glyphs. Until EmojiCompat has loaded, text goes in unchanged.
 */
final class EmojiFilter implements InputFilter
{

	EmojiFilter(TextView textView)
	{
		// The view itself is not needed: the text is processed as it comes in.
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		if (!EmojiCompat.isConfigured() || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED)
		{
			return null;
		}
		// Only the inserted range is processed; the text already in dest stays as it is.
		CharSequence text = source.subSequence(start, end);
		return EmojiCompat.get().process(text, 0, text.length());
	}
}
