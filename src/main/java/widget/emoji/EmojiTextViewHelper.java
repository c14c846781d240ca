package widget.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Adds emoji support to a {@link TextView} through its input filters and transformation method.
 */
public final class EmojiTextViewHelper
{

	private final HelperBase helper;

	/**
	 * @param textView the TextView instance, cannot be {@code null}
	 * @param expectInitializedEmojiCompat if false, every call is skipped while EmojiCompat is not ready
	 */
	public EmojiTextViewHelper(TextView textView, boolean expectInitializedEmojiCompat)
	{
		androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
		if (!expectInitializedEmojiCompat)
		{
			// This helper wraps an EnabledHelper and forwards calls to it only while
			// isEmojiCompatNotReady() is false.
			helper = new SkippingHelper(textView);
		}
		else
		{
			helper = new EnabledHelper(textView);
		}
	}

	/**
	 * Adds the emoji filter to {@code filters} when enabled, removes emoji filters otherwise.
	 *
	 * @return the array used in {@link TextView#setFilters(InputFilter[])}
	 */
	public InputFilter[] getFilters(InputFilter[] filters)
	{
		return helper.getFilters(filters);
	}

	/**
	 * @return true if the helper is enabled.
	 */
	public boolean isEnabled()
	{
		return helper.isEnabled();
	}

	/**
	 * Reapplies the transformation method when all caps is turned on.
	 */
	public void setAllCaps(final boolean allCaps)
	{
		helper.setAllCaps(allCaps);
	}

	/**
	 * Sets the enabled value of the {@link EmojiTextViewHelper}.
	 * <p>
	 * If EmojiCompat is not ready yet, only the {@code enabled} flag is stored.
	 *
	 * @param enabled whether the helper applies its filter and transformation method
	 */
	public void setEnabled(boolean enabled)
	{
		helper.setEnabled(enabled);
	}

