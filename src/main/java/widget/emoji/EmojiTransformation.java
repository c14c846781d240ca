/*
 * Wraps another transformation method, or none, applying it first and passing its output to
 * EmojiCompat when EmojiCompat is configured and loaded. Focus changes go on to the wrapped
 * method, and getOriginal hands back what was wrapped.
 */
package widget.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps a TextView's transformation method (or none) and runs its result through EmojiCompat once
 * EmojiCompat has loaded.
 */
class EmojiTransformation implements TransformationMethod
{

	private final TransformationMethod original;

	EmojiTransformation(TransformationMethod original)
	{
		this.original = original;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view)
	{
		// With no wrapped method the source is used unchanged; a null result skips EmojiCompat and
		// is returned as null.
		CharSequence text = original == null ? source : original.getTransformation(source, view);
		if (text == null || !EmojiCompat.isConfigured() || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED)
		{
			return text;
		}
		return EmojiCompat.get().process(text);
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect)
	{
		if (original != null)
		{
			original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
		}
	}

	TransformationMethod getOriginal()
	{
		return original;
	}
}