	/**
	 * @return a suitable transformation method for the input transformation method.
	 */
	public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod)
	{
		return helper.wrapTransformationMethod(transformationMethod);
	}

	private static class EnabledHelper extends HelperBase
	{

		private final TextView textView;
		private final EmojiFilter filter;
		private boolean enabled;

		EnabledHelper(TextView textView)
		{
			this.textView = textView;
			// A new helper starts enabled, so filters and wrapping apply until setEnabled(false).
			this.enabled = true;
			filter = new EmojiFilter(textView);
		}

		@Override
		InputFilter[] getFilters(InputFilter[] filters)
		{
			if (!enabled)
			{
				return removeEmojiFilters(filters);
			}
			return addFilter(filters);
		}

		@Override
		public boolean isEnabled()
		{
			return enabled;
		}

		@Override
		void setAllCaps(final boolean allCaps)
		{
			// Turning all caps off does nothing; the transformation method is left as it is.
			if (allCaps)
			{
				applyTransformationMethod();
			}
		}

		@Override
		void setEnabled(boolean enabled)
		{
			// The flag must be stored first, because both following calls read it to decide
			// between adding and removing.
			this.enabled = enabled;
			applyTransformationMethod();
			updateFilters();
		}

		@Override
		TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod)
		{
			if (enabled)
			{
				return maybeWrapTransformationMethod(transformationMethod);
			}
			else
			{
				// helper is disabled: remove the emoji wrapping
				return unwrapTransformationMethod(transformationMethod);
			}
		}

		/**
		 * Stores the flag without touching the TextView; the cached value takes effect on the next
		 * forwarded call.
		 */
		void setEnabledFlag(boolean enabled)
		{
			this.enabled = enabled;
		}

		private InputFilter[] addFilter(InputFilter[] filters)
		{
			final int length = filters.length;
			for (int i = 0; i < length; i++)
			{
				// Identity check against this helper's own filter, so repeated calls never add it
				// twice and return the same array.
				if (filters[i] == filter)
				{
					return filters;
				}
			}
			// The input array is not modified; for example, 2 filters give a new array of 3 with
			// this filter at index 2.
			InputFilter[] newArray = new InputFilter[filters.length + 1];
			System.arraycopy(filters, 0, newArray, 0, length);
			newArray[length] = filter;
			return newArray;
		}

		private SparseArray<InputFilter> collectEmojiFilters(InputFilter[] filters)
		{
			SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
			for (int i = 0; i < filters.length; i++)
			{
				InputFilter filter = filters[i];
				// Matches any EmojiFilter, not only this helper's, so disabling removes all of
				// them.
				if (filter instanceof EmojiFilter)
				{
					sparseArray.put(i, filter);
				}
			}
			return sparseArray;
		}

		private InputFilter[] removeEmojiFilters(InputFilter[] filters)
		{
			final SparseArray<InputFilter> sparseArray = collectEmojiFilters(filters);
			if (sparseArray.size() == 0)
			{
				// When nothing matches, the same array is returned rather than a copy.
				return filters;
			}
			final int length = filters.length;
			// For example, 4 filters with EmojiFilters at 1 and 3 give length 2 holding positions
			// 0 and 2, order kept.
			InputFilter[] newArray = new InputFilter[filters.length - sparseArray.size()];
			int newIndex = 0;
			for (int i = 0; i < length; i++)
			{
				if (sparseArray.indexOfKey(i) < 0)
				{
					newArray[newIndex] = filters[i];
					newIndex++;
				}
			}
			return newArray;
		}

		private TransformationMethod unwrapTransformationMethod(TransformationMethod transformationMethod)
		{
			// Only one layer is removed; maybeWrapTransformationMethod never wraps an
			// EmojiTransformation again, so layers do not stack.
			if (transformationMethod instanceof EmojiTransformation)
			{
				return ((EmojiTransformation) transformationMethod).getOriginal();
			}
			return transformationMethod;
		}

		private void updateFilters()
		{
			final InputFilter[] filters = textView.getFilters();
			textView.setFilters(getFilters(filters));
		}

		private TransformationMethod maybeWrapTransformationMethod(TransformationMethod original)
		{
			if (original instanceof EmojiTransformation)
			{
				return original;
			}
			// Password transformations are returned as is, so a password field never gets the
			// emoji wrapper.
			if (original instanceof PasswordTransformationMethod)
			{
				return original;
			}
			return new EmojiTransformation(original);
		}

		void applyTransformationMethod()
		{
			// Reads the view's current method, so repeated calls wrap or unwrap at most once.
			final TransformationMethod newTransformationMethod = wrapTransformationMethod(textView
					.getTransformationMethod());
			textView.setTransformationMethod(newTransformationMethod);
		}

	}

	private static class SkippingHelper extends HelperBase
	{

		private final EnabledHelper enabledInstance;

		SkippingHelper(TextView textView)
		{
			enabledInstance = new EnabledHelper(textView);
		}

		@Override
		InputFilter[] getFilters(InputFilter[] filters)
		{
			if (isEmojiCompatNotReady())
			{
				// While not ready, the caller's filters are returned untouched.
				return filters;
			}
			else
			{
				return enabledInstance.getFilters(filters);
			}
		}

		@Override
		public boolean isEnabled()
		{
			// Reports the cached flag even while calls are otherwise skipped.
			return enabledInstance.isEnabled();
		}

		@Override
		void setAllCaps(boolean allCaps)
		{
			if (isEmojiCompatNotReady())
			{
				return;
			}
			enabledInstance.setAllCaps(allCaps);
		}

		@Override
		void setEnabled(boolean enabled)
		{
			if (isEmojiCompatNotReady())
			{
				// if EmojiCompat is not ready yet, cache status
				enabledInstance.setEnabledFlag(enabled);
			}
			else
			{
				enabledInstance.setEnabled(enabled);
			}
		}

		@Override
		TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod)
		{
			if (isEmojiCompatNotReady())
			{
				return transformationMethod;
			}
			else
			{
				return enabledInstance.wrapTransformationMethod(transformationMethod);
			}
		}

		private boolean isEmojiCompatNotReady()
		{
			return !androidx.emoji2.text.EmojiCompat.isConfigured();
		}
	}

	abstract static class HelperBase
	{
		abstract InputFilter[] getFilters(InputFilter[] filters);

		public abstract boolean isEnabled();

		abstract void setAllCaps(final boolean allCaps);

		abstract void setEnabled(boolean enabled);

		abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);
	}

}
